/*
 * Holds a short form of a visit record: ids, a name, the two commission amounts, the visit time
 * and both status codes, each with a plain accessor.
 */
package com.norvatec.multipoint.data.bean;

import java.io.Serializable;
import java.util.Date;

public class IncomingSummary  implements Serializable {

    private Integer id;
    /**
     * Unlike Incoming, this field has no JSONField, so the dentist key binds by the field's own
     * name, multiPointDentistId.
     */
    private Integer multiPointDentistId;
    private String name;
    private Double noCountMoney;
    private Double yesCountMoney;
    /**
     * incomingAddTime is a mutable java.util.Date, and the getter returns the same object, so a
     * caller's changes to it show in this bean.
     */
    private Date incomingAddTime;
    /**
     * status and confirmStatus hold Integers with no constants or checks here, and they read as
     * null when never set.
     */
    private Integer status;
    private Integer confirmStatus;
    private String patientName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMultiPointDentistId() {
        return multiPointDentistId;
    }

    public void setMultiPointDentistId(Integer multiPointDentistId) {
        this.multiPointDentistId = multiPointDentistId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Date getIncomingAddTime() {
        return incomingAddTime;
    }

    public void setIncomingAddTime(Date incomingAddTime) {
        this.incomingAddTime = incomingAddTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(Integer confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }
}
