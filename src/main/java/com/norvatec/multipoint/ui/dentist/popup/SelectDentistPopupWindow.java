/*
 * Shows a list of dentists at the bottom of the screen, over a dimmed activity window, and reports
 * the one tapped. show places the popup and animates the window alpha down. Any dismissal sets the
 * alpha back to 1.0 at once, without animation. The activity is kept so that both the dimming and
 * the reset can reach its window.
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
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.utils.onaction.OnActionValue1Listener;

import java.util.List;

public class SelectDentistPopupWindow {

	private final PopupWindow popupWindow;
	private final SelectDentistPopupAdapter selectDentistPopupAdapter;

	private Activity activity;

	private OnActionValue1Listener<Dentist> onActionValue1Listener;

	public SelectDentistPopupWindow(Activity activity) {

		this.activity = activity;
		View root = activity.getLayoutInflater().inflate(R.layout.pop_dentist_select, new LinearLayout(activity), false);
		root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		RecyclerView recyclerView = root.findViewById(R.id.clinic_recycler_view);
		selectDentistPopupAdapter = new SelectDentistPopupAdapter();
		recyclerView.setAdapter(selectDentistPopupAdapter);
		selectDentistPopupAdapter.setOnItemClickListener((itemView, position) -> {
			popupWindow.dismiss();
			if (onActionValue1Listener != null) {
				// Every pick closes the popup. Without a listener, a tap does nothing more.
				onActionValue1Listener.onAction(selectDentistPopupAdapter.getItem(position));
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
	public void setData(List<Dentist> dentists) {
		selectDentistPopupAdapter.setDataCollection(dentists);
		selectDentistPopupAdapter.notifyDataSetChanged();
	}


	public void show(View view) {
		// Gravity.BOTTOM with zero offsets pins the popup to the bottom edge of the anchor's
		// window.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		setWindowAlpa(true);


	}

	public void setOnActionValue1Listener(OnActionValue1Listener<Dentist> onActionValue1Listener) {
		this.onActionValue1Listener = onActionValue1Listener;
	}

	/**
	 * 改变背景透明度
	 *
	 * @param open false 恢复 true 变暗
	 */
	public void setWindowAlpa(boolean open) {
		// ValueAnimator needs Honeycomb, so on older versions the window is not dimmed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
		final Window window = activity.getWindow();
		final WindowManager.LayoutParams wlp = window.getAttributes();
		float alpa = 0.5f;
		// Sets the dim flag on the activity window on each call.
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		ValueAnimator animator = null;
		// true animates alpha from 1.0 to 0.5 and false from 0.5 to 1.0, each over 400 ms.
		if (open) {
			animator = ValueAnimator.ofFloat(1.0f, alpa);
		} else {
			animator = ValueAnimator.ofFloat(alpa, 1.0f);
		}
		animator.setDuration(400);
		animator.addUpdateListener(animation -> {
			// Each frame writes the new alpha into the same LayoutParams object. setAttributes
			// pushes it, since changing the field alone does not update the window.
			wlp.alpha = (float) animation.getAnimatedValue();
			window.setAttributes(wlp);
		});
		animator.start();
	}
}
