package com.norvatec.multipoint.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 牙医的出诊诊所: one row of the dentist-clinic mapping with its linked clinic.
 */
public class WorkClinic {

    private Long id;
    @JSONField(name = "multiPointCloudClinic")
    private Clinic clinic;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Clinic getClinic() {
        return clinic;
    }

    public void setClinic(Clinic clinic) {
        this.clinic = clinic;
    }
}
