package com.data.sharing.copymydata.bundle;

import com.data.sharing.copymydata.discovery.Device;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Ends a transfer; "device" is the sender's Device as JSON.
 */
public class FinishItem extends Item {

    private Map<String, Object> mProperties;
    public static final String TYPE_NAME = "finish";

    public FinishItem(Map<String, Object> properties) throws IOException {
        mProperties = properties;
    }

    public FinishItem(Device device) {
        mProperties = new HashMap<String, Object>();
        mProperties.put("type", TYPE_NAME);
        mProperties.put("device", new Gson().toJson(device));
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
