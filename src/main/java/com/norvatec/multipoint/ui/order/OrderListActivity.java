/*
 * Lists rental orders with pull-to-refresh and load-more, filtered by a dentist and a month chosen
 * in two picker dialogs. The activity implements OrderListView: user actions call
 * OrderListPresenter (query, setSelectId, setSelectDate, del, initBottomLayout), and the presenter
 * calls back setData, setBottomLayout, setDelSuccess, remarkMod, showError and hideLoading. Each
 * filter change stores its value in the presenter and then calls callRefresh. Tapping an order
 * opens its detail; a long press offers edit or delete.
 */
package com.norvatec.multipoint.ui.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.data.bean.RentOrderRemark;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.base.Extras;
import com.norvatec.multipoint.ui.base.ListItemDecoration;
import com.norvatec.multipoint.ui.base.SampleFooter;
import com.norvatec.multipoint.ui.base.SampleHeader;
import com.norvatec.multipoint.ui.book.BookActivity;
import com.norvatec.multipoint.ui.order.detail.OrderDetailActivity;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.DeviceUtils;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.widget.DataPickerDialog;
import com.norvatec.multipoint.widget.DatePickerDialog;
import com.norvatec.multipoint.widget.Loading;
import com.norvatec.multipoint.widget.PullRefreshLayout;
import com.norvatec.multipoint.widget.SuTextView;
import com.norvatec.multipoint.widget.TipDialog;
import com.norvatec.multipoint.widget.ViewCompat;

import java.util.List;
import java.util.Locale;

