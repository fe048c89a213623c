/*
 * Binds the booking activity's layout views into its fields and routes clicks on eleven of them to
 * the activity's single onViewClicked handler. The constructor looks up each view by resource id,
 * casts it where a typed field needs it and installs a debouncing click listener, keeping its own
 * reference to every clickable view. unbind later clears the activity's fields and detaches those
 * listeners, so it must follow construction and run only once.
 */
package com.norvatec.multipoint.ui.book;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.widget.SuTextView;
import com.norvatec.multipoint.widget.Toolbar;

public class BookActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how unbind detects a second call.
   */
  private BookActivity target;

  /**
   * Private references to the clickable views, kept so unbind can remove their listeners after the
   * activity's fields are nulled. Some share names with activity fields but are separate:
   * mDoctorNameTextView holds the view the activity sees as mDoctorTextView.
   */
  private View mBookBtnView;
  private View mDoctorNameTextView;
  private View mRoomTypeTextView;
  private View mBookDateTextView;
  private View mChannelTextView;
  private View mStartTimeTextView;
  private View mEndTimeTextView;
  private View mBookTypeTextView;
  private View mRoomNumberTextView;
  private View mToolKitView;
  private View mIsFirstTextView;

  /**
   * Binds against the window's decor view, so every id below is searched across the whole activity
   * window; it must run after the activity's content view is set, or the required lookups fail.
   */
  public BookActivity_ViewBinding(BookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id or a view of the wrong class throws at once, and the
   * string argument names the field in that error. Views without a click handler, such as the
   * toolbar, the three edit texts and the tips, are cast straight into the activity.
   */
  public BookActivity_ViewBinding(final BookActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPatientNameEditText = Utils.findRequiredViewAsType(source, R.id.patient_name_edit_text, "field 'mPatientNameEditText'", EditText.class);
    target.mPatientTelEditText = Utils.findRequiredViewAsType(source, R.id.patient_tel_edit_text, "field 'mPatientTelEditText'", EditText.class);
    target.mPatientRemarkEditText = Utils.findRequiredViewAsType(source, R.id.patient_remark_edit_text, "field 'mPatientRemarkEditText'", EditText.class);
    // Clickable views use findRequiredView and then castView, so the uncast View can be kept for
    // listener removal while the activity gets the typed field; the local view is reused for each
    // such pair.
    View view = Utils.findRequiredView(source, R.id.book_btn, "field 'mBookBtn' and method 'onViewClicked'");
    target.mBookBtn = Utils.castView(view, R.id.book_btn, "field 'mBookBtn'", SuTextView.class);
    mBookBtnView = view;
    // Every listener forwards the clicked view to the same onViewClicked, so the activity tells
    // them apart by the view's id; the debouncing base class drops rapid repeat clicks before
    // doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.doctor_name_text_view, "field 'mDoctorTextView' and method 'onViewClicked'");
    target.mDoctorTextView = Utils.castView(view, R.id.doctor_name_text_view, "field 'mDoctorTextView'", TextView.class);
    mDoctorNameTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.room_type_text_view, "field 'mRoomTypeTextView' and method 'onViewClicked'");
    target.mRoomTypeTextView = Utils.castView(view, R.id.room_type_text_view, "field 'mRoomTypeTextView'", TextView.class);
    mRoomTypeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_date_text_view, "field 'mBookDateTextView' and method 'onViewClicked'");
    target.mBookDateTextView = Utils.castView(view, R.id.book_date_text_view, "field 'mBookDateTextView'", TextView.class);
    mBookDateTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_text_view, "field 'mChannelTextView' and method 'onViewClicked'");
    target.mChannelTextView = Utils.castView(view, R.id.channel_text_view, "field 'mChannelTextView'", TextView.class);
    mChannelTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The divider is kept as a plain View with no cast and no listener, so any view type at that
    // id is accepted.
    target.mDividerLine = Utils.findRequiredView(source, R.id.divider_line, "field 'mDividerLine'");
    view = Utils.findRequiredView(source, R.id.start_time_text_view, "field 'mStartTimeTextView' and method 'onViewClicked'");
    target.mStartTimeTextView = Utils.castView(view, R.id.start_time_text_view, "field 'mStartTimeTextView'", TextView.class);
    mStartTimeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time_text_view, "field 'mEndTimeTextView' and method 'onViewClicked'");
    target.mEndTimeTextView = Utils.castView(view, R.id.end_time_text_view, "field 'mEndTimeTextView'", TextView.class);
    mEndTimeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_type_text_view, "field 'mBookTypeTextView' and method 'onViewClicked'");
    target.mBookTypeTextView = Utils.castView(view, R.id.book_type_text_view, "field 'mBookTypeTextView'", TextView.class);
    mBookTypeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.room_number_text_view, "field 'mRoomNumberTextView' and method 'onViewClicked'");
    target.mRoomNumberTextView = Utils.castView(view, R.id.room_number_text_view, "field 'mRoomNumberTextView'", TextView.class);
    mRoomNumberTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_kit_view, "field 'mToolKitView' and method 'onViewClicked'");
    target.mToolKitView = Utils.castView(view, R.id.tool_kit_view, "field 'mToolKitView'", TextView.class);
    mToolKitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These tip labels get no listener and no binding-side reference, so unbind only nulls them on
    // the activity.
    target.mDentistNameTip = Utils.findRequiredViewAsType(source, R.id.dentist_name_tip, "field 'mDentistNameTip'", TextView.class);
    target.mBookTimeTip = Utils.findRequiredViewAsType(source, R.id.book_time_tip, "field 'mBookTimeTip'", TextView.class);
    target.mBookTypeTip = Utils.findRequiredViewAsType(source, R.id.book_type_tip, "field 'mBookTypeTip'", TextView.class);
    target.roomNumberTip = Utils.findRequiredViewAsType(source, R.id.room_number_tip, "field 'roomNumberTip'", TextView.class);
    target.mPatientNameTip = Utils.findRequiredViewAsType(source, R.id.patient_name_tip, "field 'mPatientNameTip'", TextView.class);
    // Bound after the tips but handled like the other clickable views; its listener is removed
    // last in unbind.
    view = Utils.findRequiredView(source, R.id.is_first_text_view, "field 'isFirstTextView' and method 'onViewClicked'");
    target.isFirstTextView = Utils.castView(view, R.id.is_first_text_view, "field 'isFirstTextView'", TextView.class);
    mIsFirstTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.isFirstTip = Utils.findRequiredViewAsType(source, R.id.is_first_tip, "field 'isFirstTip'", TextView.class);
  }

  /**
   * Calling unbind twice throws IllegalStateException, because target is nulled on the first call
   * before anything else is cleared.
   */
  @Override
  public void unbind() {
    BookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the views, so they are no longer
    // reached through the activity after unbind.
    target.mToolbar = null;
    target.mPatientNameEditText = null;
    target.mPatientTelEditText = null;
    target.mPatientRemarkEditText = null;
    target.mBookBtn = null;
    target.mDoctorTextView = null;
    target.mRoomTypeTextView = null;
    target.mBookDateTextView = null;
    target.mChannelTextView = null;
    target.mDividerLine = null;
    target.mStartTimeTextView = null;
    target.mEndTimeTextView = null;
    target.mBookTypeTextView = null;
    target.mRoomNumberTextView = null;
    target.mToolKitView = null;
    target.mDentistNameTip = null;
    target.mBookTimeTip = null;
    target.mBookTypeTip = null;
    target.roomNumberTip = null;
    target.mPatientNameTip = null;
    target.isFirstTextView = null;
    target.isFirstTip = null;

    // Each listener captures the activity, so removing it from its view breaks the link from the
    // view tree back to the activity; the stored views are then nulled as well.
    mBookBtnView.setOnClickListener(null);
    mBookBtnView = null;
    mDoctorNameTextView.setOnClickListener(null);
    mDoctorNameTextView = null;
    mRoomTypeTextView.setOnClickListener(null);
    mRoomTypeTextView = null;
    mBookDateTextView.setOnClickListener(null);
    mBookDateTextView = null;
    mChannelTextView.setOnClickListener(null);
    mChannelTextView = null;
    mStartTimeTextView.setOnClickListener(null);
    mStartTimeTextView = null;
    mEndTimeTextView.setOnClickListener(null);
    mEndTimeTextView = null;
    mBookTypeTextView.setOnClickListener(null);
    mBookTypeTextView = null;
    mRoomNumberTextView.setOnClickListener(null);
    mRoomNumberTextView = null;
    mToolKitView.setOnClickListener(null);
    mToolKitView = null;
    mIsFirstTextView.setOnClickListener(null);
    mIsFirstTextView = null;
  }
}
