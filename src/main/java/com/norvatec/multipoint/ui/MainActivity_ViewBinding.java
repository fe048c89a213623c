/*
 * Finds the bottom navigation view and puts it into MainActivity's mNavigation field, then clears
 * that field again when unbind is called.
 */
package com.norvatec.multipoint.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binds the bottom navigation of MainActivity.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window through its decor view, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it is not a BottomNavigationView, so a layout
    // change surfaces at bind time.
    target.mNavigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'mNavigation'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before clearing the field so that later calls see the cleared state.
    this.target = null;

    target.mNavigation = null;
  }
}
