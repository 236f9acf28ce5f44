/*
 * Mutable holder for a result's message, numeric code and data string, set and read through plain
 * accessors.
 */
package com.galrotix.cloudmobilenew.response;

public class ApiResult {
    /**
     * Before any setter runs, message is null, code is -1 and data is the empty string.
     */
    private String message = null;
    private int code = -1;
    private String data = "";

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
