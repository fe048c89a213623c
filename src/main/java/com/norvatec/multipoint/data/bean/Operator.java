package com.norvatec.multipoint.data.bean;

/**
 * UC user returned by login: its optId is the userId of the matching dentist.
 */
public class Operator {

    private Integer optId;
    private String username;

    public Integer getOptId() {
        return optId;
    }

    public void setOptId(Integer optId) {
        this.optId = optId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
