package com.data.sharing.copymydata.transfer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.data.sharing.copymydata.TestHost;
import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The phone's TransferService listening on its port, with the app's service starts handed to it
 * as the system would. The other phone is this one, reached over the loopback address: what it
 * sends goes through the wire and TransferManager's receiving side as between two phones.
 */
public class LoopbackNetwork {

    public final Application app = RuntimeEnvironment.getApplication();
    public final ServiceController<TransferService> service;
    private final List<Intent> broadcasts = Collections.synchronizedList(new ArrayList<>());

    public LoopbackNetwork() {
        TestHost.resetApp();
        TestHost.grantAll();
        Constent.directory_folder = new File(Environment.getExternalStorageDirectory(), "CopyData").getAbsolutePath();
        Constent.isReceiveShowed1 = false;
        Constent.isMainDevice = false;
        Constent.deviceDecline = null;
        Constent.deviceCurrent = null;
        Constent.direction = null;
        TransferService.allSelected.clear();
        ContextCompat.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(TransferManager.TRANSFER_UPDATED), ContextCompat.RECEIVER_NOT_EXPORTED);
        TransferService.startStopService(app, true);
        service = Robolectric.buildService(TransferService.class, nextStarted()).create().startCommand(0, 1);
    }

    public void close() {
        service.destroy();
    }

    /**
     * This phone as a peer sees it, under its current name.
     */
    public Device phone() {
        return new Device(new Settings(app).getString(Settings.Key.DEVICE_NAME), "peer", InetAddress.getLoopbackAddress(), TransferService.PORT, "2");
    }

    public void rename(String name) {
        new Settings(app).putString(Settings.Key.DEVICE_NAME, name);
    }

    /**
     * The next start of one of the app's own services; the metrics library starts its own too.
     */
    public Intent nextStarted() {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    public void deliver(Intent intent) {
        if (intent.getComponent().getClassName().equals(TransferService.class.getName())) {
            service.get().onStartCommand(intent, 0, 2);
        } else {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, intent).create().get().onStartCommand(intent, 0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Hands every service start that the app made to its service.
     */
    public void pump() {
        Intent intent;
        while ((intent = nextStarted()) != null) {
            deliver(intent);
        }
    }

    public void action(String action, Device device) {
        app.startService(new Intent(app, TransferService.class).setAction("com.data.sharing.copymydata." + action).putExtra("com.data.sharing.copymydata.DEVICE", device));
        pump();
    }

    public Intent awaitTag(String tag) {
        try {
            TestHost.waitFor(tag, 10000, () -> {
                pump();
                return tagged(tag) != null;
            });
        } catch (AssertionError e) {
            List<String> tags = new ArrayList<>();
            for (Intent intent : broadcasts()) {
                tags.add(intent.getStringExtra(TransferManager.STATUS));
            }
            throw new AssertionError(e.getMessage() + " after " + tags);
        }
        return tagged(tag);
    }

    public Intent tagged(String tag) {
        synchronized (broadcasts) {
            for (Intent intent : broadcasts) {
                if (tag.equals(intent.getStringExtra(TransferManager.STATUS))) {
                    return intent;
                }
            }
        }
        return null;
    }

    public List<Intent> broadcasts() {
        synchronized (broadcasts) {
            return new ArrayList<>(broadcasts);
        }
    }

    public void forget() {
        broadcasts.clear();
    }
}
