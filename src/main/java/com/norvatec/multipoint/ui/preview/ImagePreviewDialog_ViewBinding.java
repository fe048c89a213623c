/*
 * Binds ImagePreviewDialog's pager field from the dialog's inflated view and nulls it on unbind,
 * throwing if unbind is called a second time.
 */
package com.norvatec.multipoint.ui.preview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;

public class ImagePreviewDialog_ViewBinding implements Unbinder {
  private ImagePreviewDialog target;

  public ImagePreviewDialog_ViewBinding(ImagePreviewDialog target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks this id or the view is not an ImagePreviewViewPager.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.photo_preview_viewpager, "field 'mViewpager'", ImagePreviewViewPager.class);
  }

  @Override
  public void unbind() {
    ImagePreviewDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewpager = null;
  }
}
