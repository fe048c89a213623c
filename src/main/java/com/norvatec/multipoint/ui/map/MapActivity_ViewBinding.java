/*
 * Butter Knife binding: construction stores the toolbar and the map view found under the root in
 * the activity's fields, and unbind sets both back to null.
 */
package com.norvatec.multipoint.ui.map;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;
import com.baidu.mapapi.map.MapView;
import com.norvatec.multipoint.widget.Toolbar;

/**
 * Binds the toolbar and the map of MapActivity.
 */
public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  public MapActivity_ViewBinding(MapActivity target) {
    // Uses the decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MapActivity_ViewBinding(MapActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // MapView comes from the Baidu map SDK; like the toolbar, a missing id or a view of another
    // class throws, naming the field.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.mToolbar = null;
    target.mMapView = null;
  }
}
