package com.data.sharing.copymydata.transfer;

import com.data.sharing.copymydata.bundle.Bundle;
import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.util.Constent;

import java.net.Socket;

/**
 * The transfer of files and of incoming connections. TransferManager cannot reach it to pause or
 * stop it, so a send follows the flags itself: it is held while its peer's entry in the connected
 * list is paused, and ends once that entry is stopped or gone, or Constent.stop is set.
 */
public class Transfer1 extends Transfer {

    public Transfer1(Device device, String deviceName, Bundle bundle, String process) {
        super(device, deviceName, bundle, process);
    }

    Transfer1(Socket socket, String transferDirectory) {
        super(socket, transferDirectory);
    }

    @Override
    boolean isHeld() {
        Device peer = peer();
        return super.isHeld() || (peer != null && peer.isPlay());
    }

    @Override
    boolean isStopped() {
        if (super.isStopped()) {
            return true;
        }
        if (mDevice == null) {
            return false;
        }
        Device peer = peer();
        return Constent.stop || peer == null || peer.isStop();
    }

    private Device peer() {
        for (int i = 0; mDevice != null && i < Constent.connectedDeviceList.size(); i++) {
            if (Constent.connectedDeviceList.get(i).getName().equalsIgnoreCase(mDevice.getName())) {
                return Constent.connectedDeviceList.get(i);
            }
        }
        return null;
    }
}
