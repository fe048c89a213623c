/*
 * Connects InfoActivity's thirteen @BindView fields to views looked up by id, and clears them
 * again on unbind. ButterKnife.bind finds this class by its name and runs it. A missing view or a
 * view of the wrong type throws at bind time, not later at first use.
 */
package com.norvatec.multipoint.ui.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.widget.Toolbar;

public class InfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private InfoActivity target;

  public InfoActivity_ViewBinding(InfoActivity target) {
    // Searches the whole window's decor view, so it only finds views after setContentView has run,
    // as InfoActivity.onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * All lookups are scoped to source; any id that is not inside that view tree fails the bind.
   */
  public InfoActivity_ViewBinding(InfoActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the given class; the quoted field name
    // appears only in that error message.
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.avatar_image_view, "field 'mAvatarImageView'", ImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'mNameTextView'", TextView.class);
    target.mJobTextView = Utils.findRequiredViewAsType(source, R.id.job_text_view, "field 'mJobTextView'", TextView.class);
    target.mClinicTextView = Utils.findRequiredViewAsType(source, R.id.clinic_text_view, "field 'mClinicTextView'", TextView.class);
    target.mImageRecyclerView = Utils.findRequiredViewAsType(source, R.id.image_recycler_view, "field 'mImageRecyclerView'", RecyclerView.class);
    target.mSkillTextView = Utils.findRequiredViewAsType(source, R.id.skill_text_view, "field 'mSkillTextView'", TextView.class);
    target.mDescTextView = Utils.findRequiredViewAsType(source, R.id.desc_text_view, "field 'mDescTextView'", TextView.class);
    target.mContractLayout = Utils.findRequiredViewAsType(source, R.id.contract_layout, "field 'mContractLayout'", LinearLayout.class);
    target.mCertNoTextView = Utils.findRequiredViewAsType(source, R.id.cert_no_text_view, "field 'mCertNoTextView'", TextView.class);
    target.mBankNameTextView = Utils.findRequiredViewAsType(source, R.id.bank_name_text_view, "field 'mBankNameTextView'", TextView.class);
    target.mBankNoTextView = Utils.findRequiredViewAsType(source, R.id.bank_no_text_view, "field 'mBankNoTextView'", TextView.class);
    target.mCertImageView = Utils.findRequiredViewAsType(source, R.id.cert_image_view, "field 'mCertImageView'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // A binding can be released only once; a second unbind throws IllegalStateException.
    InfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field so the activity no longer holds its views after unbind.
    target.mAvatarImageView = null;
    target.mNameTextView = null;
    target.mJobTextView = null;
    target.mClinicTextView = null;
    target.mImageRecyclerView = null;
    target.mSkillTextView = null;
    target.mDescTextView = null;
    target.mContractLayout = null;
    target.mCertNoTextView = null;
    target.mBankNameTextView = null;
    target.mBankNoTextView = null;
    target.mCertImageView = null;
    target.mToolbar = null;
  }
}
