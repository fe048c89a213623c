/*
 * Fills PayCodeActivity's two view fields and clears them on unbind. ButterKnife.bind(activity)
 * reaches the one-argument constructor, which searches the window's decor view.
 */
package com.norvatec.multipoint.ui.paycode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;

public class PayCodeActivity_ViewBinding implements Unbinder {
  private PayCodeActivity target;

  public PayCodeActivity_ViewBinding(PayCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayCodeActivity_ViewBinding(PayCodeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or is another view type, so a layout
    // mismatch fails at bind time.
    target.mQrcodeImageView = Utils.findRequiredViewAsType(source, R.id.qrcode_image_view, "field 'mQrcodeImageView'", ImageView.class);
    target.mPriceTextView = Utils.findRequiredViewAsType(source, R.id.price_text_view, "field 'mPriceTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PayCodeActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQrcodeImageView = null;
    target.mPriceTextView = null;
  }
}
