/*
 * Binds each income summary row to the dentist's name plus the unsettled and settled money. Each
 * amount is rounded through LangUtils.roundDouble and shown after a currency sign, and every
 * position uses the same row layout.
 */
package com.norvatec.multipoint.ui.income.summary;

import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.IncomingSummary;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;
import com.norvatec.multipoint.utils.LangUtils;

public class IncomingSummaryAdapter extends RecycleViewAdapter<IncomingSummary> {

    @Override
    protected boolean onBindData(ItemViewHolder viewHolder, int position) {
        IncomingSummary item = getItem(position);

        TextView dentistNameTextView = viewHolder.findViewById(R.id.dentist_name_text_view);
        TextView noCountTextView = viewHolder.findViewById(R.id.no_count_text_view);
        TextView yesCountTextView = viewHolder.findViewById(R.id.yes_count_text_view);

        dentistNameTextView.setText(item.getName());
        // The noCount amount is the unsettled figure and yesCount the settled one; the per-dentist
        // header uses the same two labels for its totals.
        noCountTextView.setText(String.format("未结算：￥%s", LangUtils.roundDouble(item.getNoCountMoney())));
        yesCountTextView.setText(String.format("已结算：￥%s", LangUtils.roundDouble(item.getYesCountMoney())));
        return true;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_incoming_summary;
    }
}
