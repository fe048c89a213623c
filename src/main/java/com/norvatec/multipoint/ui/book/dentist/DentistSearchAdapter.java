/*
 * Binds each dentist search result row, showing a section header above the first row of each run
 * of equal headers and a divider line otherwise, with the dentist's name in every row.
 */
package com.norvatec.multipoint.ui.book.dentist;

import android.view.View;
import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;

public class DentistSearchAdapter extends RecycleViewAdapter<Dentist> {

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_dentist_name;
    }

    @Override
    protected boolean onBindData(ItemViewHolder holder, int position) {
        TextView header = holder.findViewById(R.id.header);
        final View divider = holder.findViewById(R.id.divider_line);
        final TextView name = holder.findViewById(R.id.dentist_name_text_view);

        final Dentist dentist = getItem(position);
        String headerStr = dentist.getHeader();
        // The header appears when the row is first or its header differs from the previous row's;
        // for headers A, A, B, rows 0 and 2 show A and B while row 1 shows only the divider.
        if (position != 0 && headerStr.equals(getItem(position - 1).getHeader())) {
            divider.setVisibility(View.VISIBLE);
            header.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
            header.setText(headerStr);
        }

        name.setText(dentist.getName());
        return true;
    }
}
