/*
 * Connects BookConfirmActivity's annotated fields and its book-button click handler to views in
 * the inflated layout. The same binder later clears them. The constructor must run after
 * setContentView so the views exist, and unbind may be called only once.
 */
package com.norvatec.multipoint.ui.book.confirm;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;

public class BookConfirmActivity_ViewBinding implements Unbinder {
  private BookConfirmActivity target;

  private View bookBtnView;

  public BookConfirmActivity_ViewBinding(BookConfirmActivity target) {
    // With no root given, lookup starts at the window's decor view, which covers the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public BookConfirmActivity_ViewBinding(final BookConfirmActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of the wrong type. The quoted field
    // name appears in that error.
    target.mDoctorNameTextView = Utils.findRequiredViewAsType(source, R.id.doctor_name_text_view, "field 'mDoctorNameTextView'", TextView.class);
    target.mPatientNameTextView = Utils.findRequiredViewAsType(source, R.id.patient_name_text_view, "field 'mPatientNameTextView'", TextView.class);
    target.mBookTimeTextView = Utils.findRequiredViewAsType(source, R.id.book_time_text_view, "field 'mBookTimeTextView'", TextView.class);
    target.mRoomTypeTextView = Utils.findRequiredViewAsType(source, R.id.room_type_text_view, "field 'mRoomTypeTextView'", TextView.class);
    target.mBookTypeTextView = Utils.findRequiredViewAsType(source, R.id.book_type_text_view, "field 'mBookTypeTextView'", TextView.class);
    target.mPatientRemarkTextView = Utils.findRequiredViewAsType(source, R.id.patient_remark_text_view, "field 'mPatientRemarkTextView'", TextView.class);
    target.mChannelTextView = Utils.findRequiredViewAsType(source, R.id.channel_text_view, "field 'mChannelTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.book_btn, "method 'onViewClicked'");
    // The button is kept so unbind can detach its listener.
    bookBtnView = view;
    // The debouncing listener filters rapid repeat taps, so a quick double tap calls onViewClicked
    // once and does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BookConfirmActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later unbind fails at the check above.
    this.target = null;

    target.mDoctorNameTextView = null;
    target.mPatientNameTextView = null;
    target.mBookTimeTextView = null;
    target.mRoomTypeTextView = null;
    target.mBookTypeTextView = null;
    target.mPatientRemarkTextView = null;
    target.mChannelTextView = null;

    // Removing the listener drops the button's reference to the activity.
    bookBtnView.setOnClickListener(null);
    bookBtnView = null;
  }
}
