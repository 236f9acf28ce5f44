package com.galrotix.cloudmobilenew.bean;

/**
 * type holds a Phone.TYPE value; number is copied as text without any normalising.
 */
public class PhoneEntry {
    public String number;
    public int type;
}
