/*
 * Keeps the dentist's editable schedule for a list of dates as blocks stored under a date and a
 * start time. onClick toggles a time range on a date: it adds a new block when the range is free
 * and cuts the range out of any blocks it overlaps. hasSchedule asks the same overlap question
 * without changing anything. Each date touched by onClick or emptied by clear is recorded in
 * modDates, and reset forgets both the blocks and that record. All time comparisons are string
 * comparisons, so every time must be zero-padded "HH:mm" for the ordering to match the clock.
 */
package com.norvatec.multipoint.widget.calendar.dentist;

import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.widget.calendar.KeyMap;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CalendarDentistData {

    /**
     * Dates whose blocks changed since the last reset. Insertion order is kept and duplicates
     * collapse.
     */
    private Set<String> modDates = new LinkedHashSet<>();
    private List<String> bookDates = new LinkedList<>();

    /**
     * Blocks keyed first by date and then by start time. A block whose start changes must be
     * removed and put back under its new key.
     */
    private KeyMap<String, String, CalendarDentistCell> scheduleCellMap
            = new KeyMap<>();

    public List<String> getDates() {
        return bookDates;
    }

    public String[] getBookDateArray() {
        String[] sts = new String[bookDates.size()];
        bookDates.toArray(sts);
        return sts;
    }

    /**
     * Throws IndexOutOfBoundsException when no dates have been set.
     */
    public String getStartDate() {
        return bookDates.get(0);
    }

    /**
     * Appends to the existing list instead of replacing it, so calling it twice keeps both sets of
     * dates.
     */
    public void setBookDates(String[] bookDates) {
        this.bookDates.addAll(Arrays.asList(bookDates));
    }

    public void addScheduleCell(CalendarDentistCell calendarDentistCell) {
        String bookTime = calendarDentistCell.getBookTime();
        String bookDate = calendarDentistCell.getBookDate();
        scheduleCellMap.put(bookDate, bookTime, calendarDentistCell);
    }

    /**
     * Adds offset minutes and carries whole hours. Example: "09:50" plus 25 gives 75 minutes,
     * which is 1 hour and 15 minutes, so the result is "10:15". The hour is not wrapped at 24.
     */
    private String getEndTime(String now, int offset) {
        String[] ts = now.split(":");
        int h = Integer.valueOf(ts[0]);
        int _m = Integer.valueOf(ts[1]);
        _m += offset;
        int _h = _m / 60;
        int __m = _m % 60;
        return String.format("%02d:%02d", h + _h, __m);
    }

    /**
     * Returns eTime minus sTime in minutes. Example: "09:50" to "10:15" gives 1*60 + (15-50) = 25.
     * The result is negative when eTime is earlier than sTime.
     */
    private int getTimeOffset(String sTime, String eTime) {
        String[] ssTs = sTime.split(":");
        int ssTh = Integer.valueOf(ssTs[0]);
        int ssTm = Integer.valueOf(ssTs[1]);
        String[] eeTs = eTime.split(":");
        int eeTh = Integer.valueOf(eeTs[0]);
        int eeTm = Integer.valueOf(eeTs[1]);

        int h = eeTh - ssTh;
        int m = eeTm - ssTm;
        return h * 60 + m;
    }

    /**
     * Returns true if the range [time, time+offset) overlaps any block on the date. Example: a
     * block 09:00 lasting 60 minutes and a query 09:45 lasting 30 minutes overlap, because 09:45
     * is after 09:00 and before 10:00. The range starting exactly at the block's end ("10:00")
     * does not overlap.
     */
    public boolean hasSchedule(String date, String time, int offset) {
        String nextTs = getEndTime(time, offset);

        ConcurrentLinkedQueue<CalendarDentistCell> byK1 = scheduleCellMap.getValuesByK1(date);
        boolean flag = false;
        if (byK1 == null || byK1.size() < 1) {
        } else {
            for (CalendarDentistCell patientCell : byK1) {
                String preTs = patientCell.getBookTime();
                String _nextTs = getEndTime(preTs, patientCell.getOffset());
                if (time.compareTo(preTs) <= 0) {
                    if (nextTs.compareTo(preTs) > 0) {
                        flag = true;
                    }
                } else {
                    if (time.compareTo(_nextTs) < 0) {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Toggles the range [time, nextTs) on the date. If no block overlaps it, a new block with the
     * given clinicId is added. Otherwise only the overlapping parts are cut out, and the free part
     * of the range is not added.
     */
    public void onClick(Long clinicId, String date, String time, int offset) {
        modDates.add(date);
        String nextTs = getEndTime(time, offset);

        ConcurrentLinkedQueue<CalendarDentistCell> patientCells = scheduleCellMap.getValuesByK1(date);

        // With no blocks on the date there is nothing to cut, so the range is simply added.
        if (patientCells == null || patientCells.size() < 1) {
            CalendarDentistCell adding = new CalendarDentistCell(date, time);
            adding.setOffset(offset);
            adding.setClinicId(clinicId);
            scheduleCellMap.put(date, time, adding);
            return;
        }
        boolean addFlag = false;
        for (CalendarDentistCell patientCell : patientCells) {
            String preTs = patientCell.getBookTime();
            String _nextTs = getEndTime(preTs, patientCell.getOffset());
            if (time.compareTo(preTs) <= 0) {
                if (nextTs.compareTo(preTs) <= 0) {
                    continue;
                } else { // [time, nextTs] overlaps [preTs, _nextTs]
                    // The click covers the block's start. If it also reaches the block's end, the
                    // whole block goes. Otherwise the block keeps only its tail from nextTs.
                    // Example: block 09:00 to 10:00 with a click from 08:45 to 09:30 leaves a
                    // block 09:30 lasting 30 minutes.
                    if (nextTs.compareTo(_nextTs) >= 0) {
                        scheduleCellMap.remove(patientCell.getBookDate(), patientCell.getBookTime());
                    } else {
                        // The block is removed under its old start before its start changes, then
                        // put back under the new one, so the map key and bookTime stay equal.
                        scheduleCellMap.remove(patientCell.getBookDate(), patientCell.getBookTime());
                        patientCell.setBookTime(nextTs);
                        patientCell.setOffset(getTimeOffset(nextTs, _nextTs));
                        scheduleCellMap.put(patientCell.getBookDate(), patientCell.getBookTime(), patientCell);
                    }
                }
            } else { // time > preTs
                if (time.compareTo(_nextTs) >= 0) {
                    continue;
                }
                // The click starts inside the block. If it runs past the block's end, the block is
                // shortened to end at time. Otherwise the block is split in two. Example: block
                // 09:00 lasting 60 minutes with a click from 09:15 to 09:30 becomes 09:00 lasting
                // 15, plus a new block 09:30 lasting 30 that has the same clinic.
                if (nextTs.compareTo(_nextTs) >= 0) {
                    int preOffset = getTimeOffset(preTs, time);
                    patientCell.setOffset(preOffset);
                } else {
                    int preOffset = getTimeOffset(preTs, time);
                    patientCell.setOffset(preOffset);
                    CalendarDentistCell npCell = new CalendarDentistCell(date, nextTs);
                    int nextOffset = getTimeOffset(nextTs, _nextTs);
                    npCell.setOffset(nextOffset);
                    npCell.setClinicId(patientCell.getClinicId());
                    scheduleCellMap.put(date, nextTs, npCell);
                }
            }
            // Reached only when this block overlapped the click, so one overlap is enough to stop
            // the range being added.
            addFlag = true;
        }

        if (!addFlag) {
            CalendarDentistCell adding = new CalendarDentistCell(date, time);
            adding.setOffset(offset);
            adding.setClinicId(clinicId);
            scheduleCellMap.put(date, time, adding);
        }
    }

    /**
     * Records every listed date that still has blocks as modified before wiping all blocks. Dates
     * not in bookDates are wiped without being recorded.
     */
    public void clear() {
        for (String date : bookDates) {
            if (!CollectionUtils.isEmpty(scheduleCellMap.getValuesByK1(date))) {
                modDates.add(date);
            }
        }
        scheduleCellMap.clear();
    }

    /**
     * Unlike clear, drops the change record as well, so no date counts as modified afterwards.
     */
    public void reset() {
        modDates.clear();
        scheduleCellMap.clear();
    }

    public KeyMap<String, String, CalendarDentistCell> getScheduleCellMap() {
        return scheduleCellMap;
    }

    /**
     * Needs at least seven dates, because index 6 is read. Returns -1 when today is before the
     * first date and Integer.MAX_VALUE when it is after the seventh. Otherwise it returns today's
     * index, or -1 if today falls in that span but is not listed. The "yyyy-MM-dd" strings compare
     * correctly as text.
     */
    public int getTodayPosition() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String[] bookDateArray = getBookDateArray();
        String sDate = bookDateArray[0];
        String eDate = bookDateArray[6];
        int todayPosition = -1;
        if (today.compareTo(sDate) < 0) {
            todayPosition = -1;
        } else if (today.compareTo(eDate) > 0) {
            todayPosition = Integer.MAX_VALUE;
        } else {
            for (int i = 0; i < bookDateArray.length; i++) {
                if (today.compareTo(bookDateArray[i]) == 0) {
                    todayPosition = i;
                    break;
                }
            }
        }
        return todayPosition;
    }

    public Set<String> getModDates() {
        return modDates;
    }
}
