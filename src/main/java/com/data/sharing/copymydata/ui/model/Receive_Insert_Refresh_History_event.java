/*
 * Holds a ReceiveHistoryModel with an int type code, plus an optional Device and timestamp that
 * only their setters fill.
 */
package com.data.sharing.copymydata.ui.model;

import com.data.sharing.copymydata.discovery.Device;

public class Receive_Insert_Refresh_History_event {

    int type = 0;
    /**
     * deviceData stays null and timeData stays -1 unless set after construction. A reader can test
     * for -1 to see whether a time was supplied.
     */
    Device deviceData = null;
    ReceiveHistoryModel receiveHistoryModel;
    long timeData = -1;

    public Receive_Insert_Refresh_History_event(ReceiveHistoryModel receiveHistoryModel, int type) {
        this.receiveHistoryModel = receiveHistoryModel;
        this.type = type;
    }

    public Device getDeviceData() {
        return deviceData;
    }

    public long getTimeData() {
        return timeData;
    }

    public void setTimeData(long timeData) {
        this.timeData = timeData;
    }

    public void setDeviceData(Device deviceData) {
        this.deviceData = deviceData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ReceiveHistoryModel getReceiveHistoryModel() {
        return receiveHistoryModel;
    }

    public void setReceiveHistoryModel(ReceiveHistoryModel receiveHistoryModel) {
        this.receiveHistoryModel = receiveHistoryModel;
    }
}
