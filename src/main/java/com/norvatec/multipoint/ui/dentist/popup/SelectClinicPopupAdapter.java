/*
 * Binds each clinic to a row with its name and an icon taken from Constant.CLINIC_ICONS, for the
 * clinic picker popup.
 */
package com.norvatec.multipoint.ui.dentist.popup;

import android.widget.ImageView;
import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.Constant;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;

public class SelectClinicPopupAdapter extends RecycleViewAdapter<Clinic> {


    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_pop_clinic;
    }

    @Override
    protected boolean onBindData(ItemViewHolder viewHolder, int position) {

        Clinic clinic = getItem(position);

        ImageView imageView = viewHolder.findViewById(R.id.clinic_image_view);
        // The id modulo the array length picks the icon, so icons repeat in a cycle. With 5 icons,
        // for example, id 7 gets index 2 and id 12 gets index 2 again.
        imageView.setImageResource(Constant.CLINIC_ICONS[(int) (clinic.getId() % Constant.CLINIC_ICONS.length)]);

        TextView textView = viewHolder.findViewById(R.id.clinic_name_text_view);
        textView.setText(clinic.getName());
        return true;
    }


}
