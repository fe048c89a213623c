/*
 * Binds one week of patient bookings to each pager page: a week header plus a scrolling calendar
 * grid, both built from a CalendarPatientData item. Grid callbacks are forwarded to listeners set
 * on the adapter. The adapter also keeps the last scroll offset and line height reported by any
 * page, so pages bound or refreshed later match it. resetUI redraws a page that already exists, in
 * place, from the current item.
 */
package com.norvatec.multipoint.ui.calendar.patient;

import android.view.MotionEvent;
import android.view.View;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.ui.base.BasePagerAdapter;
import com.norvatec.multipoint.utils.LogUtils;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.widget.calendar.CalendarScrollListener;
import com.norvatec.multipoint.widget.calendar.ClickBookListener;
import com.norvatec.multipoint.widget.calendar.ClickToBookListener;
import com.norvatec.multipoint.widget.calendar.LineSpaceChangeListener;
import com.norvatec.multipoint.widget.calendar.WeekHeadView;
import com.norvatec.multipoint.widget.calendar.patient.CalendarPatientData;
import com.norvatec.multipoint.widget.calendar.patient.CalendarPatientView;
import com.norvatec.multipoint.widget.calendar.patient.Cell;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class CalendarPatientBookPageAdapter extends BasePagerAdapter<CalendarPatientData> {
    /**
     * Optional receivers of grid events; each forward is skipped while its listener is null.
     */
    private ClickBookListener clickBookListener;
    private ClickToBookListener clickToBookListener;
    private CalendarScrollListener calendarScrollListener;
    private LineSpaceChangeListener lineSpaceChangeListener;
    /**
     * Last line height and vertical offset reported by any page's grid, shared by all pages; both
     * start at zero.
     */
    private float lineHeight;
    private int scrollY;


    @Override
    protected void onBindData(ViewHolder viewHolder, int pos) {
        CalendarPatientData scheduleFragmentData = getItem(pos);
        WeekHeadView weekHeadView = viewHolder.findViewById(R.id.week_title_view);
        CalendarPatientView calendarView = viewHolder.findViewById(R.id.calendar_patient_view);
        // Applies the shared offset so a newly bound page opens at the same vertical position as
        // the page the user left.
        calendarView.scrollTo(0, this.scrollY);
        calendarView.setOnCalendarClickListener(new CalendarPatientView.CalendarClickListener() {
            @Override
            public void onClickBook(MotionEvent event, Set<Cell> cells, float[] offsetS, float[] offsetE) {
                if (clickBookListener != null) {
                    // Takes the booking from the first cell the set's iterator returns, so cells
                    // must not be empty; offsetS and offsetE pass through unchanged for popup
                    // placement.
                    RentOrder book = cells.iterator().next().getBook();
                    clickBookListener.onClick(calendarView, event, offsetS, offsetE, book);
                }
            }

            @Override
            public void onClickToBook(MotionEvent event, int x, int y, String date, String time) {
                if (clickToBookListener != null) {
                    clickToBookListener.onClick(calendarView, event, x, y, date, time);
                }
            }

            @Override
            public void onScroll(int l, int t) {
                // Stored before forwarding so the next onBindData or resetUI restores this offset
                // on the other pages.
                scrollY = t;
                if (calendarScrollListener != null) {
                    calendarScrollListener.onScroll(l, t);
                }
            }

            @Override
            public void onLineSpaceChange(float height) {
                // Kept for resetUI, which pushes it into refreshed grids through setLineSpace.
                lineHeight = height;
                if (lineSpaceChangeListener != null) {
                    lineSpaceChangeListener.onLineSpaceChange(height);
                }
            }
        });
        calendarView.setBookData(scheduleFragmentData);
        weekHeadView.setTodayPostion(getTodayPosition(scheduleFragmentData));
        weekHeadView.setDays(StringUtil.right(scheduleFragmentData.getDates(), 2));
        weekHeadView.invalidate();
    }

    public void setClickBookListener(ClickBookListener clickBookListener) {
        this.clickBookListener = clickBookListener;
    }

    public void setClickToBookListener(ClickToBookListener clickToBookListener) {
        this.clickToBookListener = clickToBookListener;
    }

    public void setCalendarScrollListener(CalendarScrollListener calendarScrollListener) {
        this.calendarScrollListener = calendarScrollListener;
    }

    public void setLineSpaceChangeListener(LineSpaceChangeListener lineSpaceChangeListener) {
        this.lineSpaceChangeListener = lineSpaceChangeListener;
    }

    @Override
    protected int getItemLayout(int pos) {
        return R.layout.fragment_calendar_patient_week_page;
    }

    /**
     * Returns early when page i has no view or no ViewHolder tag. The header and the grid are each
     * updated only if found, and postInvalidate queues their redraw.
     */
    public void resetUI(int i) {
        View view = getView(i);
        if (view == null || view.getTag() == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        WeekHeadView weekHeadView = holder.findViewById(R.id.week_title_view);
        if (weekHeadView != null) {
            weekHeadView.setDays(StringUtil.right(getItem(i).getDates(), 2));
            weekHeadView.setTodayPostion(getTodayPosition(getItem(i)));
            weekHeadView.postInvalidate();
        }
        CalendarPatientView calendarView = holder.findViewById(R.id.calendar_patient_view);
        if (calendarView == null) {
            return;
        }
        calendarView.setBookData(getItem(i));
        calendarView.scrollTo(0, scrollY);
        calendarView.setLineSpace(lineHeight);
        calendarView.postInvalidate();
    }

    // 当前时间的位置
    private int getTodayPosition(CalendarPatientData scheduleFragmentData) {
        // Compares yyyy-MM-dd strings, whose fixed zero-padded width makes string order match date
        // order. Needs at least seven dates, because index 6 is read as the week's end. Returns -1
        // before the week, Integer.MAX_VALUE after it, and otherwise today's index; if today
        // equals dates.get(3), it returns 3.
        String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<String> dates = scheduleFragmentData.getDates();
        String fromDate = dates.get(0);
        String toDate = dates.get(6);
        LogUtils.d(nowDate + "  _ " + fromDate);
        if (nowDate.compareTo(fromDate) < 0) {
            return -1;
        }
        if (nowDate.compareTo(toDate) > 0) {
            return Integer.MAX_VALUE;
        }
        for (int i = 0; i < dates.size(); i++) {
            if (nowDate.compareTo(dates.get(i)) == 0) {
                return i;
            }
        }
        // Reached only when today falls inside the range but equals none of the strings.
        return -1;
    }

}
