/*
 * Binds each Clinic into one row of the cloud clinic list: the first listed image, the name, an
 * optional dentist proportion line, a type badge and two tag rows. Both tag rows get a fresh
 * TagAdapter on every bind, and each adapter inflates one view per tag string.
 */
package com.norvatec.multipoint.ui.clinics;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;
import com.norvatec.multipoint.utils.image.ImageHelper;
import com.norvatec.multipoint.widget.SuTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CloudClinicsAdapter extends RecycleViewAdapter<Clinic> {
    @Override
    protected boolean onBindData(ItemViewHolder viewHolder, int position) {
        Clinic clinic = getItem(position);
        ImageView clinicImageView = viewHolder.findViewById(R.id.clinic_image_view);
        TextView clinicNameTextView = viewHolder.findViewById(R.id.clinic_name_text_view);
        SuTextView clinicTypeTagTV = viewHolder.findViewById(R.id.clinic_type_tag_text_view);
        TextView dentistProportionTitle = viewHolder.findViewById(R.id.dentist_proportion_title);
        TextView dentistProportionText = viewHolder.findViewById(R.id.dentist_proportion_text);
        TagFlowLayout infoTagsLayout = viewHolder.findViewById(R.id.info_tags_layout);
        TagFlowLayout tagsLayout = viewHolder.findViewById(R.id.tags_layout);
        String images = clinic.getImages();
        // A null or empty value becomes "" so split can run; "".split(",") yields one empty entry,
        // which is then loaded as split[0].
        if (TextUtils.isEmpty(images)) {
            images = "";
        }
        // For example, "a.jpg,b.jpg" shows a.jpg, while a string made only of commas, such as ",",
        // splits into a zero-length array and takes the else branch.
        String[] split = images.split(",");
        if (split.length > 0) {
            ImageHelper.load(split[0]).into(clinicImageView);
        } else {
            ImageHelper.load("").into(clinicImageView);
        }
        clinicNameTextView.setText(String.format("%s", clinic.getName()));
        // The title and the value are shown or hidden together, so a null value leaves no empty
        // label.
        if (clinic.dentistProportionStr() != null) {
            dentistProportionTitle.setVisibility(View.VISIBLE);
            dentistProportionText.setVisibility(View.VISIBLE);
            dentistProportionText.setText(clinic.dentistProportionStr());
        } else {
            dentistProportionTitle.setVisibility(View.GONE);
            dentistProportionText.setVisibility(View.GONE);
        }
        // Only types 1 and 2 set a badge text and colour; any other value leaves the text as it
        // was.
        if (clinic.getClinicType() == 1) {
            clinicTypeTagTV.setText("平台自营");
            clinicTypeTagTV.setGradientDrawableColor(0xFF29AFFF);
        } else if (clinic.getClinicType() == 2) {
            clinicTypeTagTV.setText("机构入驻");
            clinicTypeTagTV.setGradientDrawableColor(0xFFDF6437);
        }
        // 0xd9 is 217 of 255, so the badge background is about 85% opaque.
        clinicTypeTagTV.getBackground().setAlpha(0xd9);
        clinicTypeTagTV.notifyChanged();
        infoTagsLayout.setAdapter(new TagAdapter<String>(clinic.getInfoTags()) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                // Inflating with the flow layout as parent but without attaching gives the tag the
                // right layout params; the flow layout adds the returned view itself.
                SuTextView tagView = (SuTextView) LayoutInflater.from(viewHolder.getContext())
                        .inflate(R.layout.item_clinic_info_tag, infoTagsLayout, false);
                tagView.setText(tag);
                return tagView;
            }
        });
        // Same pattern as the info tags, but built from the list tags with the list-tag layout.
        tagsLayout.setAdapter(new TagAdapter<String>(clinic.getListTags()) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                SuTextView tagView = (SuTextView) LayoutInflater.from(viewHolder.getContext())
                        .inflate(R.layout.item_clinic_list_tag, tagsLayout, false);
                tagView.setText(tag);
                return tagView;
            }
        });
        return true;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_new_cloud_clinic;
    }
}
