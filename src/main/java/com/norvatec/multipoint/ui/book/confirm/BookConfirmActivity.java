/*
 * Shows a read-only summary of a RentOrder passed in the intent and submits it when the book
 * button is pressed. The presenter books the order when it has no id and modifies it otherwise. On
 * success a dialog offers two choices: close back to MainActivity, or open the user centre's order
 * list there. The order object is shared with the presenter, which writes the returned id onto it.
 */
package com.norvatec.multipoint.ui.book.confirm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvatec.multipoint.App;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.SchemeData;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.ui.MainActivity;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.utils.DateUtils;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.utils.google.Optional;
import com.norvatec.multipoint.widget.Loading;
import com.norvatec.multipoint.widget.TipDialog;

public class BookConfirmActivity extends BaseActivity implements IBookConfirmView {
    /**
     * start puts the order in the intent under this key, and onCreate reads it back.
     */
    private static final String KEY_RENT_ORDER = "RENT_ORDER";
    @BindView(R.id.doctor_name_text_view)
    TextView mDoctorNameTextView;
    @BindView(R.id.patient_name_text_view)
    TextView mPatientNameTextView;
    @BindView(R.id.book_time_text_view)
    TextView mBookTimeTextView;
    @BindView(R.id.room_type_text_view)
    TextView mRoomTypeTextView;
    @BindView(R.id.book_type_text_view)
    TextView mBookTypeTextView;
    @BindView(R.id.patient_remark_text_view)
    TextView mPatientRemarkTextView;
    @BindView(R.id.channel_text_view)
    TextView mChannelTextView;

    private Loading mLoading;
    private BookConfirmPresenter mPresenter;
    private RentOrder mRentOrder;
    /**
     * True when the order already has an id. It only changes the wording of the success message.
     */
    private boolean isMod;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_confirm);
        ButterKnife.bind(this);
        mLoading = new Loading(this);
        mPresenter = new BookConfirmPresenter(this);
        bindPresenter(mPresenter);

        // The order is read with no null check, so the screen expects to be opened through start
        // with an order in the intent.
        mRentOrder = getExtras().get(KEY_RENT_ORDER);
        isMod = (mRentOrder.getId() != null);

        mDoctorNameTextView.setText(mRentOrder.getDentist().getName());

        mPatientNameTextView.setText(mRentOrder.getPatientName());
        // Channel 0 gets the first label, and any other value gets the second.
        mChannelTextView.setText(mRentOrder.getChannel() == 0 ? "自带" : "渠道");
        // Builds the time as "<date> <start> - <end>" from the order's date, start time and end
        // time.
        mBookTimeTextView.setText(String.format("%s %s - %s"
                , DateUtils.formatDate(mRentOrder.getDate())
                , DateUtils.formatTime(mRentOrder.getStartTime())
                , DateUtils.formatTime(mRentOrder.getEndTime())));
        // Shows the cloud clinic's name followed by a fixed suffix.
        mRoomTypeTextView.setText(String.format("%s-多点云诊室",
                mRentOrder.getCloudClinic().getName()));
        // A null disease or null remark shows as empty text.
        mBookTypeTextView.setText(Optional.fromNullable(mRentOrder.getDisease()).or(""));
        mPatientRemarkTextView.setText(Optional.fromNullable(mRentOrder.getPatientRemark()).or(""));
    }

    public static void start(Context context, RentOrder rentOrder) {
        Intent starter = new Intent(context, BookConfirmActivity.class);
        starter.putExtra(KEY_RENT_ORDER, rentOrder);
        context.startActivity(starter);
    }

    @Override
    public void toSuccess(RentOrder rentOrder) {

        // Touching outside does not close the dialog, so the user has to pick a button. Both
        // buttons pop back to MainActivity first.
        TipDialog.Builder.newInstance(this)
                .setCanceledOnTouchOutside(false)
                .setMessage(isMod ? "修改成功" : "预约成功")
                .setNegativeButton("关闭", view -> App.pop2Activity(MainActivity.class))
                .setPositiveButton("查看订单", view -> {
                    App.pop2Activity(MainActivity.class);
                    SchemeData schemeData = new SchemeData();
                    schemeData.setMainTab("ucenter");
                    schemeData.setRoute("order_list");
                    // The order list is keyed by the dentist id, passed as a string extra with the
                    // type "int".
                    schemeData.addExtra("int", "uid",
                            String.valueOf(mRentOrder.getDentistId()));
                    // MainActivity is started with the scheme data after the pop, so it opens on
                    // the user centre tab at the order list route.
                    MainActivity.start(this, schemeData);
                })
                .show();
    }

    @Override
    public void showLoading(String msg) {
        mLoading.show(msg);
    }

    @Override
    public void hideLoading() {
        mLoading.dismiss();
    }

    @Override
    public void showError(String msg) {
        Toast.show(this, msg);
    }

    /**
     * Sends the order shown on screen. The presenter decides whether this books it or modifies it.
     */
    @OnClick(R.id.book_btn)
    public void onViewClicked() {

        mPresenter.commit(mRentOrder);
    }
}
