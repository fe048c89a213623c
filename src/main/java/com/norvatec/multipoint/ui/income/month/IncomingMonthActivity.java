/*
 * Shows one dentist's income for a chosen month: totals at the top, a summary list, and a tabbed
 * pager of income statuses. The first two pages of that pager drive a bottom action button. The
 * screen starts with the account's first dentist and the current month. Each picker change or
 * refresh calls loadData, which updates the headers and asks IncomingMonthPresenter for data, and
 * the presenter answers through setData. Confirm taps inside a page and bottom-button taps go to
 * the presenter's modConfirmStatus. A row tap opens the income detail screen. Page changes update
 * the bottom button through onPageSelected.
 */
package com.norvatec.multipoint.ui.income.month;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.data.bean.IncomingMonthlyDetail;
import com.norvatec.multipoint.data.bean.IncomingMonthlyStatus;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.income.detail.IncomingDetailActivity;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.DateUtils;
import com.norvatec.multipoint.utils.LangUtils;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.widget.DataPickerDialog;
import com.norvatec.multipoint.widget.SuTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class IncomingMonthActivity extends BaseActivity implements IncomingMonthView, ViewPager.OnPageChangeListener {

    @BindView(R.id.month_incoming_summary_recycler_view)
    RecyclerView mMonthIncomingSummaryRecyclerView;
    @BindView(R.id.all_incoming_text_view)
    TextView mAllIncomingTextView;
    @BindView(R.id.all_incoming_unsettle_text_view)
    TextView mAllIncomingUnsettleTextView;
    @BindView(R.id.all_incoming_unsettle_old_text_view)
    TextView mAllIncomingUnsettleOldTextView;
    @BindView(R.id.date_text_view)
    SuTextView mDateTextView;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.incoming_view_pager)
    ViewPager incomingViewPager;
    @BindView(R.id.bottom_button)
    SuTextView mBottomButton;
    @BindView(R.id.dentist_name_text_view)
    SuTextView mDentistNameTextView;
    @BindView(R.id.dentist_welcome_text_view)
    TextView mDentistWelcomeTextView;

    private IncomingMonthlySummaryAdapter mIncomingMonthlySummaryAdapter;
    private IncomingDetailSummaryPagerAdapter mSummaryPagerAdapter;

    private DataPickerDialog<Dentist> dentistPicker;
    private Dentist selected;
    private DataPickerDialog<String> datePicker;
    private String month;

    private IncomingMonthPresenter mPresenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, IncomingMonthActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_month);
        ButterKnife.bind(this);
        mPresenter = new IncomingMonthPresenter(this);
        bindPresenter(mPresenter);
        mIncomingMonthlySummaryAdapter = new IncomingMonthlySummaryAdapter();
        mMonthIncomingSummaryRecyclerView.setAdapter(mIncomingMonthlySummaryAdapter);
        mMonthIncomingSummaryRecyclerView.setNestedScrollingEnabled(false);
        mSummaryPagerAdapter = new IncomingDetailSummaryPagerAdapter();
        incomingViewPager.setAdapter(mSummaryPagerAdapter);
        // Keeps one page on each side of the current one alive, so notifyPageDataSetChanged can
        // reach neighbouring pages.
        incomingViewPager.setOffscreenPageLimit(1);
        incomingViewPager.addOnPageChangeListener(this);
        mTabLayout.setupWithViewPager(incomingViewPager, true);
        // A single-item confirm sends status 1, with the originating page index and the target
        // position reported by the page.
        mSummaryPagerAdapter.setConfirmClickLisenter((oldPosition, newPosition, incoming) -> mPresenter.modConfirmStatus(oldPosition, newPosition, incoming.getId(), 1));
        mSummaryPagerAdapter.setItemClickListener(incoming -> IncomingDetailActivity.start(this, incoming.getId()));
        // get(0) requires the account to hold at least one dentist.
        selected = AccountHelper.getInstance().getDentists().get(0);
        // month is kept as "yyyy-MM" text, the same form as the date picker's values, so setValue
        // below can match it.
        month = DateUtils.date2Str(new Date(), "yyyy-MM");
        loadData(selected, month);
        dentistPicker = new DataPickerDialog<>(this);
        dentistPicker.setDisplayedValues(AccountHelper.getInstance().getDentists(), Dentist::getName);
        dentistPicker.setValue(selected);
        dentistPicker.setOnDialogConfirmListener((dialog, index, key, value) -> {
            selected = value;
            loadData(selected, month);
        });

        // Builds the 36 months ending at the current one. The calendar first steps back 36 months,
        // then each pass adds one month before formatting, so the list runs from 35 months before
        // the current month up to the current month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -3 * 12);
        List<String> monthList = new LinkedList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        for (int i = 0; i < 3 * 12; i++) {
            c.add(Calendar.MONTH, 1);
            monthList.add(sdf.format(c.getTime()));
        }
        datePicker = new DataPickerDialog<>(this);
        // Only the label is reformatted, by replacing the dash and adding a suffix; the value
        // handed back on confirm stays "yyyy-MM".
        datePicker.setDisplayedValues(monthList, it -> String.format("%s月", it.replace("-", "年")));
        datePicker.setValue(month);
        datePicker.setOnDialogConfirmListener((dialog, index, key, value) -> {
            month = value;
            loadData(selected, month);
        });
    }

    @Override
    public void refresh() {
        loadData(selected, month);
    }

    /**
     * The parameters shadow the fields of the same names, and every caller passes those fields.
     * The dentist name view is shown only when the account has more than one dentist, because it
     * is the only control that opens the dentist picker.
     */
    private void loadData(Dentist selected, String month) {
        mDentistWelcomeTextView.setText(String.format("尊敬的%s医生，您本月的出诊账单如下", selected.getName()));
        List<Dentist> dentists = AccountHelper.getInstance().getDentists();
        if (dentists.size() > 1) {
            mDentistNameTextView.setText(selected.getName());
            mDentistNameTextView.setVisibility(View.VISIBLE);
        } else {
            mDentistNameTextView.setVisibility(View.GONE);
        }
        // Uses the same label format as the date picker's entries.
        mDateTextView.setText(String.format("%s月", month.replace("-", "年")));
        mPresenter.queryIncomingMonth(selected.getId(), month);
    }

    /**
     * The three totals are rounded by LangUtils.roundDouble before display. The bottom button is
     * recomputed for the current page because new data changes its amount.
     */
    @Override
    public void setData(List<MonthSummary> summaries, IncomingMonthlyDetail detail) {
        mAllIncomingTextView.setText(String.format("￥%s", LangUtils.roundDouble(detail.getNoCountMoney())));
        mAllIncomingUnsettleTextView.setText(String.format("￥%s", LangUtils.roundDouble(detail.getAllNoCountMoney())));
        mAllIncomingUnsettleOldTextView.setText(String.format("￥%s", LangUtils.roundDouble(detail.getBeforeNoCountMoney())));
        mIncomingMonthlySummaryAdapter.setDataCollection(summaries);
        mIncomingMonthlySummaryAdapter.notifyDataSetChanged();
        mSummaryPagerAdapter.setDataCollection(detail.getIncomingStatuses());
        mSummaryPagerAdapter.notifyDataSetChanged();
        setBottomButton(incomingViewPager.getCurrentItem());
    }

    /**
     * Page 0 offers a settlement request and page 1 a one-tap confirm, each labelled with that
     * page's money; any other page hides the button. requestLayout makes the pager measure again
     * after its content changes.
     */
    private void setBottomButton(int position) {
        incomingViewPager.requestLayout();
        IncomingMonthlyStatus incomingMonthlyStatus = mSummaryPagerAdapter.getItem(position);
        switch (position) {
            case 0:
                mBottomButton.setVisibility(View.VISIBLE);
                mBottomButton.setText("申请结算(" + (incomingMonthlyStatus.getMoney()) + ")");
                break;
            case 1:
                mBottomButton.setVisibility(View.VISIBLE);
                mBottomButton.setText("一键确认(" + (incomingMonthlyStatus.getMoney()) + ")");
                break;
            default:
                mBottomButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String errorMsg) {
        Toast.show(this, errorMsg);
    }

    @OnClick({R.id.date_text_view, R.id.dentist_name_text_view, R.id.bottom_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.date_text_view:
                datePicker.show();
                break;
            // On page 0 all of that page's ids are sent with status 2, and on page 1 with status
            // 1. An empty id list shows a toast and sends nothing, and other pages do nothing.
            case R.id.bottom_button:
                if (incomingViewPager.getCurrentItem() == 0) {
                    IncomingMonthlyStatus srcIncoming = mSummaryPagerAdapter.getItem(0);
                    if (CollectionUtils.isEmpty(srcIncoming.getIds())) {
                        Toast.show(this, "无需申请");
                        return;
                    }
                    mPresenter.modConfirmStatus(0, srcIncoming.getIds(), 2);
                } else if (incomingViewPager.getCurrentItem() == 1) {
                    IncomingMonthlyStatus waitIncoming = mSummaryPagerAdapter.getItem(1);
                    if (CollectionUtils.isEmpty(waitIncoming.getIds())) {
                        Toast.show(this, "无需申请");
                        return;
                    }
                    int oldPosition = 1;
                    mPresenter.modConfirmStatus(oldPosition, waitIncoming.getIds(), 1);
                }
                break;
            case R.id.dentist_name_text_view:
                dentistPicker.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setBottomButton(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
