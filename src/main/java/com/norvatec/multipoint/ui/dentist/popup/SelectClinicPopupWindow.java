/*
 * Wraps a full-width PopupWindow that lists clinics and has a manage button. The owner sets data
 * and listeners, then calls show to place the popup below an anchor view. Picking a clinic or
 * pressing manage dismisses the popup and then calls the matching listener, if one is set. Each
 * dismissal, including a tap outside, is forwarded to the dismiss listener.
 */
package com.norvatec.multipoint.ui.dentist.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.onaction.OnActionListener;
import com.norvatec.multipoint.utils.onaction.OnActionValue1Listener;

import java.util.List;

public class SelectClinicPopupWindow {

	private final PopupWindow popupWindow;
	private final SelectClinicPopupAdapter selectClinicPopupAdapter;

	private OnActionListener onMangerListener;
	private OnActionValue1Listener<Clinic> onClinicSelectListener;
	private PopupWindow.OnDismissListener onDismissListener;

	public SelectClinicPopupWindow(Activity activity) {

		// Inflating against a throwaway LinearLayout without attaching lets the root keep the
		// layout params from its XML.
		View root = activity.getLayoutInflater().inflate(R.layout.pop_clinic_select, new LinearLayout(activity), false);
		root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// The last argument makes the popup focusable. Together with a background and outside
		// touches, a tap outside dismisses it.
		popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		RecyclerView recyclerView = root.findViewById(R.id.clinic_recycler_view);
		selectClinicPopupAdapter = new SelectClinicPopupAdapter();
		recyclerView.setAdapter(selectClinicPopupAdapter);
		selectClinicPopupAdapter.setOnItemClickListener((itemView, position) -> {
			popupWindow.dismiss();
			if (onClinicSelectListener != null) {
				// The listener receives the clinic at the tapped position. Without a listener, the
				// tap only closes the popup.
				onClinicSelectListener.onAction(selectClinicPopupAdapter.getItem(position));
			}
		});

		root.findViewById(R.id.clinic_manage_btn).setOnClickListener(v -> {
			popupWindow.dismiss();
			if (onMangerListener != null) {
				onMangerListener.onAction();
			}
		});

		popupWindow.setOnDismissListener(() -> {
			if (onDismissListener != null) {
				onDismissListener.onDismiss();
			}
		});
	}

	/**
	 * 设置数据
	 */
	public void setData(List<Clinic> clinics) {
		selectClinicPopupAdapter.setDataCollection(clinics);
		selectClinicPopupAdapter.notifyDataSetChanged();
	}

	/**
	 * 读取诊所id集合
	 */
	public List<Long> getClinicIds() {
		// Returns the ids of the clinics last passed to setData, each mapped through
		// Clinic::getId.
		return CollectionUtils.map(selectClinicPopupAdapter.getData(), Clinic::getId);
	}

	public void show(View view) {
		int h = view.getBottom();
		// The y offset is the anchor's bottom edge in its parent's coordinates. For example, an
		// anchor whose bottom is 168 px puts the popup's top at y = 168.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, h);

	}

	public void setOnMangerListener(OnActionListener listener) {
		this.onMangerListener = listener;
	}

	public void setOnClinicSelectListener(OnActionValue1Listener<Clinic> listener) {
		this.onClinicSelectListener = listener;
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		this.onDismissListener = listener;
	}
}
