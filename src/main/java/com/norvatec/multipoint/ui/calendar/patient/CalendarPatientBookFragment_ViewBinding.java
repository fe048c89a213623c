/*
 * Butter Knife binding for a fragment: construction stores five views found under the given root
 * in the fragment's fields, and unbind sets all five back to null.
 */
package com.norvatec.multipoint.ui.calendar.patient;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.widget.calendar.LeftHourView;
import com.norvatec.multipoint.widget.calendar.WeekHeadView;
import com.norvatec.multipoint.widget.Toolbar;

/**
 * Binds the views of CalendarPatientBookFragment under the fragment's root view.
 */
public class CalendarPatientBookFragment_ViewBinding implements Unbinder {
  private CalendarPatientBookFragment target;

  /**
   * There is no window-based constructor here, so the caller has to pass the fragment's own root
   * view as source.
   */
  public CalendarPatientBookFragment_ViewBinding(CalendarPatientBookFragment target, View source) {
    this.target = target;

    // Each of the five lookups is required and typed: a missing id or a view of another class
    // makes construction throw, naming the field in the message.
    target.mWeekHeadView = Utils.findRequiredViewAsType(source, R.id.week_head_view, "field 'mWeekHeadView'", WeekHeadView.class);
    target.mHourView = Utils.findRequiredViewAsType(source, R.id.hour_view, "field 'mHourView'", LeftHourView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mMonthTextView = Utils.findRequiredViewAsType(source, R.id.month_text_view, "field 'mMonthTextView'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CalendarPatientBookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of nulling the fields twice.
    this.target = null;

    // Once these are null, the fragment keeps no reference to the views it was bound to.
    target.mWeekHeadView = null;
    target.mHourView = null;
    target.mViewPager = null;
    target.mMonthTextView = null;
    target.mToolbar = null;
  }
}
