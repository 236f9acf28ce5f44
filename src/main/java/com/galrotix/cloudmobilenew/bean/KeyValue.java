/*
 * Mutable pair of a string key and a string value, both null until set through the plain
 * accessors.
 */
package com.galrotix.cloudmobilenew.bean;

public class KeyValue {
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
