/*
 * Drives the screen for booking a cooperating clinic room. It reads the room and a serialized slot
 * list from its extras, prepares an order at status 0, and has the presenter load treatment
 * options and schedule ids. On submit it checks the form, fills the order and hands it to the
 * presenter. Once the order has an id, it launches a WeChat mini program page to pay the deposit.
 * While the order stays at status 0, each resume reloads it. A reloaded order with an order number
 * and another status brings up a result dialog.
 */
package com.norvatec.multipoint.ui.coopbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvatec.multipoint.App;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.common.SchemeData;
import com.norvatec.multipoint.data.bean.CoopClinicRoom;
import com.norvatec.multipoint.data.bean.CoopOrder;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.data.bean.Disease;
import com.norvatec.multipoint.data.bean.HouseSchedule;
import com.norvatec.multipoint.ui.MainActivity;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.base.Extras;
import com.norvatec.multipoint.ui.book.type.TypeSelectWindow;
import com.norvatec.multipoint.utils.AndroidBugsSolution;
import com.norvatec.multipoint.utils.SerializeUtils;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.widget.Loading;
import com.norvatec.multipoint.widget.SuTextView;
import com.norvatec.multipoint.widget.TipDialog;
import com.norvatec.multipoint.widget.Toolbar;
import com.norvatec.multipoint.widget.ViewCompat;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

public class CoopBookActivity extends BaseActivity implements CoopBookView, IWXAPIEventHandler {

