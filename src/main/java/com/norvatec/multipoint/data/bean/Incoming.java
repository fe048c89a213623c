/*
 * Models one patient visit with its dentist, clinic, fee breakdown, commission data and status.
 * fastjson fills it, using JSONField to map multiPoint-prefixed keys onto shorter field names. The
 * id field dentistId and the nested dentist object are separate fields and can be filled
 * independently. It is Serializable, and no method computes anything: each accessor only reads or
 * writes its own field.
 */
package com.norvatec.multipoint.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

/**
 * 患者
 */
public class Incoming implements Serializable {
    //接诊状态
    public static final int STATUS_UNCOMPLETED = 0;//接诊中
    /**
     * The two status values are plain int constants, not an enum, so nothing stops status from
     * holding other numbers.
     */
    public static final int STATUS_COMPLETED = 1;//已结束

    /**
     * Every number field uses a wrapper type, so a key missing from the JSON leaves null rather
     * than zero. Unboxing such a field without a check throws NullPointerException.
     */
    private Integer id;
    //牙医
    @JSONField(name = "multiPointDentistId")
    private Integer dentistId;
    /**
     * The full dentist object, filled only when the data includes the multiPointDentist key;
     * nothing keeps it in step with dentistId.
     */
    @JSONField(name = "multiPointDentist")
    private Dentist dentist;
    //疾病
    private String disease;
    //接诊添加时间
    private Date incomingAddTime;
    //助理
    private String nurseName;

    /**
     * channel is a bare Integer with no constants in this class for its values.
     */
    private Integer channel;

    // ---------费用信息
    //治疗费
    private Double totalMoney;
    //项目费用
    private Double itemMoney;
    //应收费用
    private Double shouldMoney;
    //欠费
    private Double arrears;
    //加工费
    private Double processMoney;
    //椅位费
    private Double chairMoney;
    //汇款
    private Double incomingMoney;
    //辅料
    private String stuffInfos;
    /**
     * The advance, actual and byo amounts for materials are three separate values. Nothing here
     * derives one from another, so any total is left to the caller.
     */
    private Double stuffAdvanceMoney;
    private Double stuffActualMoney;
    private Double byoStuffMoney;
    //配布
    private String fabricInfos;
    /**
     * The fabric amounts follow the same three-part pattern as the materials amounts above, again
     * with no derived total.
     */
    private Double fabricAdvanceMoney;
    private Double fabricActualMoney;
    private Double byoFabricMoney;

    // --------提成信息
    //不计提金额
    private Double noCountMoney;
    //计提金额
    private Double yesCountMoney;
    //计提状况
    private String countHistory;
    /**
     * sharingRatio is kept as a string, so arithmetic on it needs a parse first.
     */
    private String sharingRatio;

    /**
     * status is an Integer that stays null when never set. Check for null before comparing it with
     * the int constants, since unboxing null throws.
     */
    private Integer status;

    private String patientName;
    /**
     * confirmStatus is a second status held apart from status; no rule in this class ties the two
     * together.
     */
    private Integer confirmStatus;//收款确认状态
    private String feedback;

    /**
     * The clinic object is filled from the multiPointCloudClinic key. This class has no matching
     * clinic id field, unlike RentOrder, which keeps both.
     */
    @JSONField(name = "multiPointCloudClinic")
    private Clinic clinic;

    /**
     * The accessors below only get and set. None validates, copies or defaults its value, so a
     * null that is set stays null.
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

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public Date getIncomingAddTime() {
        return incomingAddTime;
    }

    public void setIncomingAddTime(Date incomingAddTime) {
        this.incomingAddTime = incomingAddTime;
    }


    public Double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(Double totalMoney) {
        this.totalMoney = totalMoney;
    }


    public Double getItemMoney() {
        return itemMoney;
    }

    public void setItemMoney(Double itemMoney) {
        this.itemMoney = itemMoney;
    }

    public Double getShouldMoney() {
        return shouldMoney;
    }

    public void setShouldMoney(Double shouldMoney) {
        this.shouldMoney = shouldMoney;
    }

    public Double getArrears() {
        return arrears;
    }

    public void setArrears(Double arrears) {
        this.arrears = arrears;
    }

    public Double getProcessMoney() {
        return processMoney;
    }

    public void setProcessMoney(Double processMoney) {
        this.processMoney = processMoney;
    }

    public Double getChairMoney() {
        return chairMoney;
    }

    public void setChairMoney(Double chairMoney) {
        this.chairMoney = chairMoney;
    }

    public Double getIncomingMoney() {
        return incomingMoney;
    }

    public void setIncomingMoney(Double incomingMoney) {
        this.incomingMoney = incomingMoney;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Dentist getDentist() {
        return dentist;
    }

    public void setDentist(Dentist dentist) {
        this.dentist = dentist;
    }

    public String getStuffInfos() {
        return stuffInfos;
    }

    public void setStuffInfos(String stuffInfos) {
        this.stuffInfos = stuffInfos;
    }

    public String getFabricInfos() {
        return fabricInfos;
    }

    public void setFabricInfos(String fabricInfos) {
        this.fabricInfos = fabricInfos;
    }

    public Double getFabricAdvanceMoney() {
        return fabricAdvanceMoney;
    }

    public void setFabricAdvanceMoney(Double fabricAdvanceMoney) {
        this.fabricAdvanceMoney = fabricAdvanceMoney;
    }

    public Double getFabricActualMoney() {
        return fabricActualMoney;
    }

    public void setFabricActualMoney(Double fabricActualMoney) {
        this.fabricActualMoney = fabricActualMoney;
    }

    public Double getNoCountMoney() {
        return noCountMoney;
    }

    public void setNoCountMoney(Double noCountMoney) {
        this.noCountMoney = noCountMoney;
    }

    public Double getYesCountMoney() {
        return yesCountMoney;
    }

    public void setYesCountMoney(Double yesCountMoney) {
        this.yesCountMoney = yesCountMoney;
    }

    public String getCountHistory() {
        return countHistory;
    }

    public void setCountHistory(String countHistory) {
        this.countHistory = countHistory;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public Double getStuffAdvanceMoney() {
        return stuffAdvanceMoney;
    }

    public void setStuffAdvanceMoney(Double stuffAdvanceMoney) {
        this.stuffAdvanceMoney = stuffAdvanceMoney;
    }

    public Double getStuffActualMoney() {
        return stuffActualMoney;
    }

    public void setStuffActualMoney(Double stuffActualMoney) {
        this.stuffActualMoney = stuffActualMoney;
    }

    public Integer getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(Integer confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public Double getByoStuffMoney() {
        return byoStuffMoney;
    }

    public void setByoStuffMoney(Double byoStuffMoney) {
        this.byoStuffMoney = byoStuffMoney;
    }

    public Double getByoFabricMoney() {
        return byoFabricMoney;
    }

    public void setByoFabricMoney(Double byoFabricMoney) {
        this.byoFabricMoney = byoFabricMoney;
    }

    public String getNurseName() {
        return nurseName;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    /**
     * getClinic can return null even when other fields are filled, because each key binds on its
     * own.
     */
    public Clinic getClinic() {
        return clinic;
    }

    public void setClinic(Clinic clinic) {
        this.clinic = clinic;
    }

    public String getSharingRatio() {
        return sharingRatio;
    }

    public void setSharingRatio(String sharingRatio) {
        this.sharingRatio = sharingRatio;
    }
}
