/*
 * Looks up the dialog's two lists by id and stores them in its fields. unbind clears those fields
 * and may run only once; a second call throws because the bindings are already cleared.
 */
package com.norvatec.multipoint.ui.book.type;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;

public class TypeSelectWindow_ViewBinding implements Unbinder {
  private TypeSelectWindow target;

  @UiThread
  public TypeSelectWindow_ViewBinding(TypeSelectWindow target) {
    // With no view given, the search starts at the dialog window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TypeSelectWindow_ViewBinding(TypeSelectWindow target, View source) {
    this.target = target;

    target.leftRecyclerView = Utils.findRequiredViewAsType(source, R.id.left_recycler_view, "field 'leftRecyclerView'", RecyclerView.class);
    target.rightRecyclerView = Utils.findRequiredViewAsType(source, R.id.right_recycler_view, "field 'rightRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeSelectWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftRecyclerView = null;
    target.rightRecyclerView = null;
  }
}
