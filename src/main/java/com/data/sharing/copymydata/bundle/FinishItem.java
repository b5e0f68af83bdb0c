package com.data.sharing.copymydata.bundle;

import com.data.sharing.copymydata.discovery.Device;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Ends a transfer; "device" is the sender's Device as JSON.
 */
public class FinishItem extends MessageItem {

    public static final String TYPE_NAME = "finish";

    public FinishItem(Map<String, Object> properties) {
        super(properties);
    }

    public FinishItem(Device device) {
        super(new HashMap<String, Object>());
        getProperties().put("type", TYPE_NAME);
        getProperties().put("device", new Gson().toJson(device));
    }
}
