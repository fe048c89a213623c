/*
 * Butter Knife binding: construction stores five views found under the root in the activity's
 * fields and gives the dentist-name and date views a debounced click listener that calls
 * onViewClicked. Unbind sets the fields to null, then removes both listeners through views this
 * binding kept for that purpose.
 */
package com.norvatec.multipoint.ui.order;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.widget.PullRefreshLayout;
import com.norvatec.multipoint.widget.SuTextView;

/**
 * Binds the views of OrderListActivity and sends clicks on the two filters to onViewClicked; unbind
 * undoes both.
 */
public class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  /**
   * These two fields exist only so that unbind can remove the listeners; they hold the same views
   * as the target's filter fields.
   */
  private View mDateTextViewView;
  private View mDentistNameTextViewView;

  public OrderListActivity_ViewBinding(OrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    this.target = target;

    View view;
    // Plain required lookups: these views get no listener, so unbind only has to null their
    // fields.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    target.bottomTextView = Utils.findRequiredViewAsType(source, R.id.bottom_text_view, "field 'bottomTextView'", TextView.class);
    // Finding the raw view and casting it in two steps lets the listener go on the untyped view
    // while the field gets a SuTextView; a wrong class throws, naming the id and the field.
    view = Utils.findRequiredView(source, R.id.dentist_name_text_view, "field 'mDentistNameTextView' and method 'onViewClicked'");
    target.mDentistNameTextView = Utils.castView(view, R.id.dentist_name_text_view, "field 'mDentistNameTextView'", SuTextView.class);
    mDentistNameTextViewView = view;
    // Ignores further clicks until the re-enable step it posts to the main thread has run, so a
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onViewClicked can tell the dentist filter from the
        // date filter by id.
        target.onViewClicked(p0);
      }
    });
    // The date view is bound to mDateTimeTextView, so its field name and its id do not match.
    view = Utils.findRequiredView(source, R.id.date_text_view, "field 'mDateTimeTextView' and method 'onViewClicked'");
    target.mDateTimeTextView = Utils.castView(view, R.id.date_text_view, "field 'mDateTimeTextView'", SuTextView.class);
    mDateTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws, because the first one clears target.
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.bottomTextView = null;
    target.mDentistNameTextView = null;
    target.mDateTimeTextView = null;

    // The listeners are removed through the kept views, which stay set after the target fields are
    // nulled.
    mDateTextViewView.setOnClickListener(null);
    mDateTextViewView = null;
    mDentistNameTextViewView.setOnClickListener(null);
    mDentistNameTextViewView = null;
  }
}
