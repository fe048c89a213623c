/*
 * Binds DataPickerDialog's picker field and sends its confirm and cancel button clicks to
 * onViewClicked. This is the binding ButterKnife.bind(this) sets up in the dialog's onCreate. The
 * single-argument constructor searches the dialog window's decor view, so it needs setContentView
 * to have run. unbind clears the field and both click listeners, and it may be called only once.
 */
package com.norvatec.multipoint.widget;

import android.view.View;
import android.widget.NumberPicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;

public class DataPickerDialog_ViewBinding implements Unbinder {
  /**
   * Held so unbind can null the dialog's field and detect a second call.
   */
  private DataPickerDialog target;

  private View confirmBtnView;
  private View cancelBtnView;

  public DataPickerDialog_ViewBinding(DataPickerDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public DataPickerDialog_ViewBinding(final DataPickerDialog target, View source) {
    this.target = target;

    // The required lookups throw if the layout lacks an id. The error message names the field or
    // method that needed it.
    target.mDataPicker0 = Utils.findRequiredViewAsType(source, R.id.data_picker0, "field 'mDataPicker0'", NumberPicker.class);
    View view;
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onViewClicked'");
    confirmBtnView = view;
    // DebouncingOnClickListener drops further clicks until its posted re-enable runs on the main
    // thread. A quick double tap therefore calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DataPickerDialog target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDataPicker0 = null;

    // Clearing the listeners stops the buttons from reaching a dialog whose fields are already
    // null.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
