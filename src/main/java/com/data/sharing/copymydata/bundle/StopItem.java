package com.data.sharing.copymydata.bundle;

import java.util.Map;

/**
 * A peer's notice that its sending is held.
 */
public class StopItem extends MessageItem {

    public static final String TYPE_NAME = "stop";

    public StopItem(Map<String, Object> properties) {
        super(properties);
    }
}
