/*
 * Carries a connectionreceive item holding a name and a Gson-serialized device, or wraps a
 * received map by reference. getname returns the name entry through the base class's string
 * lookup. The byte-stream overrides are empty, and read returns 0.
 */
package com.data.sharing.copymydata.bundle;

import com.data.sharing.copymydata.discovery.Device;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ConnecionReceiveItem extends Item {

    private Map<String, Object> mProperties;
    public static final String TYPE_NAME = "connectionreceive";

    public ConnecionReceiveItem(Map<String, Object> properties) throws IOException {
        mProperties = properties;
    }

    /**
     * Both values go into one map, and the device becomes JSON text, so the locally built map
     * holds only strings.
     */
    public ConnecionReceiveItem(String name, Device device) {
        mProperties = new HashMap<String, Object>();
        mProperties.put("type", com.data.sharing.copymydata.bundle.ConnecionReceiveItem.TYPE_NAME);
        mProperties.put("name", name);
        Gson gson = new Gson();
        mProperties.put("device", gson.toJson(device));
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
