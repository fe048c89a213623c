/*
 * Shows the confirmation screen for a booked rent order. start packs the order into the launch
 * Intent, and onCreate reads it back to fill in the clinic name and the booked date with its start
 * and end times. The order-list button opens MainActivity on the user-center tab with an
 * order_list route that carries the order's dentist id.
 */
package com.norvatec.multipoint.ui.book.success;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.SchemeData;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.ui.MainActivity;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.utils.DateUtils;

/**
 * 预约成功
 */
public class BookSuccessActivity extends BaseActivity {
    @BindView(R.id.clinic_name_text_view)
    TextView mClinicNameTextView;
    @BindView(R.id.book_time_text_view)
    TextView mBookTimeTextView;

    /**
     * Intent extra key that both start and onCreate use, so the order put in by start is the one
     * read back here.
     */
    private static final String KEY_RENT_ORDER = "RENT_ORDER";

    private RentOrder mRentOrder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_success);

        ButterKnife.bind(this);

        // onCreate expects this extra to be present, and start is the path that always puts it
        // there; the text setup below reads the order straight away.
        mRentOrder = getExtras().get(KEY_RENT_ORDER);

        mClinicNameTextView.setText(String.format("%s-多点云诊室", mRentOrder.getCloudClinic().getName()));
        // Each part goes through DateUtils, giving text shaped like "DATE START - END", for
        // example the order's date followed by its start and end time.
        mBookTimeTextView.setText(String.format("%s %s - %s", DateUtils.formatDate(mRentOrder.getDate()), DateUtils.formatTime(mRentOrder.getStartTime()), DateUtils.formatTime(mRentOrder.getEndTime())));
    }

    @OnClick(R.id.order_list_btn)
    public void onViewClicked() {
        SchemeData schemeData = new SchemeData();
        schemeData.setMainTab("ucenter");
        schemeData.setRoute("order_list");
        // Reads the order loaded in onCreate, so the click handler depends on onCreate having run.
        schemeData.addExtra("int", "uid", String.valueOf(mRentOrder.getDentistId()));
        MainActivity.start(this, schemeData);
    }

    public static void start(Context context, RentOrder rentOrder) {
        Intent intent = new Intent(context, BookSuccessActivity.class);
        intent.putExtra(KEY_RENT_ORDER, rentOrder);
        context.startActivity(intent);
    }
}
