package com.norvatec.multipoint.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 区县, from the area dictionary. The id is the dictionary's aid; id 0 is the "全部" entry.
 */
public class CityArea implements Serializable {

    @JSONField(name = "aid")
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
