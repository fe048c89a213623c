/*
 * Binds ClinicFilterOptionData items to SuTextView cells and colors each cell by its selected
 * flag. A click changes the flags in the shared data list and then redraws the whole list. In
 * multiple-choice mode the first option behaves as an "all" entry. Otherwise exactly one option
 * ends up selected. getSelectedDatas and ResetAll read and reset the same flags.
 */
package com.norvatec.multipoint.ui.clinics.filter.info;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;
import com.norvatec.multipoint.widget.SuTextView;

import java.util.LinkedList;
import java.util.List;

public class ClinicFilterInfoAdapter extends RecycleViewAdapter<ClinicFilterOptionData> {
    private boolean multipleChoise;

    @Override
    protected boolean onBindData(ItemViewHolder viewHolder, int position) {
        // The cast needs item_clinic_filter_option to have a SuTextView as its root view.
        SuTextView textView = (SuTextView) viewHolder.getConvertView();

        ClinicFilterOptionData data = getItem(position);

        textView.setText(data.getName());
        if (data.isSelected()) {
            textView.setGradientDrawableColor(0xFF29AFFF);
            textView.setTextColor(0xFFFFFFFF);
        } else {
            textView.setGradientDrawableColor(0xFFFFFFFF);
            textView.setTextColor(0xFF29AFFF);
        }
        // Called only after both colors are set, so the cell is refreshed once with the final
        // state.
        textView.notifyChanged();

        return true;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_clinic_filter_option;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The lambda reads multipleChoise when a click happens, not when the listener is set, so
        // changing the mode later also affects cells already created.
        setOnItemClickListener((view, onClickPosition) -> {
            List<ClinicFilterOptionData> datas = getData();
            if (multipleChoise) {
                // the first option means "all" and is selected only when nothing else is
                ClinicFilterOptionData first = datas.get(0);
                // Clicking the first option clears every flag. The count below is then 0, so the
                // first option ends up selected again.
                if (onClickPosition == 0) {
                    for (ClinicFilterOptionData data : datas) {
                        data.setSelected(false);
                    }
                } else {
                    ClinicFilterOptionData data = getItem(onClickPosition);
                    data.setSelected(!data.isSelected());
                }

                int selectedCount = 0;
                // Starts at 1 so the first option is not counted. Example with [All, A, B] and All
                // selected: clicking A gives a count of 1, so All is cleared. Clicking A again
                // gives a count of 0, so All is selected again.
                for (int i = 1; i < datas.size(); i++) {
                    if (datas.get(i).isSelected()) selectedCount++;
                }
                first.setSelected(selectedCount == 0);

            } else {

                // Clearing all flags before setting the clicked one means clicking the option that
                // is already selected leaves it selected.
                for (ClinicFilterOptionData data : datas) {
                    data.setSelected(false);
                }
                ClinicFilterOptionData data = getItem(onClickPosition);
                data.setSelected(true);
            }

            notifyDataSetChanged();
        });
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Needs a non-empty list, because get(0) fails on an empty one. Afterwards only the first
     * option is selected.
     */
    public void ResetAll() {
        List<ClinicFilterOptionData> datas = getData();
        for (ClinicFilterOptionData data : datas) {
            data.setSelected(false);
        }
        datas.get(0).setSelected(true);
        notifyDataSetChanged();
    }


    /**
     * Returns a new list in adapter order. When the first option is selected, it is included.
     */
    public List<ClinicFilterOptionData> getSelectedDatas() {
        List<ClinicFilterOptionData> result = new LinkedList<>();
        List<ClinicFilterOptionData> datas = getData();
        for (ClinicFilterOptionData data : datas) {
            if(data.isSelected()) result.add(data);
        }
        return result;
    }

    public boolean isMultipleChoise() {
        return multipleChoise;
    }

    public void setMultipleChoise(boolean multipleChoise) {
        this.multipleChoise = multipleChoise;
    }
}
