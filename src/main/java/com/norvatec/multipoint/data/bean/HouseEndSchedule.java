/*
 * Carries one consulting record's room and schedule data. fastjson reads it from
 * multiPoint-prefixed keys through JSONField, while the Java field names drop that prefix.
 */
package com.norvatec.multipoint.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 坐诊信息
 */
public class HouseEndSchedule implements Serializable {

    /**
     * consultingRoomId is an Integer here, while RoomCode holds the same JSON key as a Long.
     */
    @JSONField(name = "multiPointConsultingRoomId")
    private Integer consultingRoomId;

    @JSONField(name = "multiPointRoomCodeId")
    private Integer roomCodeId;


    @JSONField(name = "multiPointRoomCodeName")
    private String roomCodeName;

    /**
     * Several schedule ids arrive in one string field and are kept as received; nothing here
     * splits or checks it.
     */
    @JSONField(name = "multiPointHouseScheduleIds")
    private String scheduleIds;

    public Integer getRoomCodeId() {
        return roomCodeId;
    }

    public void setRoomCodeId(Integer roomCodeId) {
        this.roomCodeId = roomCodeId;
    }

    public String getScheduleIds() {
        return scheduleIds;
    }

    public void setScheduleIds(String scheduleIds) {
        this.scheduleIds = scheduleIds;
    }

    public String getRoomCodeName() {
        return roomCodeName;
    }

    public void setRoomCodeName(String roomCodeName) {
        this.roomCodeName = roomCodeName;
    }

    public Integer getConsultingRoomId() {
        return consultingRoomId;
    }

    public void setConsultingRoomId(Integer consultingRoomId) {
        this.consultingRoomId = consultingRoomId;
    }
}
