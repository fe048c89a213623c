/*
 * Butter Knife binding: construction stores the banner, the description text, the two book buttons
 * and the toolbar found under the root in the activity's fields, and unbind sets all five back to
 * null.
 */
package com.norvatec.multipoint.ui.coopclinic;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.widget.SuTextView;
import com.norvatec.multipoint.widget.Toolbar;
import com.youth.banner.Banner;

/**
 * Binds the views of CoopClinicDetailActivity. The two book buttons get their listeners in code.
 */
public class CoopClinicDetailActivity_ViewBinding implements Unbinder {
  private CoopClinicDetailActivity target;

  public CoopClinicDetailActivity_ViewBinding(CoopClinicDetailActivity target) {
    // Uses the decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CoopClinicDetailActivity_ViewBinding(CoopClinicDetailActivity target, View source) {
    this.target = target;

    // Banner comes from the youth banner library; like the other four lookups it throws, naming
    // the field, if the id is missing or the view has another class.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mClinicDesTextView = Utils.findRequiredViewAsType(source, R.id.clinic_des_text_view, "field 'mClinicDesTextView'", TextView.class);
    // Only the fields are bound here, so unbind has no listener to remove for these buttons.
    target.mBookNormalBtn = Utils.findRequiredViewAsType(source, R.id.book_btn_normal, "field 'mBookNormalBtn'", SuTextView.class);
    target.mBookPlantBtn = Utils.findRequiredViewAsType(source, R.id.book_btn_plant, "field 'mBookPlantBtn'", SuTextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CoopClinicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.mBanner = null;
    target.mClinicDesTextView = null;
    target.mBookNormalBtn = null;
    target.mBookPlantBtn = null;
    target.mToolbar = null;
  }
}
