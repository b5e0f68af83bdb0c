package com.data.sharing.copymydata;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.transfer.TransferService;
import com.data.sharing.copymydata.ui.QrScanActivity;
import com.data.sharing.copymydata.util.Constent;

/**
 * Runs when the app is swiped away: answers the pending request, tells every peer that the
 * connection is closed, and stops listening.
 */
public class DisconnectDeviceService extends Service {

    public static void startDisconnectService(Context context) {
        context.startService(new Intent(context, DisconnectDeviceService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (QrScanActivity.isScanOn) {
            QrScanActivity.isScanOn = false;
            sendToTransferService("CONNECTION_SEND_DECLINE", Constent.device);
        }
        for (Device device : Constent.connectionRequestedDevice) {
            sendToTransferService("CONNECTION_SEND_DECLINE_BY_SENDER", device);
        }
        for (Device device : Constent.connectedDeviceList) {
            sendToTransferService("CONNECTION_CLOSE", device);
        }
        // a send in progress ends once its peer is no longer connected
        Constent.connectionRequestedDevice.clear();
        Constent.connectedDeviceList.clear();
        TransferService.startStopService(this, false);
        stopSelf();
        return START_NOT_STICKY;
    }

    private void sendToTransferService(String action, Device device) {
        Intent intent = new Intent(this, TransferService.class);
        intent.putExtra("com.data.sharing.copymydata.DEVICE", device);
        intent.setAction("com.data.sharing.copymydata." + action);
        startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
