/*
 * Lists cooperative orders page by page, with pull-to-refresh and push-to-load, filtered by a
 * month picker and a dentist picker. Each filter change stores the choice on
 * CoopOrderListPresenter and calls callRefresh, so the list reloads with the new filter. Results
 * come back through setData, which clears the adapter only on a refresh and shows the total order
 * count in the bottom bar. A tap on an order is routed by its status either to a notice or to the
 * detail screen.
 */
package com.norvatec.multipoint.ui.cooporder;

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
import com.norvatec.multipoint.data.bean.CoopOrder;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.base.ListItemDecoration;
import com.norvatec.multipoint.ui.base.SampleFooter;
import com.norvatec.multipoint.ui.base.SampleHeader;
import com.norvatec.multipoint.ui.cooporder.detail.CoopOrderDetailActivity;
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

public class CoopOrderListActivity extends BaseActivity implements CoopOrderListView {

    /**
     * Extra key for a dentist id; only start(Context, Integer) sets it.
     */
    public static final String KEY_DEFAULT_DENTIST = "uid";

    @BindView(R.id.dentist_name_text_view)
    SuTextView mDentistNameTextView;

    @BindView(R.id.date_text_view)
    SuTextView mDateTimeTextView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    PullRefreshLayout mRefreshLayout;

    @BindView(R.id.bottom_text_view)
    TextView bottomTextView;

    private CoopOrderAdapter mAdapter;
    private CoopOrderListPresenter mPresenter;

    private DataPickerDialog<Dentist> mPickerDialog;

    private DatePickerDialog mDatePickerDialog;

    private Loading mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coop_order_list);
        ButterKnife.bind(this);

        mPresenter = new CoopOrderListPresenter(this);
        bindPresenter(mPresenter);

        mAdapter = new CoopOrderAdapter();
        mAdapter.setOnItemClickListener((view, position) -> {
            onOrderClicked(mAdapter.getItem(position));
        });
        // 15dp converted to pixels spaces the cards apart.
        mRecyclerView.addItemDecoration(new ListItemDecoration(DeviceUtils.dip2px(this, 15)));
        mRecyclerView.setAdapter(mAdapter);

        // Both directions are enabled: pulling down calls query(true) for a fresh list, and
        // pushing up calls query(false) for more.
        mRefreshLayout.setGive(PullRefreshLayout.Give.BOTH);
        mRefreshLayout.setHeader(new SampleHeader(this));
        mRefreshLayout.setFooter(new SampleFooter(this));
        mRefreshLayout.setPushEnable(true);
        mRefreshLayout.setOnRefreshListener(() -> mPresenter.query(true));
        mRefreshLayout.setOnLoadListener(() -> mPresenter.query(false));

        mPickerDialog = new DataPickerDialog<>(this);
        // Only the chosen dentist's id goes to the presenter; the display text becomes the label,
        // and then the list refreshes.
        mPickerDialog.setOnDialogConfirmListener((dialog, position, displayValue, value) -> {
            mPresenter.setSelectId(value.getId());
            mDentistNameTextView.setText(displayValue);
            mRefreshLayout.callRefresh();
        });

        mDatePickerDialog = new DatePickerDialog(this);
        mDatePickerDialog.setOnDialogConfirmListener((year, month) -> {
            // A year below 2000 clears the date filter: the presenter gets null and the label
            // shows all time.
            if (year < 2000) {
                mPresenter.setSelectDate(null);
                mDateTimeTextView.setText("所有时间");

            } else {
                // The presenter gets an unpadded year-month string while the label pads the month,
                // so month 3 is sent as "-3" after the year but shown as "03".
                String selectDate = String.format(Locale.getDefault(), "%d-%d", year, month);
                mPresenter.setSelectDate(selectDate);
                mDateTimeTextView.setText(String.format(Locale.getDefault(), "%d年%02d月", year, month));
            }
            // Both branches refresh, so the list matches the new filter at once.
            mRefreshLayout.callRefresh();
        });

        // Without the extra, the presenter receives -1.
        int uid = getExtras().get(KEY_DEFAULT_DENTIST, -1);
        mPresenter.initBottomLayout(uid);
        // Starts the first load after every listener and filter is in place.
        mRefreshLayout.callRefresh();
    }

    @Override
    public void hideLoading() {
        // Ends the pull and push animations first; mLoading is created only lazily in showLoading,
        // hence the null check.
        mRefreshLayout.onFinishFreshAndLoad();
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    @Override
    public void setBottomLayout(Dentist selectDentist, List<Dentist> dentists) {
        mDentistNameTextView.setVisibility(View.GONE);
    }

    @Override
    public void setData(boolean isRefresh, List<CoopOrder> orders, Long orderCount) {
        // A refresh replaces the list; a load-more appends the new page to what is already shown.
        if (isRefresh) {
            mAdapter.clear();
        }
        mAdapter.addDataCollection(orders);
        mAdapter.notifyDataSetChanged();

        // The count is formatted once so its length can bound the styled span; a null count
        // formats as "null".
        String str = String.format(Locale.getDefault(), "%d", orderCount);
        bottomTextView.setText(String.format("%s%s", "累计订单数   ", str));
        // The prefix "累计订单数   " is eight characters (five plus three spaces), so offset 8 is where
        // the count begins. For a count of 42 the styling covers only the two digits at positions
        // 8 and 9.
        ViewCompat.buildTextColor(bottomTextView, 20, 0xFFF94259, 8, str.length());
    }

    @Override
    public void showError(String error) {
        Toast.show(this, error);
    }

    private void showLoading() {
        if (mLoading == null) {
            mLoading = new Loading(this);
        }
        mLoading.show("");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CoopOrderListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the list with a default dentist id, which onCreate passes to initBottomLayout.
     */
    public static void start(Context context, Integer uid) {
        Intent intent = new Intent(context, CoopOrderListActivity.class);
        intent.putExtra(KEY_DEFAULT_DENTIST, uid);
        context.startActivity(intent);
    }

    /**
     * One handler serves both labels: the date label opens the month picker and the dentist label
     * opens the dentist picker.
     */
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

    /**
     * Tapping depends on status. Null or 0 does nothing, 1 and 2 show a waiting notice, and 3
     * opens the detail screen. Other statuses do nothing.
     */
    private void onOrderClicked(CoopOrder order) {
        // Null is tested first, so the later comparisons never unbox null.
        if (order.getOrderStatus() == null || order.getOrderStatus() == 0)
            return;
        else if (order.getOrderStatus() == 1) {
            // setCanceledOnTouchOutside(false) keeps the notice open until a button is pressed.
            TipDialog.Builder.newInstance(this)
                    .setCanceledOnTouchOutside(false)
                    .setMessage("预约成功，等待诊所确认")
                    .setNegativeButton("取消")
                    .setPositiveButton("好的")
                    .show();
        } else if (order.getOrderStatus() == 2) {
            // The same notice as status 1, plus a line saying the deposit is returned after the
            // visit is confirmed at the front desk and that a payment code can then be made for
            // the patient.
            TipDialog.Builder.newInstance(this)
                    .setCanceledOnTouchOutside(false)
                    .setMessage("预约成功，等待诊所确认\n待您到店后与前台确认后自动退回押金，并可以为患者生成付款码")
                    .setNegativeButton("取消")
                    .setPositiveButton("好的")
                    .show();
        } else if (order.getOrderStatus() == 3) {
            CoopOrderDetailActivity.start(this, order);
        }
    }
}
