/*
 * Holds one bookable room of a coop clinic as fastjson reads it: its type, deposit price, and two
 * ids whose JSON keys carry a prefixed name.
 */
package com.norvatec.multipoint.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 机构入驻诊所的诊室. roomType: 1 普通诊室, 2 种植(手术室).
 */
public class CoopClinicRoom implements Serializable {

    private Integer id;
    private String name;
    private Integer roomType;
    private Double depositPrice;
    /**
     * JSONField maps the server's prefixed keys onto consultingRoomId and clinicId; renaming the
     * Java fields is harmless, but changing the annotation's name would leave them unfilled on
     * parse.
     */
    @JSONField(name = "multiPointConsultingRoomId")
    private Integer consultingRoomId;
    @JSONField(name = "multiPointCloudClinicId")
    private Long clinicId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getRoomType() {
        return roomType;
    }

    public void setRoomType(Integer roomType) {
        this.roomType = roomType;
    }

    public Double getDepositPrice() {
        return depositPrice;
    }

    public void setDepositPrice(Double depositPrice) {
        this.depositPrice = depositPrice;
    }

    public Integer getConsultingRoomId() {
        return consultingRoomId;
    }

    public void setConsultingRoomId(Integer consultingRoomId) {
        this.consultingRoomId = consultingRoomId;
    }

    public Long getClinicId() {
        return clinicId;
    }

    public void setClinicId(Long clinicId) {
        this.clinicId = clinicId;
    }
}
