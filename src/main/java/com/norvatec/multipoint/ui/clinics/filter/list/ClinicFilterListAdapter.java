/*
 * Binds filter option strings into the rows of one filter column. The selected row shows a marker
 * line and its own background. Other rows hide the marker and take a background chosen by the
 * column number. The owning list view sets the column number once, updates the selected index and
 * triggers a rebind, which is what moves the highlight.
 */
package com.norvatec.multipoint.ui.clinics.filter.list;

import android.view.View;
import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;

public class ClinicFilterListAdapter extends RecycleViewAdapter<String> {

    /**
     * Minus one matches no position, so no row starts highlighted.
     */
    private int selectedIndex = -1;
    private int columnNum;

    @Override
    protected boolean onBindData(ItemViewHolder vh, int position) {
        String item = getItem(position);
        View selectedLine = vh.findViewById(R.id.selected_line);
        TextView titleTextView = vh.findViewById(R.id.title_text_view);
        titleTextView.setText(item);
        if (selectedIndex == position) {
            selectedLine.setVisibility(View.VISIBLE);
            vh.getConvertView().setBackgroundColor(0xfff0f0f0);
        } else {
            selectedLine.setVisibility(View.INVISIBLE);
            // Only columns 0 and 1 set an unselected color; any other value leaves the row's
            // current background.
            if (columnNum == 0) {
                vh.getConvertView().setBackgroundColor(0xffffffff);
            } else if (columnNum == 1) {
                vh.getConvertView().setBackgroundColor(0xfffafafa);
            }
        }
        return true;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_clinic_filter_list;
    }
}
