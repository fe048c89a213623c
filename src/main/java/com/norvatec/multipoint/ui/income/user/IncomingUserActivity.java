/*
 * Shows the income records of one dentist picked from the summary list, under a header row that
 * carries totals and a year-month filter. The summary arrives as an intent extra: its name labels
 * the header and the presenter uses it for the query. Confirming a date in the dialog updates the
 * header label and reloads through the presenter. The presenter then calls back setData, which
 * sums the totals before refreshing the list.
 */
package com.norvatec.multipoint.ui.income.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.IncomingSummary;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.income.detail.IncomingDetailActivity;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.utils.google.Optional;
import com.norvatec.multipoint.widget.DatePickerDialog;

import java.util.List;
import java.util.Locale;

public class IncomingUserActivity extends BaseActivity implements IncomingUserView {

    public static final String EXTRA_INCOMING_SUMMARY = "incomingSummary";

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    private IncomingUserPresenter mPresenter;

    private IncomingUserAdapter mAdapter;
    private DatePickerDialog mDatePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_user);
        ButterKnife.bind(this);

        // start() puts the summary under EXTRA_INCOMING_SUMMARY; both the adapter name and the
        // presenter dereference it, so opening the screen without it makes summary.getName() below
        // throw.
        IncomingSummary summary = getExtras().get(EXTRA_INCOMING_SUMMARY);

        mPresenter = new IncomingUserPresenter(this, summary);
        bindPresenter(mPresenter);

        mAdapter = new IncomingUserAdapter(summary.getName());
        mAdapter.setOnItemClickListener((v, position) -> {
            IncomingSummary item = mAdapter.getItem(position);
            if (item == null) return;
            IncomingDetailActivity.start(this, item.getId());
        });
        // The lambda reads mDatePickerDialog when a year or month label is tapped, not now, so
        // creating the dialog a few lines later is enough.
        mAdapter.setOnDatePickListener(() -> mDatePickerDialog.show());
        mRecyclerView.setAdapter(mAdapter);

        // The header splits this text on the hyphen into its year and month labels, so it has to
        // be set before the first bind.
        mAdapter.setYearMonth("全部-全部");
        mPresenter.loadData(null);

        mDatePickerDialog = new DatePickerDialog(this);
        mDatePickerDialog.setOnDialogConfirmListener((year, month) -> {
            // a year before 2000 stands for "all"
            if (year < 2000) {
                mAdapter.setYearMonth("全部-全部");
                mPresenter.loadData(null);
            } else {
                // For example, year 2021 and month 3 send the query value 2021-3, while the header
                // shows 2021年 and 3月 after splitting on the hyphen.
                String yearMonth = String.format(Locale.getDefault(), "%d-%d", year, month);
                mAdapter.setYearMonth(String.format(Locale.getDefault(), "%d年-%d月", year, month));
                mPresenter.loadData(yearMonth);
            }
            mAdapter.notifyItemChanged(1);
        });

    }

    @Override
    public void setData(List<IncomingSummary> incomingSummaries) {
        // Totals are summed over every loaded record: two records settled at 100 and 50.5 give a
        // header total of 150.5. setCount must run before notifyDataSetChanged so the rebound
        // header reads the new values.
        double yesCount = 0.0;
        double noCount = 0.0;
        for(IncomingSummary incomingSummary : incomingSummaries){
            yesCount += Optional.of(incomingSummary.getYesCountMoney()).or(0.0);
            noCount += Optional.of(incomingSummary.getNoCountMoney()).or(0.0);
        }
        mAdapter.setCount(yesCount, noCount);
        mAdapter.setDataCollection(incomingSummaries);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        Toast.show(this, msg);
    }

    @Override
    public void notifyItemChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @OnClick(R.id.close_view)
    public void onViewClicked() {
        finish();
    }

    public static void start(Context context, IncomingSummary incomingSummary) {
        Intent intent = new Intent(context, IncomingUserActivity.class);
        intent.putExtra(EXTRA_INCOMING_SUMMARY, incomingSummary);
        context.startActivity(intent);
    }
}
