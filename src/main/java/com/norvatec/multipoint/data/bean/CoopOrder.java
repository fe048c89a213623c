/*
 * Holds one coop room order as fastjson parses it. It carries the patient, deposit and schedule
 * ids, plus the dentist, room, clinic and disease objects nested under prefixed keys. JSONField
 * maps those keys onto the short field names. compareToday is a primitive int set by the caller
 * after parsing, so it reads 0 until then.
 */
package com.norvatec.multipoint.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 机构入驻诊室订单. orderStatus 0 means the deposit is not paid yet; orderDate is
 * "yyyy-MM-dd HH:mm:ss".
 */
public class CoopOrder implements Serializable {

    private Integer id;
    private String orderNo;
    /**
     * An Integer, so a missing status stays null instead of becoming 0, which the class comment
     * reserves for an unpaid deposit.
     */
    private Integer orderStatus;
    private String orderDate;
    /**
     * Kept as the raw string sent under the prefixed key; nothing in this class splits it into
     * single ids.
     */
    @JSONField(name = "multiPointHouseScheduleIds")
    private String scheduleIds;
    /**
     * disease is a plain string, while diseaseModel holds the nested object sent under
     * multiPointDisease; this class derives neither from the other.
     */
    private String disease;
    @JSONField(name = "multiPointDisease")
    private Disease diseaseModel;
    private String patientName;
    private String patientTel;
    /**
     * The order's own deposit, held apart from the depositPrice on coopClinicRoom.
     */
    private Double depositPrice;
    @JSONField(name = "multiPointDentist")
    private Dentist dentist;
    @JSONField(name = "multiPointCoopClinicRoom")
    private CoopClinicRoom coopClinicRoom;
    @JSONField(name = "multiPointCloudClinic")
    private Clinic clinic;
    /**
     * Local only, set from DateUtils.compareToday(orderDate); negative for past orders.
     */
    private int compareToday;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getScheduleIds() {
        return scheduleIds;
    }

    public void setScheduleIds(String scheduleIds) {
        this.scheduleIds = scheduleIds;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public Disease getDiseaseModel() {
        return diseaseModel;
    }

    public void setDiseaseModel(Disease diseaseModel) {
        this.diseaseModel = diseaseModel;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientTel() {
        return patientTel;
    }

    public void setPatientTel(String patientTel) {
        this.patientTel = patientTel;
    }

    public Double getDepositPrice() {
        return depositPrice;
    }

    public void setDepositPrice(Double depositPrice) {
        this.depositPrice = depositPrice;
    }

    public Dentist getDentist() {
        return dentist;
    }

    public void setDentist(Dentist dentist) {
        this.dentist = dentist;
    }

    public CoopClinicRoom getCoopClinicRoom() {
        return coopClinicRoom;
    }

    public void setCoopClinicRoom(CoopClinicRoom coopClinicRoom) {
        this.coopClinicRoom = coopClinicRoom;
    }

    public Clinic getClinic() {
        return clinic;
    }

    public void setClinic(Clinic clinic) {
        this.clinic = clinic;
    }

    /**
     * Being a primitive, this returns 0 until setCompareToday has been called.
     */
    public int getCompareToday() {
        return compareToday;
    }

    public void setCompareToday(int compareToday) {
        this.compareToday = compareToday;
    }
}
