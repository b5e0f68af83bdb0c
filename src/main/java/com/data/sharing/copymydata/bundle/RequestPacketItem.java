package com.data.sharing.copymydata.bundle;

import java.util.Map;

/**
 * A receiver asking for the next part of a transfer; "device" is its Device as JSON.
 */
public class RequestPacketItem extends MessageItem {

    public static final String TYPE_NAME = "requestpacket";

    public RequestPacketItem(Map<String, Object> properties) {
        super(properties);
    }
}
