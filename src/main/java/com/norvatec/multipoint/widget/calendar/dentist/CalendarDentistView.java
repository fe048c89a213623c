/*
 * A scrollable weekly grid view that draws seven day columns against one row per hour from a start
 * hour to an end hour, with booked cells filled in and unbooked morning and afternoon blocks
 * outlined for opening. Constructors read styled attributes into init, which builds every paint
 * and the list of hour row titles; onMeasure may then stretch the row height to fill the view.
 * onDraw paints in a fixed order: titles, booked cells, horizontal lines, vertical lines, then
 * shift outlines on top. Touch handling scrolls vertically within the grid's height, flings
 * through a Scroller, and turns short taps into calendarData.onClick calls and listener callbacks.
 */
package com.norvatec.multipoint.widget.calendar.dentist;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Scroller;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.utils.DeviceUtils;
import com.norvatec.multipoint.widget.calendar.Select;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Layout keeps seven day columns, each two getTablePadding units wide, so column i spans from
 * mPaddingLeft + i * 2 * padding to the next boundary; rows stack below mPaddingTop plus the title
 * and date heights.
 */
public class CalendarDentistView extends View {
    /**
     * Supplies the dates of the seven columns, the booked cells and the shift lookups;
     * drawWeekTitle's date row and handleClick read it without a null check, so it must stay
     * non-null.
     */
    private CalendarDentistData calendarData;
    // 颜色
    private int mDividerColor;      // 分割线颜色
    private int mWeekTitleColor;    // 星期标题 字体颜色
    private int mHourColor;         // 小时 字体颜色

    // 尺寸
    private int mPaddingLeft = 0;
    private int mPaddingRight = 0;
    private int mPaddingTop = 0;
    private int mPaddingBottom = 0;
    private int mWeekTitleHeight;   //星期标题高度
    private int mHourFontSize;      //小时文字字号
    private int mHourMiniFontSize;  //挂号数字号
    private int mWeekDateHeight;    //日期每个格子的高度
    private int mWeekDateFontSize;  //日期文本字号
    private int mWeekTitleFontSize; //星期标题字号
    /**
     * Height of one hour row in pixels; onMeasure can enlarge it after init, so later layout math
     * must read this field rather than a cached value.
     */
    private float mLineSpace;       // 每行cell的高度
    /**
     * Each instance keeps the start and end hours its own init read.
     */
    private int mTimeEnd = 24;    // 结束时间
    /**
     * Read together with mTimeEnd in init before initHour runs, so the hour row titles always
     * match these bounds.
     */
    private int mTimeStart = 9;   // 开始时间
    /**
     * Rows per hour divisor used by getCalendarViewHeight and onMeasure; at 1.0 each hour is
     * exactly one row.
     */
    private static final float mTimeSplit = 1.0f;  //时间粒度
    /**
     * The morning block spans 9 to 13, four rows, matching the 240-minute duration passed to
     * hasSchedule and onClick.
     */
    private static final float mAMWorkStartTime = 9.f; //上午工作开始时间
    private static final float mAMWorkEndTime = 13.f; //上午工作结束时间
    /**
     * The afternoon block spans 13 to 19, six rows, matching the 360-minute duration.
     */
    private static final float mPMWorkEndTime = 19.f; //下午工作结束时间
    private int mWidth;             //视图整体宽度
    private int mTouchSlop;         //滚动最小值
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private boolean isScrolling;

    //辅助变量
    private String[] mWeekStr = {"一", "二", "三", "四", "五", "六", "日"};
    private List<String> hourTitleList;
    /**
     * Pointer position at ACTION_DOWN, compared with the position at ACTION_UP to tell a tap from
     * a drag.
     */
    private int startX, startY;
    private int mTodayPosition;     //当天的位置
    private boolean isShowWeekDate;
    private boolean showLeftHour = false;
    private Boolean isShowWeekTitle;

    // 辅助类
    private Paint mWeekTitleTextPaint;  //绘制星期标题画笔
    private Paint mDividerPaint;        //绘制分割线画笔
    private TextPaint mStatusTextPaint; //绘制状态文字画笔
    private Paint mEffectPaint;         //画虚线的画笔
    private Paint mHourPaint;
    private Paint hourBackgroundPaint;
    private Paint mStatusPaint;
    private Paint mSelectPatient;               //预选中时间cell画笔
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;

