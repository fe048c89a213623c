/*
 * Wraps one order placed in a lane (position) of a slot, with its date and start key. It keeps the
 * set of slots it was pushed into so that a new slot count can be forwarded to them. The patient
 * name and clinic id are read from the wrapped order on demand.
 */
package com.norvatec.multipoint.widget.calendar.patient;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.utils.DateUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Cell implements Serializable {
    private String bookDate;
    private String bookTime;
    private int position = -1;
    private RentOrder book;
    private Set<CalendarPatientCell> calendarPatientCells;
    private String patientName;

    public Cell(int position, RentOrder book) {
        this.position = position;
        this.book = book;
        calendarPatientCells = new HashSet<>();
    }

    /**
     * Parses the order's patientInfos as a JSON array and takes "name" from the first element. The
     * result is cached, and "" is cached when no name is found, so the parse runs only on the
     * first call.
     */
    public String getPatientName() {
        if (patientName == null) {
            JSONArray jsonArray = JSONObject.parseArray(book.getPatientInfos());
            if (jsonArray.size() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                patientName = jsonObject.getString("name");
            }
        }
        if (patientName == null) {
            patientName = "";
        }
        return patientName;
    }

    public void pushBookCell(CalendarPatientCell calendarPatientCell) {
        calendarPatientCells.add(calendarPatientCell);
    }

    /**
     * Forwards the count to each recorded slot. Those slots ignore it unless it is larger than
     * their own.
     */
    public void setCellSize(int cellSize) {
        for (CalendarPatientCell calendarPatientCell : calendarPatientCells) {
            calendarPatientCell.setSize(cellSize);
        }
    }

    public String getBookDate() {
        return bookDate;
    }

    public String getBookTime() {
        return bookTime;
    }

    /**
     * Recomputed from the order's start and end on every call rather than stored.
     */
    public int getOffset() {
        return DateUtils.startToEndOffset(book.getStartTime(), book.getEndTime());
    }

    public RentOrder getBook() {
        return book;
    }

    public int getPosition() {
        return position;
    }

    public Set<CalendarPatientCell> getCalendarPatientCells() {
        return calendarPatientCells;
    }

    /**
     * Returns how many slots were recorded through pushBookCell, not the value passed to
     * setCellSize.
     */
    public int getCellSize() {
        return calendarPatientCells.size();
    }

    /**
     * Returns 0 when the order has no clinic id.
     */
    public Long getClinicId() {
        if (book.getCloudClinicId() != null) {
            return book.getCloudClinicId();
        }
        return 0L;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }
}
