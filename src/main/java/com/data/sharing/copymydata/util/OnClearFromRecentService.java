/*
 * A started, unbound Android Service whose work happens in onTaskRemoved. When the app's task is
 * cleared from recents, it starts DisconnectDeviceService if a QR scan is running or any device is
 * connected or has requested a connection. onStartCommand only logs and returns START_NOT_STICKY,
 * so the system does not restart the service after killing it. connectionclose stops a transfer
 * named in an intent and queues a close-connection Transfer to the peer through TransferService's
 * manager.
 */
package com.data.sharing.copymydata.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.data.sharing.copymydata.DisconnectDeviceService;
import com.data.sharing.copymydata.bundle.Bundle;
import com.data.sharing.copymydata.bundle.CloseConnecionItem;
import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.transfer.Transfer;
import com.data.sharing.copymydata.transfer.TransferService;
import com.data.sharing.copymydata.ui.QrScanActivity;

import java.io.IOException;

public class OnClearFromRecentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only ever started.
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ClearFromRecentService", "Service Started");
        return START_NOT_STICKY;
    }
    @Override
    public void onDestroy() {
        Log.d("ClearFromRecentService", "Service Destroyed");
        super.onDestroy();
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e("ClearFromRecentService", "END");

        // The scan check comes first, so an active scan triggers a disconnect even when both
        // device lists are empty; both branches start the same service.
        if (QrScanActivity.isScanOn){
            DisconnectDeviceService.startDisconnectService(this);
        }
        else if (Constent.connectedDeviceList.size() > 0 || Constent.connectionRequestedDevice.size() > 0) {
            DisconnectDeviceService.startDisconnectService(this);
        }

    }

    private int connectionclose(Intent intent, String ip) {
        // The transfer id comes from an intent extra and defaults to -1 when that extra is absent.
        TransferService.mTransferManager.stopTransfer(intent.getIntExtra("com.data.sharing.copymydata.TRANSFER", -1));
        // The shared stop flag is cleared before the close notice is built.
        Constent.stop = false;
        // The peer comes from a serializable extra; the cast yields null when the extra is
        // missing.
        Device device = (Device) intent.getSerializableExtra("com.data.sharing.copymydata.DEVICE");

        Settings settings = new Settings(this);
        String deviceName = settings.getString(Settings.Key.DEVICE_NAME);
        String uuid = settings.getString(Settings.Key.DEVICE_UUID);
        // This device's own listening port goes in the close notice.
        Device senderDevice = new Device(deviceName, uuid, TransferService.getIpAddress(this), TransferService.PORT, settings.getString(Settings.Key.DEVICE_IMAGE));
        try {
            CloseConnecionItem item = new CloseConnecionItem(ip, senderDevice);
            Bundle bundle = new Bundle();
            bundle.addItem(item);

            // The Transfer goes to the peer from the intent, is typed CLOSECONNECTION, gets the
            // fixed id 0, and has its status process set to the same tag before it is queued.
            Transfer transfer = new Transfer(device, settings.getString(Settings.Key.DEVICE_NAME), bundle, Constent.CLOSECONNECTION);
            transfer.setId(0);
            transfer.getStatus().setProcess(Constent.CLOSECONNECTION);
            TransferService.mTransferManager.addTransfer11(transfer);
        } catch (IOException e) {

        }

        // Returns the same constant that onStartCommand returns.
        return START_NOT_STICKY;
    }
}
