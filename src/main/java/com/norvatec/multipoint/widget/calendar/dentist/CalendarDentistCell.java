/*
 * Holds one dentist schedule block: a date, an "HH:mm" start time, a length in minutes and a
 * clinic id. toTimes turns the block into the start of each 15-minute slot it covers.
 */
package com.norvatec.multipoint.widget.calendar.dentist;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class CalendarDentistCell {
    private String bookDate;
    private String bookTime;
    /**
     * Length of the block in minutes. The two-argument constructor leaves it at 0 and clinicId at
     * null until the setters are called.
     */
    private int offset;
    private Long clinicId;

    public CalendarDentistCell(String bookDate, String bookTime) {
        this.bookDate = bookDate;
        this.bookTime = bookTime;
    }

    public CalendarDentistCell(String bookDate, String bookTime, int offset, Long clinicId) {
        this.bookDate = bookDate;
        this.bookTime = bookTime;
        this.offset = offset;
        this.clinicId = clinicId;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public String getBookDate() {
        return bookDate;
    }

    public String getBookTime() {
        return bookTime;
    }

    public int getOffset() {
        return offset;
    }

    public Long getClinicId() {
        return clinicId;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setClinicId(Long clinicId) {
        this.clinicId = clinicId;
    }

    @Override
    public String toString() {
        return "CalendarPatientFullCell{" +
                "bookDate='" + bookDate + '\'' +
                ", bookTime='" + bookTime + '\'' +
                ", offset=" + offset +
                ", clinicId=" + clinicId +
                '}';
    }

    /**
     * Splits bookTime on the colon. For each of offset/15 slots it adds i*15 to the start minute
     * and carries whole hours into the hour. Example: "09:45" with offset 45 gives 3 slots: 09:45,
     * then 10:00 (m=60, which carries 1 hour and leaves 0 minutes), then 10:15. A remainder under
     * 15 minutes is dropped. An offset below 15 gives an empty list. Hours are not wrapped at 24.
     */
    public List<String> toTimes() {
        List<String> takes = new LinkedList<>();
        // one entry per 15-minute slot
        int times = getOffset() / 15;
        String[] ts = bookTime.split(":");
        int startH = Integer.valueOf(ts[0]);
        int startM = Integer.valueOf(ts[1]);
        for (int i = 0; i < times; i++) {
            int m = i * 15 + startM;
            int h = m / 60;
            int _m = m % 60;
            String take = String.format(Locale.getDefault(), "%02d:%02d", startH + h, _m);
            takes.add(take);
        }

        return takes;
    }
}
