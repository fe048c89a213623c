/*
 * Holds the payment side of an order: its status code, its date as text and its total.
 */
package com.norvatec.multipoint.data.bean;

/**
 * 患者支付订单 of a coop order. orderStatus: 0 未支付, 1 已支付, 2 已退款.
 */
public class PatientOrder {

    /**
     * Boxed, so an order missing this key reads as null, which matches none of the three listed
     * codes.
     */
    private Integer orderStatus;
    /**
     * Kept as the text the server sends, and this class does no parsing.
     */
    private String orderDate;
    private Double totalPrice;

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

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
