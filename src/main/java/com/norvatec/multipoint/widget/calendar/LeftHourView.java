/*
 * Draws the calendar's left time axis: one hour label per row, stacked from the top padding, and a
 * thin full-height divider at the right edge of the label column. Colours, column width, font size
 * and the hour range come from styled attributes, with resource defaults, and init builds the
 * labels once. Row spacing is either an explicit line space or, when none is set, the measured
 * height minus top padding split evenly between the hours. setLineSpace lets another view push its
 * spacing here and triggers a redraw.
 */
package com.norvatec.multipoint.widget.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.utils.DeviceUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Describe : 时间轴日历
 */

public class LeftHourView extends View {

    private Paint mHourPaint;
    private Paint mDividerPaint;

    /**
     * Filled once by initHour during init, one entry per step from mTimeStart up to mTimeEnd.
     */
    private List<String> hourTitleList;   //小时标题

    private int mLeftHourWidth; //时刻宽度
    private int mHourFontSize;//小时字体
    private int mHourColor;

    private int mLineWidth; //分隔线的粗细（左边垂直的线）
    private int mDividerColor;  //分割线颜色

    private int mPaddingLeft = 0;    //整体布局padding
    private int mPaddingTop = 0;     //整体布局padding

    private int mTimeStart = 9;
    private int mTimeEnd = 19;
    /**
     * Step between labels in hours. Nothing changes it, so there is one label per whole hour.
     */
    private int mTimeSplit = 1;
    /**
     * A value of zero or below means unset, and drawHourTitle then derives the row size from the
     * view height.
     */
    private float mLineSpace = -1; //行间距

    private Rect mRect;

    /**
     * With no attributes, every value comes from the defaults.
     */
    public LeftHourView(Context context) {
        this(context, null);
    }

    public LeftHourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public LeftHourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public LeftHourView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    public void init(Context context,AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LeftHourView);
        Resources resources = context.getResources();

        // Divider thickness is fixed at 0.5 dip and has no attribute.
        mLineWidth = DeviceUtils.dip2px(context,0.5f);
        mDividerColor = typedArray.getColor(R.styleable.LeftHourView_lhv5_divider_color,0xffdfdfdf); //颜色：#dfdfdf
        mLeftHourWidth = typedArray.getDimensionPixelSize(R.styleable.LeftHourView_lhv3_left_width,
                resources.getDimensionPixelSize(R.dimen.default_calendar_left_width));

        mHourFontSize = typedArray.getDimensionPixelSize(R.styleable.LeftHourView_lhv2_hour_font_size,
                resources.getDimensionPixelSize(R.dimen.default_calendar_hour_font));
        mHourColor = typedArray.getColor(R.styleable.LeftHourView_lhv1_hour_color,0xff000000);
        mTimeStart = typedArray.getInteger(R.styleable.LeftHourView_lhv8_time_start,
                resources.getInteger(R.integer.default_calendar_start_time));
        mTimeEnd = typedArray.getInteger(R.styleable.LeftHourView_lhv7_time_end,
                resources.getInteger(R.integer.default_calendar_end_time));
        // Set to -1 when the attribute is absent, which selects the height-based row size.
        mLineSpace = typedArray.getDimensionPixelSize(R.styleable.LeftHourView_lhv4_line_space,-1);

        typedArray.recycle();


        //初始化hour Paint
        mHourPaint = new Paint();
        mHourPaint.setAntiAlias(true);
        mHourPaint.setTextSize(mHourFontSize);
        mHourPaint.setColor(mHourColor);
        mHourPaint.setTextAlign(Paint.Align.CENTER);
        mHourPaint.setStyle(Paint.Style.FILL);

        mDividerPaint = new Paint();
        mDividerPaint.setAntiAlias(true);
        mDividerPaint.setStrokeWidth(mLineWidth);
        mDividerPaint.setColor(mDividerColor);
        mDividerPaint.setStyle(Paint.Style.FILL);
        mDividerPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setFakeBoldText(false);

        // Padding is read once here. Later padding changes are not seen by the drawing code.
        mPaddingTop = this.getPaddingTop();
        mPaddingLeft = this.getPaddingLeft();
        hourTitleList = new LinkedList<>();     //时间标题
        initHour();

        mRect = new Rect();
    }

    private void initHour(){
        // Start is inclusive and end exclusive: with 9 and 19 this gives ten labels, 09:00 to
        // 18:00.
        for (float hour = mTimeStart; hour < mTimeEnd; hour += mTimeSplit) {
            hourTitleList.add(getTimeByFloat(hour));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getDrawingRect(mRect); //得到整个绘图区域

        drawHourTitle(canvas);
        drawVLines(canvas);
    }

    private String getTimeByFloat(float time) {
        int hour = (int) time;
        // Fractional hours would become minutes, e.g. 9.5 gives 09:30. Start and step are ints
        // here, so minutes are always 00.
        int minute = (int) ((time - hour) * 60);
        return String.format("%02d:%02d", hour, minute);
    }

    private void drawVLines(Canvas canvas) {
        // The divider spans the whole measured height.
        float lineHeight = getMeasuredHeight();
        int split = mLeftHourWidth;

        int width = mLineWidth;
        mDividerPaint.setStrokeWidth(width);
        // Runs from x = width minus line width at the top to x = width at the bottom, ending at
        // the label column's right edge.
        canvas.drawLine(split- width, 0, split, lineHeight, mDividerPaint);
    }

    private void drawHourTitle(Canvas canvas) {
        float rowSize;
        if (mLineSpace <= 0){   //行间距未设置
            // Example: height 600, top padding 0 and hours 9 to 19 with step 1 give 600 / 10 = 60
            // px per row.
            rowSize = (1.0f * (getMeasuredHeight() - mPaddingTop)) / (1.0f * (mTimeEnd - mTimeStart) / mTimeSplit);
        }else {
            rowSize = mLineSpace;
        }

        float x = mLeftHourWidth/2.0f + mPaddingLeft;   //水平中心位置
        // Each label is vertically centred on its row's top edge, starting at the top padding, so
        // the first label's upper half sits above that line.
        float y = mPaddingTop;
        for (int i = 0; i < hourTitleList.size(); i++) {
            drawText(canvas, hourTitleList.get(i), x, y, mHourPaint);
            y += rowSize;
        }
    }

    private void drawText(Canvas canvas, String text, float centerX, float centerY, Paint mPaint) {
        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        float textSize = mPaint.getTextSize();
        // Reduces to centerY - (top + bottom) / 2, which puts the middle of the font's
        // top-to-bottom box on centerY.
        float baseline = centerY + (textSize - fm.bottom - fm.top)/2 - textSize/2;
        canvas.drawText(text, centerX, baseline,  mPaint);
    }

    public void setLineSpace(float lineSpace) {
        this.mLineSpace = lineSpace;
        // postInvalidate schedules a redraw and may be called from any thread.
        this.postInvalidate();
    }
}
