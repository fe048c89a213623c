/*
 * Binds each month summary entry to a row with its label and its money value, rounded through
 * LangUtils.
 */
package com.norvatec.multipoint.ui.income.month;

import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;
import com.norvatec.multipoint.utils.LangUtils;

public class IncomingMonthlySummaryAdapter extends RecycleViewAdapter<IncomingMonthView.MonthSummary> {
  @Override
  protected boolean onBindData(ItemViewHolder holder, int position) {
    IncomingMonthView.MonthSummary incomeSummary = getItem(position);

    TextView itemNameTextView = holder.findViewById(R.id.item_name_text_view);
    TextView valueTextView = holder.findViewById(R.id.value_text_view);

    itemNameTextView.setText(incomeSummary.getName());
    // Formats the amount the same way as the per-record amounts in the detail adapter, with a ￥
    // prefix, so both lists read alike.
    valueTextView.setText(String.format("￥%s", LangUtils.roundDouble(incomeSummary.getMoney())));

    return false;
  }

  @Override
  protected int getItemLayout(int viewType) {
    return R.layout.item_incoming_month_summary;
  }


}
