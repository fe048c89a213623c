package com.norvatec.multipoint.ui.preview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of dialog_photo_preview, one image per page.
 */
public class ImagePreviewViewPager extends ViewPager {

    public ImagePreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
