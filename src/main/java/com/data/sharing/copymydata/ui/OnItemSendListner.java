package com.data.sharing.copymydata.ui;

import com.data.sharing.copymydata.discovery.Device;

/**
 * Callback for a send action, with or without a target Device.
 */
public interface OnItemSendListner {
    void onItemSend(Device peer);
    void onItemSend();
}
