package com.norvatec.multipoint.ui.base;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the cards of a vertical list: space at both sides and under every item, and above the
 * first one, so every gap is the same.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    /**
     * space is in pixels.
     */
    public ListItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
