/*
 * Binds each RentOrder into an item_order card for a RecyclerView. The constructor reads the role
 * once, and role 3 marks a front-desk account, which also shows the dentist's name. onBindData
 * fills the header colour, clinic name, date and time range, booking type, the first patient's
 * details parsed from a JSON string, the confirmation state and the review badge. Views with no
 * data are hidden. getPatientInfo and setView decide whether each of the three patient rows is
 * shown.
 */
package com.norvatec.multipoint.ui.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.data.bean.RentOrderRemark;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;
import com.norvatec.multipoint.utils.DateUtils;
import com.norvatec.multipoint.utils.JSONHelper;
import com.norvatec.multipoint.utils.google.Optional;
import com.norvatec.multipoint.widget.SuTextView;

public class OrderAdapter extends RecycleViewAdapter<RentOrder> {

    /*
     * 是否是前台
     * */
    private final boolean frontDesk;

    /**
     * The role is captured once, so this adapter keeps the value it saw at construction.
     */
    public OrderAdapter() {
        AccountHelper helper = AccountHelper.getInstance();
        frontDesk = (3 == helper.getRole());
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_order;
    }

    @Override
    protected boolean onBindData(ItemViewHolder viewHolder, int position) {
        RentOrder item = getItem(position);
        SuTextView topColorView = viewHolder.findViewById(R.id.top_color_view);
        TextView clinicNameTextView = viewHolder.findViewById(R.id.clinic_name_text_view);
        TextView bookTimeTextView = viewHolder.findViewById(R.id.book_time_text_view);
        TextView dentistNameTextView = viewHolder.findViewById(R.id.dentist_name_text_view);
        TextView bookTypeTextView = viewHolder.findViewById(R.id.book_type_text_view);
        TextView patientNameTextView = viewHolder.findViewById(R.id.patient_name_text_view);
        TextView patientTelTextView = viewHolder.findViewById(R.id.patient_tel_text_view);
        TextView patientRemarkTextView = viewHolder.findViewById(R.id.patient_remark_text_view);
        TextView confirmStatusTextView = viewHolder.findViewById(R.id.confirm_status_text_view);
        SuTextView remarkStatusTextView = viewHolder.findViewById(R.id.remark_status_text_view);

        // Green by default; grey when getCompareToday() returns a negative value.
        int color = 0xff61cba6;
        if (item.getCompareToday() < 0)
            color = 0xffcccccc;
        topColorView.setGradientDrawableColor(color);
        topColorView.notifyChanged();

        Clinic clinic = item.getCloudClinic();
        // A null clinic shows only the suffix, with a leading space, because getClinicName returns
        // empty text.
        clinicNameTextView.setText(String.format("%s 多点云诊室", getClinicName(clinic)));
        String dataTime = String.format("%s %s - %s", DateUtils.formatDateWeek(item.getDate()),
                DateUtils.formatTime(item.getStartTime()), DateUtils.formatTime(item.getEndTime()));
        bookTimeTextView.setText(dataTime);
        if (frontDesk) {
            dentistNameTextView.setVisibility(View.VISIBLE);
            // Shown only when the constructor found role 3.
            dentistNameTextView.setText(String.format("医生：%s", item.getDentist().getName()));
        } else {
            dentistNameTextView.setVisibility(View.GONE);
        }
        bookTypeTextView.setText(String.format("预约类型：%s", item.getDisease()));
        String patientInfose = item.getPatientInfos();
        // If the string is empty or the parsed array has no entries, all three patient rows are
        // hidden here; otherwise setView has already set each row.
        if (!getPatientInfo(patientNameTextView, patientTelTextView,
                patientRemarkTextView, patientInfose)) {
            patientNameTextView.setVisibility(View.GONE);
            patientTelTextView.setVisibility(View.GONE);
            patientRemarkTextView.setVisibility(View.GONE);
        }

        // null hides the label; 0 shows 未确认, and any other value shows 已确认.
        Integer confirmStatus = item.getConfirmStatus();
        if (confirmStatus == null) {
            confirmStatusTextView.setVisibility(View.GONE);
        } else {
            confirmStatusTextView.setVisibility(View.VISIBLE);
            String confirmStatusText = confirmStatus == 0 ? "未确认" : "已确认";
            confirmStatusTextView.setText(confirmStatusText);
        }

        RentOrderRemark remark = item.getRentOrderRemark();
        if (remark != null) {
            remarkStatusTextView.setVisibility(View.VISIBLE);
            // A null score counts as 0, so the badge stays blue with 待评价 until the score is
            // positive; a score of 4 turns it grey with 已评价.
            int score = Optional.fromNullable(remark.getScore()).or(0);
            if (score > 0) {
                remarkStatusTextView.setTextColor(0xffcccccc);
                remarkStatusTextView.setStrokeColor(0xffcccccc);
                remarkStatusTextView.setText("已评价");
            } else {
                remarkStatusTextView.setTextColor(0xff00aeff);
                remarkStatusTextView.setStrokeColor(0xff00aeff);
                remarkStatusTextView.setText("待评价");
            }
            remarkStatusTextView.notifyChanged();
        } else {
            remarkStatusTextView.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Returns empty text for a missing clinic so the format call above still has a value.
     */
    private String getClinicName(Clinic clinic) {
        if (clinic == null)
            return "";
        return clinic.getName();
    }

    /**
     * Only element 0 of the array is used. For example, [{"name":"A","tel":"1"}] shows the name
     * and phone rows and hides the remark row because description is absent. Returns false on
     * empty input or an empty array so the caller hides every row.
     */
    private boolean getPatientInfo(TextView nameTextView, TextView phoneTextView,
                                   TextView remarkTextView, String patientInfose) {
        if (TextUtils.isEmpty(patientInfose))
            return false;
        JSONArray array = JSONHelper.fromJson(patientInfose, JSONArray.class);
        if (array.size() < 1)
            return false;
        JSONObject object = array.getJSONObject(0);
        setView(object, "name", "患者姓名：%s", nameTextView);
        setView(object, "tel", "患者电话：%s", phoneTextView);
        setView(object, "description", "患者备注：%s", remarkTextView);
        return true;
    }

    /**
     * Every branch sets visibility, so a row whose key is missing or empty is hidden and never
     * keeps text from an earlier bind of a recycled holder.
     */
    private void setView(JSONObject object,String key, String template,  TextView view) {
        if (object.containsKey(key)) {
            String value = object.getString(key);
            if (TextUtils.isEmpty(value)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setText(String.format(template, value));
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
