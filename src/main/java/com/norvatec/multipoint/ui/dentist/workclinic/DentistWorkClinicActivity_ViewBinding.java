/*
 * Butter Knife binding: construction stores the toolbar, the add button and the recycler view
 * found under the root in the activity's fields, and unbind sets all three back to null.
 */
package com.norvatec.multipoint.ui.dentist.workclinic;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.widget.Toolbar;

/**
 * Binds the views of DentistWorkClinicActivity. The add button gets its listener in code.
 */
public class DentistWorkClinicActivity_ViewBinding implements Unbinder {
  private DentistWorkClinicActivity target;

  public DentistWorkClinicActivity_ViewBinding(DentistWorkClinicActivity target) {
    // Uses the decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DentistWorkClinicActivity_ViewBinding(DentistWorkClinicActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Only the button's field is bound; no listener is set here, so unbind has none to remove.
    target.mToAddBtn = Utils.findRequiredViewAsType(source, R.id.to_add_btn, "field 'mToAddBtn'", TextView.class);
    // Each lookup throws, naming the field, if the id is missing or the view has another class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DentistWorkClinicActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToAddBtn = null;
    target.mRecyclerView = null;
  }
}
