/*
 * Shows one cooperation order passed in the start intent, lists its patient orders, and turns a
 * typed amount into a payment code. onCreate fills the header from the order and asks
 * CoopOrderDetailPresenter to load patient orders, which arrive in setPatientOrderData. onResume
 * reloads them, so coming back to this screen fetches the list again. The pay button checks and
 * rounds the price before asking the presenter for a code, whose result opens PayCodeActivity
 * through showPayQrcode.
 */
package com.norvatec.multipoint.ui.cooporder.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.CoopOrder;
import com.norvatec.multipoint.data.bean.PatientOrder;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.base.Extras;
import com.norvatec.multipoint.ui.paycode.PayCodeActivity;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.widget.Loading;
import com.norvatec.multipoint.widget.SuTextView;
import com.norvatec.multipoint.widget.Toolbar;

import java.math.BigDecimal;
import java.util.List;

public class CoopOrderDetailActivity extends BaseActivity implements CoopOrderDetailView {
    public static final String KEY_COOP_ORDER = "COOP_ORDER";
    @BindView(R.id.dentist_name_text_view)
    TextView dentistNameTextView;
    @BindView(R.id.patient_name_text_view)
    TextView patientNameTextView;
    @BindView(R.id.order_date_text_view)
    TextView orderDateTextView;
    @BindView(R.id.book_type_text_view)
    TextView bookTypeTextView;
    @BindView(R.id.price_edit_text)
    EditText priceEditText;
    @BindView(R.id.get_pay_code_btn)
    SuTextView getPayCodeBtn;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private Loading mLoading;
    private CoopOrderDetailPresenter mPresenter;
    private CoopOrderDetailAdapter mAdapter;
    private CoopOrder mCoopOrder;

    /**
     * The order travels as an intent extra under KEY_COOP_ORDER, which onCreate reads back.
     */
    public static void start(Context context, CoopOrder coopOrder) {
        Intent intent = new Intent(context, CoopOrderDetailActivity.class);
        intent.putExtra(KEY_COOP_ORDER, coopOrder);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coop_order_detail);
        ButterKnife.bind(this);
        bindPresenter(mPresenter = new CoopOrderDetailPresenter(this));
        mLoading = new Loading(this);
        mRecyclerView.setAdapter(mAdapter = new CoopOrderDetailAdapter());
        // Vertical scrolling is turned off here, and nested scrolling below, so the list itself
        // never scrolls and shows every row at once.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);
        // Kept because onResume and the pay button need the same order after onCreate returns.
        Extras bundle = getExtras();
        CoopOrder coopOrder = bundle.get(KEY_COOP_ORDER);
        mCoopOrder = coopOrder;
        dentistNameTextView.setText(coopOrder.getDentist().getName());
        patientNameTextView.setText(coopOrder.getPatientName());
        orderDateTextView.setText(coopOrder.getOrderDate());
        bookTypeTextView.setText(coopOrder.getDisease());
        priceEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Signed and decimal digits are accepted, so input like 12.5 can be typed; onViewClicked
        // still checks the text before any request.
        priceEditText.setKeyListener(new DigitsKeyListener(true, true));
        mPresenter.load(coopOrder);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the patient orders again each time the screen comes back to the foreground.
        mPresenter.load(mCoopOrder);
    }

    @Override
    public void setPatientOrderData(List<PatientOrder> data) {
        mAdapter.setDataCollection(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPayQrcode(String qrCode, Double totalPrice) {
        PayCodeActivity.start(this, qrCode, totalPrice);
    }

    @OnClick(R.id.get_pay_code_btn)
    public void onViewClicked(View view) {
        String text = priceEditText.getText().toString().trim();
        // Text that fails StringUtil.isNumber2 shows a toast and sends no request.
        if (!StringUtil
                .isNumber2(text)) {
            Toast.show(this, "请填写正确的金额");
            return;
        }
        // Rounds half up to two places before converting to Double: 12.345 becomes 12.35, and
        // 12.344 becomes 12.34.
        Double totalPrice = new BigDecimal(text).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        mPresenter.getPayCode(mCoopOrder, totalPrice);
    }

    @Override
    public void showError(String msg) {
        Toast.show(this, msg);
    }
}
