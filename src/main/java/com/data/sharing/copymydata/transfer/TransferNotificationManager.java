package com.data.sharing.copymydata.transfer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.data.sharing.copymydata.R;

/**
 * The ongoing notification that keeps TransferService in the foreground while it listens, and the
 * source of transfer ids.
 */
class TransferNotificationManager {

    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "transfer";

    private final Service mService;
    private int mNextId = 1;

    TransferNotificationManager(Service service) {
        mService = service;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            service.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    void startListening() {
        Notification notification = new NotificationCompat.Builder(mService, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(mService.getString(R.string.app_name))
                .setContentText(mService.getString(R.string.notification_listening))
                .setOngoing(true)
                .build();
        mService.startForeground(NOTIFICATION_ID, notification);
    }

    void stopListening() {
        mService.stopForeground(true);
    }

    synchronized int nextId() {
        return mNextId++;
    }
}
