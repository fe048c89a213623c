/*
 * Binds InfoModActivity's view fields by id and wires the avatar and certificate image views to
 * its onClick method. Both views are kept in fields so unbind can later remove their listeners. A
 * missing view or a view of the wrong type throws when the binding is created.
 */
package com.norvatec.multipoint.ui.info.mod;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.widget.Toolbar;

public class InfoModActivity_ViewBinding implements Unbinder {
  private InfoModActivity target;

  /**
   * Kept only so unbind can detach the click listener from the avatar view.
   */
  private View avatarView;

  private View certView;

  public InfoModActivity_ViewBinding(InfoModActivity target) {
    // Looks up views in the window's decor view, so setContentView must already have run, as it
    // does in InfoModActivity.onCreate before binding.
    this(target, target.getWindow().getDecorView());
  }

  public InfoModActivity_ViewBinding(final InfoModActivity target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are split because the same view also receives a click listener,
    // unlike the plain fields bound below.
    view = Utils.findRequiredView(source, R.id.avatar_image_view, "field 'mAvatarImageView' and method 'onClick'");
    target.mAvatarImageView = Utils.castView(view, R.id.avatar_image_view, "field 'mAvatarImageView'", ImageView.class);
    avatarView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap does not
    // open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'mNameTextView'", TextView.class);
    target.mJobTextView = Utils.findRequiredViewAsType(source, R.id.job_text_view, "field 'mJobTextView'", TextView.class);
    target.mClinicTextView = Utils.findRequiredViewAsType(source, R.id.clinic_text_view, "field 'mClinicTextView'", TextView.class);
    target.mSkillTextView = Utils.findRequiredViewAsType(source, R.id.skill_text_view, "field 'mSkillTextView'", TextView.class);
    target.mDescTextView = Utils.findRequiredViewAsType(source, R.id.desc_text_view, "field 'mDescTextView'", TextView.class);
    target.mCertNoTextView = Utils.findRequiredViewAsType(source, R.id.cert_no_text_view, "field 'mCertNoTextView'", TextView.class);
    target.mBankNameTextView = Utils.findRequiredViewAsType(source, R.id.bank_name_text_view, "field 'mBankNameTextView'", TextView.class);
    target.mBankNoTextView = Utils.findRequiredViewAsType(source, R.id.bank_no_text_view, "field 'mBankNoTextView'", TextView.class);
    // Same lookup, cast and listener pattern as the avatar view, here for the certificate image.
    view = Utils.findRequiredView(source, R.id.cert_image_view, "field 'mCertImageView' and method 'onClick'");
    target.mCertImageView = Utils.castView(view, R.id.cert_image_view, "field 'mCertImageView'", ImageView.class);
    certView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    InfoModActivity target = this.target;
    // Release is one-time; a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarImageView = null;
    target.mNameTextView = null;
    target.mJobTextView = null;
    target.mClinicTextView = null;
    target.mSkillTextView = null;
    target.mDescTextView = null;
    target.mCertNoTextView = null;
    target.mBankNameTextView = null;
    target.mBankNoTextView = null;
    target.mCertImageView = null;
    target.mToolbar = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // anonymous click handlers.
    avatarView.setOnClickListener(null);
    avatarView = null;
    certView.setOnClickListener(null);
    certView = null;
  }
}
