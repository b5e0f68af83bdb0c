/*
 * Holds one SentHistoryModel passed in at construction and exposes it through a getter and a
 * setter; the class adds no checks, so the model may be null.
 */
package com.data.sharing.copymydata.ui.model;

public class Send_Insert_Refresh_History_event {

    SentHistoryModel sentHistoryModel;

    public Send_Insert_Refresh_History_event(SentHistoryModel sentHistoryModel) {
        this.sentHistoryModel = sentHistoryModel;
    }

    public SentHistoryModel getSentHistoryModel() {
        return sentHistoryModel;
    }

    public void setSentHistoryModel(SentHistoryModel sentHistoryModel) {
        this.sentHistoryModel = sentHistoryModel;
    }
}
