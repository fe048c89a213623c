/*
 * A TextView that builds its own rounded GradientDrawable background from XML attributes (fill,
 * stroke, per-corner radii) and swaps in separate colours when disabled. initAttributes() reads
 * the attributes and calls notifyChanged(), which shapes the drawable and hands it to onEnable().
 * setEnabled() runs onEnable() again on the current GradientDrawable background. A colour of 0
 * counts as unset: with both fill and stroke at 0 no background is applied, and unset disabled
 * colours fall back to 0xffcccccc. When a click listener is set, touches darken the background or
 * fade the view until release.
 */
package com.norvatec.multipoint.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.norvatec.multipoint.R;

public class SuTextView extends AppCompatTextView {

    private Context context;
    private int mBackgroundColor;
    private int mStrokeColor;
    private int mTopLeftRadius;
    private int mTopRightRadius;
    private int mBottomLeftRadius;
    private int mBottomRightRadius;
    private int mStrokeWidth;

    private int mUnableBackgroundColor;
    private int mUnableStrokeColor;
    private int mUnableTextColor;
    
    /**
     * Background captured on touch down, so touchUp() restores the same drawable.
     */
    private Drawable mBack;
    /**
     * Text colours for the enabled state, kept here because onEnable() paints the disabled colour
     * straight through super.setTextColor(), which leaves this field alone.
     */
    private ColorStateList mTextColors;

    public SuTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public SuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // Without attributes every colour stays 0, so no background is built until colours are set
        // and notifyChanged() is called.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SuTextView);
        mBackgroundColor = typedArray.getColor(R.styleable.SuTextView_suBackgroundColor, 0);
        mStrokeColor = typedArray.getColor(R.styleable.SuTextView_suStrokeColor, 0);
        mUnableBackgroundColor = typedArray.getColor(R.styleable.SuTextView_suUnableBackgroundColor, 0);
        mUnableStrokeColor = typedArray.getColor(R.styleable.SuTextView_suUnableStrokeColor, 0);
        mUnableTextColor = typedArray.getColor(R.styleable.SuTextView_suUnableTextColor, 0);

        mStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.SuTextView_suStrokeWidth, 0);
        int radius = typedArray.getDimensionPixelSize(R.styleable.SuTextView_suRadius, 0);
        // -1 marks a corner left unset, and the checks below give such corners the shared suRadius
        // value. For example, suRadius 8px with only suTopLeftRadius 0 gives a square top-left
        // corner and 8px elsewhere.
        mTopLeftRadius = typedArray.getDimensionPixelSize(R.styleable.SuTextView_suTopLeftRadius, -1);
        mTopRightRadius = typedArray.getDimensionPixelSize(R.styleable.SuTextView_suTopRightRadius, -1);
        mBottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.SuTextView_suBottomLeftRadius, -1);
        mBottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.SuTextView_suBottomRightRadius, -1);

        if (mTopLeftRadius < 0) {
            mTopLeftRadius = radius;
        }
        if (mTopRightRadius < 0) {
            mTopRightRadius = radius;
        }
        if (mBottomLeftRadius < 0) {
            mBottomLeftRadius = radius;
        }
        if (mBottomRightRadius < 0) {
            mBottomRightRadius = radius;
        }

        typedArray.recycle();
        // Read after super has applied the XML text colour, so enabling later restores that
        // colour.
        mTextColors = getTextColors();
        notifyChanged();
    }

    @Override
    public void setTextColor(int color) {
        // Both overrides update mTextColors, so a later enable restores the most recently set
        // colour.
        mTextColors = ColorStateList.valueOf(color);
        super.setTextColor(color);
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        mTextColors = colors;
        super.setTextColor(colors);
    }

    /**
     * Stores the colour only; it reaches the background on the next notifyChanged() or
     * setEnabled().
     */
    public void setGradientDrawableColor(int color) {
        this.mBackgroundColor = color;
    }

    public void setStrokeColor(int color) {
        this.mStrokeColor = color;
    }

    public void notifyChanged() {
        if (mBackgroundColor == 0 && mStrokeColor == 0) {
            return;
        }
        GradientDrawable gradientDrawable;
        Drawable drawable = getBackground();
        // Reuses an existing GradientDrawable background so its other settings survive; any other
        // background is replaced by a new one.
        if (drawable != null && drawable instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) drawable;
        } else {
            gradientDrawable = new GradientDrawable();
        }

        // Eight values, an x/y radius pair for each corner, clockwise from top-left.
        gradientDrawable.setCornerRadii(new float[]{
                mTopLeftRadius, mTopLeftRadius,
                mTopRightRadius, mTopRightRadius,
                mBottomRightRadius, mBottomRightRadius,
                mBottomLeftRadius, mBottomLeftRadius
        });

        onEnable(gradientDrawable, isEnabled());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final boolean touchEvent = super.onTouchEvent(event);
        // Without a click listener, or when disabled, the press effect is skipped and the
        // framework's result is returned.
        if (!this.hasOnClickListeners() || !this.isEnabled()) {
            return touchEvent;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDown();
        } else if (event.getAction() == MotionEvent.ACTION_UP|| event.getAction() == MotionEvent.ACTION_OUTSIDE||event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchUp();
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        Drawable drawable = getBackground();
        // Only GradientDrawable backgrounds get the enabled or disabled colours; others are left
        // as they are.
        if(drawable == null || !(drawable instanceof GradientDrawable)) {
            return;
        }
        GradientDrawable gradientDrawable = (GradientDrawable) drawable;
        onEnable(gradientDrawable, enabled);
    }

    //---------------自定义按钮状态变化---------------
    //可用状态变化,按钮和文字
    private void onEnable(GradientDrawable gradientDrawable, boolean enabled) {
        if (mBackgroundColor == 0 && mStrokeColor == 0) {
            return;
        }

        if (enabled) {
            gradientDrawable.setColor(mBackgroundColor);
            gradientDrawable.setStroke(mStrokeWidth, mStrokeColor);
            super.setTextColor(mTextColors);
        } else {
            gradientDrawable.setColor(mUnableBackgroundColor == 0 ? 0xffcccccc: mUnableBackgroundColor);
            gradientDrawable.setStroke(mStrokeWidth, mUnableStrokeColor == 0 ? 0xffcccccc: mUnableStrokeColor);
            super.setTextColor(mUnableTextColor == 0 ? 0xffcccccc: mUnableTextColor);
        }
        ViewCompat.setBackgroundDrawable(this, gradientDrawable);
    }

    //touch按下事件
    private void touchDown() {
        mBack = getBackground();
        if (mBack == null) {
            // With no background, a 0x11000000 layer is shown. A GradientDrawable instead gets
            // that colour laid over it with SRC_ATOP, so only its painted pixels darken.
            setDrawable(new ColorDrawable(0x11000000));
        } else if (mBack instanceof GradientDrawable) {
            ((GradientDrawable) mBack).setColorFilter(0x11000000, PorterDuff.Mode.SRC_ATOP);
            setDrawable(mBack);
        } else {
            // Any other background fades the whole view to 122/255, about 0.48 alpha.
            setAlpha(mBack, 122);
        }
    }

    //touch抬起事件
    private void touchUp() {
        if (mBack == null) {
            // A filter colour of 0 under SRC_ATOP is fully transparent, so the drawable draws
            // unchanged again.
            setDrawable(null);
        } else if (mBack instanceof GradientDrawable) {
            ((GradientDrawable) mBack).setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
            setDrawable(mBack);
        } else {
            setAlpha(mBack, 255);
        }
    }

    /**
     * 适配 API < 16
     *
     * @param drawable
     */
    private void setDrawable(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    /**
     * 适配 API < 11
     *
     * @param drawable
     * @param value
     */
    private void setAlpha(Drawable drawable, int value) {
        // From API 11 the whole view's alpha is set, scaled from 0-255 to 0-1. Below that, the
        // drawable's own alpha is changed and set again as the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setAlpha(value / 255f);
        } else {
            drawable.setAlpha(value);
            setDrawable(drawable);
        }
    }
    //---------------自定义按钮状态变化---------------
}
