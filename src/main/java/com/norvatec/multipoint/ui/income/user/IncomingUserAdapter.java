/*
 * Adapter for one dentist's income records. Position 0 uses a header layout that shows the dentist
 * name, the totals, the year and month filter labels, and also the first record's card; other
 * positions use the plain record layout. The activity supplies the totals through setCount, the
 * filter text through setYearMonth and the date picker callback through setOnDatePickListener. All
 * three must be set before the header binds.
 */
package com.norvatec.multipoint.ui.income.user;

import android.view.View;
import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.IncomingSummary;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;
import com.norvatec.multipoint.utils.DateUtils;
import com.norvatec.multipoint.utils.LangUtils;
import com.norvatec.multipoint.utils.google.Optional;

public class IncomingUserAdapter extends RecycleViewAdapter<IncomingSummary> {

    private double mYesCount;
    private double mNoCount;

    private String mDentistName;
    private String mYearMonth;

    private OnDatePickListener onDatePickListener;

    public IncomingUserAdapter(String dentistName) {
        mDentistName = dentistName;
    }

    @Override
    public int getItemCount() {
        // always keep the header row
        int itemCount = super.getItemCount();
        return itemCount > 0 ? itemCount : 1;
    }

    @Override
    protected boolean onBindData(ItemViewHolder viewHolder, int position) {
        IncomingSummary item = getItem(position);

        if (position == 0) {
            // With no record at position 0, the card is hidden so only the totals and filter
            // remain. It is set visible again once data exists, because the header view is reused.
            viewHolder.findViewById(R.id.card_view).setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);

            TextView dentistNameTextView = viewHolder.findViewById(R.id.dentist_name_text_view);
            TextView noCountTextView = viewHolder.findViewById(R.id.no_count_text_view);
            TextView yesCountTextView = viewHolder.findViewById(R.id.yes_count_text_view);

            TextView yearTextView = viewHolder.findViewById(R.id.year_text_view);
            TextView monthTextView = viewHolder.findViewById(R.id.month_text_view);

            // mYearMonth must contain a hyphen followed by text, or strings[1] throws; both
            // formats the activity sets meet this.
            String[] strings = mYearMonth.split("-");
            yearTextView.setText(strings[0]);
            monthTextView.setText(strings[1]);
            // onDatePickListener is called without a null check, so it has to be set before the
            // header is bound.
            yearTextView.setOnClickListener(v -> onDatePickListener.onAction());
            monthTextView.setOnClickListener(v -> onDatePickListener.onAction());

            dentistNameTextView.setText(mDentistName);
            noCountTextView.setText(String.format("未结算：￥%s", LangUtils.roundDouble(mNoCount)));
            yesCountTextView.setText(String.format("已结算：￥%s", LangUtils.roundDouble(mYesCount)));

            // An empty list stops here; with data, position 0 falls through and also binds the
            // first record into the header's card.
            if (item == null) return false;

        }

        // The listener captures this bind's position, so a click reports the row as of its last
        // bind.
        viewHolder.findViewById(R.id.card_view).setOnClickListener(v -> {
            getItemClickListener().onAction(v, position);
        });

        TextView countTextView = viewHolder.findViewById(R.id.count_text_view);
        TextView patientNameTextView = viewHolder.findViewById(R.id.patient_name_text_view);
        TextView dateTextView = viewHolder.findViewById(R.id.date_text_view);
        TextView statusTextView = viewHolder.findViewById(R.id.status_text_view);
        TextView confirmStatusTextView = viewHolder.findViewById(R.id.confirm_status_text_view);

        // A positive unsettled amount shows that amount with grey status text and no icon;
        // otherwise the row shows the settled amount with the status icon and dark text. Both
        // branches set the drawable and colour because reused views keep whatever the previous row
        // set.
        double noCountMoney = Optional.of(item.getNoCountMoney()).or(0.0);
        if (noCountMoney > 0) {
            countTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            countTextView.setText(String.format("￥%s", LangUtils.roundDouble(item.getNoCountMoney())));
            statusTextView.setTextColor(0xFFADADAD);
            statusTextView.setText("未结算");
        } else {
            countTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_incoming_status, 0);
            countTextView.setText(String.format("￥%s", LangUtils.roundDouble(item.getYesCountMoney())));
            statusTextView.setTextColor(0xFF252525);
            statusTextView.setText("已结算");
        }

        patientNameTextView.setText(Optional.fromNullable(item.getPatientName()).or(""));
        dateTextView.setText(DateUtils.date2Str(item.getIncomingAddTime(), "yyyy-MM-dd"));

        // Comparing through Integer.valueOf(1).equals treats a null confirm status as unconfirmed
        // instead of throwing on unboxing.
        confirmStatusTextView.setTextColor(Integer.valueOf(1).equals(item.getConfirmStatus()) ? 0xFF252525 : 0xFFE73322);
        confirmStatusTextView.setText(Integer.valueOf(1).equals(item.getConfirmStatus()) ? "已确认" : "未确认");
        

        return false;
    }

    public void setYearMonth(String yearMonth) {
        this.mYearMonth = yearMonth;
    }

    public void setOnDatePickListener(OnDatePickListener onDatePickListener) {
        this.onDatePickListener = onDatePickListener;
    }

    public void setCount(double yesCount, double noCount) {
        this.mYesCount = yesCount;
        this.mNoCount = noCount;
    }

    @Override
    protected int getItemLayout(int viewType) {
        // getItemViewType returns 0 only at position 0, so only the first row inflates the header
        // layout.
        if (viewType == 0) {
            return R.layout.item_incoming_user_top;
        } else {
            return R.layout.item_incoming_user;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    public interface OnDatePickListener {
        void onAction();
    }
}
