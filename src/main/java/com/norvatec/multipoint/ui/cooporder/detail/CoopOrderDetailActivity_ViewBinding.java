/*
 * Wires CoopOrderDetailActivity's annotated fields to views in its layout and routes pay-button
 * clicks to onViewClicked. The one-argument constructor searches the activity's decor view. unbind
 * sets every field and the listener to null, and a second call throws IllegalStateException.
 */
package com.norvatec.multipoint.ui.cooporder.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.widget.SuTextView;
import com.norvatec.multipoint.widget.Toolbar;

public class CoopOrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields; it is null after unbind.
     */
    private CoopOrderDetailActivity target;

    /**
     * Kept separately so unbind can remove the click listener from the same view.
     */
    private View getPayCodeBtnView;

    public CoopOrderDetailActivity_ViewBinding(CoopOrderDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CoopOrderDetailActivity_ViewBinding(final CoopOrderDetailActivity target, View source) {
        this.target = target;

        // Each findRequired call fails when the id is missing or the view has the wrong type, and
        // its message names the field.
        target.dentistNameTextView = Utils.findRequiredViewAsType(source, R.id.dentist_name_text_view, "field 'dentistNameTextView'", TextView.class);
        target.patientNameTextView = Utils.findRequiredViewAsType(source, R.id.patient_name_text_view, "field 'patientNameTextView'", TextView.class);
        target.orderDateTextView = Utils.findRequiredViewAsType(source, R.id.order_date_text_view, "field 'orderDateTextView'", TextView.class);
        target.bookTypeTextView = Utils.findRequiredViewAsType(source, R.id.book_type_text_view, "field 'bookTypeTextView'", TextView.class);
        target.priceEditText = Utils.findRequiredViewAsType(source, R.id.price_edit_text, "field 'priceEditText'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.get_pay_code_btn, "field 'getPayCodeBtn' and method 'onViewClicked'");
        target.getPayCodeBtn = Utils.castView(view, R.id.get_pay_code_btn, "field 'getPayCodeBtn'", SuTextView.class);
        getPayCodeBtnView = view;
        // DebouncingOnClickListener ignores repeated clicks that arrive before it re-enables, so a
        // quick double tap normally makes one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        CoopOrderDetailActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dentistNameTextView = null;
        target.patientNameTextView = null;
        target.orderDateTextView = null;
        target.bookTypeTextView = null;
        target.priceEditText = null;
        target.getPayCodeBtn = null;
        target.mRecyclerView = null;
        target.toolbar = null;

        getPayCodeBtnView.setOnClickListener(null);
        getPayCodeBtnView = null;
    }
}
