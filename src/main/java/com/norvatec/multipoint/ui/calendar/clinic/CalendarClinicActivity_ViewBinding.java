/*
 * Butter Knife binding: construction stores the pager and the toolbar found under the root in the
 * activity's fields, and unbind sets both back to null.
 */
package com.norvatec.multipoint.ui.calendar.clinic;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.widget.Toolbar;

/**
 * Binds the week pager and the toolbar of CalendarClinicActivity.
 */
public class CalendarClinicActivity_ViewBinding implements Unbinder {
  private CalendarClinicActivity target;

  public CalendarClinicActivity_ViewBinding(CalendarClinicActivity target) {
    // Uses the decor view as root, so this must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public CalendarClinicActivity_ViewBinding(CalendarClinicActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed: a missing id or a view of another class throws, naming
    // the field in the message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CalendarClinicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.mViewPager = null;
    target.mToolbar = null;
  }
}
