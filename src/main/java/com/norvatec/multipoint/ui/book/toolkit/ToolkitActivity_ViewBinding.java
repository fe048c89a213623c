/*
 * Butter Knife binding: construction finds the recycler view under the given root and stores it in
 * mRecyclerView, and unbind sets that field back to null.
 */
package com.norvatec.multipoint.ui.book.toolkit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;

/**
 * Binds the toolkit list of ToolkitActivity.
 */
public class ToolkitActivity_ViewBinding implements Unbinder {
  private ToolkitActivity target;

  public ToolkitActivity_ViewBinding(ToolkitActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ToolkitActivity_ViewBinding(ToolkitActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ToolkitActivity target = this.target;
    // Only one unbind is allowed; the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
