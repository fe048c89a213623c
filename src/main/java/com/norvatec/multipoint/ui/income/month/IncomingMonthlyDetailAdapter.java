/*
 * Binds each Incoming record to a row showing its date, patient, disease tag, settlement status,
 * collected amount and dentist income. The row also has a confirm button whose label and enabled
 * state follow the record's status and confirm status. Clicks on that button go to an optional
 * ConfirmClick listener with the row position and the record.
 */
package com.norvatec.multipoint.ui.income.month;

import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.Incoming;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;
import com.norvatec.multipoint.utils.DateUtils;
import com.norvatec.multipoint.utils.LangUtils;
import com.norvatec.multipoint.widget.SuTextView;

public class IncomingMonthlyDetailAdapter extends RecycleViewAdapter<Incoming> {
  private IncomingClickListener.ConfirmClick confirmClickListener;

  @Override
  protected boolean onBindData(ItemViewHolder holder, int position) {
    Incoming income = getItem(position);

    TextView monthTextView = holder.findViewById(R.id.month_text_view);
    TextView patientNameTextView = holder.findViewById(R.id.patient_name_text_view);
    TextView tagTextView = holder.findViewById(R.id.tag_text_view);
    TextView statusTextView = holder.findViewById(R.id.status_text_view);
    TextView cashFlowTextView = holder.findViewById(R.id.cash_flow_text_view);
    TextView dentistIncomingTextView = holder.findViewById(R.id.dentist_incoming_text_view);
    SuTextView confirmButton = holder.findViewById(R.id.confirm_btn);

    // Shows the full day in yyyy-MM-dd form, not only the month.
    monthTextView.setText(DateUtils.date2Str(income.getIncomingAddTime(), "yyyy-MM-dd"));
    patientNameTextView.setText(income.getPatientName());
    tagTextView.setText(income.getDisease());
    // Status 0 gets the lighter of the two text colours; any other status gets the darker one.
    statusTextView.setTextColor(income.getStatus() == 0 ? 0xFFADADAD : 0xFF252525);

    cashFlowTextView.setText(String.format("￥%s", LangUtils.roundDouble(income.getTotalMoney())));
    dentistIncomingTextView.setText(String.format("￥%s", LangUtils.roundDouble(income.getIncomingMoney())));

    // Settlement status is checked first: status 1 disables the button whatever the confirm status
    // is. Confirm status is read only otherwise, and only confirm status 0 enables the button.
    if (income.getStatus() == 1) {
      //医生已结算
      confirmButton.setText("已确认");
      confirmButton.setEnabled(false);
      statusTextView.setText("已结算");
    } else {
      if (income.getConfirmStatus() == 0) {//待医生确认
        confirmButton.setEnabled(true);
        confirmButton.setText("确认");
        statusTextView.setText("未结算");
      } else if (income.getConfirmStatus() == 1) {//医生已确认
        confirmButton.setText("已确认");
        confirmButton.setEnabled(false);
        statusTextView.setText(income.getStatus() == 0 ? "未结算" : "已结算");
      } else if (income.getConfirmStatus() == 2) {//结算中
        confirmButton.setEnabled(false);
        confirmButton.setText("已确认");
        statusTextView.setText("结算中");
      }
    }
    // A new listener is set on each bind so it captures this row's position and record. The
    // listener field is read at click time, so setting it after binding still works, and the first
    // callback argument is always null.
    confirmButton.setOnClickListener(v -> {
      if (confirmClickListener != null) {
        confirmClickListener.onAction(null, position, income);
      }
    });

    return true;
  }

  @Override
  protected int getItemLayout(int viewType) {
    return R.layout.item_incoming_month_detail;
  }

  /**
   * Passing null makes confirm clicks do nothing.
   */
  public void setConfirmClickLisenter(IncomingClickListener.ConfirmClick confirmClickLisenter) {
    this.confirmClickListener = confirmClickLisenter;
  }

}
