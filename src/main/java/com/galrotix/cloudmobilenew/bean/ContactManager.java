/*
 * Moves contacts between the Android contacts provider and a single vCard file at
 * ContactInfo.VCARD_PATH. readContacts builds ContactInfo objects from provider rows, and
 * addContact writes one back unless a contact with the same display name exists. exportVCard
 * serializes a list into the file and importVCard parses that file back, so name, phones and
 * emails survive a round trip. PhoneEntry and EmailEntry carry the provider's type codes unchanged
 * along every path. The shared instance holds no state, so calls need no order, except that
 * importVCard needs the file to exist.
 */
package com.galrotix.cloudmobilenew.bean;

import a_vcard.android.syncml.pim.VDataBuilder;
import a_vcard.android.syncml.pim.VNode;
import a_vcard.android.syncml.pim.vcard.ContactStruct;
import a_vcard.android.syncml.pim.vcard.ContactStruct.ContactMethod;
import a_vcard.android.syncml.pim.vcard.ContactStruct.PhoneData;
import a_vcard.android.syncml.pim.vcard.VCardComposer;
import a_vcard.android.syncml.pim.vcard.VCardException;
import a_vcard.android.syncml.pim.vcard.VCardParser;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.galrotix.cloudmobilenew.util.AppLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ContactManager {
    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static ContactManager mInstance = new ContactManager();

    public static ContactManager getInstance() {
        return mInstance;
    }

    /**
     * No selection or sort order is given, so all rows come back, and a null projection means all
     * columns. The caller owns the returned cursor and must close it.
     */
    public Cursor queryContacts(Context context, String[] projection) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, null);
        return cursor;
    }

    public List<ContactInfo> readContacts(Context context) {
        String id;
        String name;
        List<ContactInfo> contacts = new ArrayList<ContactInfo>();
        // A null projection keeps the _ID, DISPLAY_NAME and HAS_PHONE_NUMBER columns looked up
        // below available.
        Cursor cursor = queryContacts(context, null);
        // An empty table leaves moveToFirst false, and the method returns an empty list.
        if(cursor.moveToFirst()) {
            do {
                id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // A contact without a display name is skipped entirely, with its phones and
                // emails.
                if(name != null) {
                    AppLog.log("name===" + name);
                    ContactInfo contact = new ContactInfo(name);
                    int hasNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    // Phone rows are queried only when the contact reports a number, and the id is
                    // spliced into the selection as a literal. If that query returns no rows,
                    // setPhoneList is never called for this contact.
                    if(hasNumber > 0) {
                        Cursor phones2 = context.getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + id, null, null);
                        if(phones2.moveToFirst()) {
                            List<PhoneEntry> plist = new ArrayList<PhoneEntry>();
                            do {
                                String number = phones2.getString(phones2.getColumnIndex(Phone.NUMBER));
                                int type = phones2.getInt(phones2.getColumnIndex(Phone.TYPE));
                                PhoneEntry phoneEntry = new PhoneEntry();
                                phoneEntry.type = type;
                                phoneEntry.number = number;
                                plist.add(phoneEntry);
                            } while(phones2.moveToNext());
                            contact.setPhoneList(plist);
                        }
                        phones2.close();
                    }
                    // Emails are queried for every named contact whatever HAS_PHONE_NUMBER says;
                    // setEmailList is likewise called only when at least one row exists.
                    Cursor emails2 = context.getContentResolver().query(Email.CONTENT_URI, null, Email.CONTACT_ID + "=" + id, null, null);
                    if(emails2.moveToFirst()) {
                        List<EmailEntry> elist = new ArrayList<EmailEntry>();
                        do {
                            // Email.DATA holds the address, and TYPE is the provider's type code,
                            // copied as is.
                            String address = emails2.getString(emails2.getColumnIndex(Email.DATA));
                            int type = emails2.getInt(emails2.getColumnIndex(Email.TYPE));
                            EmailEntry emailEntry = new EmailEntry();
                            emailEntry.type = type;
                            emailEntry.address = address;
                            elist.add(emailEntry);
                        } while(emails2.moveToNext());
                        contact.setEmailList(elist);
                    }
                    emails2.close();
                    contacts.add(contact);
                }
            } while(cursor.moveToNext());
        }
        cursor.close();
        return contacts;
    }

    /**
     * Inserts c as a new raw contact unless a contact with an equal display name already exists,
     * in which case nothing is written. A match on the name alone blocks the insert, even if the
     * phones and emails differ.
     */
    public void addContact(Context ct, ContactInfo c) {
        String name = c.getName();
        boolean isExist = false;
        Cursor peoplecursor = ct.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] {
            ContactsContract.Contacts.DISPLAY_NAME
        }, ContactsContract.Contacts.DISPLAY_NAME + "= ?", new String[] {
            name
        }, null);
        if(peoplecursor.moveToFirst())
            isExist = true;
        peoplecursor.close();
        if(!isExist) {
            AppLog.log("导入name===" + name);
            ContentValues values = new ContentValues();
            // An empty raw contact row is inserted first only to obtain its id, which every data
            // row below must reference.
            Uri rawContactUri = ct.getContentResolver().insert(RawContacts.CONTENT_URI, values);
            long rawContactId = ContentUris.parseId(rawContactUri);
            // values is reused for each insert, so it is cleared each time to keep keys from the
            // previous row out of the next one.
            values.clear();
            values.put(StructuredName.RAW_CONTACT_ID, rawContactId);
            String displayName = c.getName();
            values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
            // The whole name goes into GIVEN_NAME, and no family name is set.
            values.put(StructuredName.GIVEN_NAME, displayName);
            ct.getContentResolver().insert(Data.CONTENT_URI, values);
            // getPhoneList and getEmailList are iterated directly, so both must be non-null here.
            for(PhoneEntry pe : c.getPhoneList()) {
                String phone = pe.number;
                values.clear();
                values.put(Phone.RAW_CONTACT_ID, rawContactId);
                values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                values.put(Phone.NUMBER, phone);
                values.put(Phone.TYPE, pe.type);
                ct.getContentResolver().insert(Data.CONTENT_URI, values);
            }
            for(EmailEntry ee : c.getEmailList()) {
                String email = ee.address;
                values.clear();
                values.put(Email.RAW_CONTACT_ID, rawContactId);
                values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
                values.put(Email.DATA, email);
                values.put(Email.TYPE, ee.type);
                ct.getContentResolver().insert(Data.CONTENT_URI, values);
            }
        } else {
            AppLog.log("已经存在name===" + name);
        }
    }

    /**
     * Writes one vCard per contact to ContactInfo.VCARD_PATH in UTF-8, each followed by a newline.
     * Failures are printed and not rethrown, and the method returns normally either way.
     */
    public void exportVCard(Context context, List<ContactInfo> contacts) {
        try {
            File saveFile = new File(ContactInfo.VCARD_PATH);
            // Creates missing parent directories and the file. The FileOutputStream below
            // truncates an existing file, so a new export replaces the previous one rather than
            // appending.
            if(!saveFile.exists()) {
                if(!saveFile.getParentFile().exists()) {
                    saveFile.getParentFile().mkdirs();
                }
                saveFile.createNewFile();
            }
            OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(ContactInfo.VCARD_PATH), "UTF-8");
            VCardComposer composer = new VCardComposer();
            for(ContactInfo c : contacts) {
                ContactStruct mContactStruct = new ContactStruct();
                mContactStruct.name = c.getName();
                for(PhoneEntry pe : c.getPhoneList()) {
                    // Every phone and every email is added with the primary flag set to true.
                    mContactStruct.addPhone(pe.type, pe.number, null, true);
                }
                for(EmailEntry ee : c.getEmailList()) {
                    mContactStruct.addContactmethod(Contacts.KIND_EMAIL, ee.type, ee.address, null, true);
                }
                String vCard = null;
                // A NullPointerException from the composer skips only this contact, and the loop
                // goes on with the next one.
                try {
                    vCard = composer.createVCard(mContactStruct, 2);
                } catch(NullPointerException e) {
                    e.printStackTrace();
                }
                if(vCard != null) {
                    osw.write(vCard);
                    osw.write("\n");
                    AppLog.log("生成文件name===" + c.getName());
                }
                // Flushing per contact passes each finished vCard to the file before the next one
                // is composed.
                osw.flush();
            }
            osw.close();
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch(VCardException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ContactInfo.VCARD_PATH and returns one ContactInfo per vCard found. A missing file
     * throws FileNotFoundException, an empty file returns an empty list, and text the parser
     * rejects throws VCardException.
     */
    public List<ContactInfo> importVCard() throws VCardException, IOException {
        String impstr = "";
        List<ContactInfo> list = new ArrayList<ContactInfo>();
        VCardParser parser = new VCardParser();
        VDataBuilder builder = new VDataBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(ContactInfo.VCARD_PATH), "UTF-8"));
        String s = "";
        // readLine strips line endings and each line is rejoined with \n, so CRLF input reaches
        // the parser with LF endings.
        while((s = br.readLine()) != null) {
            impstr += s + "\n";
        }
        br.close();
        if("".equals(impstr)) {
            return list;
        }
        String vCardString = impstr;
        if(!parser.parse(vCardString, "UTF-8", builder)) {
            throw new VCardException("Could not parse vCard file: " + ContactInfo.VCARD_PATH);
        }
        for(VNode ve : builder.vNodeList) {
            // The phone and contact-method lists of the parsed struct may be null, and a null list
            // becomes an empty entry list below.
            ContactStruct mContactStruct = ContactStruct.constructContactFromVNode(ve, 1);
            List<ContactStruct.PhoneData> plist = mContactStruct.phoneList;
            List<PhoneEntry> phoneEntries = new ArrayList<PhoneEntry>();
            if(plist != null) {
                for(PhoneData p : plist) {
                    PhoneEntry pe = new PhoneEntry();
                    pe.number = p.data;
                    pe.type = p.type;
                    phoneEntries.add(pe);
                }
            }
            List<ContactMethod> emlist = mContactStruct.contactmethodList;
            List<EmailEntry> emailEntries = new ArrayList<EmailEntry>();
            if(emlist != null) {
                for(ContactMethod e : emlist) {
                    // Only email contact methods are kept, and every other kind is dropped.
                    if(Contacts.KIND_EMAIL == e.kind) {
                        EmailEntry ee = new EmailEntry();
                        ee.address = e.data;
                        ee.type = e.type;
                        emailEntries.add(ee);
                    }
                }
            }
            // The setters are chained here, so each returns the ContactInfo itself.
            ContactInfo contactInfo = new ContactInfo(mContactStruct.name).setPhoneList(phoneEntries).setEmailList(emailEntries);
            AppLog.log("获取name===" + mContactStruct.name);
            list.add(contactInfo);
        }
        return list;
    }
}
