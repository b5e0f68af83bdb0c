/*
 * Represents a calendarfinish marker item. When built locally, its property map carries only the
 * type entry; otherwise it holds whatever a received map holds. It has no data stream, as every
 * stream override is empty and read returns 0.
 */
package com.data.sharing.copymydata.bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CalendarFinishItem extends Item
{
    private Map<String, Object> mProperties;
    public static final String TYPE_NAME = "calendarfinish";

    public CalendarFinishItem(Map<String, Object> properties) throws IOException {
        mProperties = properties;
    }

    /**
     * A new marker holds just the type key; no size or name is set.
     */
    public CalendarFinishItem() {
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
