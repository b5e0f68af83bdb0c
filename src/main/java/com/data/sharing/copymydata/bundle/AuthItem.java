/*
 * Builds an auth-type item whose whole state is a string-keyed property map. The map is either
 * taken as given from a received map or assembled from a name, a device and a pin. The device is
 * stored as Gson JSON text, so a locally built map holds only strings. The stream overrides do
 * nothing, and read always reports zero bytes.
 */
package com.data.sharing.copymydata.bundle;

import com.data.sharing.copymydata.discovery.Device;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AuthItem extends Item {
    private Map<String, Object> mProperties;
    public static final String TYPE_NAME = "auth";

    /**
     * Keeps the caller's map itself rather than a copy, so later changes to it show through
     * getProperties.
     */
    public AuthItem(Map<String, Object> properties) throws IOException {
        mProperties = properties;
    }

    public String getname() throws IOException {
        return getStringProperty("name",true);
    }

    public AuthItem(String name, Device device,String pin) {
        mProperties = new HashMap<String, Object>();
        mProperties.put("type", com.data.sharing.copymydata.bundle.AuthItem.TYPE_NAME);
        mProperties.put("name", name);
        // The device becomes JSON text; a receiver has to parse this string back to get a Device.
        mProperties.put("device", new Gson().toJson(device));
        mProperties.put("pin", pin);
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
