/*
 * Butter Knife binding: construction stores the toolbar and the recycler view found under the root
 * in the activity's fields, and unbind sets both back to null.
 */
package com.norvatec.multipoint.ui.calendar.patient.clinic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.widget.Toolbar;

/**
 * Binds the toolbar and the clinic list of ClinicFilterActivity.
 */
public class ClinicFilterActivity_ViewBinding implements Unbinder {
  private ClinicFilterActivity target;

  public ClinicFilterActivity_ViewBinding(ClinicFilterActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ClinicFilterActivity_ViewBinding(ClinicFilterActivity target, View source) {
    this.target = target;

    // Both lookups are required and typed: a missing id or a view of another class throws, naming
    // the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClinicFilterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes a second unbind throw.
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
