/*
 * User-centre screen showing a time-of-day greeting and order, cooperation-order and income
 * counts. Its buttons open related screens, share the app through WeChat or log out.
 * UCenterPresenter loads the counts and calls back into setData or showError through UCenterView,
 * and the fragment reloads whenever it is shown again. UCenterFragment_ViewBinding wires the views
 * and clicks in onCreateView and releases them in onDestroyView.
 */
package com.norvatec.multipoint.ui.ucenter;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.common.SchemeData;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.event.LoginStatusChangeEvent;
import com.norvatec.multipoint.ui.MainActivity;
import com.norvatec.multipoint.ui.base.BaseFragment;
import com.norvatec.multipoint.ui.cooporder.CoopOrderListActivity;
import com.norvatec.multipoint.ui.dentist.popup.SelectDentistPopupWindow;
import com.norvatec.multipoint.ui.dentist.workclinic.DentistWorkClinicActivity;
import com.norvatec.multipoint.ui.income.month.IncomingMonthActivity;
import com.norvatec.multipoint.ui.income.summary.IncomingSummaryActivity;
import com.norvatec.multipoint.ui.info.InfoActivity;
import com.norvatec.multipoint.ui.order.OrderListActivity;
import com.norvatec.multipoint.ui.user.account.MyAccountActivity;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.utils.Util;
import com.norvatec.multipoint.utils.rx.RxBus;
import com.norvatec.multipoint.widget.TipDialog;
import com.norvatec.multipoint.widget.WxShareBoard;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.Calendar;

public class UCenterFragment extends BaseFragment implements UCenterView {

    @BindView(R.id.dentist_name_text_view)
    TextView mWelcomeTextView;
    @BindView(R.id.order_count_text_view)
    TextView mOrderCountTextView;
    @BindView(R.id.coop_order_count_text_view)
    TextView mCoopOrderCountTextView;
    @BindView(R.id.incoming_count_text_view)
    TextView mIncomingCountTextView;
    private UCenterPresenter mUCenterPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_center, container, false);
        // Binding comes before the presenter starts loading, so the text views are set before any
        // setData callback.
        unbinder = ButterKnife.bind(this, root);

        mUCenterPresenter = new UCenterPresenter(this);
        bindPresenter(mUCenterPresenter);
        mUCenterPresenter.load();
        return root;
    }

    Unbinder unbinder;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with show/hide get this callback instead of a new onCreateView, so
        // reloading here refreshes the counts each time the screen reappears.
        if (!hidden) {
            mUCenterPresenter.load();
        }
    }

    private SelectDentistPopupWindow selectDentistPopupWindow;

    /**
     * Creates the popup only once and keeps it. Its dentist list is reset from AccountHelper on
     * every call, so changes to the account's dentists appear, and choosing a dentist opens that
     * dentist's work-clinic screen.
     */
    private SelectDentistPopupWindow getSelectPopWindow() {
        if (null == selectDentistPopupWindow) {
            selectDentistPopupWindow = new SelectDentistPopupWindow(getActivity());
            selectDentistPopupWindow.setOnActionValue1Listener(dentist -> DentistWorkClinicActivity.start(getContext(), dentist.getId()));
        }
        selectDentistPopupWindow.setData(AccountHelper.getInstance().getDentists());
        return selectDentistPopupWindow;
    }

    @OnClick({R.id.info_text_view, R.id.order_btn, R.id.coop_order_btn, R.id.incoming_btn, R.id.incoming_month_btn, R.id.share_btn, R.id.dentist_schedule_btn, R.id.account_btn})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id, and each navigation case starts a screen with the
        // fragment's context.
        switch (view.getId()) {
            case R.id.order_btn:
                OrderListActivity.start(getContext());
                break;
            case R.id.account_btn:
                MyAccountActivity.start(getContext());
                break;
            case R.id.coop_order_btn:
                CoopOrderListActivity.start(getContext());
                break;
            case R.id.incoming_btn:
                IncomingSummaryActivity.start(getContext());
                break;
            case R.id.incoming_month_btn:
                IncomingMonthActivity.start(getContext());
                break;
            case R.id.info_text_view:
                InfoActivity.start(getContext());
                break;
            case R.id.share_btn: {
                // Builds a WeChat web-page message with a fixed link, title, description and the
                // app logo as thumbnail, then lets WxShareBoard present the share targets.
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "http://share.example/app";
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.description = "多点云  致力于解决中国口腔医生多点执业一系列问题";
                msg.title = "多点云App";
                msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.drawable.img_logo), true);
                new WxShareBoard(getActivity()).title("分享\"多点云\"").setShareContent(msg).show();
                break;
            }
            case R.id.exit_btn:
                // Asks for confirmation first. On confirm it logs the account out, posts
                // LoginStatusChangeEvent(false) on RxBus for other subscribers, and restarts
                // MainActivity on the clinics tab.
                TipDialog.Builder.newInstance(getContext()).setMessage("确定退出账号？").setPositiveButton("确定", v -> {
                    AccountHelper.getInstance().loadOut();
                    SchemeData schemeData = new SchemeData();
                    schemeData.setMainTab("clinics");
                    RxBus.getDefault().post(new LoginStatusChangeEvent(false));
                    MainActivity.start(getContext(), schemeData);
                }).setNegativeButton("取消").show();
                break;
            case R.id.dentist_schedule_btn:
                // Exactly one dentist opens that dentist's schedule directly, and any other count,
                // including zero, shows the picker anchored to the button.
                if (AccountHelper.getInstance().getDentists().size() == 1) {
                    Dentist dentist = AccountHelper.getInstance().getDentists().get(0);
                    DentistWorkClinicActivity.start(getContext(), dentist.getId());
                } else {
                    getSelectPopWindow().show(view);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setData(PageData pageData) {
        // Fills the greeting from the dentist's name and sets the three counts, and String.valueOf
        // shows a null count as the text "null".
        mWelcomeTextView.setText(buildWelcome(pageData.dentist.getName()));
        mIncomingCountTextView.setText(String.valueOf(pageData.incomingCount));
        mOrderCountTextView.setText(String.valueOf(pageData.orderCount));
        mCoopOrderCountTextView.setText(String.valueOf(pageData.coopOrderCount));
    }

    @Override
    public void showError(String error) {
        Toast.show(getContext(), error);
    }

    private String buildWelcome(String name) {
        // HOUR_OF_DAY runs 0–23 in the device's default time zone. Example: 12:40 gives 12, the
        // noon greeting, 13:05 gives 13, the afternoon one, and 05:59 still counts as early
        // morning.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // The name gets the doctor suffix and a comma before the greeting is appended.
        name += "医生，";
        if (hour < 6) {
            name += "凌晨好";
        } else if (hour < 12) {
            name += "早上好";
        } else if (hour < 13) {
            name += "中午好";
        } else if (hour < 18) {
            name += "下午好";
        } else {
            name += "晚上好";
        }
        return name;
    }
}
