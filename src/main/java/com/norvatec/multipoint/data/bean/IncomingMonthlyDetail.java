/*
 * Groups a month's visit statuses with money totals for that month. Each field is a plain value
 * set from outside, and no method here sums the list into the totals.
 */
package com.norvatec.multipoint.data.bean;

import java.io.Serializable;
import java.util.List;

public class IncomingMonthlyDetail implements Serializable {

    /**
     * The per-visit entries stay null when never set, so check before iterating.
     */
    private List<IncomingMonthlyStatus> incomingStatuses;
    private Double noCountMoney;
    /**
     * beforeNoCountMoney is stored beside noCountMoney, and nothing here relates either one to
     * allNoCountMoney or computes one from another.
     */
    private Double beforeNoCountMoney;
    private Double chairMoney;
    private Double byoStuffMoney;
    private Double byoFabricMoney;
    /**
     * Like the other amounts, totalMoney is a Double wrapper and may be null; using it in
     * arithmetic without a check throws NullPointerException.
     */
    private Double totalMoney;

    private Double processMoney;
    private Double itemMoney;
    //合计
    private Double allNoCountMoney;

    public Double getProcessMoney() {
        return processMoney;
    }

    public void setProcessMoney(Double processMoney) {
        this.processMoney = processMoney;
    }

    public Double getItemMoney() {
        return itemMoney;
    }

    public void setItemMoney(Double itemMoney) {
        this.itemMoney = itemMoney;
    }

    public Double getByoFabricMoney() {
        return byoFabricMoney;
    }

    public void setByoFabricMoney(Double byoFabricMoney) {
        this.byoFabricMoney = byoFabricMoney;
    }

    public Double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(Double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public Double getBeforeNoCountMoney() {
        return beforeNoCountMoney;
    }

    public void setBeforeNoCountMoney(Double beforeNoCountMoney) {
        this.beforeNoCountMoney = beforeNoCountMoney;
    }

    public Double getChairMoney() {
        return chairMoney;
    }

    public void setChairMoney(Double chairMoney) {
        this.chairMoney = chairMoney;
    }

    public Double getByoStuffMoney() {
        return byoStuffMoney;
    }

    public void setByoStuffMoney(Double byoStuffMoney) {
        this.byoStuffMoney = byoStuffMoney;
    }

    public Double getNoCountMoney() {
        return noCountMoney;
    }

    public void setNoCountMoney(Double noCountMoney) {
        this.noCountMoney = noCountMoney;
    }

    public List<IncomingMonthlyStatus> getIncomingStatuses() {
        return incomingStatuses;
    }

    public void setIncomingStatuses(List<IncomingMonthlyStatus> incomingStatuses) {
        this.incomingStatuses = incomingStatuses;
    }

    /**
     * Returns the stored total as it was set. It is not recalculated from the other amounts when
     * they change.
     */
    public Double getAllNoCountMoney() {
        return allNoCountMoney;
    }

    public void setAllNoCountMoney(Double allNoCountMoney) {
        this.allNoCountMoney = allNoCountMoney;
    }
}
