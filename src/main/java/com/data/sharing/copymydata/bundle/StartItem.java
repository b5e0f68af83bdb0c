package com.data.sharing.copymydata.bundle;

import java.util.Map;

/**
 * A peer's notice that its sending goes on again.
 */
public class StartItem extends MessageItem {

    public static final String TYPE_NAME = "start";

    public StartItem(Map<String, Object> properties) {
        super(properties);
    }
}
