/*
 * Butter Knife binding: construction stores the recycler view and its PullRefreshLayout found
 * under the root in the activity's fields, and unbind sets both back to null.
 */
package com.norvatec.multipoint.ui.income.summary;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.widget.PullRefreshLayout;

/**
 * Binds the list and its refresh layout of IncomingSummaryActivity.
 */
public class IncomingSummaryActivity_ViewBinding implements Unbinder {
  private IncomingSummaryActivity target;

  public IncomingSummaryActivity_ViewBinding(IncomingSummaryActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public IncomingSummaryActivity_ViewBinding(IncomingSummaryActivity target, View source) {
    this.target = target;

    // Both lookups are required and typed: a missing id or a view of another class throws, naming
    // the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // Only the view is bound here; any pull listener has to be set elsewhere.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
  }

  @Override
  public void unbind() {
    IncomingSummaryActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
