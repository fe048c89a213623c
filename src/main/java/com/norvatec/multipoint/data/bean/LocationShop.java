/*
 * Holds a shop area as an id and a display name, read from JSON and Serializable so it can be
 * passed whole.
 */
package com.norvatec.multipoint.data.bean;

import java.io.Serializable;

/**
 * 商圈 (连锁门店)
 */
public class LocationShop implements Serializable {

    private Integer id;
    private String name;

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
}
