/*
 * Maps one schedule row to and from JSON, and the fastjson annotations rename the wire keys date,
 * time and multiPointCloudClinicId to clearer field names.
 */
package com.norvatec.multipoint.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 牙医排班: one "HH:mm" time on one "yyyy-MM-dd" date in one clinic.
 */
public class DentistSchedule {

    /**
     * The JSON key stays "date" whatever the Java field is called, so renaming the field does not
     * change what the server sees.
     */
    @JSONField(name = "date")
    private String bookDate;
    @JSONField(name = "time")
    private String bookTime;
    /**
     * Boxed, so a row without a clinic key gives null, not 0.
     */
    @JSONField(name = "multiPointCloudClinicId")
    private Long clinicId;

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public String getBookTime() {
        return bookTime;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public Long getClinicId() {
        return clinicId;
    }

    public void setClinicId(Long clinicId) {
        this.clinicId = clinicId;
    }
}
