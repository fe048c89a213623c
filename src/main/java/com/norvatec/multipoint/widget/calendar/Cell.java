/*
 * Groups up to four quarter-hour HouseSchedule entries into one hour of one date for the hour-cell
 * calendar. build fixes the date, the hour label and the reference available count from the
 * schedule it is given, but stores nothing in the slots. Each schedule, that one included, has to
 * go through addSchedule to be slotted and counted. isSame then tells whether all four quarters
 * arrived with the reference count.
 */
package com.norvatec.multipoint.widget.calendar;

import com.norvatec.multipoint.data.bean.HouseSchedule;

import java.io.Serializable;

/**
 * hour cell calendar table
 */

public class Cell implements Serializable {
    private String date;    //所在日期
    private String time; //所在小时
    /**
     * Indexes 0 to 3 hold the :00, :15, :30 and :45 quarters.
     */
    private HouseSchedule schedules[] = new HouseSchedule[4];   //分的小时时间段列表
    private int count;
    /**
     * Stays -1 until build copies a schedule's count. Later schedules are compared against it.
     */
    private int availableCnt = -1;

    private boolean isSame = true;

    private Cell() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public HouseSchedule[] getSchedules() {
        return schedules;
    }

    public int getAvailableCnt() {
        return availableCnt;
    }

    public void setAvailableCnt(int availableCnt) {
        this.availableCnt = availableCnt;
    }

    public void setSchedules(HouseSchedule[] schedules) {
        this.schedules = schedules;
    }

    /**
     * True only when four schedules were added and each matched availableCnt; three matching
     * quarters still give false.
     */
    public boolean isSame() {
        return isSame && count == 4;
    }

    public static Cell build(HouseSchedule schedule) {
        Cell cell = new Cell();
        cell.setAvailableCnt(schedule.getAvailableCnt());
        cell.setDate(schedule.getDate());
        // Keeps the first two characters as the hour, so "09:45" becomes "09:00"; times are read
        // as HH:mm.
        cell.setTime(schedule.getTime().substring(0,2) + ":00");
        return cell;
    }

    public void addSchedule(HouseSchedule schedule) {
        // Incremented before the minute check, so a minute other than 00, 15, 30 or 45 raises
        // count without filling a slot.
        count++;
        // Once any schedule differs from the reference count, isSame stays false for good.
        isSame = isSame && availableCnt == schedule.getAvailableCnt();
        // Characters 3 and 4 are the minutes in HH:mm, e.g. "10:30" selects slot 2.
        switch (schedule.getTime().substring(3,5)) {
            case "00":
                schedules[0] = schedule;
                break;
            case "15":
                schedules[1] = schedule;
                break;
            case "30":
                schedules[2] = schedule;
                break;
            case "45":
                schedules[3] = schedule;
                break;
        }
    }
}
