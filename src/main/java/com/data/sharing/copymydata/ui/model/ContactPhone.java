package com.data.sharing.copymydata.ui.model;

/**
 * Phone number of a contact; serialised with Gson inside Contacts.
 */
public class ContactPhone {

    public String number;
    public String type;

    public ContactPhone(String number, String type) {
        this.number = number;
        this.type = type;
    }
}
