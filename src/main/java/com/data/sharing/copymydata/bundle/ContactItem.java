/*
 * Packs a list of contacts and a total into a contactdata property map, turning the list into one
 * JSON string with Gson. A received map can be wrapped by reference instead. getname looks up the
 * name entry, and the stream overrides carry no bytes.
 */
package com.data.sharing.copymydata.bundle;

import com.data.sharing.copymydata.ui.model.Contacts;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactItem extends Item
{
    private Map<String, Object> mProperties;
    public static final String TYPE_NAME = "contactdata";

    public ContactItem(Map<String, Object> properties) throws IOException {
        mProperties = properties;
    }

    public ContactItem(String total, ArrayList<Contacts> contacts) {
        mProperties = new HashMap<String, Object>();
        mProperties.put("type", com.data.sharing.copymydata.bundle.ContactItem.TYPE_NAME);
        String contact;
        // If Gson throws while serializing, the stack trace is printed and an empty string is
        // stored, so the item is still built and the contact entry is always present.
        try {
            Gson gson = new Gson();
            contact = gson.toJson(contacts);
        } catch (Exception e) {
            e.printStackTrace();
            contact = "";
        }
        mProperties.put("contact", contact);
        // total stays the caller's string, for example "3" for three contacts, and is not checked
        // against the list size.
        mProperties.put("total", total);

    }

    public String getname() throws IOException {
        return getStringProperty("name", true);
    }

    @Override
    public Map<String, Object> getProperties() {
        return mProperties;
    }

    @Override
    public void open(Mode mode) throws IOException {

    }

    @Override
    public void close() throws IOException {

    }

    @Override
    public void write(byte[] b) throws IOException {

    }

    @Override
    public int read(byte[] b) throws IOException {
        return 0;
    }
}
