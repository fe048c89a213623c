/*
 * Binds DatePickerDialog's two picker fields and sends its confirm and cancel button clicks to
 * onViewClicked. This is the binding ButterKnife.bind(this) sets up in the dialog's onCreate. The
 * single-argument constructor searches the dialog window's decor view, so the layout must already
 * be set. unbind nulls both pickers and removes both click listeners, and it throws if called a
 * second time.
 */
package com.norvatec.multipoint.widget;

import android.view.View;
import android.widget.NumberPicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;

public class DatePickerDialog_ViewBinding implements Unbinder {
  private DatePickerDialog target;

  private View confirmBtnView;
  private View cancelBtnView;

  public DatePickerDialog_ViewBinding(DatePickerDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public DatePickerDialog_ViewBinding(final DatePickerDialog target, View source) {
    this.target = target;

    target.mDataPicker0 = Utils.findRequiredViewAsType(source, R.id.data_picker0, "field 'mDataPicker0'", NumberPicker.class);
    // Both pickers are required. A layout missing either id fails here with the field named in the
    // error, before any click can use it.
    target.mDataPicker1 = Utils.findRequiredViewAsType(source, R.id.data_picker1, "field 'mDataPicker1'", NumberPicker.class);
    View view;
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onViewClicked'");
    confirmBtnView = view;
    // The debouncing listener ignores clicks until its posted re-enable runs. A double tap on
    // confirm therefore reports the date once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
    cancelBtnView = view;
    // Cancel goes to the same handler, which tells buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DatePickerDialog target = this.target;
    // The target reference doubles as the bound flag, and null means already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDataPicker0 = null;
    target.mDataPicker1 = null;

    // Listeners are removed after the fields are cleared, so the buttons stop calling into the
    // dialog once its pickers are gone.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
