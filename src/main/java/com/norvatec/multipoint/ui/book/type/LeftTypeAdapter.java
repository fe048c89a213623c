/*
 * Lists category names in the left column and highlights the selected one.
 */
package com.norvatec.multipoint.ui.book.type;

import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;

public class LeftTypeAdapter extends RecycleViewAdapter<String> {

    /**
     * Stays null until it is set or first read; getSelected then falls back to the first item.
     */
    private String selected;

    public String getSelected() {
        // With no items it stays null, so callers get null for an empty list.
        if (selected == null && getItemCount() > 0) {
            selected = getItem(0);
        }
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    @Override
    protected boolean onBindData(ItemViewHolder itemViewHolder, int i) {
        String item = getItem(i);
        TextView view = itemViewHolder.findViewById(R.id.type_text_view);
        // Checked on every bind, so after the selection changes the whole list must be notified
        // before the highlight moves.
        view.setBackgroundColor(item.equals(getSelected()) ? 0xffffffff : 0xffeff0f1);

        view.setText(item);
        return true;
    }

    @Override
    protected int getItemLayout(int i) {
        return R.layout.item_type_left;
    }
}
