/*
 * Carries an authrecive-typed property map, either adopted from a received map or built from a
 * name, a pin and a device. There is no byte payload, since the stream overrides are empty and
 * read returns 0.
 */
package com.data.sharing.copymydata.bundle;

import com.data.sharing.copymydata.discovery.Device;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AuthReciveItem extends Item {
    private Map<String, Object> mProperties;
    public static final String TYPE_NAME = "authrecive";

    /**
     * Adopts the given map by reference without checking that its type entry matches TYPE_NAME.
     */
    public AuthReciveItem(Map<String, Object> properties) throws IOException {
        mProperties = properties;
    }

    public AuthReciveItem(String name, String pin, Device device) {
        mProperties = new HashMap<String, Object>();
        mProperties.put("type", com.data.sharing.copymydata.bundle.AuthReciveItem.TYPE_NAME);
        mProperties.put("name", name);
        // The pin argument is stored under the key param, not pin, so readers of this type have to
        // look it up as param.
        mProperties.put("param", pin);
        Gson gson = new Gson();
        // The device is flattened to a JSON string with Gson.
        mProperties.put("device", gson.toJson(device));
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
