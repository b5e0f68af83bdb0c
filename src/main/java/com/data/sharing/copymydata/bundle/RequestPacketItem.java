package com.data.sharing.copymydata.bundle;

import java.io.IOException;
import java.util.Map;

/**
 * A receiver asking for the next part of a transfer; "device" is its Device as JSON.
 */
public class RequestPacketItem extends Item {

    private Map<String, Object> mProperties;
    public static final String TYPE_NAME = "requestpacket";

    public RequestPacketItem(Map<String, Object> properties) throws IOException {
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
