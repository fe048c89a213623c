/*
 * Draws a scrollable, pinch-zoomable appointment grid for a custom Android view, with seven date
 * columns and quarter-hour rows from 9:00 to 24:00. A row's index matches the position of its
 * "HH:mm" label in hourTitleList, and a column's index matches the date's position in
 * calendarPatientData.getDates(). Each onDraw paints the grid lines, then the gray schedule
 * blocks, then the colored bookings with patient names, then the selection frame. One-finger drags
 * scroll, and flings run through the Scroller. A tap goes to handleClick, which maps it to a cell
 * and notifies CalendarClickListener. Two-finger moves rescale mCurLinespace, the row height that
 * all drawing and hit-testing read.
 */
package com.norvatec.multipoint.widget.calendar.patient;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.utils.DeviceUtils;
import com.norvatec.multipoint.utils.LogUtils;
import com.norvatec.multipoint.widget.calendar.Select;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 日历画布
 */
public class CalendarPatientView extends View {
    /**
     * A quarter hour, the height of one row as mTimeSplit gives it. handleClick divides the
     * 15-hour range by it to get its row count, one row per hour label.
     */
    private static final float MIN_SPLIT = 0.25f;

    /**
     * mStatusPaint fills both booking and schedule rectangles, and its color is reset before every
     * rectangle. mBookRecPaint strokes booking borders, mSelectPatient strokes the selection
     * frame, and mEffectPaint draws dashed lines.
     */
    private Paint mHourPaint, mDividerPaint, mBookRecPaint, mStatusPaint,
            mEffectPaint, mSelectPatient, hourBackgroundPaint;

    private TextPaint mStatusTextPaint;

    /**
     * Refilled from getDrawingRect on every onDraw, so its bounds include the current scroll
     * offset; drawHLines stops at its bottom.
     */
    private Rect mRect;
    private int mPaddingLeft = 0, mPaddingRight = 0, mPaddingTop = 0,
            mPaddingBottom = 0;
    private CalendarClickListener mCalendarClickListener;

    /**
     * 当前表格线间距
     */
    private float mCurLinespace;
    /**
     * 初始表格线间距
     */
    private float mStardLineSpace;

    /**
     * 最大表格线间距
     */
    private float maxLinespace;
    /**
     * 最小表格线间距
     */
    private float minLineSpace;

    /**
     * 最粗的线
     */
    private int mDividerLineWidthMax;
    /**
     * 正常的线
     */
    private int mDividerLineWidthMin;
    /**
     * 线条颜色
     */
    private int mDividerColor;
    /**
     * 标题字体大小
     */
    private int mHourFontSize;
    /**
     * 小字号
     */
    private int mHourMiniFontSize;

    /**
     * 标题字体颜色
     */
    private int mHourColor;

    /**
     * 左侧时间栏宽度
     */
    private int mLeftHourWidth;

    /**
     * 开始时间 默认为9点
     */
    private float mTimeStart = 9;
    /**
     * 结束时间
     */
    private float mTimeEnd = 24;

    /**
     * 时间框的大小 默认为 0.25f 小时
     */
    private float mTimeSplit = 0.25f;

    /**
     * getDates() order decides the columns: a booking whose date sits at index 3 is drawn in the
     * fourth column.
     */
    private CalendarPatientData calendarPatientData;
    /**
     * Set only in onSizeChanged; until the first layout it is 0, which makes every column zero
     * wide.
     */
    private int mWidth;

    /**
     * 按诊所区分的预约颜色
     */
    private int[] mClinicBookColors = {0xff89d181, 0xffa789e1, 0xff6bd2d2,
            0xffd181c5, 0xffee9869};

    /**
     * While false, init forces mLeftHourWidth to 0, so the grid starts right at the left padding.
     */
    private boolean showLeftHour = false;
    /**
     * Filled once by initHour; the row index of a cell is the index of its time string in this
     * list.
     */
    private List<String> hourTitleList;
    private Scroller mScroller;
    /**
     * Last y of a one-finger drag in view coordinates; each ACTION_MOVE scrolls by the difference
     * to it.
     */
    private int mLastY;
    /**
     * Gates computeScroll: Scroller positions are applied only while this is true, and only
     * ACTION_UP sets it before calling fling.
     */
    private boolean isScrolling;
    private int mMinimumVelocity, mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    /**
     * Selection frame in content coordinates, set by a hit in handleClick and cleared by a miss or
     * by a second finger going down.
     */
    private Select mSelect;

