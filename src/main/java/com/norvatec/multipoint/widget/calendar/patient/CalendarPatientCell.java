/*
 * Represents one time slot on a date holding up to MAX_COUNT orders, each in a numbered lane
 * (position). When an order is added, the slot's count is pushed to every order in the slot. Each
 * order then forwards it to the slots it has recorded, which only accept a larger value.
 */
package com.norvatec.multipoint.widget.calendar.patient;

import com.norvatec.multipoint.data.bean.RentOrder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CalendarPatientCell {
    public static final int MAX_COUNT = 20;
    private String bookDate;
    private String booTime;

    private int size;
    private int maxPosition;

    private Map<Integer, Cell> schedules = new ConcurrentHashMap<>();

    public CalendarPatientCell(String bookDate, String booTime) {
        this.bookDate = bookDate;
        this.booTime = booTime;
    }

    public String getBookDate() {
        return bookDate;
    }

    public String getBooTime() {
        return booTime;
    }

    /**
     * Counts every call, so putting into a lane that is already used still raises size.
     * maxPosition tracks the highest lane ever used.
     */
    public void addSchedule(int position, Cell cell) {
        size++;
        schedules.put(position, cell);
        if (maxPosition < position ) {
            maxPosition = position;
        }
    }

    /**
     * Takes the lowest free lane from 0 to 19 and returns null when all 20 are taken. The new
     * count is pushed to the cells already here before the new cell records this slot.
     */
    public Cell addSchedule(String bookDate, String booTime, RentOrder rentOrder) {
        int insert = -1;
        for (int i = 0; i < MAX_COUNT; i++) {
            if (schedules.get(i) == null) {
                insert = i;
                break;
            }
        }
        if (insert < 0 || insert >= MAX_COUNT) {
            return null;
        }
        Cell cell = new Cell(insert, rentOrder);
        cell.setBookDate(bookDate);
        cell.setBookTime(booTime);
        addSchedule(insert, cell);
        setOtherBookCellSize(size);
        cell.pushBookCell(this);
        return cell;
    }

    public int getMaxPosition() {
        return maxPosition;
    }

    private void setOtherBookCellSize(int size) {
        for (Cell cell : schedules.values()) {
            if (cell == null) {
                continue;
            }
            cell.setCellSize(size);
        }
    }

    /**
     * Only grows. This stops the push from slot to cell to slot once the larger value has reached
     * every place it needs to.
     */
    public void setSize(int size) {
        if (this.size < size) {
            this.size = size;
            setOtherBookCellSize(size);
        }
    }

    public int getSize() {
        return size;
    }

    public Map<Integer, Cell> getCells() {
        return schedules;
    }
}
