/*
 * Binds clinics as rows with a radio-style icon that is checked when the clinic's id is in a
 * mutable selection set, which the share popup toggles.
 */
package com.norvatec.multipoint.ui.dentist.popup;

import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;

import java.util.HashSet;
import java.util.Set;

public class ShareClinicPopupAdapter extends RecycleViewAdapter<Clinic> {

	private Set<Long> mSelected = new HashSet<>();


	public void setSelected(Set<Long> selected) {
		// Clears and refills the same set, so a reference from getSelected keeps tracking it.
		mSelected.clear();
		mSelected.addAll(selected);
	}

	public Set<Long> getSelected() {
		// Returns the live set; callers toggle ids in it and then rebind the changed row.
		return mSelected;
	}


	@Override
	protected int getItemLayout(int viewType) {
		return R.layout.item_pop_clinic_share_selected;
	}

	@Override
	protected boolean onBindData(ItemViewHolder viewHolder, int position) {

		TextView textView = viewHolder.findViewById(R.id.clinic_name_text_view);
		Clinic clinic = getItem(position);

		textView.setText(clinic.getName());

		textView.setCompoundDrawablesWithIntrinsicBounds(mSelected.contains(clinic.getId()) ? R.drawable.radio_btn_checked : R.drawable.radio_btn_normal, 0, 0, 0);
		return true;
	}


}
