/*
 * Connects ClinicDetailActivity's annotated fields to the views in its layout, and routes clicks
 * on the address text and the book button to onViewClicked. ButterKnife.bind(this) in the activity
 * creates this binding, and the one-argument constructor uses the window's decor view as the
 * search root. Each lookup throws if the id is missing or the view has the wrong type. unbind
 * undoes every field and listener and may be called only once.
 */
package com.norvatec.multipoint.ui.clinic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.widget.Toolbar;

public class ClinicDetailActivity_ViewBinding implements Unbinder {
  private ClinicDetailActivity target;

  /**
   * Kept so unbind can detach the click listeners afterwards.
   */
  private View clinicAddressView;

  private View bookBtnView;

  public ClinicDetailActivity_ViewBinding(ClinicDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClinicDetailActivity_ViewBinding(final ClinicDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mClinicNameTextView = Utils.findRequiredViewAsType(source, R.id.clinic_name_text_view, "field 'mClinicNameTextView'", TextView.class);
    target.mClinicDesTextView = Utils.findRequiredViewAsType(source, R.id.clinic_des_text_view, "field 'mClinicDesTextView'", TextView.class);
    // The address view is both a field and a click target, so it is found once, then cast to
    // TextView and given a listener.
    view = Utils.findRequiredView(source, R.id.clinic_address_text_view, "field 'mClinicAddressTextView' and method 'onViewClicked'");
    target.mClinicAddressTextView = Utils.castView(view, R.id.clinic_address_text_view, "field 'mClinicAddressTextView'", TextView.class);
    clinicAddressView = view;
    // ButterKnife's debouncing listener ignores repeat clicks that arrive before it re-enables
    // itself, so a double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mClinicImagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.clinic_images_recycler_view, "field 'mClinicImagesRecyclerView'", RecyclerView.class);
    target.mRoomImagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.clinic_room_images_recycler_view, "field 'mRoomImagesRecyclerView'", RecyclerView.class);
    target.mClinicImageTip = Utils.findRequiredViewAsType(source, R.id.clinic_image_tip, "field 'mClinicImageTip'", TextView.class);
    target.mRoomImageTip = Utils.findRequiredViewAsType(source, R.id.room_image_tip, "field 'mRoomImageTip'", TextView.class);
    target.mClinicAddressArrow = Utils.findRequiredViewAsType(source, R.id.clinic_address_arrow, "field 'mClinicAddressArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.book_btn, "method 'onViewClicked'");
    bookBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClinicDetailActivity target = this.target;
    // target also serves as the bound flag: a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners drops the references between the views and the activity.
    target.mToolbar = null;
    target.mClinicNameTextView = null;
    target.mClinicDesTextView = null;
    target.mClinicAddressTextView = null;
    target.mClinicImagesRecyclerView = null;
    target.mRoomImagesRecyclerView = null;
    target.mClinicImageTip = null;
    target.mRoomImageTip = null;
    target.mClinicAddressArrow = null;

    clinicAddressView.setOnClickListener(null);
    clinicAddressView = null;
    bookBtnView.setOnClickListener(null);
    bookBtnView = null;
  }
}
