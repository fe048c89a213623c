/*
 * Year-and-month picker dialog with two scrolling columns. The first column has an 'all' row
 * followed by the years 2017 to 2024. The second column shows the twelve months, or only an 'all'
 * row while the year column is on 'all'. On confirm, the two column indices are turned into a year
 * and month number and passed to the listener. Both buttons then dismiss the dialog.
 */
package com.norvatec.multipoint.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvatec.multipoint.R;

public class DatePickerDialog extends Dialog {


    @BindView(R.id.data_picker0)
    NumberPicker mDataPicker0;
    @BindView(R.id.data_picker1)
    NumberPicker mDataPicker1;

    private OnDialogConfirmListener onDialogConfirmListener;

    /**
     * The year labels at indices 1 to 8 stand for 2017 to 2024, which is why confirm adds 2016 to
     * a nonzero index.
     */
    private String[] display0Values = {"全部", "2017年", "2018年", "2019年", "2020年", "2021年", "2022年", "2023年", "2024年"};
    private String[] display1Values = {"01月", "02月", "03月", "04月", "05月", "06月", "07月", "08月", "09月", "10月", "11月", "12月"};

    public DatePickerDialog(Context context) {
        super(context);
    }

    public DatePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DatePickerDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list_date_picker);
        ButterKnife.bind(this);

        setDisplayedValues(mDataPicker0, display0Values);
        // The month column starts with only its 'all' row, matching the year column's starting
        // index 0.
        setDisplayedValues(mDataPicker1, new String[]{"全部"});

        mDataPicker0.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Rebuilds the month column on each year change. Leaving 'all' shows the months at index 0
        // (January), and returning to 'all' clamps the month index back to 0.
        mDataPicker0.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (newVal == 0) {
                setDisplayedValues(mDataPicker1, new String[]{"全部"});
            } else {
                setDisplayedValues(mDataPicker1, display1Values);
            }
        });
    }

    /**
     * The max drops to 0 before the labels change, so a shorter array never sits under a larger
     * max. values must not be empty, or the max would become -1.
     */
    private void setDisplayedValues(NumberPicker picker, String[] values) {
        picker.setMaxValue(0);
        picker.setDisplayedValues(values);
        picker.setMaxValue(values.length - 1);
    }

    @OnClick({R.id.confirm_btn, R.id.cancel_btn})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.confirm_btn) {
            int year = mDataPicker0.getValue();
            int month = mDataPicker1.getValue();
            // Index 0 means "all years" and is reported as 0
            if (year != 0) {
                // Example: index 3 becomes 2019.
                year += 2016;
            }
            // Month index 0 to 11 becomes 1 to 12. With only the single 'all' row showing, the
            // index is 0, so the month is reported as 1.
            month += 1;

            if (onDialogConfirmListener != null)
                onDialogConfirmListener.onConfirm(year, month);
        }

        dismiss();
    }

    public void setOnDialogConfirmListener(OnDialogConfirmListener onDialogConfirmListener) {
        this.onDialogConfirmListener = onDialogConfirmListener;
    }

    public interface OnDialogConfirmListener {
        void onConfirm(int year, int month);
    }

}
