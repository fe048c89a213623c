/*
 * Shows the type names of the chosen category in the right column, one text row per name, and
 * every row uses the same layout.
 */
package com.norvatec.multipoint.ui.book.type;

import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;

public class RightTypeAdapter extends RecycleViewAdapter<String> {
    @Override
    protected boolean onBindData(ItemViewHolder itemViewHolder, int i) {
        String item = getItem(i);
        TextView view = itemViewHolder.findViewById(R.id.type_text_view);
        view.setText(item);
        return true;
    }

    @Override
    protected int getItemLayout(int i) {
        return R.layout.item_type_right;
    }
}
