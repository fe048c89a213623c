/*
 * Builds a two-column drop-down filter panel from an inflated layout holding two lists and a
 * background area, with one adapter per list tagged with its column number. Callers set how many
 * columns show, push option strings per column and set the highlighted row per column; each change
 * rebuilds the affected list. A row click is forwarded to the registered listener with its
 * position and column. A click on the background hides the panel. show and dismiss toggle
 * visibility and keep the isShow flag in step.
 */
package com.norvatec.multipoint.ui.clinics.filter.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvatec.multipoint.R;

import java.util.ArrayList;
import java.util.List;

public class ClinicFilterListView extends LinearLayout {

    private RecyclerView[] mRecyclerViews;
    private RecyclerView mRecyclerView1;
    private RecyclerView mRecyclerView2;
    private boolean isShow;

    private ClinicFilterListAdapter mAdapter1;
    private ClinicFilterListAdapter mAdapter2;
    private List<List<String>> allDatas;
    private OnFilterClickListener onFilterClickListener;
    private List<Integer> selectedRows;

    public ClinicFilterListView(Context context) {
        super(context);
        init(context, null);
    }

    public ClinicFilterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ClinicFilterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = inflate(getContext(), R.layout.layout_filter_list, this);
        mRecyclerView1 = view.findViewById(R.id.filter_list_1);
        mRecyclerView2 = view.findViewById(R.id.filter_list_2);
        mRecyclerViews = new RecyclerView[] {mRecyclerView1, mRecyclerView2};
        View bkView = view.findViewById(R.id.filter_list_bkg);
        // Tapping the area outside the lists closes the panel, the same as calling dismiss.
        bkView.setOnClickListener((v) -> dismiss());

        allDatas = new ArrayList<>();

        mAdapter1 = new ClinicFilterListAdapter();
        mAdapter1.setColumnNum(0);
        // The column passed on is fixed per adapter, so the listener tells the two lists apart by
        // its third argument.
        mAdapter1.setOnItemClickListener((view1, position) -> {
            if (onFilterClickListener != null) {
                onFilterClickListener.OnFilterClicked(this, position, 0);
            }
        });
        mRecyclerView1.setAdapter(mAdapter1);

        mAdapter2 = new ClinicFilterListAdapter();
        mAdapter2.setColumnNum(1);
        mAdapter2.setOnItemClickListener((view1, position) -> {
            if (onFilterClickListener != null) {
                onFilterClickListener.OnFilterClicked(this, position, 1);
            }
        });
        mRecyclerView2.setAdapter(mAdapter2);
    }

    public void setColumnCount(int columnCount) {
        // Counts of 0 or 1 hide the second list; the first list is never hidden here.
        if (columnCount > 1) {
            mRecyclerView2.setVisibility(VISIBLE);
        } else {
            mRecyclerView2.setVisibility(GONE);
        }
        // Rebuilds the per-column store with one empty list per column, e.g. a count of 2 gives
        // two empty lists, so earlier data is dropped.
        allDatas.clear();
        for (int i = 0; i < columnCount; i++) {
            allDatas.add(new ArrayList<>());
        }
    }

    public void setDatas(List<String> strings, int column) {
        // The store only takes columns already created by setColumnCount, while the adapters below
        // are updated either way.
        if (column < allDatas.size()) {
            allDatas.set(column, strings);
        }
        // Only columns 0 and 1 have adapters. Any other index is not displayed.
        if (column == 0) {
            mAdapter1.setDataCollection(strings);
            mAdapter1.notifyDataSetChanged();
        } else if (column == 1) {
            mAdapter2.setDataCollection(strings);
            mAdapter2.notifyDataSetChanged();
        }
    }

    public void setSelectedIndex(int selectedIndex, int column) {
        if (column == 0) {
            mAdapter1.setSelectedIndex(selectedIndex);
            // The full rebind is what moves the marker line and background to the new row.
            mAdapter1.notifyDataSetChanged();
        } else if (column == 1) {
            mAdapter2.setSelectedIndex(selectedIndex);
            mAdapter2.notifyDataSetChanged();
        }
    }

    public void show() {
        this.setVisibility(VISIBLE);
        // Brought to the front so the panel draws over sibling views in the same parent.
        this.bringToFront();
        isShow = true;
    }

    public void dismiss() {
        this.setVisibility(GONE);
        isShow = false;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Null stops click reports.
     */
    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    public interface OnFilterClickListener {
        void OnFilterClicked(ClinicFilterListView view, int position, int column);
    }
}
