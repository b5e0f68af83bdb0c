/*
 * Builds the connectionsend item, which carries a name, an incoming type number and a
 * JSON-serialized device, plus a pin and a time in the longer form. A received map can be wrapped
 * instead. Unlike the other entries, incomingType is put in as an int, so it is boxed as an
 * Integer rather than stored as text.
 */
package com.data.sharing.copymydata.bundle;

import com.data.sharing.copymydata.discovery.Device;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ConnecionSendItem extends Item {

    private Map<String, Object> mProperties;
    public static final String TYPE_NAME = "connectionsend";

    public ConnecionSendItem(Map<String, Object> properties) throws IOException {
        mProperties = properties;
    }

    /**
     * In the short form no pin or time entries are added, so readers have to handle their absence.
     */
    public ConnecionSendItem(String name, Device device, int incomingType) {
        mProperties = new HashMap<String, Object>();
        mProperties.put("type", ConnecionSendItem.TYPE_NAME);
        mProperties.put("name", name);
        mProperties.put("incomingType", incomingType);
        Gson gson = new Gson();
        mProperties.put("device", gson.toJson(device));
    }

    /**
     * The long form adds pin and time as the given strings. For example, ("A", d, 1, "1234", "t")
     * gives six entries: type, name, incomingType, time, device and pin.
     */
    public ConnecionSendItem(String name, Device device, int incomingType, String pin, String time) {
        mProperties = new HashMap<String, Object>();
        mProperties.put("type", ConnecionSendItem.TYPE_NAME);
        mProperties.put("name", name);
        mProperties.put("incomingType", incomingType);
        mProperties.put("time", time);
        Gson gson = new Gson();
        mProperties.put("device", gson.toJson(device));
        mProperties.put("pin", pin);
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
