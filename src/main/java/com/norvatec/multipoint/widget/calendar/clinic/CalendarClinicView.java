/*
 * Draws a seven-column week grid of clinic schedules and reports taps on it. Each day column takes
 * its date string and Cells from a CalendarClinicData, and rows span the hours from mTimeStart to
 * mTimeEnd. onDraw paints the date header, optional hour labels, coloured availability blocks,
 * then divider lines, all from the same row-height and column-width formulas. onTouchEvent maps a
 * release point through handleClick to the Cell under it and passes that Cell's bookable schedules
 * to the registered CalendarClickListener.
 */
package com.norvatec.multipoint.widget.calendar.clinic;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.HouseSchedule;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.DeviceUtils;
import com.norvatec.multipoint.utils.LogUtils;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.google.Optional;
import com.norvatec.multipoint.widget.calendar.Cell;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class CalendarClinicView extends View {

    private int mPaddingLeft = 0;
    private int mPaddingRight = 0;
    private int mPaddingTop = 0;
    private int mPaddingBottom = 0;

    /**
     * Rows run from mTimeStart up to but not including mTimeEnd in steps of mTimeSplit hours; with
     * 9, 19 and 1 that is (19 - 9) / 1 = 10 rows, the divisor of every row-height calculation.
     */
    private int mTimeStart = 9;
    private int mTimeEnd = 19;
    private int mTimeSplit = 1;

    private int mLeftHourWidth;
    private int mWeekTitleHeight;
    private int mWeekDateHeight;
    private int mHourFontSize;
    private int mWeekTitleFontSize;
    private int mWeekDateFontSize;
    private int mWeekTitleColor;
    private int mHourColor;
    private int mDividerColor;
    private int mLineWidth;
    private int mWeekendColor;

    private Paint mWeekTitleTextPaint;
    private Paint mHourPaint;
    private Paint mDividerPaint;
    private Paint mTodayPaint;
    private Paint mStatusPaint;

    private Paint mEffectPaint;

    private boolean showLeftHour = false;
    private boolean showWeek = false;

    private List<String> hourTitleList;

    private CalendarClinicData calendarClinicData;
    private CalendarClickListener mCalendarClickListener;

    /**
     * Fill colours for available counts 1 to 5, picked by getColor at index count - 1; larger
     * counts reuse the last entry.
     */
    private static final int[] adminColors = {0xffd4efff, 0xffa9dfff, 0xff7fcfff, 0xff54bfff, 0xff29afff};
    private Paint mStatusTextPaint;
    private boolean isAdmin;

    public interface CalendarClickListener{
        void onClick(MotionEvent motionEvent, List<HouseSchedule> clickDateValue);
    }

    public CalendarClinicView(Context context) {
        this(context, null);
    }

    public CalendarClinicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, context.obtainStyledAttributes(attrs, R.styleable.CalendarClinicView));
    }

    public CalendarClinicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, context.obtainStyledAttributes(attrs, R.styleable.CalendarClinicView));
    }

    public CalendarClinicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, context.obtainStyledAttributes(attrs, R.styleable.CalendarClinicView));
    }

    /**
     * Reads each size and colour from the layout attributes, falling back to dimension resources
     * or fixed colours, then builds the paints from those values; onDraw only recolours these
     * paints and never creates new ones.
     */
    public void init(Context context, TypedArray typedArray) {
        calendarClinicData = new CalendarClinicData();
        Resources resource = context.getResources();
        mLineWidth = DeviceUtils.dip2px(context, 0.5f);
        mLeftHourWidth = typedArray.getDimensionPixelSize(R.styleable.CalendarClinicView_left_hour_width, resource.getDimensionPixelSize(R.dimen.default_calendar_left_width));
        mWeekTitleHeight = typedArray.getDimensionPixelSize(R.styleable.CalendarClinicView_week_title_height, resource.getDimensionPixelSize(R.dimen.default_calendar_week_title_height));
        mWeekDateHeight = typedArray.getDimensionPixelSize(R.styleable.CalendarClinicView_today_circle_height, resource.getDimensionPixelSize(R.dimen.default_calendar_week_date_height));
        mWeekDateFontSize = typedArray.getDimensionPixelSize(R.styleable.CalendarClinicView_date_font_size, resource.getDimensionPixelSize(R.dimen.default_calendar_week_date_font));
        mWeekTitleFontSize = typedArray.getDimensionPixelSize(R.styleable.CalendarClinicView_week_title_font_size, resource.getDimensionPixelSize(R.dimen.default_calendar_week_title));
        mHourFontSize = typedArray.getDimensionPixelSize(R.styleable.CalendarClinicView_hour_font_size, resource.getDimensionPixelSize(R.dimen.default_calendar_hour_font));
        mWeekTitleColor = typedArray.getColor(R.styleable.CalendarClinicView_week_title_color, 0xff4a4a4a);
        mWeekendColor = typedArray.getColor(R.styleable.CalendarClinicView_weekend_color, 0xffff6d7e);
        mHourColor = typedArray.getColor(R.styleable.CalendarClinicView_hour_text_color, 0xff4a4a4a);
        mDividerColor = typedArray.getColor(R.styleable.CalendarClinicView_divider_color, 0xffdfdfdf);

        mTodayPaint = new Paint();
        mTodayPaint.setColor(0xff10a2fc);
        mTodayPaint.setAntiAlias(true);
        mTodayPaint.setStyle(Paint.Style.FILL);

        mStatusPaint = new Paint();
        mStatusPaint.setAntiAlias(true);
        mStatusPaint.setColor(0xffe0f5ee);
        mStatusPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mStatusPaint.setStrokeWidth(DeviceUtils.dip2px(context, 0.8f));

        mStatusTextPaint = new Paint();
        mStatusTextPaint.setAntiAlias(true);
        mStatusTextPaint.setTextAlign(Paint.Align.CENTER);
        mStatusTextPaint.setColor(0xff4a4a4a);
        mStatusTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mStatusTextPaint.setTextSize(DeviceUtils.dip2px(context, 16f));

        mWeekTitleTextPaint = new Paint();
        mWeekTitleTextPaint.setFakeBoldText(true);
        mWeekTitleTextPaint.setAntiAlias(true);
        mWeekTitleTextPaint.setTextSize(mWeekTitleFontSize);
        mWeekTitleTextPaint.setColor(mWeekTitleColor);
        mWeekTitleTextPaint.setTextAlign(Paint.Align.CENTER);
        mWeekTitleTextPaint.setStyle(Paint.Style.FILL);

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

        mEffectPaint = new Paint();
        mEffectPaint.setColor(mDividerColor);
        mEffectPaint.setStrokeWidth(mLineWidth);
        mEffectPaint.setStyle(Paint.Style.STROKE);

        // Padding is copied once here, so padding changed after construction is not seen by
        // drawing or hit-testing.
        mPaddingTop = this.getPaddingTop();
        mPaddingBottom = this.getPaddingBottom();
        mPaddingLeft = this.getPaddingLeft();
        mPaddingRight = this.getPaddingRight();

        hourTitleList = new LinkedList<>();
        initHour();
        // With showLeftHour false the width read above is discarded, so day columns start right at
        // the left padding.
        if(!showLeftHour)
            mLeftHourWidth = 0;
    }

    private void initHour(){
        // One label per row: 9.0 through 18.0 give "09:00" to "18:00", ten labels matching the ten
        // rows.
        for(float i = mTimeStart; i < mTimeEnd; i += mTimeSplit){
            hourTitleList.add(getTimeByFloat(i));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // mStatusPaint is shared with drawCell, which sets its own colour for every block, so
        // making it fully transparent here affects only this background rectangle.
        mStatusPaint.setColor(0x00ffffff);
        canvas.drawRect(0, 0, getWidth(), getBottom(), mStatusPaint);
        if(showWeek)
            drawWeekTitle(canvas);
        else
            drawDateNoWeek(canvas);
        if(showLeftHour)
            drawHourTitle(canvas);

        drawCell(canvas);
        drawHLines(canvas);
        drawVLines(canvas);
        drawSelect(canvas);
    }

    private void drawWeekTitle(Canvas canvas){
        //横向宽度分割
        float cellW = (getWidth() - mLeftHourWidth) / 7f;
        float cellX = mLeftHourWidth + cellW / 2f;
        // The space left after title font and date circle is split in thirds; the centre sits one
        // third plus half a circle above the band's bottom. With height 90, font 20 and circle 30:
        // 90 - 40/3 - 15 ≈ 61.7.
        float cellY = mWeekTitleHeight - (mWeekTitleHeight - mWeekTitleFontSize - mWeekDateHeight) / 3f - mWeekDateHeight / 2f;
        String[] dates = calendarClinicData.getDates();
        for(int i = 0; i < 7; i++){
            // The last two columns always take the weekend colour, whatever weekday dates[0] falls
            // on; a today match then switches the text to white over the circle.
            mWeekTitleTextPaint.setColor(i > 4 ? mWeekendColor : mWeekTitleColor);
            if(dates[i].equals(calendarClinicData.getToday())){
                canvas.drawCircle(cellX, cellY, mWeekDateHeight / 2, mTodayPaint);
                mWeekTitleTextPaint.setColor(Color.WHITE);
            }
            mWeekTitleTextPaint.setTextSize(mWeekDateFontSize);
            // Characters 8 to 10 of a yyyy-MM-dd string are the two-digit day of month, the only
            // part shown.
            drawText(canvas, dates[i].substring(8, 10), cellX, cellY, mWeekTitleTextPaint);
            cellX += cellW;
        }
    }

    private void drawDateNoWeek(Canvas canvas){
        //横向宽度分割
        float cellW = (getWidth() - mLeftHourWidth) / 7f;
        float cellX = mLeftHourWidth + cellW / 2f;
        // This reduces to the middle of the header band: header 60 and circle 30 give 60 - 15 - 15
        // = 30. The last term divides ints, so an odd circle height is halved rounding down.
        float cellY = mWeekTitleHeight - (mWeekTitleHeight - mWeekDateHeight) / 2f - mWeekDateHeight / 2 ;
        String[] dates = calendarClinicData.getDates();
        for(int i = 0; i < 7; i++){
            mWeekTitleTextPaint.setColor(i > 4 ? mWeekendColor : mWeekTitleColor);
            if(dates[i].equals(calendarClinicData.getToday())){
                canvas.drawCircle(cellX, cellY, mWeekDateHeight / 2, mTodayPaint);
                mWeekTitleTextPaint.setColor(Color.WHITE);
            }
            mWeekTitleTextPaint.setTextSize(mWeekDateFontSize);
            drawText(canvas, dates[i].substring(8, 10), cellX, cellY, mWeekTitleTextPaint);
            cellX += cellW;
        }
    }

    /*
        绘制水平居中，text绘于中间
     */
    private void drawText(Canvas canvas, String text, float centerX, float centerY, Paint paint){
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        float height = paint.getTextSize();
        // The textSize terms cancel, leaving the baseline at centerY - (top + bottom) / 2; top is
        // negative, so top -20 and bottom 5 put the baseline 7.5 px below centerY, centring the
        // glyph box. Horizontal centring comes from each paint's CENTER alignment.
        float y = centerY + (height - fontMetricsInt.bottom - fontMetricsInt.top) / 2 - height / 2;
        canvas.drawText(text, centerX, y, paint);
    }

    private String getTimeByFloat(float f){
        int h = (int)f;
        // The fractional part becomes minutes, so 9.5 gives "09:30".
        return String.format("%02d:%02d", h, (int)((f - h) * 60));
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    /**
     * Paints one block per stored Cell: column from the date's index in dates, row from the Cell's
     * hour, colour from its available count. A Cell whose isSame is true fills its whole row;
     * otherwise its schedules are drawn as quarter-hour slices.
     */
    private void drawCell(Canvas canvas){
        if(calendarClinicData == null)
            return;
        if(calendarClinicData.getDates() == null)
            return;
        int startX = mPaddingLeft + mLeftHourWidth;
        int startY = mPaddingTop + mWeekTitleHeight;
        // Both operands are ints, so the row height is truncated to whole pixels before widening:
        // 905 px over 10 rows gives 90, leaving 5 px under the last row. Every other method
        // repeats this formula so blocks, lines and hit tests line up.
        float cellH = (getHeight() - mWeekTitleHeight) / ((mTimeEnd - mTimeStart) / mTimeSplit);
        float cellW = (getWidth() - mLeftHourWidth) / 7f;
        String[] dates = calendarClinicData.getDates();
        for(int i = 0; i < dates.length; i++) {
            String date = dates[i];
            Collection<Cell> cells = calendarClinicData.getCellDate(date);
            if (CollectionUtils.isEmpty(cells))
                continue;
            for (Cell cell : cells) {
                String[] hh = cell.getTime().split(":");
                Integer hour = Integer.valueOf(hh[0]);
                // Only hours from mTimeStart to mTimeEnd inclusive are drawn; h is then the
                // zero-based row.
                if (hour < mTimeStart || hour > mTimeEnd)
                    continue;
                int h = hour - mTimeStart;
                float cellX = startX + i * cellW;
                float endX = cellX + cellW;
                // A null count is treated as 0, which draws the grey empty colour and no number.
                int count = Optional.fromNullable(cell.getAvailableCnt()).or(0);
                if(cell.isSame()) {
                    float cellY = startY + h * cellH;
                    float endY = cellY + cellH;
                    mStatusPaint.setColor(count == 0 ? 0xfff2f2f2 : getColor(count));
                    canvas.drawRect(cellX, cellY, endX, endY, mStatusPaint);
                    if(count > 0)
                        drawText(canvas, String.valueOf(count), startX + (i + 0.5f) * cellW, startY + (h + 0.5f) * cellH,  mStatusTextPaint);
                }else{
                    // Each index j is a quarter of the hour row. Consecutive non-null slots with
                    // equal counts merge into one block: k counts the run and is flushed when the
                    // next slot is null, absent or different. Counts 2, 2, 0, null give a block
                    // from 0 to 2/4 showing "2" and a grey one from 2/4 to 3/4.
                    HouseSchedule[] schedules = cell.getSchedules();
                    int k = 0;
                    for(int j = 0; j < schedules.length; j++){
                        HouseSchedule schedule = schedules[j];
                        if(schedule == null)
                            continue;
                        HouseSchedule nextSchedule = null;
                        if(j < schedules.length - 1) {
                            nextSchedule = schedules[j + 1];
                        }
                        k++;
                        if(nextSchedule == null || (schedule.getAvailableCnt().intValue() != nextSchedule.getAvailableCnt().intValue())) {
                            //绘制背景
                            float cellY = startY + (h + (j + 1 - k) / 4f) * cellH;
                            float endY = cellY +  (k / 4f) * cellH;
                            mStatusPaint.setColor(schedule.getAvailableCnt() == 0 ? 0xfff2f2f2 : getColor(schedule.getAvailableCnt()));
                            canvas.drawRect(cellX, cellY, endX, endY, mStatusPaint);
                            // Numbers go only on runs of two or more quarters; a single-quarter
                            // block stays unlabelled.
                            if(k > 1 && schedule.getAvailableCnt() > 0)
                                drawText(canvas, String.valueOf(schedule.getAvailableCnt()), startX + (i + 0.5f) * cellW, cellY + (k / 4f) / 2f * cellH, mStatusTextPaint);
                            k = 0;
                        }
                    }
                }
            }

        }
    }

    private boolean afterToday(Cell schedule){
        int after = StringUtil.compareTo(schedule.getDate(), calendarClinicData.getToday());
        return after > 0;
    }

    /**
     * Below 1 gives a fixed colour; 1 to 5 pick adminColors[cnt - 1], so 3 gives index 2; anything
     * above 5 clamps to the last entry.
     */
    private int getColor(int cnt){
        if(cnt < 1)
            return 0xffFAFAFA;
        return cnt > adminColors.length ? adminColors[adminColors.length - 1] : adminColors[cnt - 1];
    }

    private void drawHourTitle(Canvas canvas){
        float cellH = (getHeight() - mWeekTitleHeight) / ((mTimeEnd - mTimeStart) / mTimeSplit);
        float centerX = mPaddingLeft + mLeftHourWidth / 2f;
        // Labels start at the header's bottom edge, so each is centred on its row's top line
        // rather than inside the row; top padding is not added here.
        float centerY = mWeekTitleHeight;
        for(int i = 0; i < hourTitleList.size(); i++) {
            drawText(canvas, hourTitleList.get(i), centerX, centerY, mHourPaint);
            centerY += cellH;
        }
    }

    private void drawHLines(Canvas canvas){
        float cellH = (getHeight() - mWeekTitleHeight) / ((mTimeEnd - mTimeStart) / mTimeSplit);
        float startY = mPaddingTop + mWeekTitleHeight;
        float endX = getWidth() - mPaddingRight;
        float startX = mPaddingLeft + mLeftHourWidth;
        int size = hourTitleList.size();
        // One line per label, each on the top edge of a row, starting at the header's bottom.
        for (int i = 0; i < size; i++){
            canvas.drawLine(startX, startY + i * cellH, endX, startY + i * cellH, mDividerPaint);
        }
    }

    private void drawVLines(Canvas canvas){
        float height = getHeight();
        float startX = mPaddingLeft + mLeftHourWidth;
        int startY = mPaddingTop + mWeekTitleHeight;
        float cellW = (getWidth() - mLeftHourWidth) / 7f;
        mDividerPaint.setStrokeWidth(mLineWidth);
        // The counter only counts passes: seven lines, one at the left edge of each day column,
        // each a full view height long starting below the header.
        for(int i = 2; i < 9; i++){
            canvas.drawLine(startX, startY, startX, startY + height, mDividerPaint);
            startX += cellW;
        }
    }

    private void drawSelect(Canvas canvas){
    }

    float lastX = 0f;
    float lastY = 0f;

    /**
     * Hit-tests with the same offsets, column width and truncated row height as drawCell. The
     * column is the floor of the x offset over cellW; the row plus mTimeStart is the hour. With
     * cellW 100 and cellH 90, offset (250, 185) gives column 2, row 2, so hour 11 of dates[2].
     * Points left of or above the grid return null.
     */
    public Cell handleClick(float x, float y){
        if(calendarClinicData.getDates() == null)
            return null;
        int startX = mPaddingLeft + mLeftHourWidth;
        int startY = mPaddingTop + mWeekTitleHeight;
        if(x < startX)
            return null;
        if( y < startY)
            return null;
        float cellH = (getHeight() - mWeekTitleHeight) / ((mTimeEnd - mTimeStart) / mTimeSplit);
        //横向宽度分割
        float cellW = (getWidth() - mLeftHourWidth) / 7f;
        int indexW = (int)((x - startX) / cellW);
        int indexH = (int)((y - startY) / cellH) + mTimeStart;

        // a touch released outside the view can land past the last column
        if(indexW >= calendarClinicData.getDates().length)
            return null;
        String date = calendarClinicData.getDates()[indexW];
        // Two-digit hour string, matching the key addSchedule takes from the first two characters
        // of a schedule's time.
        String hour = String.format(Locale.getDefault(), "%02d", indexH);
        return calendarClinicData.getCellMap().get(date, hour);
    }

    public void setOnCalendarClickListener(CalendarClickListener calendarClickListener){
        this.mCalendarClickListener = calendarClickListener;
    }

    /**
     * Null empties the current data object in place instead of replacing it, so a caller still
     * holding that object sees it cleared while its dates remain. Neither branch calls
     * invalidate(), so the last drawing stays until a redraw happens elsewhere.
     */
    public void setCalendarClinicData(CalendarClinicData calendarClinicData) {
        if(calendarClinicData == null)
            this.calendarClinicData.clean();
        else
            this.calendarClinicData = calendarClinicData;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action){
            case MotionEvent.ACTION_DOWN:{
                LogUtils.d("ACTION_DOWN");
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_UP:{
                Cell cell = handleClick(event.getX(), event.getY());
                if (cell != null && mCalendarClickListener != null) {
                    HouseSchedule[] scheduleList = cell.getSchedules();
                    if(CollectionUtils.isEmpty(scheduleList))
                        break;
                    List<HouseSchedule> houseScheduleList = new LinkedList<>();
                    // Only non-null schedules with at least one available place are passed on; if
                    // none remain the listener is not called.
                    for(HouseSchedule houseSchedule : scheduleList) {
                        if (houseSchedule == null)
                            continue;
                        if (houseSchedule.getAvailableCnt() < 1)
                            continue;
                        houseScheduleList.add(houseSchedule);
                    }
                    if(houseScheduleList.size() == 0)
                        break;
                    mCalendarClickListener.onClick(event, houseScheduleList);
                }
                break;
            }
        }

        return true;
    }
}