    /**
     * Each constructor reads the CalendarPatientView styleable attributes and hands them to init.
     * The one-argument form passes null attrs, so every attribute falls back to its default.
     */
    public CalendarPatientView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CalendarPatientView);
        init(context, typedArray);
    }

    public CalendarPatientView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CalendarPatientView);
        init(context, typedArray);
    }

    public CalendarPatientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CalendarPatientView);
        init(context, typedArray);
    }

    public CalendarPatientView(Context context) {
        this(context, null);
    }

    /**
     * Builds every paint and size the drawing code needs, then fills the row labels and scroll
     * helpers. It must run before any draw or touch, which the constructors guarantee.
     */
    public void init(Context context, TypedArray typedArray) {
        calendarPatientData = new CalendarPatientData();

        Resources resources = context.getResources();
        mDividerLineWidthMin = DeviceUtils.dip2px(context, .5f);
        mDividerLineWidthMax = DeviceUtils.dip2px(context, 1f);
        mLeftHourWidth = typedArray.getDimensionPixelSize(
                R.styleable.CalendarPatientView_left_width,
                resources.getDimensionPixelSize(R.dimen.default_calendar_left_width));
        float tempLine = typedArray.getDimensionPixelSize(
                R.styleable.CalendarPatientView_line_space, resources.getDimensionPixelSize(R.dimen.default_calendar_line_space));
        mCurLinespace = tempLine;
        mStardLineSpace = tempLine;
        // The view starts at half the configured spacing and may be zoomed between 1/8 and 1/1 of
        // it. With a 80px attribute: current 40, min 10, max 80.
        mCurLinespace = mStardLineSpace / 2;
        maxLinespace = mStardLineSpace;
        minLineSpace = mStardLineSpace / 8;
        mHourFontSize = typedArray.getDimensionPixelSize(
                R.styleable.CalendarPatientView_hour_font_size, resources.getDimensionPixelSize(R.dimen.default_calendar_hour_font));
        mHourMiniFontSize = DeviceUtils.dip2px(context, 9);
        mHourColor = typedArray.getColor(
                R.styleable.CalendarPatientView_hour_font_color, Color.BLACK);
        mDividerColor = typedArray.getColor(
                R.styleable.CalendarPatientView_divider_color, 0xFFDFDFDF);
        // 选中框颜色
        int selectColor = typedArray.getColor(
                R.styleable.CalendarPatientView_hour_select_color, 0xFF1BA91E);
        mSelectPatient = new Paint();
        mSelectPatient.setColor(selectColor);
        mSelectPatient.setAntiAlias(true);
        mSelectPatient.setStyle(Style.STROKE);
        mSelectPatient.setTextAlign(Align.CENTER);
        mSelectPatient.setStrokeWidth(mDividerLineWidthMax);

        mStatusPaint = new Paint();
        mStatusPaint.setAntiAlias(true);
        mStatusPaint.setStyle(Style.FILL_AND_STROKE);
        mStatusPaint.setStrokeWidth(DeviceUtils.dip2px(context, .8f));
        mBookRecPaint = new Paint();
        mBookRecPaint.setAntiAlias(true);
        mBookRecPaint.setStrokeWidth(DeviceUtils.dip2px(context, .8f));
        mBookRecPaint.setStyle(Style.STROKE);

        mHourPaint = new Paint();
        mHourPaint.setAntiAlias(true);
        mHourPaint.setTextSize(mHourFontSize);
        mHourPaint.setColor(mHourColor);
        mHourPaint.setTextAlign(Align.CENTER);
        mHourPaint.setStyle(Style.FILL);

        hourBackgroundPaint = new Paint();
        hourBackgroundPaint.setAntiAlias(true);

        hourBackgroundPaint.setTextAlign(Align.CENTER);
        hourBackgroundPaint.setStyle(Style.FILL);
        hourBackgroundPaint.setColor(0xfff8f8f8);

        mStatusTextPaint = new TextPaint();
        mStatusTextPaint.setAntiAlias(true);

        mStatusTextPaint.setTextSize(mHourFontSize);
        mStatusTextPaint.setTextAlign(Align.CENTER);
        mStatusTextPaint.setStyle(Style.FILL);
        mStatusTextPaint.setColor(Color.WHITE);
        mStatusTextPaint.setTextSize(DeviceUtils.dip2px(context, 12));

        mDividerPaint = new Paint();
        mDividerPaint.setAntiAlias(true);
        mDividerPaint.setStrokeWidth(mDividerLineWidthMin);
        mDividerPaint.setColor(mDividerColor);
        mDividerPaint.setStyle(Style.FILL);
        mDividerPaint.setTextAlign(Align.CENTER);
        mDividerPaint.setFakeBoldText(false);

        mEffectPaint = new Paint();
        mEffectPaint.setColor(mDividerColor);
        mEffectPaint.setStrokeWidth(mDividerLineWidthMin);
        mEffectPaint.setStyle(Style.STROKE);

        // 设置内边距
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();
        mPaddingLeft = getPaddingLeft();
        mPaddingRight = getPaddingRight();
        hourTitleList = new LinkedList<>();
        // Needs mTimeStart, mTimeEnd and mTimeSplit already set; with the defaults it yields 60
        // labels.
        initHour();

        mLastY = 0;
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

        mRect = new Rect();
        if(!showLeftHour){
            mLeftHourWidth = 0;
        }
    }

    /**
     * Steps from 9 by 0.25 while below 24, giving "09:00", "09:15" … "23:45"; "24:00" is never a
     * row label.
     */
    private void initHour() {
        float curTime = mTimeStart;
        while (curTime < mTimeEnd) {
            hourTitleList.add(getTimeByFloat(curTime));
            curTime = curTime + mTimeSplit;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Later steps paint over earlier ones, so bookings cover schedule blocks and the selection
        // frame is drawn on top of both.
        getDrawingRect(mRect);
        drawHLines(canvas);
        drawVLines(canvas);
        drawSchedule(canvas);
        drawBook(canvas);
        drawSelect(canvas);
    }

    private void drawSelect(Canvas canvas) { // 选择框
        if (mSelect == null) {
            return;
        }
        // The coordinates are in content space; the canvas already carries the scroll offset, so
        // the frame moves with the grid.
        canvas.drawRect(mSelect.sX, mSelect.sY, mSelect.eX, mSelect.eY,
                mSelectPatient);
    }

    private float getTablePadding() {
        // Half of one column's width: the usable width is split into 14 halves for 7 columns. A
        // 1400px-wide view with no padding gives 100, so each column is 200 wide.
        return (mWidth - mLeftHourWidth - mPaddingLeft - mPaddingRight) / 14.0f;
    }

    /**
     * Only swaps the reference; the view is not redrawn here.
     */
    public void setBookData(CalendarPatientData calendarPatientData) {
        this.calendarPatientData = calendarPatientData;
    }

    /**
     * Splits the float into whole hours and the fractional part times 60: 9.25 gives hour 9 and 15
     * minutes, formatted "09:15".
     */
    private String getTimeByFloat(float time) {
        int hour = (int) time;
        int min = (int) ((time - (int) time) * 60);
        return String.format("%02d:%02d", hour, min);
    }

    private void drawBook(Canvas canvas) { // 所有单元格
        if (calendarPatientData == null) {
            return;
        }
        Collection<CalendarPatientCell> customCells = calendarPatientData.getBookCellMap().values();
        // Copying the values into a CopyOnWriteArrayList means the loop walks a snapshot taken
        // when drawing started.
        List<CalendarPatientCell> levelList = new CopyOnWriteArrayList<>(customCells);
        for (int i = 0; i < levelList.size(); i++) {  // 画float层
            CalendarPatientCell level = levelList.get(i);

            String timeK1 = level.getBooTime();
            int size = level.getSize();
            Collection<Cell> cells = level.getCells().values();

            for (Cell cell : cells) { // X 顺序
                // Only cells whose own time equals the group's time are drawn from this group.
                if (timeK1.equals(cell.getBookTime())) {
                    drawOneBook(cell, size, canvas);
                }
            }
        }
    }

    private void drawOneBook(Cell cell, int size, Canvas canvas) {
        // 画单一 单元格
        String validDate = cell.getBookDate();
        String time = cell.getBookTime();

        // An unknown time yields -1 from indexOf and the cell is skipped; the date index gives the
        // column.
        int xPosition = calendarPatientData.getDates().indexOf(validDate);
        int yPosition = hourTitleList.indexOf(time);
        if (yPosition < 0) {
            return;
        }
        float splitWidth = mCurLinespace;
        // The column is shared by the group's size cells side by side: with size 2 and a 200px
        // column each is 100 wide, and position 1 starts 100px into the column.
        float width = getTablePadding() * 2 / size;
        float left = xPosition * (getTablePadding() * 2) + width
                * cell.getPosition() + mPaddingLeft + mLeftHourWidth;
        int mTop = mPaddingTop;
        // Integer division turns the cell's offset into a row count, and the block runs from its
        // start row down that many rows.
        int offsetY = cell.getOffset() / CalendarPatientData.DEFAULT_OFFSET;
        float top = mTop + yPosition * splitWidth;
        float bottom = mTop + (yPosition + offsetY) * splitWidth;
        long colorId = cell.getClinicId();
        // Colors are chosen by clinic id modulo 5, so id 7 picks the third color and ids 2, 7 and
        // 12 share it.
        int color = mClinicBookColors[(int) (colorId % mClinicBookColors.length)];

        mStatusPaint.setColor(color);
        mBookRecPaint.setColor(0x22000000);

        float strokeWidth = mBookRecPaint.getStrokeWidth();

        canvas.drawRect(left, top, left + width, bottom, mStatusPaint);  // 背景色

        // Cells after the first widen their border leftward by one stroke width so it overlaps the
        // neighbor's edge.
        if (cell.getPosition() == 0) {
            canvas.drawRect(left, top, left + width, bottom, mBookRecPaint);  // 边框
        } else {
            canvas.drawRect(left - strokeWidth, top, left + width, bottom,
                    mBookRecPaint);  // 边框
        }

        // The name box is inset by one stroke width on every side so the text stays inside the
        // border.
        drawText(canvas, cell.getPatientName() + "", left + strokeWidth,
                top + strokeWidth, left + width - strokeWidth, bottom
                        - strokeWidth, mStatusTextPaint);

    }

    private void drawText(Canvas canvas, String text, float left, float top,
            float right, float bottom, TextPaint textPaint) {
        float height = bottom - top;

        // A box lower or narrower than one text-size unit gets no text at all.
        if (height < textPaint.getTextSize()) { // 高度不够
            return;
        }
        float width = right - left;
        if (width < textPaint.getTextSize()) {
            return;
        }
        int length = text.length();
        int lineWidth = (int) width;
        int lineCount = 1;
        float currentLineWidth = 0;

        float[] widths = new float[length];
        textPaint.getTextWidths(text, widths); // 排版好麻烦啊
        // Counts wrapped lines by summing glyph widths; when the sum reaches the box width, the
        // glyph that crossed it starts the next line. With widths 40, 40, 40 in a 100px box the
        // third glyph wraps, giving 2 lines.
        for (int i = 0; i < length; i++) {
            currentLineWidth += widths[i];
            if (currentLineWidth >= lineWidth) {
                lineCount++;
                currentLineWidth = widths[i];
            }
        }

        // The text is dropped rather than clipped when the counted lines do not fit the box
        // height.
        if (height < textPaint.getTextSize() * lineCount) { // 高度不足以显示所有行
            return;
        }
        StaticLayout layout = new StaticLayout(text, textPaint, lineWidth,
                Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

        canvas.save();
        // The origin moves to the horizontal center of the box; the paint's center alignment set
        // in init places each laid-out line around that x.
        canvas.translate((left + right) / 2, top);
        layout.draw(canvas);
        canvas.restore();

    }

    private void drawSchedule(Canvas canvas) { // 灰色块
        if (calendarPatientData == null) {
            return;
        }
        if (calendarPatientData.getScheduleCellMap() == null) {
            return;
        }
        Collection<CalendarPatientFullCell> scheduleCells = calendarPatientData.getScheduleCellMap().values();
        // Same snapshot copy as drawBook, so the loop is not affected by concurrent changes to the
        // map.
        List<CalendarPatientFullCell> cells = new CopyOnWriteArrayList<>(scheduleCells);
        for (int i = 0; i < cells.size(); i++) {
            CalendarPatientFullCell fullCell = cells.get(i);
            drawOneSchedule(fullCell, canvas);
        }
    }

    private void drawOneSchedule(CalendarPatientFullCell cell, Canvas canvas) {
        // 画装饰色块
        String validDate = cell.getBookDate();
        String time = cell.getBookTime();
        int xPosition = calendarPatientData.getDates().indexOf(validDate);
        int yPosition = hourTitleList.indexOf(time);
        if (yPosition < 0) {
            return;
        }
        float splitWidth = mCurLinespace;
        // Schedule blocks span the whole column width, unlike bookings, which share it by size.
        float width = getTablePadding() * 2;
        float left = xPosition * width + mPaddingLeft + mLeftHourWidth;
        int mTop = mPaddingTop;
        int offsetY = cell.getOffset() / CalendarPatientData.DEFAULT_OFFSET;
        float top = mTop;
        mStatusPaint.setColor(0xffe6e6e6);
        // Same row math as drawOneBook: start row times row height, down for offset /
        // DEFAULT_OFFSET rows.
        canvas.drawRect(left, top + yPosition * splitWidth, left + width, top
                + (yPosition + offsetY) * splitWidth, mStatusPaint);  // 灰色背景
    }

    public interface CalendarClickListener {
        void onClickBook(MotionEvent event, Set<Cell> cells, float[] startPoint,
                         float[] endPoint);

        void onClickToBook(MotionEvent event, int x, int y, String date,
                           String time);

        void onScroll(int x, int y);

        void onLineSpaceChange(float lineSpace);
    }

    /**
     * 获取间隔数，用于对齐时间
     */
    private int getOffsetBySpace() {
        // Maps zoom ratio r = current / configured spacing to the number of quarter rows one tap
        // selects: r ≥ 0.75 gives 1, 0.375 to 0.75 gives 2, 0.25 to 0.375 gives 4, below 0.25
        // gives 8. The starting ratio of 0.5 gives 2, a half-hour tap.
        float maxSpace = mStardLineSpace;
        float offset = mCurLinespace / maxSpace;
        if (offset >= 3 / 4f) {
            return 1;
        } else if (offset >= 3 / 8f) {
            return 2;
        } else if (offset < 1 / 4f) {
            return 8;
        } else {
            return 4;
        }
    }

    /**
     * 线间隔数，用于画横线
     */
    private int getLineOffsetBySpace() {
        // Same ratio with coarser steps, giving how many quarter rows lie between drawn lines: r ≥
        // 0.75 gives 1, 0.25 to 0.75 gives 2, below 0.25 gives 4.
        float maxSpace = mStardLineSpace;
        float offset = mCurLinespace / maxSpace;
        if (offset >= 3 / 4f) {
            return 1;
        } else if (offset >= 1 / 4f) {
            return 2;
        } else {
            return 4;
        }
    }

    /**
     * Multiplies the row height by scale and returns whether it was applied; on success the
     * listener gets the new spacing and a redraw is posted.
     */
    public boolean setHeightRatio(float scale) { // 放大或缩小
        if (mCurLinespace * scale < minLineSpace) {
            return false;
        }
        if (mCurLinespace * scale > maxLinespace) {
            return false;
        }
        // Total grid height is 60 rows times the new spacing; at spacing 40 that is 2400px, and
        // any zoom that would leave it shorter than the view is refused.
        float height = mCurLinespace * scale * (mTimeEnd - mTimeStart)
                / mTimeSplit;
        if (height < getHeight()) { // 不能小于一屏
            return false;
        }
        mCurLinespace = mCurLinespace * scale;
        if (mCalendarClickListener != null) {
            mCalendarClickListener.onLineSpaceChange(mCurLinespace);
        }
        postInvalidate();
        return true;
    }

    /**
     * Sets the spacing directly within the same min and max bounds, but with no screen-height
     * check, no listener call and no redraw. It returns false for an unchanged value.
     */
    public boolean setLineSpace(float minSpace) {
        if (mCurLinespace == minSpace) {
            return false;
        }

        if (minSpace < minLineSpace) {
            return false;
        }
        if (minSpace > maxLinespace) {
            return false;
        }
        mCurLinespace = minSpace;
        return true;
    }

    /**
     * 画横线
     */
    private void drawHLines(Canvas canvas) {
        float startY = mPaddingTop;
        float endX = mWidth - mPaddingRight;
        float startX = mPaddingLeft + mLeftHourWidth;
        float splitWidth = mCurLinespace;
        int timeSpace = getLineOffsetBySpace();
        // Starts at the first row visible after scrolling, so rows above the screen are not drawn.
        int start = (int) (getScrollY() / splitWidth);
        // Runs to size inclusive, so the bottom edge of the last row gets its line too.
        for (int i = start; i < hourTitleList.size() + 1; i++) {
            float y = startY + i * splitWidth;
            if (y > mRect.bottom) {
                break;
            }
            if (i % timeSpace == 0) {
                // With 1 or 2 rows per step, every other stepped line is solid and the ones
                // between are dashed; with 4 every stepped line is solid.
                if ((i / timeSpace) % 2 == 0 || timeSpace >= 4) {
                    // Thick lines mark every hour (every 4th quarter row), or every 2 hours (every
                    // 8th) at the smallest zoom. At spacing step 2: i=0 thick, i=2 dashed, i=4
                    // thick.
                    if ((timeSpace == 4 && i % 8 == 0)
                            || (timeSpace < 4 && i % 4 == 0)) {
                        mDividerPaint.setStrokeWidth(mDividerLineWidthMax);
                    } else {
                        mDividerPaint.setStrokeWidth(mDividerLineWidthMin);
                    }
                    canvas.drawLine(startX, y, endX, y, mDividerPaint);
                } else {
                    drawEffectLine(canvas, startX, y, endX, y, mEffectPaint);
                }
            }
        }
    }

    /**
     * 画竖线
     */
    private void drawVLines(Canvas canvas) {
        float width = getTablePadding() * 2;
        // Uses the same 60-row height as getCalendarViewHeight minus padding, so vertical lines
        // end at the grid bottom.
        float height = (mTimeEnd - mTimeStart) / mTimeSplit;
        float h = (int) height * mCurLinespace;
        int startY = mPaddingTop;
        float startX = mPaddingLeft + mLeftHourWidth;
        float endY = startY + h;
        mDividerPaint.setStrokeWidth(mDividerLineWidthMax);
        canvas.drawLine(startX, startY, startX, endY, mDividerPaint); // 表格标题分割线

        float spliteWidth = startX;

        spliteWidth = spliteWidth + width;
        mDividerPaint.setStrokeWidth(mDividerLineWidthMin);

        // Seven iterations draw thin lines at 1 to 7 column widths from the left edge, the last
        // one forming the right border.
        for (int i = 2; i < 9; i++) {
            canvas.drawLine(spliteWidth, startY, spliteWidth, endY,
                    mDividerPaint);
            spliteWidth = spliteWidth + width;
        }
    }

    private void drawEffectLine(Canvas canvas, float x1, float y1, float x2,
            float y2, Paint paint) {
        Path path1 = new Path();
        path1.moveTo(x1, y1); // 此点为起点
        path1.lineTo(x2, y2);
        // 10px dashes with 10px gaps, offset by 1; the effect stays set on the paint after this
        // call.
        float[] array = {10, 10, 10, 10};
        DashPathEffect pathEffect = new DashPathEffect(array, 1);
        paint.setPathEffect(pathEffect);
        canvas.drawPath(path1, paint);
    }

    /**
     * 计算总体画布的真实高度
     */
    public float getCalendarViewHeight() {
        // Full scrollable height: 60 rows times the current row height plus top and bottom
        // padding; scrolling and flinging are clamped to this minus the view height.
        float height = (mTimeEnd - mTimeStart) / mTimeSplit;
        int row = (int) height;
        float h = row * mCurLinespace;
        return h + mPaddingTop + mPaddingBottom;
    }

    /**
     * Hit-tests a tap against the grid, updates the selection and notifies the listener. It
     * returns 1 on a hit and -1 on a miss.
     */
    public int handleClick(MotionEvent event) {  // 处理点击事件
        float width = getTablePadding() * 2;
        float startX = event.getX();
        // Adding the scroll offset converts the tap into content coordinates, the space the cell
        // rectangles are computed in.
        float startY = event.getY() + getScrollY();
        float startTop = mPaddingTop;

        int spaceTimes = 1;
        // The 8-row step of getOffsetBySpace is capped at 4, so one tap never selects more than an
        // hour.
        if (getOffsetBySpace() <= 4) {
            spaceTimes = getOffsetBySpace();
        } else {
            spaceTimes = 4;
        }

        // 60 quarter rows divided by the step, giving 60, 30 or 15 tap rows; each tap row is step
        // times the row height tall.
        int counts = (int) ((mTimeEnd - mTimeStart) / MIN_SPLIT) / spaceTimes;
        float splitWidth = mCurLinespace * spaceTimes;

        float startLeft = mPaddingLeft + mLeftHourWidth;
        for (int i = 0; i < counts; i++) {
            for (int j = 0; j < 7; j++) {
                float left = j * width + startLeft;
                float top = startTop + i * splitWidth;
                // Bounds are strict, so a tap exactly on a line hits no cell.
                if (startX > left && startX < left + width && startY > top
                        && startY < top + splitWidth) {
                    // Column j reads the j-th date, so the dates list needs an entry for every
                    // column that can be tapped.
                    String date = calendarPatientData.getDates().get(j); // 保持和数据一致
                    int hour = i * spaceTimes;
                    int beginOffset = hour;
                    int endOffset = hour + spaceTimes;

                    // With step 2, tap row 3 starts at label index 6, "10:30", and the frame
                    // covers 10:30 to 11:00.
                    String time = hourTitleList.get(beginOffset);
                    Set<Cell> cells = getBookCell(date, beginOffset,
                            spaceTimes);

                    if (mSelect == null) {
                        mSelect = new Select();
                    }
                    mSelect.sX = left;
                    mSelect.sY = top;
                    mSelect.eX = left + width;
                    mSelect.eY = top + splitWidth;

                    // A tap over existing bookings reports them; an empty slot is offered for
                    // booking only if no schedule block overlaps it.
                    if (cells.size() > 0) {
                        onClickBook(event, cells);

                    } else {
                        if (!isFull(date, beginOffset, endOffset)) {
                            onClickToBook(event, date, time);
                        }
                    }

                    postInvalidate();
                    return 1;
                }
            }
        }
        // A miss clears the selection; the caller's postInvalidate removes the frame.
        mSelect = null;
        return -1;
    }

    /**
     * 获得掠过的cell
     */
    private Set<Cell> getBookCell(String date, int beginOffset, int spaceTimes) {
        // Looks up each quarter row of the tapped range in the two-key booking map and merges
        // their cells into one set, so a cell listed twice appears once.
        List<CalendarPatientCell> cellList = new LinkedList<>();
        for (int i = 0; i < spaceTimes; i++) {
            String time = hourTitleList.get(beginOffset + i);
            CalendarPatientCell customCell = calendarPatientData.getBookCellMap().get(date, time);
            if (customCell != null) {
                cellList.add(customCell);
            }
        }
        Set<Cell> cells = new HashSet<>();
        for (CalendarPatientCell cell : cellList) {
            cells.addAll(cell.getCells().values());
        }
        return cells;
    }

    private boolean isFull(String date, int start, int end) {
        // end equal to the label count is allowed and means the range ends at "24:00".
        if (hourTitleList.size() < end) {
            return false;
        }
        String startTime = hourTitleList.get(start);
        String endTime = end >= hourTitleList.size() ? "24:00" : hourTitleList.get(end);
        ConcurrentLinkedQueue<CalendarPatientFullCell> cells = calendarPatientData.getScheduleCellMap().getValuesByK1(date);
        if (cells == null) {
            return false;
        }
        for (CalendarPatientFullCell cell : cells) {
            String cTime = cell.getBookTime();
            String[] strings = cTime.split(":");
            int h = Integer.valueOf(strings[0]);
            int m = Integer.valueOf(strings[1]);
            // The block's end is its start plus offset minutes, with carry into hours: "10:50"
            // plus 20 gives "11:10".
            int em = (m + cell.getOffset()) % 60;
            int eh = h + (m + cell.getOffset()) / 60;

            String eTime = String.format("%02d:%02d", eh, em);
            // Zero-padded "HH:mm" strings compare in time order. The slot counts as full when a
            // block starts inside it, or starts at or before it and ends after its start. For slot
            // 10:30–11:00, blocks at 10:45, or 10:00 for 45 minutes, both make it full.
            if (cTime.compareTo(startTime) > 0) {
                if (cTime.compareTo(endTime) < 0) {
                    return true;
                }
            } else if (eTime.compareTo(startTime) > 0) {
                return true;
            }
        }
        return false;
    }

    public void setOnCalendarClickListener(CalendarClickListener calendarClickListener) {
        this.mCalendarClickListener = calendarClickListener;
    }

    private void onClickBook(MotionEvent event, Set<Cell> cells) {
        if (mCalendarClickListener != null) {
            // Points are given relative to the touch: x is the center of the selected column, and
            // the two y values are the frame's top and bottom, moved from content into view
            // coordinates.
            float startX = mSelect.sX - event.getX() + getTablePadding();
            float startY = mSelect.sY - event.getY() - getScrollY();
            float endY = mSelect.eY - event.getY() - getScrollY();
            mCalendarClickListener.onClickBook(event, cells, new float[] {
                    startX, startY}, new float[] {startX, endY});
        }
    }

    private void onClickToBook(MotionEvent event, String date, String time) {
        if (mCalendarClickListener != null) {
            // rawX minus x is the view's screen offset, so the result is the column center and
            // frame top in screen coordinates.
            int x = (int) (event.getRawX() + mSelect.sX - event.getX() + getTablePadding());
            int y = (int) (event.getRawY() + mSelect.sY - event.getY() - getScrollY());
            mCalendarClickListener.onClickToBook(event, x, y, date, time);
        }
    }

    /**
     * Pinch state in content coordinates: the two finger ys and the midpoint used as the zoom
     * focus.
     */
    float lastY1, lastY2, lastCenterY;

    /**
     * Once set, every event is consumed here until ACTION_UP, so a finger left after a pinch
     * neither scrolls nor taps.
     */
    private boolean startWith2Point; // 开局两只手指，将忽略后续点

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int counts = event.getPointerCount();
        float curY1, curY2;
        // The second finger going down starts a pinch and drops any selection.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN
                && 2 == counts) {

            mSelect = null;
            startWith2Point = true;

            lastY1 = event.getY(0) + getScrollY();
            lastY2 = event.getY(1) + getScrollY();
            lastCenterY = (lastY1 + lastY2) / 2;
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && counts == 2) {
            curY1 = event.getY(0) + getScrollY();
            curY2 = event.getY(1) + getScrollY();

            float scale = 1;

            // Zoom factor is the ratio of the current finger spread to the previous one, applied
            // only while the previous spread exceeds one full spacing.
            if (Math.abs(lastY2 - lastY1) > mStardLineSpace) { // 防止从双指变一指时的抖动
                scale = (curY2 - curY1) / (lastY2 - lastY1);

                if (!setHeightRatio(scale)) {
                    scale = 1; // 如果设值不成功，则不改变比例
                }
            }

            // Scrolling by focus × (scale − 1) keeps the content under the midpoint still. Focus
            // 1000 with scale 1.1 scrolls 100px, clamped to the top and bottom of the grid.
            if (getScrollY() + (int) (lastCenterY * scale - lastCenterY) < 0) { // 不能滚动到顶部之上
                scrollBy(0, -getScrollY());
            } else if (getScrollY()
                    + (int) (lastCenterY * scale - lastCenterY) > getCalendarViewHeight()
                    - getHeight()) {
                scrollBy(0,
                        (int) (getCalendarViewHeight() - getHeight() - getScrollY()));
            } else {
                scrollBy(0, (int) (lastCenterY * scale - lastCenterY)); // 保持焦点的放大缩小
            }

            // The focus is rescaled, not re-read from the fingers, so it follows the same content
            // point.
            lastCenterY = lastCenterY * scale;// 得到焦点在屏幕中的位置

            lastY1 = curY1;
            lastY2 = curY2;
            return true;
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP
                && 2 == counts) {

            return true;
        } else if (startWith2Point && event.getAction() == MotionEvent.ACTION_UP) {

            startWith2Point = false;

            return true;
        } else if (startWith2Point) { // 开始时为多指，后续不理

            return true;
        }

        // One-finger handling: the tracker sees every event so ACTION_UP can measure the fling
        // speed.
        int y = (int) event.getY();
        obtainVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                isScrolling = false;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                isScrolling = false;
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                // Positive dy means the finger moved up, so the content scrolls down; the scroll
                // is clamped to 0 and to content height minus view height.
                int dy = mLastY - y;
                int slideY = getScrollY();
                if (dy < 0 && slideY + dy < 0) {
                    scrollTo(0, 0);
                } else if (dy > 0 && slideY + dy + getHeight() > getCalendarViewHeight()) {
                    scrollTo(0, (int) (getCalendarViewHeight() - getHeight()));
                } else {
                    scrollBy(0, dy);
                    // Only moves larger than 5px in the unclamped case mark the gesture as a drag,
                    // so small jitter still counts as a tap.
                    if (Math.abs(dy) > 5) {
                        isMove = true;
                    }
                }
                mLastY = y;
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.d("ACTION_UP");

                final VelocityTracker velocityTracker = mVelocityTracker;
                // Velocity is in pixels per second, capped at the system maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);

                int initialVelocity = (int) velocityTracker.getYVelocity();
                // Fast releases fling with the sign flipped, since an upward finger (negative
                // velocity) scrolls down; slow ones without a drag are taps.
                if (Math.abs(initialVelocity) > mMinimumVelocity) {
                    isScrolling = true;
                    fling(-initialVelocity);
                } else {
                    if (isMove) {
                        isMove = false;
                    } else {
                        handleClick(event);
                    }
                }
                postInvalidate();
                recycleVelocity();
                break;
        }

        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Unchanged positions return early, so the listener only hears real moves; View.scrollBy
        // also lands here.
        if (getScrollX() == x && getScrollY() == y) {
            return;
        }
        super.scrollTo(x, y);
        if (mCalendarClickListener != null) {
            mCalendarClickListener.onScroll(x, y);
        }
    }

    /**
     * 初速度滑动
     *
     * @param velocityY 纵向初速度
     */
    public void fling(int velocityY) {
        float max = getCalendarViewHeight() - getHeight();
        // Scroll bounds are 0 to content height minus view height, never negative even when the
        // grid is shorter than the view.
        mScroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0,
                (int) Math.max(0, max));
        postInvalidate();
    }

    private void obtainVelocity(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private int getVelocity() {
        mVelocityTracker.computeCurrentVelocity(1000);
        return (int) mVelocityTracker.getYVelocity();
    }

    /**
     * clear velocitytracker
     */
    private void recycleVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    boolean isMove = false;

    public void computeScroll() {
        super.computeScroll();
        // Clamps each Scroller position to the scrollable range and ends the fling on reaching
        // either end; redraws keep coming while it runs.
        if (isScrolling && mScroller.computeScrollOffset()) {
            int mCurrY = mScroller.getCurrY();
            float max = getCalendarViewHeight() - getHeight();
            if (mCurrY < 0) {
                mCurrY = 0;
                isScrolling = false;
            } else if (mCurrY > max) {
                mCurrY = (int) max;
                isScrolling = false;
            }
            scrollTo(0, mCurrY);
            postInvalidate();
        } else {
            isScrolling = false;
        }

    }
}
