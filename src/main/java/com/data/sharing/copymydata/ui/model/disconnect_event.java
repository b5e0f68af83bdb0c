package com.data.sharing.copymydata.ui.model;

public class disconnect_event {

    boolean isDisconnect;

    public disconnect_event(boolean isDisconnect) {
        this.isDisconnect = isDisconnect;
    }
}
