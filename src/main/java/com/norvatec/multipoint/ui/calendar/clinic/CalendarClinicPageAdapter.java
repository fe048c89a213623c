/*
 * Binds one week of clinic schedule data to each pager page, using the same layout for every page,
 * and forwards slot taps from each page's calendar view to a single listener set by the activity.
 */
package com.norvatec.multipoint.ui.calendar.clinic;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.bean.HouseSchedule;
import com.norvatec.multipoint.ui.base.BasePagerAdapter;
import com.norvatec.multipoint.widget.calendar.clinic.CalendarClinicData;
import com.norvatec.multipoint.widget.calendar.clinic.CalendarClinicView;

import java.util.List;

public class CalendarClinicPageAdapter extends BasePagerAdapter<CalendarClinicData> {

    /**
     * Read when a tap happens, so taps are dropped while it is null, and a listener set after
     * binding still receives them.
     */
    private OnScheduleClickListener onScheduleClickListener;

    @Override
    protected void onBindData(BasePagerAdapter.ViewHolder holder, int position) {
        final CalendarClinicData clinicScheduleList = getItem(position);
        final CalendarClinicView calendarView = holder.findViewById(R.id.calendar_view);
        int role = AccountHelper.getInstance().getRole();
        // Roles 2 and 3 switch the calendar into admin mode. Every other role sets it back to
        // false, so a reused view does not keep an earlier setting.
        if(role==2|| role==3){
            calendarView.setAdmin(true);
        }else {
            calendarView.setAdmin(false);
        }
        calendarView.setCalendarClinicData(clinicScheduleList);
        calendarView.invalidate();
        calendarView.setOnCalendarClickListener((v, schedules) -> {
            if (onScheduleClickListener != null) {
                onScheduleClickListener.onClick(schedules);
            }
        });
    }

    interface OnScheduleClickListener {
        void onClick(List<HouseSchedule> schedules);
    }

    public void setOnScheduleClickListener(OnScheduleClickListener onScheduleClickListener) {
        this.onScheduleClickListener = onScheduleClickListener;
    }

    @Override
    protected int getItemLayout(int position) {
        return R.layout.fragment_calendar_clinic;
    }
}
