/*
 * Butter Knife binding: construction stores the recycler view in the activity's field and gives
 * the close view a debounced click listener that calls onViewClicked. Unbind nulls the field, then
 * removes the listener through the view this binding kept.
 */
package com.norvatec.multipoint.ui.income.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;

/**
 * Binds the list of IncomingUserActivity and sends clicks on the close view to onViewClicked;
 * unbind undoes both.
 */
public class IncomingUserActivity_ViewBinding implements Unbinder {
  private IncomingUserActivity target;

  /**
   * The close view has no field on the activity, so this reference is the only way unbind can
   * reach it.
   */
  private View mCloseViewView;

  public IncomingUserActivity_ViewBinding(IncomingUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IncomingUserActivity_ViewBinding(final IncomingUserActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // This lookup still throws if the id is missing; the message names only the method, because no
    // field is bound.
    view = Utils.findRequiredView(source, R.id.close_view, "method 'onViewClicked'");
    mCloseViewView = view;
    // Ignores further clicks until the re-enable step it posts to the main thread has run, so a
    // double tap closes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because this is the only view bound to the method.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    IncomingUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.mRecyclerView = null;

    mCloseViewView.setOnClickListener(null);
    mCloseViewView = null;
  }
}
