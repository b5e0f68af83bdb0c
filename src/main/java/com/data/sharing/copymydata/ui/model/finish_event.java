/*
 * Carries a string naming an activity and an all-completed flag, both set by the constructor. The
 * Device field is not touched by the constructor and stays null until setDevice is called.
 */
package com.data.sharing.copymydata.ui.model;

import com.data.sharing.copymydata.discovery.Device;

public class finish_event {

    Device device;
    String  activity;
    /**
     * The false initializer is always overwritten, because the only constructor assigns this field
     * from its argument.
     */
    boolean is_AllCompleted=false;

    public finish_event(String activity,boolean is_AllCompleted) {
        this.activity = activity;
        this.is_AllCompleted = is_AllCompleted;
    }

    public boolean isIs_AllCompleted() {
        return is_AllCompleted;
    }

    public void setIs_AllCompleted(boolean is_AllCompleted) {
        this.is_AllCompleted = is_AllCompleted;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

}
