/*
 * Builds the connectionclose control item, whose locally built map always has isStop,
 * isUpdateCount and isUpdate entries. The no-argument form sets isStop "false" and adds no device.
 * The two-argument form takes the stop flag and a device. The three-argument form also sets
 * isUpdateCount "true" and stores the given update value. All flags are strings, not booleans, so
 * readers compare text.
 */
package com.data.sharing.copymydata.bundle;

import com.data.sharing.copymydata.discovery.Device;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CloseConnecionItem extends Item {

    private Map<String, Object> mProperties;
    public static final String TYPE_NAME = "connectionclose";

    /**
     * Wraps a received map by reference; none of the three flags is guaranteed to be present.
     */
    public CloseConnecionItem(Map<String, Object> properties) throws IOException {
        mProperties = properties;
    }

    /**
     * Defaults are isStop "false", isUpdateCount "false" and isUpdate "0", with no device entry.
     */
    public CloseConnecionItem() {
        mProperties = new HashMap<String, Object>();
        mProperties.put("type", com.data.sharing.copymydata.bundle.CloseConnecionItem.TYPE_NAME);
        mProperties.put("isStop", "false");
        mProperties.put("isUpdateCount", "false");
        mProperties.put("isUpdate", "0");

    }
    /**
     * The stop flag comes from the caller, while isUpdateCount is held at "false" and isUpdate at
     * "0".
     */
    public CloseConnecionItem(String strflag,Device device) {
        mProperties = new HashMap<String, Object>();
        mProperties.put("type", com.data.sharing.copymydata.bundle.CloseConnecionItem.TYPE_NAME);
        mProperties.put("isStop", strflag);
        mProperties.put("isUpdateCount", "false");
        mProperties.put("isUpdate", "0");
        Gson gson = new Gson();
        mProperties.put("device", gson.toJson(device));
    }

    /**
     * Only this constructor sets isUpdateCount "true", so that flag appears only when an explicit
     * update value is supplied. For example, ("true", "5", d) yields isStop "true", isUpdateCount
     * "true" and isUpdate "5".
     */
    public CloseConnecionItem(String strflag, String update, Device device) {
        mProperties = new HashMap<String, Object>();
        mProperties.put("type", com.data.sharing.copymydata.bundle.CloseConnecionItem.TYPE_NAME);
        mProperties.put("isStop", strflag);
        mProperties.put("isUpdateCount", "true");
        mProperties.put("isUpdate", update);
        Gson gson = new Gson();
        mProperties.put("device", gson.toJson(device));
    }

    public String getname() throws IOException {
        return getStringProperty("name", true);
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
