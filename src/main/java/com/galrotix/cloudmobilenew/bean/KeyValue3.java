/*
 * Serializable pair of a string key and a string value, both null until set and changeable at any
 * time.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class KeyValue3 implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
