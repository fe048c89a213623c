package com.norvatec.multipoint.ui.clinic;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvatec.multipoint.utils.DeviceUtils;

/**
 * Spaces the images of a three-column grid, as InfoActivity's own decoration does: a 10 dp gap
 * under every image and between the columns, which all stay equal in width.
 */
public class ImageItemDecoration extends RecyclerView.ItemDecoration {
    private final int ten;

    public ImageItemDecoration(Context context) {
        ten = DeviceUtils.dip2px(context, 10.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        outRect.bottom = ten;
        switch (position % 3) {
            case 0:
                outRect.right = ten;
                break;
            case 1:
                outRect.left = ten / 2;
                outRect.right = ten / 2;
                break;
            case 2:
                outRect.left = ten;
                break;
        }
    }
}