public class OrderListActivity extends BaseActivity implements OrderListView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    PullRefreshLayout mRefreshLayout;

    @BindView(R.id.bottom_text_view)
    TextView bottomTextView;
    @BindView(R.id.dentist_name_text_view)
    SuTextView mDentistNameTextView;
    @BindView(R.id.date_text_view)
    SuTextView mDateTimeTextView;

    private OrderAdapter mAdapter;
    private OrderListPresenter mPresenter;
    private DataPickerDialog<Dentist> mPickerDialog;
    private DatePickerDialog mDatePickerDialog;
    private Loading mLoading;

    /**
     * Extra key for an optional dentist id; when it is absent, onCreate passes -1 to
     * initBottomLayout.
     */
    public static final String KEY_DEFAULT_DENTIST = "uid";

    public static void start(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, Integer uid) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra(KEY_DEFAULT_DENTIST, uid);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);


        // The presenter is assigned before the listeners below, whose lambdas call mPresenter.
        bindPresenter(mPresenter = new OrderListPresenter(this));


        mAdapter = new OrderAdapter();
        mAdapter.setOnItemLongClickListener((view, position) -> {
            showMenuDialog(position);
        });
        mAdapter.setOnItemClickListener((view, position) -> {
            RentOrder order = mAdapter.getItem(position);
            OrderDetailActivity.start(this, order);
        });
        mRecyclerView.addItemDecoration(new ListItemDecoration(DeviceUtils.dip2px(this, 15)));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setGive(PullRefreshLayout.Give.BOTH);
        mRefreshLayout.setHeader(new SampleHeader(this));
        mRefreshLayout.setFooter(new SampleFooter(this));
        mRefreshLayout.setPushEnable(true);
        // Refresh passes true and load-more passes false; setData clears the list only when its
        // isTop argument is true.
        mRefreshLayout.setOnRefreshListener(() -> mPresenter.query(true));
        mRefreshLayout.setOnLoadListener(() -> mPresenter.query(false));

        mPickerDialog = new DataPickerDialog<>(this);
        mPickerDialog.setOnDialogConfirmListener((dialog, position, displayValue, value) -> {
            // value is the Dentist behind the chosen name; its id becomes the presenter's filter
            // and the list reloads.
            mPresenter.setSelectId(value.getId());
            mDentistNameTextView.setText(displayValue);
            mRefreshLayout.callRefresh();
        });

        mDatePickerDialog = new DatePickerDialog(this);
        mDatePickerDialog.setOnDialogConfirmListener((year, month) -> {
            // A year below 2000 clears the month filter and shows 所有时间. Otherwise year Y with
            // month 5 is sent as the unpadded "Y-5", while the label reads "Y年05月".
            if (year < 2000) {
                mPresenter.setSelectDate(null);
                mDateTimeTextView.setText("所有时间");
            } else {
                String dateStr = String.format(Locale.getDefault(), "%d-%d",
                        year, month);
                mPresenter.setSelectDate(dateStr);
                dateStr = String.format(Locale.getDefault(), "%d年%02d月",
                        year, month);
                mDateTimeTextView.setText(dateStr);
            }
            mRefreshLayout.callRefresh();
        });


        Extras extras = getExtras();
        // -1 when the activity was started without a dentist id.
        int dentistId = extras.get(KEY_DEFAULT_DENTIST, -1);
        mPresenter.initBottomLayout(dentistId);
        mRefreshLayout.callRefresh();
    }

    @OnClick({R.id.date_text_view, R.id.dentist_name_text_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.date_text_view:
                mDatePickerDialog.show();
                break;
            case R.id.dentist_name_text_view:
                mPickerDialog.show();
                break;
        }
    }

    private void showMenuDialog(int position) {
        RentOrder order = mAdapter.getItem(position);
        String[] items = {"修改", "删除"};
        new AlertDialog.Builder(this)
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        BookActivity.start(this, order);
                    } else {
                        confirmDel(order, position);
                    }
                }).show();
    }

    private void confirmDel(RentOrder order, int position) {
        // A negative getCompareToday only shows a notice. Otherwise confirming shows the loading
        // dialog and passes the position to del, so that setDelSuccess can remove the same row.
        if (order.getCompareToday() < 0) {
            TipDialog.Builder.newInstance(this)
                    .setMessage("预约已经结束，不能操作")
                    .setPositiveButton("确定")
                    .show();
        } else {
            TipDialog.Builder.newInstance(this)
                    .setMessage("删除预约？")
                    .setPositiveButton("删除", view -> {
                        showLoading();
                        mPresenter.del(order, position);
                    })
                    .setNegativeButton("取消")
                    .show();
        }
    }

    @Override
    public void hideLoading() {
        // Stops both the refresh and load-more indicators as well as the modal loading, so it
        // serves after either kind of request.
        mRefreshLayout.onFinishFreshAndLoad();
        if (null != mLoading)
            mLoading.dismiss();
    }

    @Override
    public void setBottomLayout(Dentist dentist, List<Dentist> data) {
        // With no current dentist or an empty list, the dentist filter is hidden; otherwise the
        // picker lists names through Dentist::getName and its confirm returns the matching
        // Dentist.
        if (null == dentist || CollectionUtils.isEmpty(data)) {
            mDentistNameTextView.setVisibility(View.GONE);
        } else {
            mDentistNameTextView.setText(dentist.getName());
            mPickerDialog.setDisplayedValues(data, Dentist::getName);
        }
    }

    @Override
    public void setData(boolean isTop, List<RentOrder> data, Long count) {
        if (isTop)
            mAdapter.clear();
        mAdapter.addDataCollection(data);
        mAdapter.notifyDataSetChanged();
        // For a count of 128 the text is "累计订单数   128". The prefix is 8 characters (5 plus 3
        // spaces), so buildTextColor styles from index 8 for countStr.length() characters, which
        // covers only the number.
        String countStr = String.format(Locale.getDefault(), "%d", count);
        bottomTextView.setText(String.format("%s%s", "累计订单数   ", countStr));
        ViewCompat.buildTextColor(bottomTextView, 20, 0xFFF94259, 8, countStr.length());
    }

    @Override
    public void showError(String err) {
        Toast.show(this, err);
    }

    @Override
    public void setDelSuccess(int position) {
        // Uses the position captured when the menu opened; notifyItemRemoved updates just that
        // row.
        mAdapter.remove(position);
        mAdapter.notifyItemRemoved(position);
    }

    @Override
    public void remarkMod(RentOrderRemark remark) {
        List<RentOrder> data = mAdapter.getData();
        // Linear scan by order id: only the first match is updated and redrawn, and nothing
        // changes if that order is not loaded.
        for (int i = 0; i < data.size(); i++) {
            RentOrder order = data.get(i);
            if (remark.getRentOrderId().equals(order.getId())) {
                order.setRentOrderRemark(remark);
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void showLoading() {
        // Created on the first delete and then reused; hideLoading skips the dismiss while it is
        // still null.
        if (null == mLoading)
            mLoading = new Loading(this);
        mLoading.show("");
    }
}
