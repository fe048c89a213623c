/*
 * Shows the income summary list for the logged-in account with pull-to-refresh. The presenter
 * fetches the summaries and calls back into this activity through IncomingSummaryView. onCreate
 * wires the adapter, the refresh header and the refresh listener, then forces the first refresh.
 * setData replaces the adapter's list and hideLoading ends the refresh animation. Tapping a row
 * opens IncomingUserActivity with that row's summary.
 */
package com.norvatec.multipoint.ui.income.summary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.IncomingSummary;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.base.SampleHeader;
import com.norvatec.multipoint.ui.income.user.IncomingUserActivity;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.widget.PullRefreshLayout;

import java.util.List;

public class IncomingSummaryActivity extends BaseActivity implements IncomingSummaryView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    PullRefreshLayout mRefreshLayout;

    private IncomingSummaryPresenter mPresenter;
    private IncomingSummaryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_summary);
        ButterKnife.bind(this);

        // The presenter must exist before the refresh listener is set below, because the method
        // reference mPresenter::loadData reads the field when it is evaluated and would throw on
        // null.
        mPresenter = new IncomingSummaryPresenter(this);
        bindPresenter(mPresenter);

        mAdapter = new IncomingSummaryAdapter();
        mAdapter.setOnItemClickListener((v, position) -> {
            IncomingSummary item = mAdapter.getItem(position);
            IncomingUserActivity.start(this, item);
        });
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setGive(PullRefreshLayout.Give.TOP);
        mRefreshLayout.setHeader(new SampleHeader(this));
        mRefreshLayout.setOnRefreshListener(mPresenter::loadData);

        // This is called only after the listener is in place, so the refresh it starts reaches
        // loadData and fills the list on first open.
        mRefreshLayout.callRefresh();
    }

    @Override
    public void setData(List<IncomingSummary> incomingSummaries) {
        mAdapter.setDataCollection(incomingSummaries);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        Toast.show(this, msg);
    }

    @Override
    public void hideLoading() {
        mRefreshLayout.onFinishFreshAndLoad();
    }
    
    public static void start(Context context) {
        Intent intent = new Intent(context, IncomingSummaryActivity.class);
        context.startActivity(intent);
    }
    
}
