package com.data.sharing.copymydata.ui.model;

/**
 * E-mail address of a contact; serialised with Gson inside Contacts.
 */
public class ContactEmail {

    public String address;
    public String type;

    public ContactEmail(String address, String type) {
        this.address = address;
        this.type = type;
    }
}
