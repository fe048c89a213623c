/*
 * Models one rental order that ties together a dentist, a cloud clinic, a room code, schedule
 * slots, patient details, a remark and a channel. fastjson maps multiPoint-prefixed keys onto
 * shorter field names through JSONField. Most links are kept twice, as an id and as a nested
 * object, and the two are filled independently. setSchedule is the only method touching more than
 * one field: it copies a HouseSchedule's date and time into date and startTime.
 */
package com.norvatec.multipoint.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 租用订单
 */
public class RentOrder implements Serializable {

    private Integer id;
    /**
     * dentistId is an Integer while cloudClinicId below is a Long, matching the types
     * WorkClinicRepository uses for the same keys.
     */
    @JSONField(name = "multiPointDentistId")
    private Integer dentistId;
    @JSONField(name = "multiPointCloudClinicId")
    private Long cloudClinicId;
    //问诊信息
    private String patientInfos;
    private String disease;
    //患者信息
    private String patientName;
    private String patientRemark;
    //排班id
    @JSONField(name = "multiPointHouseScheduleIds")
    private String scheduleIds;
    /**
     * scheduleIds above, and the date and times here, are plain strings bound to their keys. None
     * is split or parsed here, so ordering or comparing them is left to callers.
     */
    @JSONField(name = "rentDate")
    private String date;
    @JSONField(name = "rentStartTime")
    private String startTime;
    @JSONField(name = "rentEndTime")
    private String endTime;
    /**
     * compareToday is a primitive int, so a missing key leaves 0 rather than null, and that 0
     * cannot be told apart from a sent zero.
     */
    private int compareToday;
    private Integer confirmStatus;
    //link
    @JSONField(name = "multiPointDentist")
    private Dentist dentist;
    @JSONField(name = "multiPointCloudClinic")
    private Clinic cloudClinic;
    @JSONField(name = "multiPointRoomCodeId")
    private Integer roomCodeId;
    @JSONField(name = "multiPointRentOrderRemarkId")
    private Integer rentOrderRemarkId;
    @JSONField(name = "multiPointRentOrderRemark")
    private RentOrderRemark rentOrderRemark;
    @JSONField(name = "multiPointRoomCode")
    private RoomCode roomCode;
    /**
     * channel is the Integer under the channel key. It is separate from multiPointChannelId and
     * the multiPointChannel object below, and the three are not kept in step.
     */
    @JSONField(name = "channel")
    private Integer channel;
    /**
     * multiPointChannelId is a Long, while roomCodeId and rentOrderRemarkId above are Integers.
     */
    @JSONField(name = "multiPointChannelId")
    private Long multiPointChannelId;
    @JSONField(name = "multiPointChannel")
    private Channel multiPointChannel;

    /**
     * Except for setSchedule, each accessor reads or writes one field with no checks, so values
     * stay null when their keys were missing.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDentistId() {
        return dentistId;
    }

    public void setDentistId(Integer dentistId) {
        this.dentistId = dentistId;
    }

    public Long getCloudClinicId() {
        return cloudClinicId;
    }

    public void setCloudClinicId(Long cloudClinicId) {
        this.cloudClinicId = cloudClinicId;
    }

    public String getPatientInfos() {
        return patientInfos;
    }

    public void setPatientInfos(String patientInfos) {
        this.patientInfos = patientInfos;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public Dentist getDentist() {
        return dentist;
    }

    public void setDentist(Dentist dentist) {
        this.dentist = dentist;
    }

    public Clinic getCloudClinic() {
        return cloudClinic;
    }

    public void setCloudClinic(Clinic cloudClinic) {
        this.cloudClinic = cloudClinic;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientRemark() {
        return patientRemark;
    }

    public void setPatientRemark(String patientRemark) {
        this.patientRemark = patientRemark;
    }

    public String getScheduleIds() {
        return scheduleIds;
    }

    public void setScheduleIds(String scheduleIds) {
        this.scheduleIds = scheduleIds;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getCompareToday() {
        return compareToday;
    }

    public void setCompareToday(int compareToday) {
        this.compareToday = compareToday;
    }

    public Integer getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(Integer confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    /**
     * Sets date from schedule.getDate() and startTime from schedule.getTime(), and leaves endTime
     * as it was. A null schedule throws NullPointerException on the first call. Example: a
     * schedule with date D and time T leaves this order with date D, startTime T and its old
     * endTime.
     */
    public void setSchedule(HouseSchedule schedule) {
        setDate(schedule.getDate());
        setStartTime(schedule.getTime());
    }

    public Integer getRoomCodeId() {
        return roomCodeId;
    }

    public void setRoomCodeId(Integer roomCodeId) {
        this.roomCodeId = roomCodeId;
    }

    public Integer getRentOrderRemarkId() {
        return rentOrderRemarkId;
    }

    public void setRentOrderRemarkId(Integer rentOrderRemarkId) {
        this.rentOrderRemarkId = rentOrderRemarkId;
    }

    public RentOrderRemark getRentOrderRemark() {
        return rentOrderRemark;
    }

    public void setRentOrderRemark(RentOrderRemark rentOrderRemark) {
        this.rentOrderRemark = rentOrderRemark;
    }

    public RoomCode getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(RoomCode roomCode) {
        this.roomCode = roomCode;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public Long getMultiPointChannelId() {
        return multiPointChannelId;
    }

    public void setMultiPointChannelId(Long multiPointChannelId) {
        this.multiPointChannelId = multiPointChannelId;
    }

    public Channel getMultiPointChannel() {
        return multiPointChannel;
    }

    public void setMultiPointChannel(Channel multiPointChannel) {
        this.multiPointChannel = multiPointChannel;
    }
}
