/*
 * Links IncomingDetailActivity's annotated fields and click handler to the views of its layout,
 * and unbind undoes that link. The constructor looks up each required view by id, casts it to the
 * field's type and stores it on the target. The confirm and feedback buttons each get a debounced
 * listener that forwards to onViewClicked. References to those two buttons are kept so unbind can
 * clear their listeners. unbind clears the target reference first, so a second call throws
 * IllegalStateException.
 */
package com.norvatec.multipoint.ui.income.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;

public class IncomingDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets this to null, which marks the binding as cleared.
   */
  private IncomingDetailActivity target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View confirmBtnView;

  private View feedbackBtnView;

  @UiThread
  public IncomingDetailActivity_ViewBinding(IncomingDetailActivity target) {
    // With no explicit source, the window's decor view is searched, so the content view must
    // already be set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomingDetailActivity_ViewBinding(final IncomingDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type; the quoted text
    // names the field or method in that error.
    target.bottomBtnsLy = Utils.findRequiredViewAsType(source, R.id.bottom_btns_ly, "field 'bottomBtnsLy'", ConstraintLayout.class);
    target.mValueCreateTimeTextView = Utils.findRequiredViewAsType(source, R.id.value_create_time_text_view, "field 'mValueCreateTimeTextView'", TextView.class);
    target.mValueNutTextView = Utils.findRequiredViewAsType(source, R.id.value_nut_text_view, "field 'mValueNutTextView'", TextView.class);
    target.mValuePatientTextView = Utils.findRequiredViewAsType(source, R.id.value_patient_text_view, "field 'mValuePatientTextView'", TextView.class);
    target.mValueDiseaseTextView = Utils.findRequiredViewAsType(source, R.id.value_disease_text_view, "field 'mValueDiseaseTextView'", TextView.class);
    target.mValueClinicTextView = Utils.findRequiredViewAsType(source, R.id.value_clinic_text_view, "field 'mValueClinicTextView'", TextView.class);
    target.mValueTotalTextView = Utils.findRequiredViewAsType(source, R.id.value_total_text_view, "field 'mValueTotalTextView'", TextView.class);
    target.mValueShouldTextView = Utils.findRequiredViewAsType(source, R.id.value_should_text_view, "field 'mValueShouldTextView'", TextView.class);
    target.mValueArrearsTextView = Utils.findRequiredViewAsType(source, R.id.value_arrears_text_view, "field 'mValueArrearsTextView'", TextView.class);
    target.mValueChannelTextView = Utils.findRequiredViewAsType(source, R.id.value_channel_text_view, "field 'mValueChannelTextView'", TextView.class);
    target.mValue7TextView = Utils.findRequiredViewAsType(source, R.id.value_7_text_view, "field 'mValue7TextView'", TextView.class);
    target.mValue11TextView = Utils.findRequiredViewAsType(source, R.id.value_11_text_view, "field 'mValue11TextView'", TextView.class);
    target.mValue8TextView = Utils.findRequiredViewAsType(source, R.id.value_8_text_view, "field 'mValue8TextView'", TextView.class);
    target.mValue12TextView = Utils.findRequiredViewAsType(source, R.id.value_12_text_view, "field 'mValue12TextView'", TextView.class);
    target.mValueRatioTextView = Utils.findRequiredViewAsType(source, R.id.value_ratio_text_view, "field 'mValueRatioTextView'", TextView.class);
    target.mValue9TextView = Utils.findRequiredViewAsType(source, R.id.value_9_text_view, "field 'mValue9TextView'", TextView.class);
    target.mValue10TextView = Utils.findRequiredViewAsType(source, R.id.value_10_text_view, "field 'mValue10TextView'", TextView.class);
    // The confirm and feedback buttons share one handler, and onViewClicked tells them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onViewClicked'");
    confirmBtnView = view;
    // The debounced listener lets only the first of several near-simultaneous taps through to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_btn, "method 'onViewClicked'");
    feedbackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomingDetailActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, any later setData or confirmSuccess call on the activity
    // would hit null views.
    target.bottomBtnsLy = null;
    target.mValueCreateTimeTextView = null;
    target.mValueNutTextView = null;
    target.mValuePatientTextView = null;
    target.mValueDiseaseTextView = null;
    target.mValueClinicTextView = null;
    target.mValueTotalTextView = null;
    target.mValueShouldTextView = null;
    target.mValueArrearsTextView = null;
    target.mValueChannelTextView = null;
    target.mValue7TextView = null;
    target.mValue11TextView = null;
    target.mValue8TextView = null;
    target.mValue12TextView = null;
    target.mValueRatioTextView = null;
    target.mValue9TextView = null;
    target.mValue10TextView = null;

    // Removing the listeners breaks the link from the buttons back to the activity.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    feedbackBtnView.setOnClickListener(null);
    feedbackBtnView = null;
  }
}
