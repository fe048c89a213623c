/*
 * Wires the views of the monthly incoming screen into fields of the activity, and routes clicks on
 * three of them to the activity's single onClick method: the dentist name, the date and the bottom
 * button. One binding object serves one activity and keeps its own references to the three
 * clickable views. It must later be released through unbind, which clears every field it set and
 * detaches the listeners; a second unbind throws.
 */
package com.norvatec.multipoint.ui.income.month;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.widget.SuTextView;

public class IncomingMonthActivity_ViewBinding implements Unbinder {
  private IncomingMonthActivity target;

  /**
   * The three clickable views are kept apart from the activity's fields so that unbind can still
   * reach them to remove their listeners after those fields are nulled.
   */
  private View dentistNameView;

  private View dateView;

  private View bottomButtonView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs, or the required lookups fail.
   */
  public IncomingMonthActivity_ViewBinding(IncomingMonthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IncomingMonthActivity_ViewBinding(final IncomingMonthActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the source hierarchy, and the quoted
    // description names the field and method in that error; the view is then cast to the declared
    // field type.
    view = Utils.findRequiredView(source, R.id.dentist_name_text_view, "field 'mDentistNameTextView' and method 'onClick'");
    target.mDentistNameTextView = Utils.castView(view, R.id.dentist_name_text_view, "field 'mDentistNameTextView'", SuTextView.class);
    dentistNameView = view;
    // The debouncing listener drops clicks that arrive before an earlier one has finished, so
    // rapid taps do not reach onClick twice; the view passed on lets onClick tell the three
    // sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_text_view, "field 'mDateTextView' and method 'onClick'");
    target.mDateTextView = Utils.castView(view, R.id.date_text_view, "field 'mDateTextView'", SuTextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDentistWelcomeTextView = Utils.findRequiredViewAsType(source, R.id.dentist_welcome_text_view, "field 'mDentistWelcomeTextView'", TextView.class);
    target.mAllIncomingTextView = Utils.findRequiredViewAsType(source, R.id.all_incoming_text_view, "field 'mAllIncomingTextView'", TextView.class);
    target.mAllIncomingUnsettleTextView = Utils.findRequiredViewAsType(source, R.id.all_incoming_unsettle_text_view, "field 'mAllIncomingUnsettleTextView'", TextView.class);
    target.mAllIncomingUnsettleOldTextView = Utils.findRequiredViewAsType(source, R.id.all_incoming_unsettle_old_text_view, "field 'mAllIncomingUnsettleOldTextView'", TextView.class);
    target.mMonthIncomingSummaryRecyclerView = Utils.findRequiredViewAsType(source, R.id.month_incoming_summary_recycler_view, "field 'mMonthIncomingSummaryRecyclerView'", RecyclerView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.incomingViewPager = Utils.findRequiredViewAsType(source, R.id.incoming_view_pager, "field 'incomingViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.bottom_button, "field 'mBottomButton' and method 'onClick'");
    target.mBottomButton = Utils.castView(view, R.id.bottom_button, "field 'mBottomButton'", SuTextView.class);
    bottomButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IncomingMonthActivity target = this.target;
    // Clearing target before anything else makes a second call fail here rather than null the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDentistNameTextView = null;
    target.mDateTextView = null;
    target.mDentistWelcomeTextView = null;
    target.mAllIncomingTextView = null;
    target.mAllIncomingUnsettleTextView = null;
    target.mAllIncomingUnsettleOldTextView = null;
    target.mMonthIncomingSummaryRecyclerView = null;
    target.mTabLayout = null;
    target.incomingViewPager = null;
    target.mBottomButton = null;

    // The anonymous listeners capture target, so they are removed from the views themselves, or
    // the view hierarchy would still hold the activity.
    dentistNameView.setOnClickListener(null);
    dentistNameView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    bottomButtonView.setOnClickListener(null);
    bottomButtonView = null;
  }
}
