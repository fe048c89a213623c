/*
 * Shows a multi-select list of clinics at the bottom of the screen, over a dimmed activity window,
 * with a confirm button. setData loads the clinics with all of them selected. Taps toggle ids in
 * the adapter's set, and after confirm the owner reads the result through getSelected. Confirm
 * dismisses the popup and then calls the confirm listener. Any dismissal, including a tap outside,
 * resets the window alpha to 1.0. Unlike WorkClinicSelectActivity, nothing stops the selection
 * from becoming empty.
 */
package com.norvatec.multipoint.ui.dentist.popup;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.onaction.OnActionListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShareClinicPopupWindow {

	private final PopupWindow popupWindow;
	private final ShareClinicPopupAdapter shareClinicPopupAdapter;

	private OnActionListener onComfirmListener;
	private Activity activity;

	public ShareClinicPopupWindow(Activity activity) {

		this.activity = activity;
		View root = activity.getLayoutInflater().inflate(R.layout.pop_clinic_share, new LinearLayout(activity), false);
		root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		RecyclerView recyclerView = root.findViewById(R.id.clinic_recycler_view);
		shareClinicPopupAdapter = new ShareClinicPopupAdapter();
		recyclerView.setAdapter(shareClinicPopupAdapter);
		shareClinicPopupAdapter.setOnItemClickListener((itemView, position) -> {

			Clinic clinic = shareClinicPopupAdapter.getItem(position);
			// This is the adapter's own set; toggling it and rebinding just this row is what flips
			// the icon.
			Set<Long> mSelected = shareClinicPopupAdapter.getSelected();
			if (mSelected.contains(clinic.getId())) {
				mSelected.remove(clinic.getId());
			} else {
				mSelected.add(clinic.getId());
			}

			shareClinicPopupAdapter.notifyItemChanged(position);
		});

		root.findViewById(R.id.confirm_btn).setOnClickListener(v -> {
			// The popup closes before the listener runs, but nothing clears the selection, so
			// getSelected still returns the toggled ids afterwards.
			popupWindow.dismiss();
			if (onComfirmListener != null) {
				onComfirmListener.onAction();
			}
		});

		popupWindow.setOnDismissListener(() -> {
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.alpha = 1.0f;
			activity.getWindow().setAttributes(lp);
		});

	}

	/**
	 * 设置数据
	 */
	public void setData(List<Clinic> clinics) {
		// Every loaded clinic starts selected, and duplicate ids collapse into one entry. The set
		// is filled before notifyDataSetChanged, so the rebind draws every row checked.
		shareClinicPopupAdapter.setSelected(new HashSet<>(CollectionUtils.map(clinics, Clinic::getId)));
		shareClinicPopupAdapter.setDataCollection(clinics);
		shareClinicPopupAdapter.notifyDataSetChanged();
	}

	public Set<Long> getSelected() {
		// Returns the adapter's live set, so later taps keep changing what a caller holds.
		return shareClinicPopupAdapter.getSelected();
	}


	public void show(View view) {
		// The popup sits on the bottom edge while the window dims from 1.0 to 0.5 over 400 ms.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		setWindowAlpa(true);


	}

	public void setOnComfirmListener(OnActionListener listener) {
		this.onComfirmListener = listener;
	}

	/**
	 * 改变背景透明度
	 *
	 * @param open false 恢复 true 变暗
	 */
	public void setWindowAlpa(boolean open) {
		// ValueAnimator needs Honeycomb, so older versions skip the dimming.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
		final Window window = activity.getWindow();
		final WindowManager.LayoutParams wlp = window.getAttributes();
		float alpa = 0.5f;
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		ValueAnimator animator = null;
		if (open) {
			// true darkens from 1.0 to 0.5; false restores from 0.5 to 1.0.
			animator = ValueAnimator.ofFloat(1.0f, alpa);
		} else {
			animator = ValueAnimator.ofFloat(alpa, 1.0f);
		}
		animator.setDuration(400);
		animator.addUpdateListener(animation -> {
			// The same LayoutParams object is updated each frame and pushed back with
			// setAttributes, because the window reads alpha only from that call.
			wlp.alpha = (float) animation.getAnimatedValue();
			window.setAttributes(wlp);
		});
		animator.start();
	}
}
