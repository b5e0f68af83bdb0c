package com.data.sharing.copymydata.bundle;

import java.io.IOException;
import java.util.Map;

/**
 * A peer that is ready to receive and asks for the pin; "device" is its Device as JSON.
 */
public class ReciveItem extends Item {

    private Map<String, Object> mProperties;
    public static final String TYPE_NAME = "recive";

    public ReciveItem(Map<String, Object> properties) throws IOException {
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
