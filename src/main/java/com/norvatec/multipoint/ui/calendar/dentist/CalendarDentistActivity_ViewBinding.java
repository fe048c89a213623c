/*
 * Connects CalendarDentistActivity to its layout. It finds the hour column, month label, pager and
 * toolbar and stores them in the activity's fields. It also routes clicks on the copy, clean and
 * share buttons to the activity's onClick. unbind undoes all of this once, clearing the fields and
 * removing the listeners.
 */
package com.norvatec.multipoint.ui.calendar.dentist;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.widget.Toolbar;
import com.norvatec.multipoint.widget.calendar.LeftHourView;

public class CalendarDentistActivity_ViewBinding implements Unbinder {
  private CalendarDentistActivity target;

  /**
   * The three button views are kept only so that unbind can remove their listeners.
   */
  private View scheduleCopyBtnView;

  private View scheduleCleanBtnView;

  private View scheduleShareBtnView;

  public CalendarDentistActivity_ViewBinding(CalendarDentistActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CalendarDentistActivity_ViewBinding(final CalendarDentistActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing or has another view
    // type, instead of leaving the field null.
    target.mLeftHourView = Utils.findRequiredViewAsType(source, R.id.left_hour_view, "field 'mLeftHourView'", LeftHourView.class);
    target.mMonthView = Utils.findRequiredViewAsType(source, R.id.month_view, "field 'mMonthView'", TextView.class);
    target.mScheduleViewpager = Utils.findRequiredViewAsType(source, R.id.schedule_viewpager, "field 'mScheduleViewpager'", ViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.schedule_copy_btn, "method 'onClick'");
    scheduleCopyBtnView = view;
    // The debouncing listener drops a click that quickly follows another, so a double tap does not
    // run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.schedule_clean_btn, "method 'onClick'");
    scheduleCleanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.schedule_share_btn, "method 'onClick'");
    scheduleShareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CalendarDentistActivity target = this.target;
    // A second call to unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftHourView = null;
    target.mMonthView = null;
    target.mScheduleViewpager = null;
    target.mToolbar = null;

    // Removing the listeners drops the buttons' references back to the activity.
    scheduleCopyBtnView.setOnClickListener(null);
    scheduleCopyBtnView = null;
    scheduleCleanBtnView.setOnClickListener(null);
    scheduleCleanBtnView = null;
    scheduleShareBtnView.setOnClickListener(null);
    scheduleShareBtnView = null;
  }
}
