/*
 * Draws one row per clinic, showing its name with an icon picked from a fixed set.
 */
package com.norvatec.multipoint.ui.book.clinicselect;

import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.Constant;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;

public class ClinicSelectAdapter extends RecycleViewAdapter<Clinic> {

    @Override
    protected boolean onBindData(ItemViewHolder holder, int position) {

        TextView clinicNameTextView = holder.findViewById(R.id.clinic_name_text_view);

        Clinic clinic = getItem(position);
        clinicNameTextView.setText(clinic.getName());
        // The icon index is the clinic id modulo the icon count, taken before the int cast. For
        // example, id 7 with 3 icons gives index 1, so clinics reuse icons in turn.
        clinicNameTextView.setCompoundDrawablesWithIntrinsicBounds(
                Constant.CLINIC_ICONS[(int) (clinic.getId() % Constant.CLINIC_ICONS.length)]
                , 0, 0, 0);
        return true;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_dentist_work_clinic;
    }
}
