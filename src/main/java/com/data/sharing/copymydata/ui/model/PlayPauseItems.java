/*
 * Pairs a Device with a play flag. The false default never applies, because the only constructor
 * always sets play.
 */
package com.data.sharing.copymydata.ui.model;

import com.data.sharing.copymydata.discovery.Device;

public class PlayPauseItems {
    Device device;
    boolean play=false;
    public PlayPauseItems(Device device,boolean play){
        this.device=device;
        this.play=play;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
