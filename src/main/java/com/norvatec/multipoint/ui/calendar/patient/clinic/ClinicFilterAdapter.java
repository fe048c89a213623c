/*
 * A list adapter that shows each clinic's name with a radio-style icon. The icon is checked when
 * the clinic's id is in the adapter's selected-id set.
 */
package com.norvatec.multipoint.ui.calendar.patient.clinic;

import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;

import java.util.HashSet;
import java.util.Set;

public class ClinicFilterAdapter extends RecycleViewAdapter<Clinic> {

    private Set<Long> mSelected = new HashSet<>();

    /**
     * The argument's ids are copied into the adapter's own set, so later changes to the argument
     * have no effect here.
     */
    public void setSelected(Set<Long> selected) {
        mSelected.clear();
        mSelected.addAll(selected);
    }

    /**
     * The live set is returned, and any caller that edits it changes what the next bind shows.
     */
    public Set<Long> getSelected() {
        return mSelected;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_clinic_filter_selected;
    }

    @Override
    protected boolean onBindData(ItemViewHolder viewHolder, int position) {
        TextView view = viewHolder.findViewById(R.id.clinic_name_text_view);
        Clinic item = getItem(position);
        view.setText(item.getName());
        view.setCompoundDrawablesWithIntrinsicBounds(mSelected.contains(item.getId()) ? R.drawable.radio_btn_checked : R.drawable.radio_btn_normal, 0, 0, 0);
        return true;
    }

}
