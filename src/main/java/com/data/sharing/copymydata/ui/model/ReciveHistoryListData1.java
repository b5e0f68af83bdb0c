/*
 * Holds a single ReceiveHistoryModel together with a Device and a shareTime long: one model per
 * instance, where ReciveHistoryListData holds a list.
 */
package com.data.sharing.copymydata.ui.model;

import com.data.sharing.copymydata.discovery.Device;

public class ReciveHistoryListData1 {

    Device devicedata;
    long shareTime;
    ReceiveHistoryModel modelData;

    /**
     * Stores the arguments as given with no null checks, so devicedata or modelData may be null.
     */
    public ReciveHistoryListData1(Device devicedata, long shareTime, ReceiveHistoryModel modelData) {
        this.devicedata = devicedata;
        this.shareTime=shareTime;
        this.modelData = modelData;
    }

    public Device getDevicedata() {
        return devicedata;
    }

    public void setDevicedata(Device devicedata) {
        this.devicedata = devicedata;
    }

    public long getShareTime() {
        return shareTime;
    }

    public void setShareTime(long shareTime) {
        this.shareTime = shareTime;
    }

    public ReceiveHistoryModel getModelData() {
        return modelData;
    }

    public void setModelData(ReceiveHistoryModel modelData) {
        this.modelData = modelData;
    }
}
