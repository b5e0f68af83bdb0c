/*
 * Marks the end of contact data with a contactfinish item. When built locally, its map holds only
 * the type entry; otherwise it wraps a received map as is. It transfers no bytes: open, close and
 * write do nothing, and read returns 0.
 */
package com.data.sharing.copymydata.bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ContactFinishItem extends Item {

    private Map<String, Object> mProperties;
    public static final String TYPE_NAME = "contactfinish";

    public ContactFinishItem(Map<String, Object> properties) throws IOException {
        mProperties = properties;
    }

    public ContactFinishItem() {

        mProperties = new HashMap<String, Object>();
        mProperties.put("type", TYPE_NAME);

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
