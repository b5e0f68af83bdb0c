/*
 * Packs a list of calendar entries and a total count into a calenderdata property map, serializing
 * the list to a single JSON string with Gson. A received map can be wrapped as is instead. getname
 * reads the name property, and the stream overrides carry no bytes.
 */
package com.data.sharing.copymydata.bundle;

import com.data.sharing.copymydata.ui.model.Calender;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CalenderItem extends Item {
    private Map<String, Object> mProperties;
    public static final String TYPE_NAME = "calenderdata";

    public CalenderItem(Map<String, Object> properties) throws IOException {
        mProperties = properties;
    }

    /**
     * total is kept as the given string and not parsed, so a value like "12" is stored as text
     * alongside the JSON array.
     */
    public CalenderItem(String total, ArrayList<Calender> calender) {
        mProperties = new HashMap<String, Object>();
        mProperties.put("type", com.data.sharing.copymydata.bundle.CalenderItem.TYPE_NAME);
        Gson gson = new Gson();
        // An empty list becomes the JSON text [], and the whole list sits in one map value.
        mProperties.put("calender", gson.toJson(calender));
        mProperties.put("total", total);
    }

    public String getname() throws IOException {
        return getStringProperty("name",true);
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
