/*
 * Carries an item's id, name, code, type, status and remark as strings, set and read through plain
 * accessors with no validation and no JSON parsing.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class ItemInfo2 implements Serializable {

    private String id;
    private String name;
    private String code;
    private String type;
    /**
     * status and type are free-form strings, so any comparison against expected values happens in
     * callers.
     */
    private String status;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
