/*
 * Carries one mutable boolean, set at construction and readable or replaceable through its
 * accessor pair.
 */
package com.data.sharing.copymydata.ui.model;

public class SendSearchEvent {

    boolean isSend;

    public SendSearchEvent(boolean isSend) {
        this.isSend = isSend;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean send) {
        isSend = send;
    }
}
