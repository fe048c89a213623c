/*
 * Binds each CoopOrder to an item_order card. The card shows a top strip colored by
 * getCompareToday, the clinic and room name, the order date and the booking type, plus optional
 * rows for the dentist, the patient's name and phone, and the status. Because holders are
 * recycled, every optional row has its visibility set on each bind rather than only when it is
 * shown.
 */
package com.norvatec.multipoint.ui.cooporder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.CoopOrder;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;
import com.norvatec.multipoint.widget.SuTextView;

public class CoopOrderAdapter extends RecycleViewAdapter<CoopOrder> {

    /**
     * Read once when the adapter is built, so a role change later does not affect this adapter.
     */
    private final boolean frontDesk = AccountHelper.getInstance().getRole() == 3;

    @Override
    protected boolean onBindData(ItemViewHolder holder, int position) {
        CoopOrder coopOrder = getItem(position);

        SuTextView topColorView = holder.findViewById(R.id.top_color_view);
        TextView clinicNameTextView = holder.findViewById(R.id.clinic_name_text_view);
        TextView bookTimeTextView = holder.findViewById(R.id.book_time_text_view);
        TextView dentistNameTextView = holder.findViewById(R.id.dentist_name_text_view);
        TextView bookTypeTextView = holder.findViewById(R.id.book_type_text_view);
        TextView patientNameTextView = holder.findViewById(R.id.patient_name_text_view);
        TextView patientTelTextView = holder.findViewById(R.id.patient_tel_text_view);
        TextView patientRemarkTextView = holder.findViewById(R.id.patient_remark_text_view);
        TextView confirmStatusTextView = holder.findViewById(R.id.confirm_status_text_view);
        SuTextView remarkStatusTextView = holder.findViewById(R.id.remark_status_text_view);

        // The remark rows are hidden on every bind and never filled here.
        patientRemarkTextView.setVisibility(View.GONE);
        remarkStatusTextView.setVisibility(View.GONE);

        // A negative getCompareToday picks the first color, and zero or positive picks the second;
        // notifyChanged then applies it to the view.
        topColorView.setGradientDrawableColor(coopOrder.getCompareToday() < 0 ? 0xFFCCCCCC : 0xFF61CBA6);
        topColorView.notifyChanged();
        // A null clinic yields an empty name, so a room named "A" is shown as " A".
        clinicNameTextView.setText(String.format("%s %s", getClinicName(coopOrder.getClinic()), coopOrder.getCoopClinicRoom().getName()));
        bookTimeTextView.setText(coopOrder.getOrderDate());
        // Only role 3 sees which dentist made the order.
        if (frontDesk) {
            dentistNameTextView.setVisibility(View.VISIBLE);
            dentistNameTextView.setText(String.format("医生：%s", coopOrder.getDentist().getName()));
        } else {
            dentistNameTextView.setVisibility(View.GONE);
        }
        bookTypeTextView.setText(String.format("预约类型：%s", coopOrder.getDisease()));
        // TextUtils.isEmpty covers both null and "", so either one hides the row.
        if (!TextUtils.isEmpty(coopOrder.getPatientName())) {
            patientNameTextView.setVisibility(View.VISIBLE);
            patientNameTextView.setText(String.format("患者姓名：%s", coopOrder.getPatientName()));
        } else {
            patientNameTextView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(coopOrder.getPatientTel())) {
            patientTelTextView.setVisibility(View.VISIBLE);
            patientTelTextView.setText(String.format("患者电话：%s", coopOrder.getPatientTel()));
        } else {
            patientTelTextView.setVisibility(View.GONE);
        }

        Integer status = coopOrder.getOrderStatus();

        // Testing for null first keeps the switch below from unboxing a null status.
        if (status == null) {
            confirmStatusTextView.setVisibility(View.GONE);

        } else {
            confirmStatusTextView.setVisibility(View.VISIBLE);
            String textStatus = null;
            // Statuses 0 through 5 each map to a label; any other value leaves textStatus null,
            // and setText(null) shows empty text.
            switch (status) {
                case 0:
                    textStatus = "未支付押金";
                    break;
                case 1:
                    textStatus = "待确认";
                    break;
                case 2:
                    textStatus = "已确认";
                    break;
                case 3:
                    textStatus = "已到店";
                    break;
                case 4:
                    textStatus = "已取消";
                    break;
                case 5:
                    textStatus = "未到店";
                    break;

            }
            confirmStatusTextView.setText(textStatus);
        }

        return true;
    }

    private String getClinicName(Clinic clinic) {
        if (clinic == null) {
            return "";
        }
        return clinic.getName();
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_order;
    }
}
