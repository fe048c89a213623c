/*
 * Bottom dialog for picking a type in two steps. The left list shows the categories, which are the
 * keys of a LinkedHashMap in insertion order, and the right list shows the types of the selected
 * category. Tapping a type dismisses the dialog and passes the category and the type to the
 * listener. setData and setValue may be called before the dialog is created; they store their
 * values, and onCreate applies them once the adapters exist.
 */
package com.norvatec.multipoint.ui.book.type;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.DeviceUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 类型选择窗口
 */
public class TypeSelectWindow extends Dialog {

    private Unbinder binder;
    @BindView(R.id.left_recycler_view)
    RecyclerView leftRecyclerView;
    @BindView(R.id.right_recycler_view)
    RecyclerView rightRecyclerView;

    private LeftTypeAdapter mLeftAdapter;
    private RightTypeAdapter mRightAdapter;

    /**
     * Starts empty so that onCreate can check it even when setData was never called.
     */
    private LinkedHashMap<String, List<String>> data = new LinkedHashMap<>();

    private OnItemClickListener onItemClickListener;

    private String mLeftValue;

    public interface OnItemClickListener {
        void onItemClick(String typeCategory, String type);
    }

    public TypeSelectWindow(Context context) {
        super(context, R.style.dialog_type_select);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_book_type_select);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // Full device width and half the device height, pinned to the bottom edge.
        layoutParams.width = DeviceUtils.deviceWidth(getContext());
        layoutParams.height = DeviceUtils.deviceHeight(getContext()) / 2;
        layoutParams.y = 0;
        layoutParams.x = 0;
        window.setAttributes(layoutParams);

        binder = ButterKnife.bind(this);

        mLeftAdapter = new LeftTypeAdapter();
        leftRecyclerView.setAdapter(mLeftAdapter);
        mRightAdapter = new RightTypeAdapter();
        rightRecyclerView.setAdapter(mRightAdapter);

        // Applies data given before the views existed; with an empty map both lists stay empty
        // until setData is called again.
        if (!CollectionUtils.isEmpty(data)) {
            setData(data);
        }

        if (mLeftValue != null) {
            setValue(mLeftValue);
        }

        mLeftAdapter.setOnItemClickListener(((view, position) -> {
            String left = mLeftAdapter.getItem(position);
            changeLeft(left);
        }));

        mRightAdapter.setOnItemClickListener(((view, position) -> {
            dismiss();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(mLeftAdapter.getSelected(), mRightAdapter.getItem(position));
            }
        }));
    }

    public void setData(LinkedHashMap<String, List<String>> data) {
        this.data = data;
        if (mLeftAdapter != null && mRightAdapter != null) {
            Set<String> leftCategory = data.keySet();
            mLeftAdapter.setDataCollection(leftCategory);
            mLeftAdapter.notifyDataSetChanged();
            // With no explicit selection this is the first key; for example, keys A and B with
            // nothing chosen show A's types.
            List<String> list = data.get(mLeftAdapter.getSelected());
            mRightAdapter.setDataCollection(list);
            mRightAdapter.notifyDataSetChanged();
        }
    }

    private void changeLeft(String left) {
        // Both adapters are refreshed: the left one so the highlight moves, and the right one to
        // show the new types.
        mLeftAdapter.setSelected(left);
        mLeftAdapter.notifyDataSetChanged();
        mRightAdapter.setDataCollection(data.get(left));
        mRightAdapter.notifyDataSetChanged();
    }

    public void setOnTypeItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setValue(String left) {
        // Stored even when it is applied at once, so a later onCreate applies it again.
        mLeftValue = left;
        if (mLeftAdapter != null && mRightAdapter != null) {
            changeLeft(left);
        }
    }

}
