package com.data.sharing.copymydata.bundle;

import java.io.IOException;
import java.util.Map;

/**
 * One entry of a Bundle: a property map that travels as the item header, and for items with a
 * non-zero "size" the content bytes that follow it.
 */
public abstract class Item {

    public enum Mode {
        Read, Write
    }

    public abstract Map<String, Object> getProperties();

    /**
     * A required property that is missing throws; an optional one gives null.
     */
    String getStringProperty(String key, boolean required) throws IOException {
        Object value = getProperties().get(key);
        if (value == null) {
            if (required) {
                throw new IOException(String.format("missing property \"%s\"", key));
            }
            return null;
        }
        return value.toString();
    }

    /**
     * A missing property reads as 0, so items without a payload have no "size". Numbers read back
     * from JSON are Doubles and text is parsed.
     */
    public long getLongProperty(String key, boolean required) throws IOException {
        Object value = getProperties().get(key);
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            throw new IOException(String.format("property \"%s\" is not a number", key));
        }
    }

    public abstract void open(Mode mode) throws IOException;

    public abstract int read(byte[] b) throws IOException;

    public abstract void write(byte[] b) throws IOException;

    public abstract void close() throws IOException;
}
