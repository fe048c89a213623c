/*
 * Binds each toolkit row: the name and model text, with null shown as empty, and one of two views
 * that tells whether the toolkit has photos.
 */
package com.norvatec.multipoint.ui.book.toolkit;

import android.view.View;
import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.Toolkit;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.google.Optional;

public class ToolkitAdapter extends RecycleViewAdapter<Toolkit> {
    @Override
    protected boolean onBindData(ItemViewHolder itemViewHolder, int position) {
        Toolkit toolkit = getItem(position);

        TextView mNameTextView = itemViewHolder.findViewById(R.id.name_text_view);
        TextView mModelTextView = itemViewHolder.findViewById(R.id.model_text_view);
        TextView mToPhotoView = itemViewHolder.findViewById(R.id.to_photo_view);
        TextView mNoPhotoView = itemViewHolder.findViewById(R.id.no_photo_view);

        mNameTextView.setText(Optional.fromNullable(toolkit.getName()).or(""));
        mModelTextView.setText(Optional.fromNullable(toolkit.getModel()).or(""));
        // Both branches set both views, so exactly one photo view is visible per row; because rows
        // are reused, a row would otherwise keep the previous item's state.
        if (StringUtil.isEmpty(toolkit.getImages())) {
            mToPhotoView.setVisibility(View.GONE);
            mNoPhotoView.setVisibility(View.VISIBLE);
        } else {
            mNoPhotoView.setVisibility(View.GONE);
            mToPhotoView.setVisibility(View.VISIBLE);
        }

        return true;
    }

    @Override
    protected int getItemLayout(int i) {
        // Every row uses the same layout, whatever its position.
        return R.layout.item_toolkit;
    }
}
