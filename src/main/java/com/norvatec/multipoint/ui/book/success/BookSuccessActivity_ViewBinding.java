/*
 * Connects BookSuccessActivity to its view tree. The constructor looks up both text views and the
 * order-list button by id, stores them in the activity's fields and attaches a debounced click
 * listener that calls onViewClicked. unbind clears those fields and removes the listener so the
 * views are released; it may be called only once.
 */
package com.norvatec.multipoint.ui.book.success;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;

public class BookSuccessActivity_ViewBinding implements Unbinder {
  private BookSuccessActivity target;

  private View orderListBtnView;

  @UiThread
  public BookSuccessActivity_ViewBinding(BookSuccessActivity target) {
    // The one-argument form searches the whole window, starting at its decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookSuccessActivity_ViewBinding(final BookSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.mClinicNameTextView = Utils.findRequiredViewAsType(source, R.id.clinic_name_text_view, "field 'mClinicNameTextView'", TextView.class);
    target.mBookTimeTextView = Utils.findRequiredViewAsType(source, R.id.book_time_text_view, "field 'mBookTimeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_list_btn, "method 'onViewClicked'");
    orderListBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookSuccessActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClinicNameTextView = null;
    target.mBookTimeTextView = null;

    orderListBtnView.setOnClickListener(null);
    orderListBtnView = null;
  }
}
