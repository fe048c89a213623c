/*
 * Links a room code string to its consulting room and cloud clinic by id, and fastjson maps the
 * multiPoint keys through JSONField.
 */
package com.norvatec.multipoint.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * consultingRoomId is a Long here, while HouseEndSchedule reads the same key as an Integer.
 */
public class RoomCode implements Serializable {
    //会诊室id
    @JSONField(name = "multiPointConsultingRoomId")
    private Long consultingRoomId;
    @JSONField(name = "multiPointCloudClinicId")
    private Long cloudClinicId;
    private String roomCode;
    /**
     * id is an Integer, matching the Integer roomCodeId in RentOrder and HouseEndSchedule.
     */
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getConsultingRoomId() {
        return consultingRoomId;
    }

    public void setConsultingRoomId(Long consultingRoomId) {
        this.consultingRoomId = consultingRoomId;
    }

    public Long getCloudClinicId() {
        return cloudClinicId;
    }

    public void setCloudClinicId(Long cloudClinicId) {
        this.cloudClinicId = cloudClinicId;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }
}
