/*
 * Adapter for the main dentist list that groups rows into sections by each dentist's header,
 * drawing the header text on the first row of a section and a divider on the rest, with the
 * dentist's name on every row.
 */
package com.norvatec.multipoint.ui.book.dentist;

import android.view.View;
import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;
import com.norvatec.multipoint.ui.base.SectionRecycleViewAdapter;

public class DentistSelectAdapter extends SectionRecycleViewAdapter<Dentist> {

    @Override
    public String getLetter(Dentist dentist) {
        // The header string is the section key, so dentists with the same header fall into one
        // section, and the sidebar jumps by these keys.
        return dentist.getHeader();
    }

    @Override
    protected boolean onBindData(RecycleViewAdapter<Dentist>.ItemViewHolder holder, int position, boolean fistInSession) {
        Dentist dentist = getItem(position);
        View divider = holder.findViewById(R.id.divider_line);
        TextView header = holder.findViewById(R.id.header);
        TextView name = holder.findViewById(R.id.dentist_name_text_view);
        if (fistInSession) {
            divider.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
            header.setText(dentist.getHeader());
        } else {
            header.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        }
        name.setText(dentist.getName());
        return true;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_dentist_name;
    }
}
