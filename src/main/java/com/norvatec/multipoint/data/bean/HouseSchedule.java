package com.norvatec.multipoint.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 诊室排班: one quarter-hour slot, date "yyyy-MM-dd" and time "HH:mm". availableCnt is filled from
 * the schedule summary, not from the model.
 */
public class HouseSchedule implements Serializable {

    private static final int SLOT_MINUTES = 15;

    private String date;
    private String time;
    private Integer availableCnt;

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

    /**
     * The end of this slot, a quarter hour after time: "09:45" gives "10:00".
     */
    @JSONField(serialize = false)
    public String getEndTime() {
        String[] parts = time.split(":");
        int minutes = Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]) + SLOT_MINUTES;
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    public Integer getAvailableCnt() {
        return availableCnt;
    }

    public void setAvailableCnt(Integer availableCnt) {
        this.availableCnt = availableCnt;
    }
}
