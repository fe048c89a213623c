/*
 * Fills OrderDetailActivity's view fields from views found by id under a root view, and routes
 * evaluation-button clicks to onViewClicked; unbind reverses both. The one-argument constructor
 * uses the window's decor view as the root. Each lookup is required: the Utils helpers fail when
 * an id is absent or the view has the wrong type, and name the quoted field in the message.
 */
package com.norvatec.multipoint.ui.order.detail;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.widget.SuTextView;
import com.norvatec.multipoint.widget.Toolbar;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  /**
   * Kept so unbind can remove the click listener after the target reference is dropped.
   */
  private View evaluationBtnView;

  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.dentistNameTextView = Utils.findRequiredViewAsType(source, R.id.dentist_name_text_view, "field 'dentistNameTextView'", TextView.class);
    target.patientNameTextView = Utils.findRequiredViewAsType(source, R.id.patient_name_text_view, "field 'patientNameTextView'", TextView.class);
    target.orderDateTextView = Utils.findRequiredViewAsType(source, R.id.order_date_text_view, "field 'orderDateTextView'", TextView.class);
    target.roomTypeTextView = Utils.findRequiredViewAsType(source, R.id.room_type_text_view, "field 'roomTypeTextView'", TextView.class);
    target.bookTypeTextView = Utils.findRequiredViewAsType(source, R.id.book_type_text_view, "field 'bookTypeTextView'", TextView.class);
    target.remarkTextView = Utils.findRequiredViewAsType(source, R.id.remark_text_view, "field 'remarkTextView'", TextView.class);
    target.evaluationTextView = Utils.findRequiredViewAsType(source, R.id.evaluation_text_view, "field 'evaluationTextView'", TextView.class);
    target.evaluationRatingBar = Utils.findRequiredViewAsType(source, R.id.evaluation_rating_bar, "field 'evaluationRatingBar'", RatingBar.class);
    target.evaluationTip = Utils.findRequiredViewAsType(source, R.id.evaluation_tip, "field 'evaluationTip'", TextView.class);
    // The button is found as a plain View because it serves both the field and the click listener.
    // castView then checks that it is a SuTextView.
    view = Utils.findRequiredView(source, R.id.evaluation_btn, "field 'evaluationBtn' and method 'onViewClicked'");
    target.evaluationBtn = Utils.castView(view, R.id.evaluation_btn, "field 'evaluationBtn'", SuTextView.class);
    evaluationBtnView = view;
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a fast
    // double tap sends one rating request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.evaluationBgView = Utils.findRequiredViewAsType(source, R.id.evaluation_bg_view, "field 'evaluationBgView'", SuTextView.class);
    target.evaluationLevelTextView = Utils.findRequiredViewAsType(source, R.id.evaluation_level_text_view, "field 'evaluationLevelTextView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice. The field
    // nulling that follows drops the activity's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dentistNameTextView = null;
    target.patientNameTextView = null;
    target.orderDateTextView = null;
    target.roomTypeTextView = null;
    target.bookTypeTextView = null;
    target.remarkTextView = null;
    target.evaluationTextView = null;
    target.evaluationRatingBar = null;
    target.evaluationTip = null;
    target.evaluationBtn = null;
    target.evaluationBgView = null;
    target.evaluationLevelTextView = null;
    target.toolbar = null;

    // Removing the listener stops the button from keeping the anonymous listener, and through it
    // the activity, alive.
    evaluationBtnView.setOnClickListener(null);
    evaluationBtnView = null;
  }
}
