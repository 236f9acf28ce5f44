/*
 * Holds one contact as a name with lists of phone and email entries, built by chaining the setters
 * from a name-only constructor; the class also fixes the path of the vCard file on external
 * storage.
 */
package com.galrotix.cloudmobilenew.bean;

import com.galrotix.cloudmobilenew.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个联系人：姓名、电话和邮箱。VCARD_PATH 是通讯录备份的 vCard 文件，也是上传的那个文件。
 */
public class ContactInfo {
    /**
     * Built once, when the class loads, from whatever CommonUtils returns as the external storage
     * path at that moment.
     */
    public static final String VCARD_PATH = CommonUtils.getExternalStoragePath()
            + "/galrotix/cache/contacts.vcf";

    private String name;
    /**
     * Both lists start empty rather than null; a setter stores the list it is given, not a copy.
     */
    private List<PhoneEntry> phoneList = new ArrayList<PhoneEntry>();
    private List<EmailEntry> emailList = new ArrayList<EmailEntry>();

    public ContactInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<PhoneEntry> getPhoneList() {
        return phoneList;
    }

    /**
     * Returns this so calls chain, e.g. new ContactInfo(n).setPhoneList(p).setEmailList(e).
     */
    public ContactInfo setPhoneList(List<PhoneEntry> phoneList) {
        this.phoneList = phoneList;
        return this;
    }

    public List<EmailEntry> getEmailList() {
        return emailList;
    }

    public ContactInfo setEmailList(List<EmailEntry> emailList) {
        this.emailList = emailList;
        return this;
    }
}
