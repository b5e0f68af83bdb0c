package com.data.sharing.copymydata.bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells a receiver the new number of files, as text under "total", after more were added.
 */
public class updateSendingItem extends MessageItem {

    public static final String TYPE_NAME = "updatesending";

    public updateSendingItem(Map<String, Object> properties) {
        super(properties);
    }

    public updateSendingItem(String total) {
        super(new HashMap<String, Object>());
        getProperties().put("type", TYPE_NAME);
        getProperties().put("total", total);
    }
}
