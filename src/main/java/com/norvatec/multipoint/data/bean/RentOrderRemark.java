/*
 * Holds the score given to a rent order and links it to the order through multiPointRentOrderId.
 */
package com.norvatec.multipoint.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 护士服务评价 of a rent order. A null or 0 score means not rated yet.
 */
public class RentOrderRemark implements Serializable {

    private Integer id;
    /**
     * Renames the wire key, so the Java name can change without touching the JSON.
     */
    @JSONField(name = "multiPointRentOrderId")
    private Integer rentOrderId;
    /**
     * Test both null and 0 before treating an order as rated, because either one means there is no
     * rating.
     */
    private Integer score;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getRentOrderId() {
        return rentOrderId;
    }

    public void setRentOrderId(Integer rentOrderId) {
        this.rentOrderId = rentOrderId;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
