package com.data.sharing.copymydata.bundle;

import java.util.Map;

/**
 * A peer that is ready to receive and asks for the pin; "device" is its Device as JSON.
 */
public class ReciveItem extends MessageItem {

    public static final String TYPE_NAME = "recive";

    public ReciveItem(Map<String, Object> properties) {
        super(properties);
    }
}
