/*
 * Represents a run of schedule time as a date, an "HH:mm" start and a length in minutes.
 * addSchedule lengthens the run when an adjacent range is merged onto its end, and the start stays
 * the same.
 */
package com.norvatec.multipoint.widget.calendar.patient;

public class CalendarPatientFullCell {
    public static final int MAX_COUNT = 10;

    private String bookDate;
    private String bookTime;

    private int offset;

    public CalendarPatientFullCell(String bookDate, String bookTime, int offset) {
        this.bookDate = bookDate;
        this.bookTime = bookTime;
        this.offset = offset;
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

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void addSchedule(Integer offset) {
        this.offset += offset;
    }
}
