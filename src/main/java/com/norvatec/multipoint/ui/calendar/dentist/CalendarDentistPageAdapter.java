/*
 * Pager adapter that binds one week of CalendarDentistData per page into a schedule view and a
 * week header, and keeps all pages at the same vertical scroll. The last offset reported by any
 * page is stored, applied to each page as it is bound, and passed to an optional scroll listener.
 * The activity calls refreshData and scrollTo to redraw or align pages that already have a view.
 */
package com.norvatec.multipoint.ui.calendar.dentist;

import android.view.MotionEvent;
import android.view.View;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.ui.base.BasePagerAdapter;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.widget.calendar.WeekHeadView;
import com.norvatec.multipoint.widget.calendar.dentist.CalendarDentistData;
import com.norvatec.multipoint.widget.calendar.dentist.CalendarDentistView;

public class CalendarDentistPageAdapter extends BasePagerAdapter<CalendarDentistData> {
    /**
     * Shared across pages: written by whichever page scrolled last and read when any page is
     * bound.
     */
    private int scrollY = 0;
    private OnScheduleClickListener onScheduleClickListener;
    private OnScheduleScrollListener onScheduleScrollListener;

    @Override
    protected int getItemLayout(int position) {
        return R.layout.fragment_schedule;
    }

    @Override
    protected void onBindData(ViewHolder viewHolder, int position) {
        CalendarDentistData item = getItem(position);
        CalendarDentistView calendarScheduleView = viewHolder.findViewById(R.id.schedule_view);
        WeekHeadView weekHeadView = viewHolder.findViewById(R.id.weekDateView);
        calendarScheduleView.setScheduleData(item);
        // Restores the shared offset, so a newly bound week opens at the same hour as the others.
        calendarScheduleView.scrollTo(0, scrollY);
        calendarScheduleView.setOnCalendarClickListener(new CalendarDentistView.CalendarClickListener() {
            @Override
            public void onClickSchedule(MotionEvent event) {
                if (onScheduleClickListener != null) {
                    onScheduleClickListener.onClick();
                }
            }

            @Override
            public void onScroll(int x, int y) {
                // Stores the offset before notifying, so a page bound during the callback already
                // gets the new value.
                scrollY = y;
                if (onScheduleScrollListener != null) {
                    onScheduleScrollListener.onScroll(x, y);
                }
            }
        });
        weekHeadView.setDays(StringUtil.right(item.getDates(), 2));
        // The header shows the week's days and marks today by the item's position. invalidate
        // redraws it with these values.
        weekHeadView.setTodayPostion(item.getTodayPosition());
        weekHeadView.invalidate();
    }

    public void setOnScheduleClickListener(OnScheduleClickListener onScheduleClickListener) {
        this.onScheduleClickListener = onScheduleClickListener;
    }

    public void setOnScheduleScrollListener(OnScheduleScrollListener onScheduleScrollListener) {
        this.onScheduleScrollListener = onScheduleScrollListener;
    }

    /**
     * Does nothing for a position whose view is missing or has no ViewHolder tag. Otherwise it
     * calls postInvalidate, which is allowed off the UI thread, to request a redraw of the
     * schedule view.
     */
    public void refreshData(int postion) {
        View view = getView(postion);
        if (view == null || view.getTag() == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.findViewById(R.id.schedule_view).postInvalidate();
    }

    /**
     * Uses the same guard as refreshData. The activity calls it to move neighbouring pages to the
     * hour column's offset.
     */
    public void scrollTo(int postion, int y) {
        View view = getView(postion);
        if (view == null || view.getTag() == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.findViewById(R.id.schedule_view).scrollTo(0, y);
    }

    interface OnScheduleClickListener {
        void onClick();
    }

    interface OnScheduleScrollListener {
        void onScroll(int x, int y);
    }
}
