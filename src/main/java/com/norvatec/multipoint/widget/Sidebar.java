/*
 * Draws a vertical index strip of section labels in a grid of 30 equal rows centred in the view,
 * and maps touches back to a section. onDraw() computes the row height and block height that
 * sectionForPoint() later reuses, so touch mapping depends on an earlier draw. On press or drag
 * the touched label goes into the floating header TextView and its index is passed to the
 * listener. Release or cancel hides the header and clears the pressed background.
 */
package com.norvatec.multipoint.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.utils.DeviceUtils;

public class Sidebar extends View {
    /**
     * Fixed row count: each label gets getHeight()/30 pixels, however many sections there are.
     */
    private final int MAX_LENGTH = 30;
    private String[] sections;
    private float sectionFontHeight;
    private float sectionFontSize;
    private float allSectionHeight;
    private Paint paint;
    private TextView header;
    private Context context;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public Sidebar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        sectionFontSize = DeviceUtils.sp2px(context, 10);
        paint.setTextSize(sectionFontSize);
    }

    public void setFloatTextView(TextView header) {
        this.header = header;
    }

    /**
     * Only stores the array; the labels appear on the next draw.
     */
    public void setSections(String[] sections){
        this.sections = sections;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2;
        sectionFontHeight = (float) getHeight() / MAX_LENGTH;
        if (this.sections != null) {
            allSectionHeight = this.sections.length * sectionFontHeight;
            // Centres the whole block, then moves to the middle of the first row. It also lowers by
            // half the font size, since drawText takes a baseline.
            float startY = getHeight() / 2f - allSectionHeight / 2 + sectionFontHeight / 2 + sectionFontSize / 2;
            // Example: a height of 600 gives 20px rows, and 10 sections make a 200px block
            // starting at y 200, so row i has its baseline at 210 + 20*i plus half the font size.
            for (int i = this.sections.length - 1; i > -1; --i) {
                canvas.drawText(this.sections[i], centerX, startY + sectionFontHeight * i, paint);
            }
        } else {
            sectionFontHeight = 0;
            allSectionHeight = 0;
        }
    }

    private int sectionForPoint(float y) {
        // Subtracts the top of the centred block and divides by the row height. With the numbers
        // above, y 250 gives (250 - 200) / 20 = 2.5, cast to 2. Touches above or below the block
        // clamp to the first or last section.
        int i = (int) (((y - (getHeight() - allSectionHeight) / 2) / sectionFontHeight));
        if (i <= 0) {
            i = 0;
        } else {
            if (i >= sections.length) {
                i = sections.length - 1;
            }
        }
        return i;
    }

    private void setHeaderTextAndscroll(MotionEvent event) {
        int i = sectionForPoint(event.getY());
        if (this.sections == null || this.sections.length < 1
                || i >= sections.length) {
            return;
        }
        String head = sections[i];
        // header is used without a null check, so setFloatTextView() must be called before any
        // touch on a non-empty strip.
        header.setText(head);
        if (onTouchingLetterChangedListener != null) onTouchingLetterChangedListener.onTouchingLetterChanged(i);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(this.sections == null ||this.sections.length < 1) {
            return super.onTouchEvent(event);
        }
        // Returning true on ACTION_DOWN keeps the later move and up events coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setHeaderTextAndscroll(event);
                header.setVisibility(View.VISIBLE);
                setBackgroundResource(R.drawable.sidebar_background_pressed);
                return true;
            case MotionEvent.ACTION_CANCEL:
                header.setVisibility(View.INVISIBLE);
                setBackgroundColor(Color.TRANSPARENT);
                return true;
            case MotionEvent.ACTION_MOVE:
                setHeaderTextAndscroll(event);
                return true;
            case MotionEvent.ACTION_UP:
                header.setVisibility(View.INVISIBLE);
                setBackgroundColor(Color.TRANSPARENT);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(int index);
    }
}
