/*
 * Binds each dentist to a row that shows only the dentist's name, for the dentist picker popup.
 */
package com.norvatec.multipoint.ui.dentist.popup;

import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;

public class SelectDentistPopupAdapter extends RecycleViewAdapter<Dentist> {


    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_pop_dentist_select;
    }

    @Override
    protected boolean onBindData(ItemViewHolder viewHolder, int position) {

        Dentist dentist = getItem(position);

        TextView textView = viewHolder.findViewById(R.id.dentist_name_text_view);
        textView.setText(dentist.getName());
        return true;
    }


}
