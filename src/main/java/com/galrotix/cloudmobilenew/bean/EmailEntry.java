/*
 * Email address and its provider type code, copied as is by ContactManager.
 */
package com.galrotix.cloudmobilenew.bean;

public class EmailEntry {
    public String address;
    public int type;
}
