package com.norvatec.multipoint.data.bean;

import java.util.Date;

/**
 * One entry of an income record's countHistory JSON: when an amount was counted.
 */
public class CountHistory {

    private Date time;
    private Double money;

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }
}
