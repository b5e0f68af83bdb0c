/*
 * Holds one of two shapes: a Device with its TransferModels and a completePos index, or only the
 * isAllComplete flag.
 */
package com.data.sharing.copymydata.ui.model;

import com.data.sharing.copymydata.discovery.Device;

public class CompleteItemEvent {
    Device device;
    TransferModels transferModels;
    int completePos = 0;
    boolean isAllComplete = false;

    /**
     * Leaves isAllComplete false and completePos 0. The index must be supplied afterwards through
     * setCompletePos.
     */
    public CompleteItemEvent(Device device, TransferModels transferModels) {
        this.device = device;
        this.transferModels = transferModels;
    }

    /**
     * Leaves device and transferModels null, so readers should check isAllComplete before touching
     * them.
     */
    public CompleteItemEvent(boolean isAllComplete) {
        this.isAllComplete = isAllComplete;
    }

    public TransferModels getTransferModels() {
        return transferModels;
    }

    public void setTransferModels(TransferModels transferModels) {
        this.transferModels = transferModels;
    }

    public boolean isAllComplete() {
        return isAllComplete;
    }

    public void setAllComplete(boolean allComplete) {
        isAllComplete = allComplete;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public int getCompletePos() {
        return completePos;
    }

    public void setCompletePos(int completePos) {
        this.completePos = completePos;
    }
}
