package com.norvatec.multipoint.ui.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter whose pages are inflated from getItemLayout and filled by onBindData. Each page
 * view carries its ViewHolder as tag and is remembered by position until it is destroyed.
 * notifyDataSetChanged recreates every page, so new data is always bound.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    private final List<T> mData = new ArrayList<>();
    private final SparseArray<View> mViews = new SparseArray<>();

    protected abstract int getItemLayout(int position);

    protected abstract void onBindData(ViewHolder holder, int position);

    public T getItem(int position) {
        return (position >= 0 && position < mData.size()) ? mData.get(position) : null;
    }

    /**
     * Null only empties the list; call notifyDataSetChanged afterwards.
     */
    public void setDataCollection(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * The page view at position, or null when the pager has not created it.
     */
    protected View getView(int position) {
        return mViews.get(position);
    }

    protected ViewHolder getViewHolder(int position) {
        View view = getView(position);
        return view == null ? null : (ViewHolder) view.getTag();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(getItemLayout(position), container, false);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        container.addView(view);
        mViews.put(position, view);
        onBindData(holder, position);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        if (mViews.get(position) == object) {
            mViews.remove(position);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public static class ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();
        private final View convertView;

        ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        /**
         * Lookups are cached by id. A wrong V fails with ClassCastException at the caller.
         */
        public <V extends View> V findViewById(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (V) view;
        }
    }
}