    private Paint mWhiteRect;

    /**
     * Thin width is used for grid lines and shift outlines, thick width only for the leftmost
     * vertical line.
     */
    private int mDividerLineWidthMin, mDividerLineWidthMax;
    /**
     * Filled by getDrawingRect at the start of every onDraw; it includes the scroll offset, so its
     * bottom is in content coordinates.
     */
    private Rect mRect;
    /**
     * Passed through unchanged to every calendarData.onClick call from handleClick; null until
     * setClincid is called.
     */
    private Long clincid;
    private Context mContext;

    /**
     * Delegates to the two-argument constructor with no attributes, so every styled value falls
     * back to its default.
     */
    public CalendarDentistView(Context context) {
        this(context, null);
    }

    public CalendarDentistView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalendarDentistView);
        init(context, typedArray);
    }

    public CalendarDentistView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalendarDentistView);
        init(context, typedArray);
    }

    public CalendarDentistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalendarDentistView);
        init(context, typedArray);
    }

    /**
     * All styled values are read before typedArray.recycle(), and the array must not be touched
     * afterwards; the time bounds are read before initHour builds the row titles.
     */
    public void init(Context context, TypedArray typedArray) {
        this.calendarData = new CalendarDentistData();
        // Seeds the data object with fixed booking strings so the view has content before
        // setScheduleData replaces it.
        this.calendarData.setBookDates(new String[]{"2019-10-11 01-11", "2019-10-12 01-11", "2019-10-13 01-11",
                "2019-10-14 01-11", "2019-10-15 01-11", "2019-10-16 01-11", "2019-10-17 01-11"});
        mContext = context;
        Resources resources = context.getResources();
        mDividerLineWidthMin = DeviceUtils.dip2px(context, 0.5f);
        mDividerLineWidthMax = DeviceUtils.dip2px(context, 1.0f);
        // Start and end hours fall back to integer resources when the layout does not set them.
        mTimeStart = typedArray.getInteger(R.styleable.CalendarDentistView_cdv10_time_start, resources.getInteger(R.integer.default_calendar_start_time));
        mTimeEnd = typedArray.getInteger(R.styleable.CalendarDentistView_cdv09_time_end, resources.getInteger(R.integer.default_calendar_end_time));
        mLineSpace = typedArray.getDimensionPixelSize(R.styleable.CalendarDentistView_cdv04_line_space, resources.getDimensionPixelSize(R.dimen.default_calendar_line_space));
        mWeekTitleHeight = typedArray.getDimensionPixelSize(R.styleable.CalendarDentistView_cdv15_week_title_height, resources.getDimensionPixelSize(R.dimen.default_schedule_week_title_height));
        mWeekTitleFontSize = typedArray.getDimensionPixelSize(R.styleable.CalendarDentistView_cdv14_week_title_font_size, resources.getDimensionPixelSize(R.dimen.default_schedule_week_title));
        mHourFontSize = typedArray.getDimensionPixelSize(R.styleable.CalendarDentistView_cdv02_hour_font_size, resources.getDimensionPixelSize(R.dimen.default_schedule_hour_font));
        mWeekDateHeight = typedArray.getDimensionPixelSize(R.styleable.CalendarDentistView_cdv12_week_date_height, resources.getDimensionPixelSize(R.dimen.default_calendar_week_date_height));
        mWeekDateFontSize = typedArray.getDimensionPixelSize(R.styleable.CalendarDentistView_cdv11_week_date_font_size, resources.getDimensionPixelSize(R.dimen.default_calendar_week_date_font));
        mHourMiniFontSize = DeviceUtils.dip2px(context, 9.0f);
        mWeekTitleColor = typedArray.getColor(R.styleable.CalendarDentistView_cdv13_week_title_color, 0xff000000);
        mHourColor = typedArray.getColor(R.styleable.CalendarDentistView_cdv01_hour_color, 0xff000000);
        mDividerColor = typedArray.getColor(R.styleable.CalendarDentistView_cdv05_divider_color, 0xffdfdfdf);
        isShowWeekTitle = typedArray.getBoolean(R.styleable.CalendarDentistView_cdv08_show_week_title, false);
        isShowWeekDate = typedArray.getBoolean(R.styleable.CalendarDentistView_cdv07_show_week_date, false);
        int selectPatientColor = typedArray.getColor(R.styleable.CalendarDentistView_cdv06_select_color, 0xff29afff);
        typedArray.recycle();
        mSelectPatient = new Paint();
        mSelectPatient.setColor(selectPatientColor);
        mSelectPatient.setAntiAlias(true);
        mSelectPatient.setStyle(Paint.Style.STROKE);
        mSelectPatient.setTextAlign(Paint.Align.CENTER);
        mSelectPatient.setStrokeWidth(mDividerLineWidthMin);

        mStatusPaint = new Paint();
        mStatusPaint.setAntiAlias(true);
        mStatusPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mStatusPaint.setTextAlign(Paint.Align.CENTER);

        mWeekTitleTextPaint = new Paint();  //初始化星期画笔
        mWeekTitleTextPaint.setFakeBoldText(true);
        mWeekTitleTextPaint.setAntiAlias(true);
        mWeekTitleTextPaint.setTextSize(mWeekTitleFontSize);
        mWeekTitleTextPaint.setColor(mWeekTitleColor);
        mWeekTitleTextPaint.setTextAlign(Paint.Align.CENTER);
        mWeekTitleTextPaint.setStyle(Paint.Style.FILL);


        mHourPaint = new Paint();  //初始化小时画笔
        mHourPaint.setAntiAlias(true);
        mHourPaint.setTextSize(mHourFontSize);
        mHourPaint.setColor(mHourColor);
        mHourPaint.setTextAlign(Paint.Align.CENTER);
        mHourPaint.setStyle(Paint.Style.FILL);

        hourBackgroundPaint = new Paint();
        hourBackgroundPaint.setAntiAlias(true);
        hourBackgroundPaint.setTextAlign(Paint.Align.CENTER);
        hourBackgroundPaint.setStyle(Paint.Style.FILL);
        hourBackgroundPaint.setColor(0xfff8f8f8);

        mStatusTextPaint = new TextPaint();     //初始化状态文字画笔
        mStatusTextPaint.setAntiAlias(true);
        mStatusTextPaint.setTextSize(mWeekTitleFontSize);
        mStatusTextPaint.setTextAlign(Paint.Align.CENTER);
        mStatusTextPaint.setStyle(Paint.Style.FILL);
        mStatusTextPaint.setColor(0xffffffff);
        mStatusTextPaint.setTextSize(DeviceUtils.dip2px(context, 12));

        mDividerPaint = new Paint();      //初始化分割线paint
        mDividerPaint.setAntiAlias(true);
        mDividerPaint.setStrokeWidth(mDividerLineWidthMin);
        mDividerPaint.setColor(mDividerColor);
        mDividerPaint.setStyle(Paint.Style.FILL);
        mDividerPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setFakeBoldText(false);

        mEffectPaint = new Paint();  //预约格子的空白状态背景虚线
        mEffectPaint.setColor(mDividerColor);
        mEffectPaint.setStrokeWidth(1);
        mEffectPaint.setStyle(Paint.Style.STROKE);

        mWhiteRect = new Paint();
        mWhiteRect.setAntiAlias(true);
        mWhiteRect.setColor(0xffffffff);
        mWhiteRect.setStyle(Paint.Style.FILL);

        // Padding is captured once here, so padding changed after construction does not move the
        // grid.
        mPaddingTop = getPaddingTop();  //获得padding
        mPaddingBottom = getPaddingBottom();
        mPaddingLeft = getPaddingLeft();
        mPaddingRight = getPaddingRight();

        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Starts with no column marked as today.
        mTodayPosition = -1;
        hourTitleList = new LinkedList<>();
        initHour();
        mLastY = 0;
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        this.mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.mTouchSlop = configuration.getScaledTouchSlop();
        this.mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        this.mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mRect = new Rect();
        // Zeroing hidden header heights lets every later y offset simply add both heights without
        // checking the flags.
        if (!isShowWeekTitle) {
            mWeekTitleHeight = 0;
        }

        if (!isShowWeekDate) {
            mWeekDateHeight = 0;
        }
    }

    /**
     * Adds one zero-padded title per whole hour in [mTimeStart, mTimeEnd); for 9 to 24 this is 15
     * titles from "09:00" to "23:00", and their list index is the row number.
     */
    private void initHour() {     //初始化小时数据
        for (int i = mTimeStart; i < mTimeEnd; i++) {
            hourTitleList.add(getTimeByMinute(i));
        }
    }

    /**
     * Only the width is kept, since column widths derive from it and row heights come from
     * mLineSpace.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        mWidth = w;
    }

    /**
     * Order matters: booked cells are painted before the lines so grid lines stay visible over
     * them, and shift blocks come last so their white fill covers the cells beneath.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        this.getDrawingRect(mRect);
        drawWeekTitle(canvas);
        drawSchedule(canvas);
        drawHLines(canvas);
        drawVLines(canvas);
        drawAMPM(canvas);
    }

    /**
     * For each date, asks hasSchedule about the 240-minute morning block at 09:00 and the
     * 360-minute afternoon block at 13:00, and when the answer is false draws a white box with a
     * dashed blue outline and two centred text lines inviting a tap.
     */
    private void drawAMPM(Canvas canvas) {
        // 查询该牙医今日时间
        if (calendarData == null) {
            return;
        }
        List<String> todayDateList = calendarData.getDates();
        String AMShiftPosition = getTimeByMinute(mAMWorkStartTime);
        String PMShiftPosition = getTimeByMinute(mAMWorkEndTime);
        float paddingCell = getTablePadding();
        float startX = mPaddingLeft;
        // Top of the morning block: the header heights plus one row per hour between mTimeStart
        // and 9, so with mTimeStart 9 it sits right under the headers.
        float startY = mPaddingTop + mWeekTitleHeight + mWeekDateHeight + (mAMWorkStartTime - mTimeStart) * mLineSpace;
        // The morning block ends four rows down, the afternoon block six rows after that, matching
        // 9 to 13 and 13 to 19.
        float AMShiftEndLine = startY + 4 * mLineSpace;
        float PMShiftEndLine = AMShiftEndLine + 6 * mLineSpace;
        boolean isAMEmptyCell = true;
        boolean isPMEmptyCell = true;
        mStatusTextPaint.setColor(0xff29afff);
        int strDp = DeviceUtils.dip2px(getContext(), 12);
        mStatusTextPaint.setTextSize(strDp);
        // Columns follow the data's date list, so a list longer than seven draws blocks past the
        // right edge.
        for (int i = 0; i < todayDateList.size(); i++) {
            String todayDate = todayDateList.get(i);
            float AMcurrLeft = startX + i * paddingCell * 2;
            float AMcurrRight = startX + (i + 1) * paddingCell * 2;
            float PMcurrLeft = AMcurrLeft;
            float PMcurrRight = AMcurrRight;
            // day的上半班
            isAMEmptyCell = calendarData.hasSchedule(todayDate, AMShiftPosition, 240);
            // When hasSchedule returns false, the box is painted; the text x of left plus one
            // padding unit is the column centre.
            if (!isAMEmptyCell) {
                drawRect(canvas, AMcurrLeft, startY, AMcurrRight, AMShiftEndLine, mWhiteRect);
                // 绘制边线
                drawEffectLine(canvas, AMcurrLeft, startY, AMcurrRight, AMShiftEndLine, mSelectPatient);
                //"点击"
                drawText(canvas, "点击", PMcurrLeft + paddingCell, startY + mLineSpace * 4 / 2 - strDp / 2.0f, mStatusTextPaint);
                drawText(canvas, "开启", PMcurrLeft + paddingCell, startY + mLineSpace * 4 / 2 + strDp / 2.0f, mStatusTextPaint);
            }
            // day的下半班
            isPMEmptyCell = calendarData.hasSchedule(todayDate, PMShiftPosition, 360);
            // Same drawing for the afternoon block, centred vertically within its six rows.
            if (!isPMEmptyCell) {
                drawRect(canvas, PMcurrLeft, AMShiftEndLine, PMcurrRight, PMShiftEndLine, mWhiteRect);
                drawEffectLine(canvas, PMcurrLeft, AMShiftEndLine, PMcurrRight, PMShiftEndLine, mSelectPatient);
                drawText(canvas, "点击", PMcurrLeft + paddingCell, AMShiftEndLine + mLineSpace * 6 / 2 - strDp / 2.0f, mStatusTextPaint);
                drawText(canvas, "开启", PMcurrLeft + paddingCell, AMShiftEndLine + mLineSpace * 6 / 2 + strDp / 2.0f, mStatusTextPaint);
            }
        }
    }

    /**
     * Insets the fill by one pixel on each side so the cell's border lines remain visible around
     * it.
     */
    private void drawRect(Canvas canvas, float currLeft, float currTop, float currRight, float currBottom, Paint mWhiteRect) {
        canvas.drawRect(currLeft + 1, currTop + 1, currRight - 1, currBottom - 1, mWhiteRect);
    }

    /**
     * Half a column width: the usable width split into fourteen units, two per day. With width 700
     * and no padding this gives 50, so each column is 100 px wide.
     */
    private float getTablePadding() {
        return (mWidth - mPaddingLeft - mPaddingRight) / 14.0f;
    }

    /**
     * Replaces the data used by all drawing and click handling; the view does not invalidate
     * itself here.
     */
    public void setScheduleData(CalendarDentistData scheduleData) {
        calendarData = scheduleData;
    }

    /**
     * Columns here are spaced by getWidth() / 7 and centred at gap / 2, independent of horizontal
     * padding.
     */
    private void drawWeekTitle(Canvas canvas) {
        float gap = getWidth() / 7.f;
        float offset = gap / 2.0f;
        float currHeight = getPaddingTop();
        if (isShowWeekTitle) {
            float startY = currHeight + mWeekTitleHeight / 2.0f;
            for (int i = 0; i < 7; i++) {
                float startX = offset + i * gap;
                mWeekTitleTextPaint.setTextSize(mWeekTitleFontSize);
                drawText(canvas, mWeekStr[i], startX, startY, mWeekTitleTextPaint);
            }
        }

        // Requires at least seven dates, each at least ten characters long; characters 8 and 9 of
        // each date are drawn as the column label.
        if (isShowWeekDate) {
            float startY = currHeight + mWeekTitleHeight + mWeekDateHeight / 2.0f;
            List<String> dates = calendarData.getDates();
            for (int i = 0; i < 7; i++) {
                String todayWeek = dates.get(i).substring(8, 10);
                float startX = offset + i * gap;
                mWeekTitleTextPaint.setTextSize(mWeekDateFontSize);
                drawText(canvas, todayWeek, startX, startY, mWeekTitleTextPaint);
            }
        }
    }

    /**
     * Draws text vertically centred on startY: the baseline works out to startY - (top + bottom) /
     * 2 from the font metrics. With top -20 and bottom 5 the baseline is startY + 7.5.
     */
    private void drawText(Canvas canvas, String text, float startX, float startY, Paint paint) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        float size = paint.getTextSize();
        float dy = (size - fontMetricsInt.bottom - fontMetricsInt.top) / 2f;
        float baseLine = startY + dy;
        canvas.drawText(text, startX, baseLine - size / 2, paint);
    }

    /**
     * Formats fractional hours as "HH:mm"; 9.0 gives "09:00" and 13.5 gives "13:30". Zero padding
     * lets handleClick compare these strings in time order.
     */
    private String getTimeByMinute(float time) {
        String timeFormat = "%02d:%02d";
        int hour = (int) time;
        int minute = (int) ((time - hour) * 60);
        return String.format(timeFormat, hour, minute);
    }

    /**
     * Exits quietly without data or without a cell map, so the grid still draws empty.
     */
    private void drawSchedule(Canvas canvas) {
        if (calendarData == null) return;
        if (calendarData.getScheduleCellMap() == null) return;

        Collection<CalendarDentistCell> values = calendarData.getScheduleCellMap().values();
        // Draws from a copy of the map's values rather than iterating the map itself.
        CopyOnWriteArrayList<CalendarDentistCell> cells = new CopyOnWriteArrayList<>(values);

        for (int i = 0; i < cells.size(); i++) {
            drawOneSchedule(cells.get(i), canvas);
        }
    }

    /**
     * Places one booked cell in the column of its date and the row whose title equals its time,
     * filling from that row down by its offset in minutes.
     */
    private void drawOneSchedule(CalendarDentistCell s, Canvas canvas) {
        String day = s.getBookDate();
        String hour = s.getBookTime();

        List<String> dateList = calendarData.getDates();
        int dayPosition = dateList.indexOf(day);
        int hourPosition = hourTitleList.indexOf(hour);
        // Cells whose time matches no row title exactly, such as "09:30" or times outside the
        // range, are not drawn.
        if (hourPosition < 0) {
            return;
        }

        float hourLineSpace = mLineSpace;   //每一个小时之间的间隔
        float tablePadding = getTablePadding();
        float gap = tablePadding * 2;
        float currX = mPaddingLeft + dayPosition * gap;
        int top = mPaddingTop + mWeekTitleHeight + mWeekDateHeight;
        float currY = top + hourPosition * hourLineSpace;
        // Offset in minutes becomes rows: 90 minutes gives a block 1.5 rows tall.
        float currEnd = top + (hourPosition + s.getOffset() / 60.0f) * hourLineSpace; //当前日程的结束时间 当前位置加上日程持续时间

        float classLeft = currX;            //课程框画图起始位置

        mStatusPaint.setColor(0xff7fcfff);   //预约状态画笔
        canvas.drawRect(classLeft, currY, classLeft + gap, currEnd, mStatusPaint);
    }

    public float getCurLineSpace() {
        return mLineSpace;
    }

    /**
     * Draws n + 1 boundaries for n hour rows, starting at the first line the scroll position can
     * show and stopping below the visible bottom.
     */
    private void drawHLines(Canvas canvas) {
        int top = mPaddingTop + mWeekTitleHeight + mWeekDateHeight;
        float endX = mWidth - mPaddingRight;
        float startX = mPaddingLeft;

        float startY = top;
        float lineSpace = mLineSpace;
        // With a row height of 100 and scrollY 250, drawing starts at boundary 2, skipping lines
        // scrolled off the top.
        int count = (int) (getScrollY() / lineSpace);

        int size = hourTitleList.size();
        for (int i = count; i < size + 1; i++) {
            float y = startY + i * lineSpace;
            if (y > mRect.bottom) break;
            mDividerPaint.setStrokeWidth(mDividerLineWidthMin);
            canvas.drawLine(startX, y, endX, y, mDividerPaint);
        }
    }

    /**
     * Draws the left edge with the thicker width, then seven more thin lines one column apart, for
     * eight boundaries around seven columns, all from below the headers to the visible bottom.
     */
    private void drawVLines(Canvas canvas) {

        int lineHeight = mPaddingTop + mWeekTitleHeight + mWeekDateHeight;
        int bottom = mRect.bottom;
        float startX = mPaddingLeft;

        float tablePadding = getTablePadding();

        mDividerPaint.setStrokeWidth(mDividerLineWidthMax);
        canvas.drawLine(startX, lineHeight, startX, bottom, mDividerPaint);
        startX += tablePadding * 2;

        mDividerPaint.setStrokeWidth(mDividerLineWidthMin);
        for (int i = 2; i < 9; i++) {
            canvas.drawLine(startX, lineHeight, startX, bottom, mDividerPaint);
            startX += tablePadding * 2;
        }
    }

    /**
     * Traces only the top, right and bottom edges, leaving the left side open, with 10 px dashes
     * and gaps. The dash effect stays set on the passed paint after the call.
     */
    private void drawEffectLine(Canvas canvas, float currLeft, float currTop, float currRight, float currBottom, Paint paint) {
        Path path = new Path();
        path.moveTo(currLeft, currTop);
        path.lineTo(currRight, currTop);
        path.lineTo(currRight, currBottom);
        path.lineTo(currLeft, currBottom);
        paint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 1));
        canvas.drawPath(path, paint);
    }

    /**
     * 获取CalendarView的有效高度
     */
    private float getCalendarViewHeight() {
        // Full content height: for 9 to 24 with rows of 100 px this is 1500 plus paddings and
        // header heights. It bounds drag scrolling and flings.
        int hourOfDay = (int) ((mTimeEnd - mTimeStart) / mTimeSplit);
        return hourOfDay * mLineSpace + mPaddingTop + mPaddingBottom + mWeekTitleHeight + mWeekDateHeight;
    }

    /**
     * Returns 1 when the touch falls inside a grid cell, after notifying data, listener and
     * redraw, and -1 otherwise; bounds are exclusive, so a touch exactly on a line matches
     * nothing.
     */
    public int handleClick(MotionEvent event) {
        float w = getTablePadding() * 2;
        float x = event.getX();
        // Adding the scroll offset turns the touch point into content coordinates, matching the
        // row positions.
        float y = event.getY() + getScrollY();

        float top = mPaddingTop + mWeekTitleHeight + mWeekDateHeight;
        int countHour = mTimeEnd - mTimeStart;

        float left = mPaddingLeft;
        float h = mLineSpace;

        // 是否已按上午/下午班次处理点击
        boolean handle = false;

        // Walks rows top to bottom, advancing top by one row height per hour, and tests each of
        // the seven columns in that row.
        for (int hour = 0; hour < countHour; hour++) {
            for (int day = 0; day < 7; day++) {
                float currLeft = left + day * w;
                if ((x > currLeft && x < currLeft + w && y > top && y < top + h)) {
                    String currHour = hourTitleList.get(hour);
                    String currDate = calendarData.getDates().get(day);

                    // The titles are zero-padded "HH:mm", so string comparison orders them like
                    // times.
                    String currTime = getTimeByMinute(mAMWorkStartTime);
                    String endTime = getTimeByMinute(mAMWorkEndTime);

                    String PMTime1 = getTimeByMinute(mAMWorkEndTime);
                    String PMTime2 = getTimeByMinute(mPMWorkEndTime);
                    // A tap at "10:00" opens the whole morning block with "09:00" and 240 minutes
                    // when it has no schedule; a tap from "13:00" up to before "19:00" opens the
                    // afternoon block with "13:00" and 360.
                    if (currHour.compareTo(currTime) >= 0) {
                        if (currHour.compareTo(endTime) < 0) {
                            if (!calendarData.hasSchedule(currDate, currTime, 240)) {
                                calendarData.onClick(clincid, currDate, currTime, 240);
                                handle = true;
                            }
                        } else if (currHour.compareTo(PMTime2) < 0 && !calendarData.hasSchedule(currDate, PMTime1, 360)) {
                            calendarData.onClick(clincid, currDate, PMTime1, 360);
                            handle = true;
                        }
                    }
                    // When the shift block already has a schedule, or the row is outside 9 to 19,
                    // the tap books just that hour for 60 minutes.
                    if (!handle) {
                        calendarData.onClick(clincid, currDate, currHour, 60);
                    }
                    // The listener is told about the tap before the redraw is requested.
                    onClickSchedule(event);
                    invalidate();
                    return 1;
                }
            }
            top += h;
        }

        // Reached only when no cell matched; the selection is cleared.
        mSelect = null;
        return -1;
    }

    /* *
     * 接受宿主传递过来的Id
     */
    public void setClincid(Long clincid) {
        // Stored and handed to calendarData.onClick with every tap.
        this.clincid = clincid;
    }

    /**
     * Optional; both tap and scroll notifications check it for null before calling.
     */
    private CalendarClickListener mCalendarClickListener;

    public void setOnCalendarClickListener(CalendarClickListener calendarClickListener) {
        this.mCalendarClickListener = calendarClickListener;
    }


    private void onClickSchedule(MotionEvent event) {
        if (mCalendarClickListener != null) {
            mCalendarClickListener.onClickSchedule(event);
        }
    }

    private int mLastX;
    private int mLastY;

    private Select mSelect;

    /**
     * Always returns true so the view receives the whole gesture; every event is fed to the
     * velocity tracker before being handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int y = (int) ev.getY();
        int x = (int) ev.getX();
        this.obtainVelocity(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling so the finger takes over scrolling.
                mScroller.forceFinished(true);
                isScrolling = false;
                mLastY = y;
                startY = y;
                startX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = mLastY - y;
                int scrollY = getScrollY();
                // Clamps dragging so the scroll stays between 0 and the content height minus the
                // view height.
                if (dy < 0 && scrollY + dy < 0) {
                    scrollBy(0, -scrollY);
                } else if (dy > 0 && scrollY + dy + getHeight() > getCalendarViewHeight()) {
                    // Scrolls exactly to the bottom limit instead of past it.
                    scrollBy(0, (int) (getCalendarViewHeight() - getHeight() - scrollY));
                } else {
                    scrollBy(0, dy);
                }
                invalidate();
                mLastX = x;
                mLastY = y;
                break;
            // A release faster than the minimum fling velocity starts a fling; otherwise a release
            // within 10 px of the down point counts as a tap.
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = this.mVelocityTracker;
                velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int initialVelocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(initialVelocity) > mMinimumVelocity) {
                    this.isScrolling = true;
                    this.fling(-initialVelocity);
                } else if (Math.sqrt((startX - x) * (startX - x) + (startY - y) * (startY - y)) <= 10) {
                    handleClick(ev);
                }
                // The tracker is recycled on every release, and obtainVelocity creates a new one
                // for the next gesture.
                recycleVelocity();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Tells the listener only when the position really changes, so repeated scrolls to the same
     * spot send nothing.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (getScrollX() != x || getScrollY() != y) {
            super.scrollTo(x, y);
            if (mCalendarClickListener != null) {
                mCalendarClickListener.onScroll(x, y);
            }
        }
    }

    /**
     * Negated touch velocity comes in from onTouchEvent; the scroller is limited between 0 and the
     * content height minus the view height, floored at 0 when the content is shorter than the
     * view.
     */
    public void fling(int velocityY) {
        // With a content height of 1500 and a view of 1000, flings stop at 500.
        float maxY = getCalendarViewHeight() - getHeight();
        this.mScroller.fling(this.getScrollX(), this.getScrollY(), 0, velocityY, 0, 0, 0,
                (int) Math.max(0, maxY));
        this.postInvalidate();
    }

    /**
     * Lazily creates the tracker so each gesture starts with a fresh one.
     */
    private void obtainVelocity(MotionEvent event) {
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private int getVelocity() {
        final VelocityTracker velocityTracker = this.mVelocityTracker;
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getYVelocity();
    }

    private void recycleVelocity() {
        if (this.mVelocityTracker != null) {
            this.mVelocityTracker.recycle();
            this.mVelocityTracker = null;
        }
    }

    /**
     * Applies scroller positions only while isScrolling is true, which ACTION_UP sets before
     * flinging and ACTION_DOWN clears.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each step scrolls and posts another invalidate until the scroller reports it has
        // finished.
        if (this.isScrolling) {
            if (mScroller.computeScrollOffset()) {
                scrollTo(0, mScroller.getCurrY());
                postInvalidate();
            }
        }
    }

    /**
     * Row height only grows here: if all rows fit with room to spare, the height is spread across
     * the hours.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // With a height of 1200 and 15 hours, rows become 1200 / 15 = 80; the height is divided as
        // an integer before the multiply.
        if (mLineSpace * (mTimeEnd - mTimeStart) / mTimeSplit < heightSize) {
            mLineSpace = heightSize / (mTimeEnd - mTimeStart) * mTimeSplit;
        }
    }

    /**
     * Implemented by the host to receive taps that hit a cell and every real change of scroll
     * position.
     */
    public interface CalendarClickListener {
        void onClickSchedule(MotionEvent ev);

        void onScroll(int scrollX, int scrollY);
    }

}
