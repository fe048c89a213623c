/*
 * Shows one income record and lets the user confirm it or open feedback for it. The record id
 * comes from the EXTRA_INCOMING_ID extra. onCreate asks IncomingDetailPresenter to load it, and
 * the presenter replies through IncomingDetailView with setData, showError and the loading
 * methods. setData sets plain fields directly. It builds HTML strings for consumables, processing
 * and settlement, which ViewCompat.parseHtml turns into styled text. The confirm and feedback
 * buttons show only while the confirm status is 0, and confirmSuccess hides them.
 */
package com.norvatec.multipoint.ui.income.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.CountHistory;
import com.norvatec.multipoint.data.bean.Incoming;
import com.norvatec.multipoint.data.bean.StuffConsume;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.income.feedback.IncomingFeedbackActivity;
import com.norvatec.multipoint.utils.DateUtils;
import com.norvatec.multipoint.utils.JSONHelper;
import com.norvatec.multipoint.utils.LangUtils;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.utils.google.Optional;
import com.norvatec.multipoint.widget.ViewCompat;

import java.util.List;

public class IncomingDetailActivity extends BaseActivity implements IncomingDetailView {
    /**
     * Key under which start() stores the record id; onCreate and the button handler read it back
     * from here.
     */
    public static final String EXTRA_INCOMING_ID = "incomingId";
    @BindView(R.id.value_create_time_text_view)
    TextView mValueCreateTimeTextView;
    @BindView(R.id.value_nut_text_view)
    TextView mValueNutTextView;
    @BindView(R.id.value_patient_text_view)
    TextView mValuePatientTextView;
    @BindView(R.id.value_disease_text_view)
    TextView mValueDiseaseTextView;
    @BindView(R.id.value_clinic_text_view)
    TextView mValueClinicTextView;
    @BindView(R.id.value_total_text_view)
    TextView mValueTotalTextView;
    @BindView(R.id.value_should_text_view)
    TextView mValueShouldTextView;
    @BindView(R.id.value_arrears_text_view)
    TextView mValueArrearsTextView;
    @BindView(R.id.value_channel_text_view)
    TextView mValueChannelTextView;
    @BindView(R.id.value_7_text_view)
    TextView mValue7TextView;
    @BindView(R.id.value_11_text_view)
    TextView mValue11TextView;
    @BindView(R.id.value_8_text_view)
    TextView mValue8TextView;
    @BindView(R.id.value_12_text_view)
    TextView mValue12TextView;
    @BindView(R.id.value_ratio_text_view)
    TextView mValueRatioTextView;
    @BindView(R.id.value_9_text_view)
    TextView mValue9TextView;
    @BindView(R.id.value_10_text_view)
    TextView mValue10TextView;
    @BindView(R.id.bottom_btns_ly)
    ConstraintLayout bottomBtnsLy;
    private IncomingDetailPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_detail);
        ButterKnife.bind(this);
        mPresenter = new IncomingDetailPresenter(this);
        bindPresenter(mPresenter);
        // Loading starts only once the views are bound, since the presenter's callbacks write to
        // them.
        mPresenter.loadData(getExtras().get(EXTRA_INCOMING_ID));
    }

    @Override
    public void setData(Incoming data) {
        mValueDiseaseTextView.setText(data.getDisease());
        mValuePatientTextView.setText(data.getPatientName());
        // Channel code 0 shows 自带 (self-brought), and every other value shows 非自带 (not
        // self-brought).
        mValueChannelTextView.setText(data.getChannel() == 0 ? "自带" : "非自带");
        mValueTotalTextView.setText(String.format("￥%s", LangUtils.roundDouble(data.getTotalMoney())));
        mValueShouldTextView.setText(String.format("￥%s", LangUtils.roundDouble(data.getShouldMoney())));
        mValueArrearsTextView.setText(String.format("￥%s", LangUtils.roundDouble(data.getArrears())));
        // The creation time is written as year, month and day, each followed by its Chinese unit
        // character.
        mValueCreateTimeTextView.setText(DateUtils.date2Str(data.getIncomingAddTime(), "yyyy年MM月dd日"));
        mValueNutTextView.setText(String.format("%s", data.getNurseName()));
        // Without a clinic, this text view keeps its existing text.
        if (data.getClinic() != null) {
            mValueClinicTextView.setText(data.getClinic().getName());
        }
        mValueRatioTextView.setText(data.getSharingRatio());

        // The consumables text starts as the item list from getText and gains deduction lines only
        // when an advance amount is present.
        StringBuffer stuff = getText(data.getStuffInfos());
        if (data.getStuffAdvanceMoney() != null) {
            // Each listed item ends in the five-character <br/>, so any non-empty list passes this
            // check and gets an extra break before the deduction lines; an empty list gets none.
            if (stuff.length() > 2) {
                stuff.append("<br/>");
            }
            // Once an actual amount exists, the advance (预扣款) is shown struck through and the
            // actual deduction (扣款) follows on a new line; otherwise only the advance appears, in
            // the highlight colour.
            if (data.getStuffActualMoney() != null) {
                stuff.append("<s><font color='#A9A9A9'>");
                stuff.append("耗材预扣款 ￥");
                stuff.append(LangUtils.roundDouble(data.getStuffAdvanceMoney()));
                stuff.append("</font></s>");
                stuff.append("<br/>");
                stuff.append("<font color='#28AFFF'>");
                stuff.append("耗材扣款 ￥");
                stuff.append(LangUtils.roundDouble(data.getStuffActualMoney()));
                stuff.append("</font>");

            } else {
                stuff.append("<font color='#28AFFF'>");
                stuff.append("耗材预扣款 ￥");
                stuff.append(LangUtils.roundDouble(data.getStuffAdvanceMoney()));
                stuff.append("</font>");
            }
        }
        // parseHtml renders the tags, so the strike-through and font colours show in the text
        // view.
        mValue7TextView.setText(ViewCompat.parseHtml(stuff.toString()));
        mValue11TextView.setText(String.format("￥%s", LangUtils.roundDouble(data.getByoStuffMoney())));
        // Processing (加工) amounts use the same layout as consumables: the item list, then either a
        // struck-through advance followed by the actual amount, or the advance alone.
        StringBuffer fabric = getText(data.getFabricInfos());
        if (data.getFabricAdvanceMoney() != null) {
            if (fabric.length() > 2) {
                fabric.append("<br/>");
            }
            if (data.getFabricActualMoney() != null) {
                fabric.append("<s><font color='#A9A9A9'>");
                fabric.append("加工预扣款 ￥");
                fabric.append(LangUtils.roundDouble(data.getFabricAdvanceMoney()));
                fabric.append("</font></s>");
                fabric.append("<br/>");
                fabric.append("<font color='#28AFFF'>");
                fabric.append("加工扣款 ￥");
                fabric.append(LangUtils.roundDouble(data.getFabricActualMoney()));
                fabric.append("</font>");
            } else {
                fabric.append("<font color='#28AFFF'>");
                fabric.append("加工预扣款 ￥");
                fabric.append(LangUtils.roundDouble(data.getFabricAdvanceMoney()));
                fabric.append("</font>");
            }
        }
        mValue8TextView.setText(ViewCompat.parseHtml(fabric.toString()));
        mValue12TextView.setText(String.format("￥%s", LangUtils.roundDouble(data.getByoFabricMoney())));
        mValue9TextView.setText(String.format("￥%s", LangUtils.roundDouble(data.getChairMoney())));
        StringBuilder counted = new StringBuilder();

        // Settled and unsettled amounts are added for the headline total; for example, 300 settled
        // and 200 unsettled show ￥ followed by the rounded 500.
        double yesCountMoney = Optional.of(data.getYesCountMoney()).or(0d);
        double noCountMoney = Optional.of(data.getNoCountMoney()).or(0d);
        counted.append("￥");
        counted.append(LangUtils.roundDouble(yesCountMoney + noCountMoney));

        // The count history is a JSON array; each entry adds a line with its date as yyyy-MM-dd,
        // the word 已结算 (settled) and its rounded amount.
        if (data.getCountHistory() != null) {
            List<CountHistory> histories = JSONHelper.fromJson(data.getCountHistory(), new TypeReference<List<CountHistory>>() {
            });
            for (CountHistory countHistory : histories) {
                counted.append("<br/>");
                counted.append("<font color='#28AFFF'>");
                counted.append(DateUtils.date2Str(countHistory.getTime(), "yyyy-MM-dd"));
                counted.append("已结算 ￥");
                counted.append(LangUtils.roundDouble(countHistory.getMoney()));
                counted.append("</font>");
            }
        }
        // The 未结算 (unsettled) line, in its own colour, appears only when the unsettled amount is
        // above zero.
        if (noCountMoney > 0) {
            counted.append("<br/>");
            counted.append("<font color='#D11B1B'>");
            counted.append("未结算 ￥");
            counted.append(LangUtils.roundDouble(noCountMoney));
            counted.append("</font>");
        }
        mValue10TextView.setText(ViewCompat.parseHtml(counted.toString()));
        // Comparing from Integer.valueOf(0) means a null status does not throw and simply hides
        // the buttons; only status 0 shows them.
        bottomBtnsLy.setVisibility(Integer.valueOf(0).equals(data.getConfirmStatus()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns a JSON array of StuffConsume into HTML lines of name*number — ￥price, each ending in
     * <br/>; for example, an item A with number 2 gives A*2 — ￥ and its rounded price. When
     * StringUtil.isEmpty reports the input empty, the buffer stays empty. Consumables and
     * processing both use it, and the buffer is returned so the caller can append deduction lines.
     */
    private StringBuffer getText(String data) {
        StringBuffer stuff = new StringBuffer();
        if (!StringUtil.isEmpty(data)) {
            List<StuffConsume> stuffInfos = JSONHelper.fromJson(data, new TypeReference<List<StuffConsume>>() {
            });
            for (StuffConsume fabricInfo : stuffInfos) {
                stuff.append(fabricInfo.getName());
                stuff.append("*");
                stuff.append(fabricInfo.getNumber());
                stuff.append(" — ￥");
                stuff.append(LangUtils.roundDouble(fabricInfo.getPrice()));
                stuff.append("<br/>");
            }
        }
        return stuff;
    }

    @Override
    public void showError(String msg) {
        Toast.show(this, msg);
    }

    @Override
    public void hideLoading() {
        getLoading().dismiss();
    }

    /**
     * The presenter calls this after a confirmation succeeds; hiding the buttons removes the way
     * to confirm again from this screen.
     */
    @Override
    public void confirmSuccess() {
        bottomBtnsLy.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        getLoading().show();
    }

    /**
     * Opens this screen for one record, storing its id under EXTRA_INCOMING_ID.
     */
    public static void start(Context context, Integer incomingId) {
        Intent starter = new Intent(context, IncomingDetailActivity.class);
        starter.putExtra(EXTRA_INCOMING_ID, incomingId);
        context.startActivity(starter);
    }

    @OnClick({R.id.confirm_btn, R.id.feedback_btn})
    public void onViewClicked(View view) {
        // Confirm sends the record id to the presenter, and feedback opens
        // IncomingFeedbackActivity for the same id.
        switch (view.getId()) {
            case R.id.confirm_btn:
                mPresenter.confirmStatus(getExtras().get(EXTRA_INCOMING_ID));
                break;
            case R.id.feedback_btn:
                IncomingFeedbackActivity.start(this, getExtras().get(EXTRA_INCOMING_ID));
                break;
        }
    }
}
