package com.data.sharing.copymydata.bundle;

import java.util.Map;

/**
 * A peer's notice that it stopped sending.
 */
public class StopSend extends MessageItem {

    public static final String TYPE_NAME = "stopsend";

    public StopSend(Map<String, Object> properties) {
        super(properties);
    }
}
