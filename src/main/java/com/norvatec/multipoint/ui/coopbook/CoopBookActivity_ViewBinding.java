/*
 * Connects CoopBookActivity's annotated fields to the views in its layout. Clicks on the treatment
 * text and the submit button are routed to onViewClicked. The constructor looks up each view by
 * id. unbind later clears every field and both click listeners, so it may run only once per
 * binding.
 */
package com.norvatec.multipoint.ui.coopbook;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.widget.SuTextView;
import com.norvatec.multipoint.widget.Toolbar;

public class CoopBookActivity_ViewBinding implements Unbinder {
  private CoopBookActivity target;

  private View bookTypeTextViewClick;
  private View bookBtnClick;

  public CoopBookActivity_ViewBinding(CoopBookActivity target) {
    // Searches the activity's whole decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  public CoopBookActivity_ViewBinding(final CoopBookActivity target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field when the id is absent or has another view
    // type, so layout and fields must stay in step.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPatientNameEditText = Utils.findRequiredViewAsType(source, R.id.patient_name_edit_text, "field 'mPatientNameEditText'", EditText.class);
    target.mPatientTelEditText = Utils.findRequiredViewAsType(source, R.id.patient_tel_edit_text, "field 'mPatientTelEditText'", EditText.class);
    target.mBookDateTextView = Utils.findRequiredViewAsType(source, R.id.book_date_text_view, "field 'mBookDateTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.book_type_text_view, "field 'mBookTypeTextView' and method 'onViewClicked'");
    target.mBookTypeTextView = Utils.castView(view, R.id.book_type_text_view, "field 'mBookTypeTextView'", TextView.class);
    // The clickable views are kept so unbind can remove their listeners.
    bookTypeTextViewClick = view;
    // The debouncing listener filters out rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_btn, "field 'mBookBtn' and method 'onViewClicked'");
    target.mBookBtn = Utils.castView(view, R.id.book_btn, "field 'mBookBtn'", SuTextView.class);
    bookBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPatientNameTip = Utils.findRequiredViewAsType(source, R.id.patient_name_tip, "field 'mPatientNameTip'", TextView.class);
    target.mBookTypeTip = Utils.findRequiredViewAsType(source, R.id.book_type_tip, "field 'mBookTypeTip'", TextView.class);
  }

  @Override
  public void unbind() {
    CoopBookActivity target = this.target;
    // A second call finds target already null and throws, since target is cleared right below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPatientNameEditText = null;
    target.mPatientTelEditText = null;
    target.mBookDateTextView = null;
    target.mBookTypeTextView = null;
    target.mBookBtn = null;
    target.mPatientNameTip = null;
    target.mBookTypeTip = null;

    // Clearing the listeners drops their references to the old activity.
    bookTypeTextViewClick.setOnClickListener(null);
    bookTypeTextViewClick = null;
    bookBtnClick.setOnClickListener(null);
    bookBtnClick = null;
  }
}
