/*
 * Draws a seven-column weekday header in which each label is centred in an equal share of the
 * padded width. Labels before the today position are grey and the rest use the title colour. The
 * today column gets an accent circle with a white label. Labels are the built-in defaults unless a
 * comma-separated attribute replaces them, and the height is the configured line space plus
 * vertical padding. setTodayPostion and setDays only store values and do not redraw, so a view
 * that is already drawn needs an invalidate to show them.
 */
package com.norvatec.multipoint.widget.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.widget.ViewCompat;

/**
 * Describe : 星期标题栏
 */

public class WeekHeadView extends View {

    private TextPaint mWeekTitleTextPaint;
    private Paint mTodayBackgroundPaint;

    private int mWeekTitleFontSize;//周字体
    private int mWeekTitleColor;//字体颜色

    private int mPaddingLeft = 0;    //整体布局padding
    private int mPaddingRight = 0;    //整体布局padding
    private int mPaddingTop = 0;     //整体布局padding
    private int mPaddingBottom = 0;

    /**
     * Sets the row height and also the diameter of the today circle.
     */
    private int mLineSpace; //圆点行距

    private String[] mDays = {"一","二","三","四","五","六","日"};

    /**
     * -1 means no today column: no circle, and every label uses the title colour. A value of 7 or
     * more greys all seven labels and draws no circle.
     */
    private int mTodayPosition = -1;
    private int mWidth;

    /**
     * With no attributes, every value comes from the defaults.
     */
    public WeekHeadView(Context context) {
        this(context, null);
    }

    public WeekHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init recycles the styled array after reading it.
        init(context,context.obtainStyledAttributes(attrs, R.styleable.WeekHeadView));
    }

    public WeekHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,context.obtainStyledAttributes(attrs, R.styleable.WeekHeadView));
    }

    public WeekHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,context.obtainStyledAttributes(attrs, R.styleable.WeekHeadView));
    }

    public void init(Context context,TypedArray typedArray){
        Resources resources = context.getResources();

        mLineSpace = typedArray.getDimensionPixelSize(R.styleable.WeekHeadView_whv04_line_space,
                resources.getDimensionPixelSize(R.dimen.default_week_head_height));

        mWeekTitleFontSize = typedArray.getDimensionPixelSize(R.styleable.WeekHeadView_whv11_title_font_size,
                resources.getDimensionPixelSize(R.dimen.default_week_font_size));
        mWeekTitleColor = typedArray.getColor(R.styleable.WeekHeadView_whv10_title_color,0xff000000);
        String titleDays = typedArray.getString(R.styleable.WeekHeadView_whv09_days);
        typedArray.recycle();
        // A non-empty attribute is split on commas, and entries are read by index 0 to 6, so seven
        // are expected.
        if (!StringUtil.isEmpty(titleDays)){
            mDays = titleDays.split(",");
        }

        //初始化Paint
        mWeekTitleTextPaint = new TextPaint();
        mWeekTitleTextPaint.setAntiAlias(true);
        mWeekTitleTextPaint.setTextSize(mWeekTitleFontSize);
        mWeekTitleTextPaint.setColor(0xffaaaaaa);//初始字体颜色
        mWeekTitleTextPaint.setTextAlign(Paint.Align.CENTER);
        mWeekTitleTextPaint.setStyle(Paint.Style.FILL);

        //今日背景圆点
        mTodayBackgroundPaint = new Paint();
        mTodayBackgroundPaint.setAntiAlias(true);
        mTodayBackgroundPaint.setColor(ViewCompat.getColor(context,R.color.colorAccent));
        mTodayBackgroundPaint.setStyle(Paint.Style.FILL);

        // Padding is read once at construction.
        mPaddingTop = this.getPaddingTop();
        mPaddingBottom = this.getPaddingBottom();
        mPaddingLeft = this.getPaddingLeft();
        mPaddingRight = this.getPaddingRight();
    }


    public void setTodayPostion(int todayPostion){
        this.mTodayPosition = todayPostion;
    }

    public void setDays(String[] weeks){
        this.mDays = weeks;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.mWidth = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawWeekTitle(canvas);
        drawPoint(canvas);
    }

    private void drawPoint(Canvas canvas){

    }

    private float getTablePadding() {
        // Half a column width: width 700 with no padding gives 700 / 14 = 50, so column i is
        // centred at 100 * i + 50.
        return (mWidth - mPaddingLeft - mPaddingRight) / (7 * 2.0f);
    }

    private void drawWeekTitle(Canvas canvas) {
        double itemPadding = getTablePadding();
        // Vertical centre of the height that onMeasure sets: line space plus both paddings,
        // halved.
        float y = (mLineSpace + mPaddingTop + mPaddingBottom) / 2.0f;
        mWeekTitleTextPaint.setColor(0xffaaaaaa);
        int max;
        int i = 0;
        // days before today are drawn in the initial gray color
        for (max = Math.min(mTodayPosition,7); i < max; i++) {
            // The centre x for column i is the left padding plus (2i + 1) half-widths, truncated
            // to an int.
            drawText(canvas, mDays[i], (int) (mPaddingLeft + i * itemPadding * 2 + itemPadding), y, mWeekTitleTextPaint);
        }
        // i carries over from the first loop, so after this single colour switch the second loop
        // draws only today's and later columns.
        mWeekTitleTextPaint.setColor(mWeekTitleColor);
        for (max = 7; i < max; i++) {
            drawText(canvas, mDays[i], (int) (mPaddingLeft + i * itemPadding * 2 + itemPadding), y, mWeekTitleTextPaint);
        }
        // Drawn last so the circle and white label cover the title-coloured label already drawn in
        // that column.
        if (mTodayPosition >= 0 && mTodayPosition < 7) {
            float x = (int) (mPaddingLeft + mTodayPosition * itemPadding * 2 + itemPadding);
            // The radius is half the line space, so with zero padding the circle fills the row
            // height.
            canvas.drawCircle(x, y, mLineSpace / 2.0f, mTodayBackgroundPaint);
            mWeekTitleTextPaint.setColor(0xffffffff);
            drawText(canvas, mDays[mTodayPosition], x, y, mWeekTitleTextPaint);
        }
    }

    private void drawText(Canvas canvas, String text, float centerX, float centerY, Paint mPaint) {
        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        float textSize = mPaint.getTextSize();
        // Same centring as LeftHourView: the baseline equals centerY - (top + bottom) / 2.
        float baseline = centerY + (textSize - fm.bottom - fm.top)/2 - textSize/2;
        canvas.drawText(text, centerX, baseline,  mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed to line space plus vertical padding, whatever the height spec says.
        setMeasuredDimension(widthMeasureSpec,mLineSpace + mPaddingTop + mPaddingBottom);
    }

}
