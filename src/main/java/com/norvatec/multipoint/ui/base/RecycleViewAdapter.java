/*
 * Generic RecyclerView adapter that keeps items in its own list and leaves row binding to
 * subclasses. onCreateViewHolder takes a ready view from getItemLayoutView or else inflates the id
 * from getItemLayout. onBindViewHolder calls onBindData, then wires the adapter-wide click and
 * long-click listeners onto the row with its bound position. The data methods change only the list
 * and send no change notifications, so callers must notify the adapter after using them.
 */
package com.norvatec.multipoint.ui.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the row view and the position captured when that row was last bound.
     */
    public interface OnItemActionListener {
        void onAction(View view, int position);
    }

    /**
     * Returned as-is by getData, so edits made through that list change what the adapter shows.
     */
    private List<T> mData = new ArrayList<>();
    private OnItemActionListener mItemClickListener;
    private OnItemActionListener mItemLongClickListener;

    protected abstract int getItemLayout(int viewType);

    /**
     * Subclasses may return a prebuilt row view here; null, the default, makes onCreateViewHolder
     * inflate getItemLayout instead.
     */
    protected View getItemLayoutView(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Always 0 unless overridden, so getItemLayout and getItemLayoutView receive viewType 0 by
     * default.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Returning true makes the row clickable with the adapter's listeners; false clears any
     * listeners left from an earlier binding of the recycled holder.
     */
    protected abstract boolean onBindData(ItemViewHolder viewHolder, int position);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Out-of-range positions such as -1 or getItemCount() return null instead of throwing.
     */
    public T getItem(int position) {
        return (position >= 0 && position < mData.size()) ? mData.get(position) : null;
    }

    /**
     * Unlike getItem, this and the other index-based methods throw on out-of-range positions as
     * List does.
     */
    public void setItem(int position, T data) {
        mData.set(position, data);
    }

    /**
     * Replaces the contents; a null collection leaves the list empty.
     */
    public void setDataCollection(Collection data) {
        mData.clear();
        if (data == null) {
            return;
        }
        mData.addAll(data);
    }

    public void clear() {
        mData.clear();
    }

    public void remove(T object) {
        mData.remove(object);
    }

    public void remove(int position) {
        mData.remove(position);
    }

    public List<T> getData() {
        return mData;
    }

    public void addData(T object) {
        mData.add(object);
    }

    public void addData(int position, T object) {
        mData.add(position, object);
    }

    public void addDataCollection(Collection<T> collection) {
        if (collection == null) {
            return;
        }
        mData.addAll(collection);
    }

    public void addDataCollection(int position, Collection collection) {
        mData.addAll(position, collection);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // Listeners are only attached when the binding reports the item as actionable
            boolean consumed = onBindData((ItemViewHolder) holder, position);
            ((ItemViewHolder) holder).setOnItemClickListener(consumed ? mItemClickListener : null, position);
            ((ItemViewHolder) holder).setOnItemLongClickListener(consumed ? mItemLongClickListener : null, position);
        } catch (Exception e) {
            // When binding throws, the listener calls above are skipped, so the row keeps whatever
            // listeners it had before.
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = getItemLayoutView(parent, viewType);
        if (layoutView == null) {
            int layout = getItemLayout(viewType);
            layoutView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        return new ItemViewHolder(layoutView);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Caches child views by id so repeated binds of the same holder skip the view-tree search.
         */
        private final SparseArray<View> views = new SparseArray<>();
        private View convertView;

        private Object tag;

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.convertView = itemView;
        }

        public Context getContext() {
            return convertView.getContext();
        }

        void setOnItemClickListener(final OnItemActionListener onItemClickListener, final int position) {
            if (onItemClickListener == null) {
                convertView.setOnClickListener(null);
            } else {
                // The lambda captures position at bind time; it changes only when the row is bound
                // again.
                convertView.setOnClickListener(view -> onItemClickListener.onAction(view, position));
            }
        }

        void setOnItemLongClickListener(final OnItemActionListener onItemLongClickListener, final int position) {
            if (onItemLongClickListener == null) {
                convertView.setOnLongClickListener(null);
            } else {
                convertView.setOnLongClickListener(view -> {
                    onItemLongClickListener.onAction(view, position);
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                });
            }
        }

        /**
         * Searches the row only on a cache miss; an id that finds nothing stores null and is
         * searched again next time, and the cast is unchecked, so the caller's type must match the
         * real view.
         */
        public <V extends View> V findViewById(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (V) view;
        }

        public View getConvertView() {
            return convertView;
        }
    }

    public OnItemActionListener getItemClickListener() {
        return mItemClickListener;
    }

    public void setOnItemClickListener(OnItemActionListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemActionListener itemLongClickListener) {
        mItemLongClickListener = itemLongClickListener;
    }
}
