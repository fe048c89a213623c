/*
 * A custom LinearLayout that inflates a header row with a title text and an arrow image into
 * itself. It sets the title from the cfh_title XML attribute when one is given. setDisable
 * switches the title between two fixed text colors and hides or shows the arrow. Every constructor
 * runs initAttributes after super, so both child views exist before setTitle or setDisable can
 * run.
 */
package com.norvatec.multipoint.ui.clinics.filter.headeritem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvatec.multipoint.R;

public class ClinicFilterHeaderItemView extends LinearLayout {

    TextView mTitleTextView;
    ImageView mArrowImageView;

    public ClinicFilterHeaderItemView(Context context) {
        super(context);

        initAttributes(context, null);
    }

    public ClinicFilterHeaderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public ClinicFilterHeaderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the inflated layout to this view, so the lookups below
        // search the new children.
        View view = inflate(getContext(), R.layout.item_clinic_filter_header, this);
        mTitleTextView = view.findViewById(R.id.title_text_view);
        mArrowImageView = view.findViewById(R.id.arrow_image_view);

        // A view built in code has no attributes, so its title stays unset until setTitle is
        // called.
        if (attrs == null) return;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClinicFilterHeaderItemView);

        String title = a.getString(R.styleable.ClinicFilterHeaderItemView_cfh_title);
        // The title string is read before the TypedArray is recycled, which is why setTitle comes
        // after recycle.
        a.recycle();
        setTitle(title);
    }

    public void setTitle(String title) {
        this.title = title;
        mTitleTextView.setText(title);
    }

    private String title;

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
        if(disable){
            mTitleTextView.setTextColor(0xff999999);
            // INVISIBLE keeps the arrow's space in the layout, so the title stays in the same
            // place in both states.
            mArrowImageView.setVisibility(INVISIBLE);
        }else{
            mTitleTextView.setTextColor(0xff000000);
            mArrowImageView.setVisibility(VISIBLE);
        }
    }

    private boolean disable;
}
