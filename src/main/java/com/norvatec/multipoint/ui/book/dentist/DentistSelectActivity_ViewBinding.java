/*
 * Binds the four view fields of DentistSelectActivity to their views by id and clears them again
 * on unbind. The one-argument constructor looks them up in the activity window's decor view. Each
 * lookup is required, so a missing view, or a view of the wrong type, throws while binding.
 */
package com.norvatec.multipoint.ui.book.dentist;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.widget.Sidebar;

public class DentistSelectActivity_ViewBinding implements Unbinder {
  private DentistSelectActivity target;

  public DentistSelectActivity_ViewBinding(DentistSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DentistSelectActivity_ViewBinding(DentistSelectActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contact_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mContactSidebar = Utils.findRequiredViewAsType(source, R.id.contact_sidebar, "field 'mContactSidebar'", Sidebar.class);
    target.mFloatingHeader = Utils.findRequiredViewAsType(source, R.id.floating_header, "field 'mFloatingHeader'", TextView.class);
    target.mPatientSelectRelative = Utils.findRequiredViewAsType(source, R.id.patient_select_relative, "field 'mPatientSelectRelative'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DentistSelectActivity target = this.target;
    // A second unbind throws, since target is nulled below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mContactSidebar = null;
    target.mFloatingHeader = null;
    target.mPatientSelectRelative = null;
  }
}
