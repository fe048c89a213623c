/*
 * Binds each clinic to a row that shows its name, with a leading icon picked from
 * Constant.CLINIC_ICONS by the clinic id.
 */
package com.norvatec.multipoint.ui.dentist.workclinic;

import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.Constant;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;

public class DentistWorkClinicAdapter extends RecycleViewAdapter<Clinic> {
    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_dentist_work_clinic;
    }

    @Override
    protected boolean onBindData(ItemViewHolder holder, int position) {
        TextView clinicNameTextView = holder.findViewById(R.id.clinic_name_text_view);
        Clinic clinic = getItem(position);
        clinicNameTextView.setText(clinic.getName());
        // The id modulo the icon count picks the icon, so a given id maps to the same icon every
        // time; with five icons, id 7 picks index 2.
        clinicNameTextView.setCompoundDrawablesWithIntrinsicBounds(Constant.CLINIC_ICONS[(int) (clinic.getId() % Constant.CLINIC_ICONS.length)], 0, 0, 0);
        return true;
    }
}
