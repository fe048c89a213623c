/*
 * Butter Knife binding: construction finds the recycler view under the given root and stores it in
 * the activity's mRecyclerView field, and unbind sets that field back to null.
 */
package com.norvatec.multipoint.ui.book.clinicselect;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;

/**
 * Binds the clinic list of ClinicSelectActivity.
 */
public class ClinicSelectActivity_ViewBinding implements Unbinder {
  private ClinicSelectActivity target;

  public ClinicSelectActivity_ViewBinding(ClinicSelectActivity target) {
    // Searches the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ClinicSelectActivity_ViewBinding(ClinicSelectActivity target, View source) {
    this.target = target;

    // Throws, naming the field in its message, if the layout has no such id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClinicSelectActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
