/*
 * Single-column picker dialog that lets the user choose one item from a list of any type. Callers
 * pass the items and a converter to labels, and may preselect an index, label or item. These calls
 * can come before the dialog is shown: the picker is bound only in onCreate, so the labels and
 * index are cached in fields and applied there. Confirm reports the chosen index, label and item
 * to the listener. Both buttons dismiss the dialog.
 */
package com.norvatec.multipoint.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvatec.multipoint.R;

import java.util.List;

public class DataPickerDialog<T> extends Dialog {
    @BindView(R.id.data_picker0)
    NumberPicker mDataPicker0;

    private OnDialogConfirmListener<T> onDialogConfirmListener;

    /**
     * displayValues and value keep whatever callers set. While mDataPicker0 is still null they are
     * the only record, and onCreate applies them.
     */
    private String[] displayValues;
    private List<T> values;
    private int value;
    /**
     * Caller-supplied object that the dialog only stores and returns. It lets one listener tell
     * dialogs apart.
     */
    private Object tag;

    public DataPickerDialog(Context context) {
        super(context);
    }

    public DataPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DataPickerDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list_picker);
        ButterKnife.bind(this);

        // Apply values that were set before the view was created
        if (displayValues != null) {
            setDisplayedValues(displayValues);
            // The index is restored after the labels. NumberPicker clamps setValue to the current
            // max, which stays 0 until the labels raise it.
            setValue(this.value);
        }

        // Keeps the picker's inner text field from taking focus. The value is then chosen by
        // scrolling and no keyboard appears.
        mDataPicker0.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mDataPicker0.setOnValueChangedListener((picker, oldVal, newVal) -> {
        });
    }

    private void setDisplayedValues(String[] values) {
        this.displayValues = values;
        if (mDataPicker0 == null) {
            return;
        }
        // NumberPicker requires the displayed array to cover the current max. Resetting max to 0
        // first lets a shorter array replace a longer one without an index error. An empty array
        // shows one blank row, since the picker always holds at least one.
        mDataPicker0.setMaxValue(0);
        mDataPicker0.setDisplayedValues(values.length > 0 ? values : new String[]{""});
        mDataPicker0.setMaxValue(Math.max(values.length - 1, 0));
    }

    /**
     * Builds one label per item with func, keeping the same order. The list is kept so a confirm
     * can hand back the chosen item. A null list is ignored and leaves the previous items in
     * place.
     */
    public void setDisplayedValues(List<T> values, Func<T> func) {
        if (values == null)
            return;

        this.values = values;
        String[] displayValues = new String[values.size()];
        for (int i = 0; i < values.size(); i++) {
            displayValues[i] = func.onConvert(values.get(i));
        }
        setDisplayedValues(displayValues);
    }

    public List<T> getValues() {
        return values;
    }

    /**
     * Before onCreate the index is only stored; once the picker exists it is applied at once.
     */
    public void setValue(int value) {
        this.value = value;

        if (mDataPicker0 == null) {
            return;
        }
        mDataPicker0.setValue(value);
    }

    /**
     * Selects the first label equal to display. An empty display, no labels yet, or no match all
     * leave the selection unchanged.
     */
    public void setValueByDisplay(String display) {
        if (TextUtils.isEmpty(display))
            return;

        if (displayValues == null)
            return;

        for (int i = 0; i < displayValues.length; i++) {
            if (displayValues[i].equals(display)) {
                setValue(i);
                break;
            }
        }
    }

    /**
     * Finds the item with equals through indexOf, so values must already have been set.
     */
    public void setValue(T t) {
        setValue(values.indexOf(t));
    }

    @OnClick({R.id.confirm_btn, R.id.cancel_btn})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.confirm_btn) {
            // The length check keeps the blank row shown for an empty list from being reported.
            // The same index picks both the label and the item, since both arrays were built in
            // the same order.
            if (displayValues != null && displayValues.length > 0) {
                int index = mDataPicker0.getValue();
                if (onDialogConfirmListener != null) {
                    onDialogConfirmListener.onConfirm(this, index, displayValues[index], values.get(index));
                }
            }
        }

        // Reached for both buttons. Only confirm notifies the listener.
        dismiss();
    }

    public void setOnDialogConfirmListener(OnDialogConfirmListener<T> onDialogConfirmListener) {
        this.onDialogConfirmListener = onDialogConfirmListener;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public interface OnDialogConfirmListener<T> {
        void onConfirm(DataPickerDialog<T> dialog, int index, String display, T t);
    }

    public interface Func<T> {
        String onConvert(T t);
    }


}
