package com.data.sharing.copymydata.bundle;

import java.io.IOException;
import java.util.Map;

/**
 * A message item whose whole content is its property map; no payload bytes follow it.
 */
abstract class MessageItem extends Item {

    private final Map<String, Object> mProperties;

    MessageItem(Map<String, Object> properties) {
        mProperties = properties;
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
