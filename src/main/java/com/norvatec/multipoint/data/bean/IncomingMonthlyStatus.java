package com.norvatec.multipoint.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One status group of the monthly bill: the record ids, their sum, and the records fetched for
 * those ids. The title is set by the repository.
 */
public class IncomingMonthlyStatus implements Serializable {

    private List<Integer> ids;
    private List<Incoming> incomings;
    private Double money;
    private String title;

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public List<Incoming> getIncomings() {
        return incomings;
    }

    public void setIncomings(List<Incoming> incomings) {
        this.incomings = incomings;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
