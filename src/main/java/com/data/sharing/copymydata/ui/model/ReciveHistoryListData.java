/*
 * Groups a list of entries typed as plain Object with a Device and a shareTime long.
 */
package com.data.sharing.copymydata.ui.model;

import com.data.sharing.copymydata.discovery.Device;

import java.util.ArrayList;

public class ReciveHistoryListData {

    Device devicedata;
    long shareTime;
    /**
     * The constructor replaces this empty list with its argument, so passing null leaves the list
     * null. Entries need casts because the element type is Object.
     */
    ArrayList<Object> receiveDataList = new ArrayList<>();

    public ReciveHistoryListData(Device devicedata, long shareTime, ArrayList<Object> receiveDataList) {
        this.devicedata = devicedata;
        this.shareTime=shareTime;
        this.receiveDataList = receiveDataList;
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

    public ArrayList<Object> getReceiveDataList() {
        return receiveDataList;
    }

    public void setReceiveDataList(ArrayList<Object> receiveDataList) {
        this.receiveDataList = receiveDataList;
    }
}