    /**
     * Extra key shared by start, build and onCreate; the room is stored as is, while the schedules
     * go under KEY_SCHEDULES as a serialized string.
     */
    private static final String KEY_COOP_ROOM = "COOP_ROOM";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.patient_name_edit_text)
    EditText mPatientNameEditText;
    @BindView(R.id.patient_tel_edit_text)
    EditText mPatientTelEditText;
    @BindView(R.id.book_date_text_view)
    TextView mBookDateTextView;
    @BindView(R.id.book_type_text_view)
    TextView mBookTypeTextView;
    @BindView(R.id.book_btn)
    SuTextView mBookBtn;
    @BindView(R.id.patient_name_tip)
    TextView mPatientNameTip;
    @BindView(R.id.book_type_tip)
    TextView mBookTypeTip;
    private TypeSelectWindow mTypeSelectWindow;
    private Loading mLoading;
    /**
     * Replaced by the objects returned from commit and from each reload, so later steps read the
     * newest server state.
     */
    private CoopOrder mCoopOrder;
    private static final String KEY_SCHEDULES = "SCHEDULES";
    private CoopBookPresent mCoopBookPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coop_book);
        AndroidBugsSolution.assistActivity(this);
        ButterKnife.bind(this);

        mCoopBookPresenter = new CoopBookPresent(this);
        bindPresenter(mCoopBookPresenter);

        Extras extras = getExtras();
        // The room extra must be present: its deposit price is read below with no null check.
        CoopClinicRoom coopClinicRoom = extras.get(KEY_COOP_ROOM);
        String schedules = extras.get(KEY_SCHEDULES);

        Dentist account = AccountHelper.getInstance().getAccount();

        mCoopOrder = new CoopOrder();
        // Status 0 is the starting state: checkOrder only reloads while it holds, and
        // checkPayStatus shows the result dialog once it changes.
        mCoopOrder.setOrderStatus(0);
        mCoopOrder.setDentist(account);
        mCoopOrder.setCoopClinicRoom(coopClinicRoom);
        mCoopOrder.setDepositPrice(coopClinicRoom.getDepositPrice());

        mLoading = new Loading(this);
        mTypeSelectWindow = new TypeSelectWindow(this);
        // The picker reports a group and an item; joined as "group-item" they form the same key
        // the presenter built its disease map with, so getDisease can find the choice later.
        mTypeSelectWindow.setOnTypeItemClickListener((item1, item2) -> {
            String text = String.format("%s-%s", item1, item2);
            mBookTypeTextView.setText(text);
        });
        String depositPrice = StringUtil.doubleToStr(coopClinicRoom.getDepositPrice());
        mBookBtn.setText(String.format("提交订单并支付押金¥%s", depositPrice));

        ViewCompat.buildTextLastColor(mPatientNameTip, 0xfff94259, 1);
        ViewCompat.buildTextLastColor(mBookTypeTip, 0xfff94259, 1);

        // Any exception in this block is printed and swallowed, leaving the date empty and the
        // presenter without page data.
        try {
            List<HouseSchedule> houseSchedules = (List<HouseSchedule>) SerializeUtils.unserialize(schedules);
            // With no slots the method returns before init, so no treatment options or schedule
            // ids are loaded.
            if (houseSchedules.size() == 0) {
                return;
            }
            HouseSchedule startSchedule = houseSchedules.get(0);
            String time = startSchedule.getTime();
            // The first slot gives the start: its date, a space, then its time plus ":00", e.g. a
            // time of "09:00" becomes "09:00:00" after the date.
            String today = String.format("%s %s:00", startSchedule.getDate(), time);
            mBookDateTextView.setText(today);
            mCoopOrder.setOrderDate(today);

            mCoopBookPresenter.init(mCoopOrder, houseSchedules);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the order is rechecked each time the screen comes back to the
        // front.
        checkOrder();
    }

    private void checkOrder() {
        // Only orders still at status 0 are reloaded; the presenter's reply arrives through
        // updateCoopOrder.
        if (mCoopOrder == null || mCoopOrder.getOrderStatus() != 0) {
            return;
        }
        mCoopBookPresenter.updateCoopOrder(mCoopOrder.getId());
    }

    @Override
    public void updateCoopOrder(CoopOrder coopOrder) {
        mCoopOrder = coopOrder;
        checkPayStatus();
    }

    private void checkPayStatus() {
        // An order without an order number shows nothing, whatever its status.
        if (mCoopOrder.getOrderNo() == null) {
            return;
        }
        if (mCoopOrder.getOrderStatus() != 0) {
            // Any status other than 0 opens the dialog, which touches outside do not close; both
            // buttons first pop back to MainActivity.
            TipDialog.Builder.newInstance(this)
                    .setCanceledOnTouchOutside(false)
                    .setMessage("预约成功")
                    .setNegativeButton("关闭", view -> App.pop2Activity(MainActivity.class))
                    .setPositiveButton("查看订单", view -> {
                        App.pop2Activity(MainActivity.class);
                        // Asks MainActivity to open the ucenter tab on the order_list route,
                        // passing the dentist id as an int extra named uid.
                        SchemeData schemeData = new SchemeData();
                        schemeData.setMainTab("ucenter");
                        schemeData.setRoute("order_list");
                        schemeData.addExtra("int", "uid", String.valueOf(mCoopOrder.getDentist().getId()));
                        MainActivity.start(this, schemeData);
                    })
                    .show();
        }
    }

    @Override
    public void setInitInfo(String scheduleIds, LinkedHashMap<String, List<String>> diseases) {
        // The schedule ids go straight onto the order and are sent with commit; the disease groups
        // only feed the type picker.
        mCoopOrder.setScheduleIds(scheduleIds);
        mTypeSelectWindow.setData(diseases);
    }

    @OnClick({R.id.book_type_text_view, R.id.book_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.book_type_text_view:
                mTypeSelectWindow.show();
                break;
            case R.id.book_btn:
                String patientName = mPatientNameEditText.getText().toString().trim();
                // Name and treatment are required, and each missing one shows a toast and stops;
                // the phone number is optional and stays unset when blank.
                if (TextUtils.isEmpty(patientName)) {
                    Toast.show(this, "请填写患者");
                    return;
                }
                mCoopOrder.setPatientName(patientName);
                String patientTel = mPatientTelEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(patientTel)) {
                    mCoopOrder.setPatientTel(patientTel);
                }
                String treatText = mBookTypeTextView.getText().toString();
                if (TextUtils.isEmpty(treatText)) {
                    Toast.show(this, "请选择治疗项目");
                    return;
                }
                // Null when the presenter has no page data yet or the text matches no key; the
                // order still carries the raw text.
                Disease disease = mCoopBookPresenter.getDisease(treatText);
                mCoopOrder.setDiseaseModel(disease);
                mCoopOrder.setDisease(treatText);

                mCoopBookPresenter.commit(mCoopOrder);
                break;
        }
    }

    @Override
    public void toSuccess(CoopOrder order) {
        mCoopOrder = order;
        goPay(order);
    }

    private void goPay(CoopOrder order) {
        // Without an id the payment page path cannot be built, so nothing is launched.
        if (order.getId() == null) {
            return;
        }
        // The order id fills the query, e.g. id 42 gives pages/depositOrder/index?orderId=42.
        String path = String.format("pages/depositOrder/index?orderId=%d", order.getId());
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = path; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        iwxapi.handleIntent(getIntent(), this);
        iwxapi.sendReq(req);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        int type = baseResp.getType();
        // Only mini program launch replies are looked at; other response types pass through
        // untouched.
        if (type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData = launchMiniProResp.extMsg; //页面传递的参数
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the type picker so it does not stay open after the activity is gone.
        mTypeSelectWindow.dismiss();
    }

    @Override
    public void showError(String msg) {
        Toast.show(this, msg);
    }

    @Override
    public void hideLoading() {
        mLoading.dismiss();
    }

    @Override
    public void showLoading(String msg) {
        mLoading.show(msg);
    }

    /**
     * If serializing the schedules fails, the error is printed and the activity still starts, with
     * no schedules extra.
     */
    public static void start(Context context, CoopClinicRoom coopClinic, List<HouseSchedule> schedules) {
        Intent starter = new Intent(context, CoopBookActivity.class);
        starter.putExtra(KEY_COOP_ROOM, coopClinic);
        try {
            starter.putExtra(KEY_SCHEDULES, SerializeUtils.serialize(schedules));
        } catch (IOException e) {
            e.printStackTrace();
        }
        context.startActivity(starter);
    }

    /**
     * Puts the same two extras under the same keys into a Bundle instead of starting the activity.
     */
    public static Bundle build(CoopClinicRoom coopClinic, List<HouseSchedule> schedules) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_COOP_ROOM, coopClinic);
        try {
            bundle.putSerializable(KEY_SCHEDULES, SerializeUtils.serialize(schedules));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bundle;
    }
}
