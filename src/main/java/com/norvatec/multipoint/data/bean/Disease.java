/*
 * Holds one treatment item node, and a tree is built by linking each item's parentId to another
 * item's id.
 */
package com.norvatec.multipoint.data.bean;

import java.io.Serializable;

/**
 * 治疗项目. A null parentId marks a root of the three-level tree.
 */
public class Disease implements Serializable {

    private Integer id;
    /**
     * Otherwise the id of another Disease, so following parentId upward reaches a root in at most
     * two steps.
     */
    private Integer parentId;
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
