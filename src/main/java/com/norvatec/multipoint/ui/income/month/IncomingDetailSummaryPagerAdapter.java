/*
 * Shows one pager page per IncomingMonthlyStatus, and each page holds a RecyclerView listing that
 * status's incomes. Page titles come from the status title. Taps inside a page's list are
 * forwarded to the two listeners set by the activity. notifyPageDataSetChanged lets the activity
 * refresh one page's list, or a single row, without rebuilding the pages.
 */
package com.norvatec.multipoint.ui.income.month;

import androidx.recyclerview.widget.RecyclerView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.IncomingMonthlyStatus;
import com.norvatec.multipoint.ui.base.BasePagerAdapter;

public class IncomingDetailSummaryPagerAdapter extends BasePagerAdapter<IncomingMonthlyStatus> {

    private IncomingClickListener.ConfirmClick confirmClickListener;
    
    private IncomingClickListener.ItemClick itemClickListener;

    @Override
    protected int getItemLayout(int position) {
        return R.layout.fragment_incoming_month_settlement;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getItem(position).getTitle();
    }

    @Override
    protected void onBindData(ViewHolder holder, int position) {
        IncomingMonthlyStatus incomingStatus = getItem(position);
        RecyclerView recyclerView = holder.findViewById(R.id.summary_recycler_view);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A reused page view may already hold a detail adapter. A new adapter is created, with
        // nested scrolling switched off, only when that adapter is absent.
        if (!(adapter instanceof IncomingMonthlyDetailAdapter)) {
            recyclerView.setNestedScrollingEnabled(false);
            adapter = new IncomingMonthlyDetailAdapter();
            recyclerView.setAdapter(adapter);
        }
        IncomingMonthlyDetailAdapter detailAdapter = (IncomingMonthlyDetailAdapter) adapter;
        detailAdapter.setDataCollection(incomingStatus.getIncomings());
        // The inner list's oldPosition is replaced with this page's position, so a confirm on page
        // 1 reaches the listener with oldPosition 1. The lambda is reattached on every bind so it
        // captures the current page position.
        detailAdapter.setConfirmClickLisenter((oldPosition, newPosition, incoming) -> {
            if (confirmClickListener != null) {
                confirmClickListener.onAction(position, newPosition, incoming);
            }
        });
        // The tapped item is looked up by its position in this page's detail adapter.
        // setItemClickListener must have been called before rows are tapped.
        detailAdapter.setOnItemClickListener((view, itemPosition) -> itemClickListener.onAction(detailAdapter.getItem(itemPosition)));
        adapter.notifyDataSetChanged();
    }

    public void notifyPageDataSetChanged(Integer page) {
        notifyPageDataSetChanged(page, null);
    }

    /**
     * Returns quietly when the page has no holder, the list view is missing, or its adapter is not
     * the detail adapter. A null position refreshes the whole list; otherwise only that row is
     * refreshed.
     */
    public void notifyPageDataSetChanged(Integer page, Integer position) {
        ViewHolder holder = getViewHolder(page);
        if (holder == null) {
            return;
        }
        RecyclerView recyclerView = holder.findViewById(R.id.summary_recycler_view);
        if (recyclerView == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof IncomingMonthlyDetailAdapter)) {
            return;
        }
        if (position == null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    public void setConfirmClickLisenter(IncomingClickListener.ConfirmClick listener) {
        this.confirmClickListener = listener;
    }

    public void setItemClickListener(IncomingClickListener.ItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
