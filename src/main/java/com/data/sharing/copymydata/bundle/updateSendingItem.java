package com.data.sharing.copymydata.bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Tells a receiver the new number of files, as text under "total", after more were added.
 */
public class updateSendingItem extends Item {

    private Map<String, Object> mProperties;
    public static final String TYPE_NAME = "updatesending";

    public updateSendingItem(Map<String, Object> properties) throws IOException {
        mProperties = properties;
    }

    public updateSendingItem(String total) {
        mProperties = new HashMap<String, Object>();
        mProperties.put("type", TYPE_NAME);
        mProperties.put("total", total);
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
