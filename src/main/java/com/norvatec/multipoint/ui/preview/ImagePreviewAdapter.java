/*
 * Pager adapter for full-screen image previews: each page loads a String path into an image view
 * and shows a spinner until loading reports back, and a tap on the image is forwarded to one
 * optional ImagePreviewListener.
 */
package com.norvatec.multipoint.ui.preview;

import android.view.View;
import android.widget.ImageView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.ui.base.BasePagerAdapter;
import com.norvatec.multipoint.utils.image.ImageHelper;

public class ImagePreviewAdapter extends BasePagerAdapter<String> {

    private ImagePreviewListener listener;

    @Override
    protected void onBindData(ViewHolder vh, int position) {
        String path = getItem(position);

        ImageView imageView = vh.findViewById(R.id.image_view);
        final View progress = vh.findViewById(R.id.progress_bar);
        // The listener is null-checked on each tap, so with none set a tap does nothing.
        imageView.setOnClickListener(v -> {
            if (null != listener) {
                listener.onClick();
            }
        });
        progress.setVisibility(View.VISIBLE);

        // The load callback ignores its success flag and hides the spinner either way.
        ImageHelper.load(path).noPlaceholder().fitCenter().listener(success -> progress.setVisibility(View.GONE)).into(imageView);

    }

    @Override
    protected int getItemLayout(int position) {
        return R.layout.item_image_preview;
    }

    public void setOnImagePreviewListener(ImagePreviewListener listener) {
        this.listener = listener;
    }

}
