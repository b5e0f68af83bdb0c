package com.data.sharing.copymydata.bundle;

import java.util.Map;

/**
 * A peer's notice that the whole transfer is given up.
 */
public class FinalStopItem extends MessageItem {

    public static final String TYPE_NAME = "finalstop";

    public FinalStopItem(Map<String, Object> properties) {
        super(properties);
    }
}
