/*
 * Stand-in for the flowlayout library's TagAdapter (not served by any registry): holds the tag
 * items and makes one view per item for a TagFlowLayout. Written from the app's calls only.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public TagAdapter(T[] datas) {
        this(datas == null ? null : Arrays.asList(datas));
    }

    /**
     * A null list shows no tags.
     */
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
