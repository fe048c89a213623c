/*
 * Builds the patient calendar from orders and schedule ranges. addToBookMap places each order in
 * the slot at its start and in every following 15-minute slot, in the same lane, and records which
 * slot keys each date uses. addSchedule merges back-to-back ranges into runs kept by start time,
 * and a second map tracks each run by its current end. clear empties all of these but keeps the
 * date list.
 */
package com.norvatec.multipoint.widget.calendar.patient;

import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.utils.DateUtils;
import com.norvatec.multipoint.utils.LogUtils;
import com.norvatec.multipoint.widget.calendar.KeyMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CalendarPatientData {
    public static final int DEFAULT_OFFSET = 15;

    /**
     * Order slots keyed by date and then by zero-padded "HH:mm".
     */
    protected KeyMap<String, String, CalendarPatientCell> bookCellMap = new KeyMap<>();
    protected List<String> bookDates = new LinkedList<>();
    /**
     * For each date, the slot keys that hold at least one order.
     */
    protected Map<String, Set<String>> bookDateToHour = new ConcurrentHashMap<>();


    protected KeyMap<String, String, CalendarPatientFullCell> scheduleCellMap
            = new KeyMap<>();

    /**
     * A run is kept here only under its current end key, so that the next range starting there can
     * extend it.
     */
    protected KeyMap<String, String, CalendarPatientFullCell> scheduleEndTimeCellKeyMap
            = new KeyMap<>();

    public List<String> getDates() {
        return bookDates;
    }

    public String[] getBookDateArray() {
        String[] sts = new String[bookDates.size()];
        bookDates.toArray(sts);
        return sts;
    }

    public String getStartDate() {
        return bookDates.get(0);
    }

    public void setBookDates(String... bookDates) {
        setBookDates(Arrays.asList(bookDates));
    }

    /**
     * Replaces the date list rather than adding to it.
     */
    public void setBookDates(List<String> bookDates) {
        this.bookDates.clear();
        this.bookDates.addAll(bookDates);
    }

    /**
     * The start time is reformatted, so "9:5" becomes the key "09:05". When all lanes of the start
     * slot are full, the method returns after creating the slot and the date's entry, but without
     * adding the key to the date's set.
     */
    public void addToBookMap(RentOrder rentOrder) {
        if (rentOrder == null) {
            return;
        }
        String time = rentOrder.getStartTime();
        String[] ts = time.split(":");
        int h = Integer.valueOf(ts[0]);
        int m = Integer.valueOf(ts[1]);
        String date = rentOrder.getDate();
        String key = String.format(Locale.getDefault(), "%02d:%02d", h, m);
        if (!bookCellMap.containsKey(date, key)) {
            bookCellMap.put(date, key, new CalendarPatientCell(date, key));
        }
        Set<String> strings1 = bookDateToHour.get(date);
        if (strings1 == null) {
            strings1 = new HashSet<>();
            bookDateToHour.put(date, strings1);
        }
        CalendarPatientCell calendarPatientCell = bookCellMap.get(date, key);
        Cell cell = calendarPatientCell.addSchedule(date, key, rentOrder);
        if (cell == null) {
            return;
        }
        int position = cell.getPosition();
        strings1.add(key);
        int offset = DateUtils.startToEndOffset(rentOrder.getStartTime(), rentOrder.getEndTime());
        // Example: an offset of 60 gives length 4. The loop covers +15, +30 and +45 minutes,
        // because the start slot already holds the cell.
        int length = offset / DEFAULT_OFFSET;
        // the order also occupies every following 15-minute slot at the same position
        for (int i = 1; i < length; i++) {
            int nh = h;
            int nm = i * DEFAULT_OFFSET + m;
            nh += nm / 60;
            nm = nm % 60;
            String nKey = String.format(Locale.getDefault(), "%02d:%02d", nh, nm);
            if (!bookCellMap.containsKey(date, nKey)) {
                bookCellMap.put(date, nKey, new CalendarPatientCell(date, nKey));
            }
            // Reuses the start slot's lane index so the order has the same position in every slot
            // it spans.
            bookCellMap.get(date, nKey).addSchedule(position, cell);
            strings1.add(nKey);
        }
    }

    /**
     * Merges back-to-back ranges into one run. scheduleEndTimeCellKeyMap finds a run by its end
     * time. A start time already present is ignored. Each call adds offset to the run's length and
     * decides the run's new end key.
     */
    public void addSchedule(String bookDate, String time, Integer offset) {
        String[] ts = time.split(":");
        int h = Integer.valueOf(ts[0]);
        int m = Integer.valueOf(ts[1]);
        String startKey = String.format(Locale.getDefault(), "%02d:%02d", h, m);
        if (scheduleCellMap.containsKey(bookDate, startKey)) {
            LogUtils.w(bookDate + "," + startKey + "have exited");
            return;
        }
        // Example: "09:45" plus 30 gives h1 = 75, so hnext = 9 + 1 and mnext = 15, giving nextKey
        // "10:15".
        int h1 = m + offset;
        int hnext = h1 / 60;
        int mnext = h1 % 60;
        hnext += h;
        String nextKey = String.format(Locale.getDefault(), "%02d:%02d", hnext, mnext);

        // extend a cell that ends exactly where this one starts, otherwise start a new one
        CalendarPatientFullCell calendarPatientFullCell = scheduleEndTimeCellKeyMap.get(bookDate, startKey);
        // Example: ("09:00", 15) creates a run ending at "09:15". A following ("09:15", 15) finds
        // it, moves its end key to "09:30" and makes its length 30. The run's start key stays
        // "09:00".
        if (calendarPatientFullCell == null) {
            calendarPatientFullCell = new CalendarPatientFullCell(bookDate, startKey, offset);
            scheduleCellMap.put(bookDate, startKey, calendarPatientFullCell);
        } else {
            scheduleEndTimeCellKeyMap.remove(bookDate, startKey);
            calendarPatientFullCell.addSchedule(offset);
        }
        scheduleEndTimeCellKeyMap.put(bookDate, nextKey, calendarPatientFullCell);

    }

    public void clear() {
        bookCellMap.clear();
        bookDateToHour.clear();
        scheduleCellMap.clear();
        scheduleEndTimeCellKeyMap.clear();
    }

    public KeyMap<String, String, CalendarPatientCell> getBookCellMap() {
        return bookCellMap;
    }

    public Map<String, Set<String>> getBookDateToHour() {
        return bookDateToHour;
    }

    public KeyMap<String, String, CalendarPatientFullCell> getScheduleCellMap() {
        return scheduleCellMap;
    }
}
