/*
 * Holds one string key and value; toString renders them in JSON object form.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;

public class KeyValue2 implements Serializable {

    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Appends the parts in order: key a and value b give {"key":"a","value":"b"}; a null
        // prints as null inside the quotes, and quotes inside either string are not escaped.
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("\"key\":");
        sb.append("\"");
        sb.append(key);
        sb.append("\"");
        sb.append(",");
        sb.append("\"value\":");
        sb.append("\"");
        sb.append(value);
        sb.append("\"");
        sb.append("}");
        return sb.toString();
    }
}
