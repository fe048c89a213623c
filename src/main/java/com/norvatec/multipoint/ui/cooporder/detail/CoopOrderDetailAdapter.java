/*
 * Binds each patient order to a row showing its payment status, total price and date; every row
 * uses the same item_patient_order layout.
 */
package com.norvatec.multipoint.ui.cooporder.detail;

import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.PatientOrder;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.widget.SuTextView;

public class CoopOrderDetailAdapter extends RecycleViewAdapter<PatientOrder> {

    @Override
    protected int getItemLayout(int position) {
        return R.layout.item_patient_order;
    }

    @Override
    protected boolean onBindData(ItemViewHolder holder, int position) {
        SuTextView statusTextView = holder.findViewById(R.id.status_text_view);
        TextView totalPriceTextView = holder.findViewById(R.id.total_price_text_view);
        TextView orderDateTextView = holder.findViewById(R.id.order_date_text_view);
        PatientOrder order = getItem(position);
        //0:未支付、1:已支付、2:已退款
        int intStatus = order.getOrderStatus();
        // Statuses 0 and 2 share one set of colours and status 1 uses another. Any other value
        // sets nothing, so a reused row keeps its previous status text and colours.
        if (intStatus == 0) {
            statusTextView.setText("未支付");
            statusTextView.setTextColor(0xFFAAAAAA);
            statusTextView.setBackgroundColor(0xFFFFFFFF);
            statusTextView.setStrokeColor(0xFFE6E6E6);
        } else if (intStatus == 1) {
            statusTextView.setText("已支付");
            statusTextView
                    .setTextColor(0xFF29AFFF);
            statusTextView.setBackgroundColor(0xFFFFFFFF);
            statusTextView.setStrokeColor(0xFF29AFFF);
        } else if (intStatus == 2) {
            statusTextView.setText("已退款");
            statusTextView.setTextColor(0xFFAAAAAA);
            statusTextView.setBackgroundColor(0xFFFFFFFF);
            statusTextView.setStrokeColor(0xFFE6E6E6);
        }
        // Called once after the setters, whichever branch ran.
        statusTextView.notifyChanged();

        // The price gets a ¥ prefix after doubleToStr formats it; getTotalPrice must not be null
        // because doubleValue is called on it.
        totalPriceTextView.setText(String.format("¥ %s", StringUtil.doubleToStr(order.getTotalPrice().doubleValue())));
        orderDateTextView.setText(order.getOrderDate());
        return true;
    }


}
