/*
 * Shows clinic names with a radio-style icon that is checked when the clinic's id is in a mutable
 * selection set, which callers read and edit directly.
 */
package com.norvatec.multipoint.ui.dentist.clinic;

import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;

import java.util.HashSet;
import java.util.Set;

public class WorkClinicSelectAdapter extends RecycleViewAdapter<Clinic> {

	private Set<Long> mSelected = new HashSet<>();

	public void setSelected(Set<Long> selected) {
		// Refills the existing set rather than replacing it, so a reference taken earlier from
		// getSelected stays current.
		mSelected.clear();
		mSelected.addAll(selected);
	}

	public Set<Long> getSelected() {
		// Returns the live set, not a copy; whoever changes it must then notify the changed rows.
		return mSelected;
	}

	@Override
	protected boolean onBindData(ItemViewHolder viewHolder, int position) {

		TextView clinicName = viewHolder.findViewById(R.id.clinic_name_text_view);
		Clinic clinic = getItem(position);
		clinicName.setText(clinic.getName());
		clinicName.setCompoundDrawablesWithIntrinsicBounds(mSelected.contains(clinic.getId()) ? R.drawable.radio_btn_checked : R.drawable.radio_btn_normal, 0, 0, 0);
		return true;
	}

	@Override
	protected int getItemLayout(int viewType) {
		return R.layout.item_dentist_work_clinic_selected;
	}
}
