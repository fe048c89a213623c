/*
 * Connects UCenterFragment to its inflated layout. The constructor fills the four text views and
 * gives eight buttons a click listener that passes the clicked view to onViewClicked, which
 * switches on its id. Each clickable view is kept in a field so unbind can detach its listener,
 * and unbind also nulls the fragment's view fields.
 */
package com.norvatec.multipoint.ui.ucenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;

public class UCenterFragment_ViewBinding implements Unbinder {
  private UCenterFragment target;

  /**
   * These eight fields hold the clickable views only so unbind can remove their listeners.
   */
  private View infoTextView;

  private View orderBtnView;

  private View coopOrderBtnView;

  private View incomingBtnView;

  private View incomingMonthBtnView;

  private View shareBtnView;

  private View dentistScheduleBtnView;

  private View accountBtnView;

  /**
   * ButterKnife.bind(fragment, root) reaches this constructor, and root is the view searched for
   * every id.
   */
  public UCenterFragment_ViewBinding(final UCenterFragment target, View source) {
    this.target = target;

    // This variable is reused for each click target in turn, and its value is copied into that
    // target's field before the next lookup overwrites it.
    View view;
    target.mWelcomeTextView = Utils.findRequiredViewAsType(source, R.id.dentist_name_text_view, "field 'mWelcomeTextView'", TextView.class);
    target.mOrderCountTextView = Utils.findRequiredViewAsType(source, R.id.order_count_text_view, "field 'mOrderCountTextView'", TextView.class);
    target.mCoopOrderCountTextView = Utils.findRequiredViewAsType(source, R.id.coop_order_count_text_view, "field 'mCoopOrderCountTextView'", TextView.class);
    target.mIncomingCountTextView = Utils.findRequiredViewAsType(source, R.id.incoming_count_text_view, "field 'mIncomingCountTextView'", TextView.class);
    // findRequiredView throws if the id is absent, so every one of these ids must exist under the
    // bound root.
    view = Utils.findRequiredView(source, R.id.info_text_view, "method 'onViewClicked'");
    infoTextView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the main thread, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // One handler serves all eight buttons, and the view passed in carries the id that
        // onViewClicked switches on.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_btn, "method 'onViewClicked'");
    orderBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coop_order_btn, "method 'onViewClicked'");
    coopOrderBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.incoming_btn, "method 'onViewClicked'");
    incomingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.incoming_month_btn, "method 'onViewClicked'");
    incomingMonthBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onViewClicked'");
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dentist_schedule_btn, "method 'onViewClicked'");
    dentistScheduleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_btn, "method 'onViewClicked'");
    accountBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UCenterFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWelcomeTextView = null;
    target.mOrderCountTextView = null;
    target.mCoopOrderCountTextView = null;
    target.mIncomingCountTextView = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the fragment.
    infoTextView.setOnClickListener(null);
    infoTextView = null;
    orderBtnView.setOnClickListener(null);
    orderBtnView = null;
    coopOrderBtnView.setOnClickListener(null);
    coopOrderBtnView = null;
    incomingBtnView.setOnClickListener(null);
    incomingBtnView = null;
    incomingMonthBtnView.setOnClickListener(null);
    incomingMonthBtnView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    dentistScheduleBtnView.setOnClickListener(null);
    dentistScheduleBtnView = null;
    accountBtnView.setOnClickListener(null);
    accountBtnView = null;
  }
}
