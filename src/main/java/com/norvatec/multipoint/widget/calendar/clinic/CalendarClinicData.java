/*
 * Holds one week of calendar data: seven yyyy-MM-dd date strings, the current date, and schedules
 * indexed two ways. addSchedule files each schedule into a Cell keyed by date and two-digit hour
 * and into a per-date queue; the view reads cells by date to draw and by date and hour to
 * hit-test. setDate rebuilds the week from a start date, and clean empties both indexes but keeps
 * the dates.
 */
package com.norvatec.multipoint.widget.calendar.clinic;

import com.norvatec.multipoint.data.bean.HouseSchedule;
import com.norvatec.multipoint.widget.calendar.Cell;
import com.norvatec.multipoint.widget.calendar.KeyMap;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CalendarClinicData implements Serializable {
    private String today = "2017-12-06";
    private String[] dates = new String[]{"2017-12-01", "2017-12-02", "2017-12-03", "2017-12-04"
            , "2017-12-05", "2017-12-06", "2017-12-07"};
    /**
     * First key is the date string, second the hour taken from the schedule time, so all schedules
     * in one clock hour of a day share a single Cell.
     */
    private KeyMap<String, String, Cell> cellMap = new KeyMap<>();
    private Map<String, ConcurrentLinkedQueue<HouseSchedule>> scheduleMap = new ConcurrentHashMap<>();

    public CalendarClinicData(){

    }

    public CalendarClinicData(String sDate){
        this();
        setDate(sDate);
    }

    void clean(){
        cellMap.clear();
        scheduleMap.clear();
    }

    public Collection<Cell> getCellDate(String date){
        return cellMap.getValuesByK1(date);
    }

    public Collection<HouseSchedule> getScheduleByDate(String date){
        return scheduleMap.get(date);
    }

    public Map<String, ConcurrentLinkedQueue<HouseSchedule>> getDayScheduleMap() {
        return scheduleMap;
    }

    public KeyMap<String, String, Cell> getCellMap() {
        return cellMap;
    }

    public void addSchedule(HouseSchedule houseSchedule){
        String date = houseSchedule.getDate();
        // A time such as 09:30 gives key "09"; times need a zero-padded hour to match the %02d key
        // that handleClick looks up.
        String hour = houseSchedule.getTime().substring(0, 2);
        Cell cell = cellMap.get(date, hour);
        if(cell == null){
            cell = Cell.build(houseSchedule);
            cellMap.put(date, hour, cell);
        }
        cell.addSchedule(houseSchedule);
        ConcurrentLinkedQueue<HouseSchedule> scheduleList = scheduleMap.get(date);
        if(scheduleList == null){
            scheduleList = new ConcurrentLinkedQueue<>();
            scheduleMap.put(date, scheduleList);
        }
        scheduleList.add(houseSchedule);
    }

    public void setDate(String sDate){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            // Slot 0 and today are set before parsing, so an unparsable start string still lands
            // in slot 0 beside the previous six days.
            dates[0] = sDate;
            Calendar calendar = Calendar.getInstance();
            today = sdf.format(calendar.getTime());
            calendar.setTime(sdf.parse(sDate));
            for(int i = 1; i < 7; i++){
                calendar.add(Calendar.DATE, 1);
                dates[i] = sdf.format(calendar.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public String getToday() {
        return today;
    }

    public String[] getDates() {
        return dates;
    }

    public void setDates(String[] dates) {
        this.dates = dates;
    }

    public String getEndDate(){
        return dates[dates.length - 1];
    }

}
