package com.norvatec.multipoint.data.bean;

import java.io.Serializable;

/**
 * 城市. Not a server model: built from a clinic's cityId and cityName, or from the IP lookup.
 */
public class City implements Serializable {

    /**
     * Id 0 stands for every city.
     */
    public static final City all = new City(0, "全部城市");

    private Integer id;
    private String name;

    public City() {
    }

    public City(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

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
