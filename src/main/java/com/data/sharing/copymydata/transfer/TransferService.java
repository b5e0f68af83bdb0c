package com.data.sharing.copymydata.transfer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.data.sharing.copymydata.bundle.AuthItem;
import com.data.sharing.copymydata.bundle.AuthReciveItem;
import com.data.sharing.copymydata.bundle.Bundle;
import com.data.sharing.copymydata.bundle.CalendarFinishItem;
import com.data.sharing.copymydata.bundle.CloseConnecionItem;
import com.data.sharing.copymydata.bundle.ConnecionSendItem;
import com.data.sharing.copymydata.bundle.ContactFinishItem;
import com.data.sharing.copymydata.bundle.FileItem;
import com.data.sharing.copymydata.bundle.FileItemProfileImage;
import com.data.sharing.copymydata.bundle.FinishItem;
import com.data.sharing.copymydata.bundle.Item;
import com.data.sharing.copymydata.bundle.updateSendingItem;
import com.data.sharing.copymydata.database.DataBaseHelper;
import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.ui.model.ReceiveHistoryModel;
import com.data.sharing.copymydata.ui.model.Receive_Insert_Refresh_History_event;
import com.data.sharing.copymydata.ui.model.TransferModels;
import com.data.sharing.copymydata.ui.model.finish_event;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Settings;
import com.data.sharing.copymydata.util.Utils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import ir.mahdi.mzip.zip.ZipArchive;

/**
 * Does all networking: listens on port 40818 and announces itself over NSD, and sends every
 * control item and file that the screens ask for with the actions below.
 */
public class TransferService extends Service {

    private static final String TAG = "TransferService";
    private static final String ACTION = "com.data.sharing.copymydata.";
    private static final String EXTRA_DEVICE = "com.data.sharing.copymydata.DEVICE";
    private static final String SERVICE_TYPE = "_copydata._tcp.";
    public static final int PORT = 40818;

    public static TransferManager mTransferManager;
    /**
     * The outgoing queue of one send: contacts and calendar files first, then the files and
     * zipped folders of the selection. Added to while a send runs.
     */
    public static List<TransferModels> allSelected = new CopyOnWriteArrayList<>();
    public static int send;

    // per peer name: the index of the next queued entry, and whether a file is on its way
    private static final Map<String, Integer> sNextIndex = new HashMap<>();
    private static final Set<String> sSending = new HashSet<>();

    private TransferNotificationManager mNotificationManager;
    private Settings mSettings;
    private DataBaseHelper mDataBaseHelper;
    private ServerSocket mServerSocket;
    private NsdManager.RegistrationListener mRegistrationListener;

    public static void startStopService(Context context, boolean start) {
        Intent intent = new Intent(context, TransferService.class);
        if (start) {
            intent.setAction(ACTION + "START_LISTENING");
            ContextCompat.startForegroundService(context, intent);
        } else {
            intent.setAction(ACTION + "STOP_LISTENING");
            context.startService(intent);
        }
    }

    /**
     * This device's LAN address, or the loopback address when it has none.
     */
    public static InetAddress getIpAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
                        return address;
                    }
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, "no network interfaces", e);
        }
        return InetAddress.getLoopbackAddress();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Constent.context = getApplicationContext();
        mSettings = new Settings(this);
        mDataBaseHelper = new DataBaseHelper(this);
        mNotificationManager = new TransferNotificationManager(this);
        mTransferManager = new TransferManager(this, mNotificationManager);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        Device device = (Device) intent.getSerializableExtra(EXTRA_DEVICE);
        switch (intent.getAction().replace(ACTION, "")) {
            case "START_LISTENING":
                startListening();
                break;
            case "STOP_LISTENING":
                stopListening();
                break;
            case "CONNECTION_SEND":
                sendWithAvatar(device, Constent.CONNECTIONSEND, new ConnecionSendItem(getName(), self(), 0, Constent.pin, Constent.sendTime));
                break;
            case "CONNECTION_SEND_ACCEPT":
                sendWithAvatar(device, Constent.CONNECTIONSENDACCEPT, new ConnecionSendItem(getName(), self(), 1));
                break;
            case "CONNECTION_SEND_DECLINE":
                send(device, Constent.CONNECTIONSENDDECLINE, new ConnecionSendItem(getName(), self(), 2));
                break;
            case "CONNECTION_SEND_DECLINE_BY_SENDER":
                send(device, Constent.CONNECTIONSENDDECLINEBYSENDER, new ConnecionSendItem(getName(), self(), 3));
                break;
            case "SEND_PIN":
                send(device, Constent.AUTHGET, new AuthItem(getName(), self(), Constent.pin));
                break;
            case "RECIVE_PIN":
                // the echoed pin travels as the name; the role decides which tag the sender gets
                send(device, Constent.AUTHCOMPLETED, new AuthReciveItem(Constent.pin, Constent.AUTHCOMPLETED, self()));
                break;
            case "START_TRANSFER":
                final Device transferDevice = device;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        startTransfer(transferDevice);
                    }
                }).start();
                break;
            case "CONTACT_FINISH":
                send(device, Constent.CONTACTFINISH, new ContactFinishItem());
                break;
            case "CALENDAR_FINISH":
                send(device, Constent.CALENDARFINISH, new CalendarFinishItem());
                break;
            case "UPDATE_SENDING_COUNT":
                send(device, Constent.UpdateSendingCount, new updateSendingItem(Constent.totalSendingData));
                break;
            case "STOPTRANSFER_SEND":
                send(device, Constent.STOPCONNECTION, new CloseConnecionItem("true", self()));
                mTransferManager.stopallTransfers();
                break;
            case "CONNECTION_CLOSE":
                send(device, Constent.CLOSECONNECTION, new CloseConnecionItem("false", self()));
                break;
            case "BROADCAST":
                mTransferManager.broadcastTransfers();
                break;
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopListening();
        super.onDestroy();
    }

    private String getName() {
        return mSettings.getString(Settings.Key.DEVICE_NAME);
    }

    private Device self() {
        return new Device(getName(), mSettings.getString(Settings.Key.DEVICE_UUID), getIpAddress(this), PORT, mSettings.getString(Settings.Key.DEVICE_IMAGE));
    }

    /**
     * Binds the server and announces it; each accepted connection becomes a receiving transfer.
     */
    private void startListening() {
        mNotificationManager.startListening();
        if (mServerSocket != null) {
            return;
        }
        try {
            mServerSocket = new ServerSocket();
            mServerSocket.setReuseAddress(true);
            mServerSocket.bind(new InetSocketAddress(PORT));
        } catch (IOException e) {
            Log.e(TAG, "cannot listen", e);
            mServerSocket = null;
            return;
        }
        final ServerSocket serverSocket = mServerSocket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        Socket socket = serverSocket.accept();
                        Transfer1 transfer = new Transfer1(socket, Constent.directory_folder);
                        transfer.setId(mNotificationManager.nextId());
                        mTransferManager.addTransfer(transfer);
                    } catch (IOException e) {
                        Log.i(TAG, "server closed");
                    }
                }
            }
        }).start();

        NsdServiceInfo serviceInfo = new NsdServiceInfo();
        serviceInfo.setServiceName(getName());
        serviceInfo.setServiceType(SERVICE_TYPE);
        serviceInfo.setPort(PORT);
        mRegistrationListener = new NsdManager.RegistrationListener() {
            @Override
            public void onServiceRegistered(NsdServiceInfo info) {
                Log.i(TAG, "registered " + info.getServiceName());
            }

            @Override
            public void onRegistrationFailed(NsdServiceInfo info, int errorCode) {
                Log.e(TAG, "registration failed: " + errorCode);
            }

            @Override
            public void onServiceUnregistered(NsdServiceInfo info) {
            }

            @Override
            public void onUnregistrationFailed(NsdServiceInfo info, int errorCode) {
            }
        };
        ((NsdManager) getSystemService(Context.NSD_SERVICE)).registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, mRegistrationListener);
    }

    private void stopListening() {
        if (mRegistrationListener != null) {
            ((NsdManager) getSystemService(Context.NSD_SERVICE)).unregisterService(mRegistrationListener);
            mRegistrationListener = null;
        }
        if (mServerSocket != null) {
            try {
                mServerSocket.close();
            } catch (IOException ignored) {
            }
            mServerSocket = null;
        }
        mNotificationManager.stopListening();
    }

    private void send(Device device, String process, Item... items) {
        if (device == null) {
            return;
        }
        try {
            Bundle bundle = new Bundle();
            for (Item item : items) {
                bundle.addItem(item);
            }
            Transfer transfer = new Transfer(device, getName(), bundle, process);
            transfer.setId(mNotificationManager.nextId());
            mTransferManager.addTransfer11(transfer);
        } catch (IOException e) {
            Log.e(TAG, "cannot send " + process, e);
        }
    }

    /**
     * A custom avatar goes ahead of the item, so the peer has it when it shows this device.
     */
    private void sendWithAvatar(Device device, String process, Item item) {
        if (mSettings.getBoolean(Settings.Key.DEVICE_IMAGE_CUSTOM)) {
            send(device, process, new FileItemProfileImage(new File(mSettings.getString(Settings.Key.DEVICE_IMAGE))), item);
        } else {
            send(device, process, item);
        }
    }

    /**
     * Sends the next pending work to the device, or to every connected device when it is not one
     * of them. A new send first queues the selection.
     */
    private void startTransfer(Device device) {
        synchronized (sNextIndex) {
            if (allSelected.isEmpty()) {
                queueSelection();
            }
        }
        List<Device> targets = new ArrayList<>();
        for (Device connected : Constent.connectedDeviceList) {
            if (device != null && connected.getName().equalsIgnoreCase(device.getName())) {
                targets.add(connected);
            }
        }
        if (targets.isEmpty()) {
            targets.addAll(Constent.connectedDeviceList);
        }
        // the home screens stop the current device when disconnected during a send
        if (!targets.isEmpty()) {
            Constent.deviceCurrent = targets.get(0);
        }
        for (Device target : targets) {
            sendNext(target);
        }
    }

    private void queueSelection() {
        sNextIndex.clear();
        Constent.currentTime = System.currentTimeMillis();
        Constent.completeItemCount = 0;
        Constent.totalSendFiles = 0;
        Constent.stop = false;
        if (Constent.filevcf != null && Utils.getselectedContactsSize() > 0) {
            allSelected.add(new TransferModels(Constent.filevcf, 4, Constent.currentTime));
            Constent.contact = true;
        }
        if (Constent.fileics != null && Utils.getselectedCalendarsSize() > 0) {
            allSelected.add(new TransferModels(Constent.fileics, 4, Constent.currentTime));
            Constent.calender = true;
        }
        for (String path : Constent.finalListSelected) {
            File selectedFile = new File(path);
            if (selectedFile.isDirectory()) {
                String zipPath = selectedFile.getParentFile().getAbsolutePath() + File.separator + selectedFile.getName() + ".zip";
                ZipArchive.zip(selectedFile.getPath(), zipPath, "");
                allSelected.add(new TransferModels(new File(zipPath), 6, Constent.currentTime));
            } else {
                allSelected.add(new TransferModels(selectedFile, 1, Constent.currentTime));
            }
        }
        Constent.sendcount = allSelected.size();
        Constent.totalSendingData = String.valueOf(allSelected.size());
        // the queue holds the selection now; what is chosen while it is sent is added to it
        Constent.selectedFoldersData.clear();
        Constent.selectedFoldersData1.clear();
        Utils.deselectAllContacts();
        Utils.calculateAndUpdateSelectionData();
    }

    /**
     * Sends the device its next queued entry with a Transfer1, unless one is on its way already.
     * After the contacts or calendar file it waits for the receiver's finish item; after the last
     * entry it ends the send with a FinishItem.
     */
    private void sendNext(final Device target) {
        final String key = target.getName().toLowerCase();
        final int index;
        synchronized (sNextIndex) {
            Integer next = sNextIndex.get(key);
            index = next == null ? 0 : next;
            if (sSending.contains(key) || index > allSelected.size() || allSelected.isEmpty()) {
                return;
            }
            if (index == allSelected.size()) {
                sNextIndex.put(key, index + 1);
                finishSend(target);
                return;
            }
            sSending.add(key);
        }
        final TransferModels model = allSelected.get(index);
        FileItem item = new FileItem(model.getFile());
        Map<String, Object> properties = item.getProperties();
        properties.put("fileType", (double) model.getFileType());
        properties.put("connected_device", (double) Constent.connectedDeviceList.size());
        properties.put("total", String.valueOf(allSelected.size()));
        properties.put("count", String.valueOf(index + 1));
        properties.put("item", model.getFile().getName());
        properties.put("device", new Gson().toJson(target));
        properties.put("device1", new Gson().toJson(self()));
        properties.put("currentTime", String.valueOf(model.getTime()));
        try {
            Bundle bundle = new Bundle();
            bundle.addItem(item);
            Transfer1 transfer = new Transfer1(target, getName(), bundle, Constent.TRANSFER);
            transfer.setId(mNotificationManager.nextId());
            transfer.addStatusChangedListener(new Transfer.StatusChangedListener() {
                @Override
                public void onStatusChanged(TransferStatus status, Item mItem) {
                    if (status.isFinished()) {
                        onFileSent(target, model, index, status.getState() == TransferStatus.State.Succeeded);
                    }
                }
            });
            mTransferManager.addTransfer(transfer);
        } catch (IOException e) {
            onFileSent(target, model, index, false);
        }
    }

    private void onFileSent(Device target, TransferModels model, int index, boolean succeeded) {
        String key = target.getName().toLowerCase();
        synchronized (sNextIndex) {
            sSending.remove(key);
            if (succeeded) {
                sNextIndex.put(key, index + 1);
                Constent.totalSendFiles = Math.max(Constent.totalSendFiles, index + 1);
            }
        }
        if (!succeeded) {
            broadcast(Constent.STOPCONNECTION);
            return;
        }
        // a zipped folder is recorded as the folder
        String path = model.getFile().getAbsolutePath();
        if (model.getFileType() == 6) {
            path = path.substring(0, path.length() - ".zip".length());
        }
        String deviceJson = new Gson().toJson(target);
        mDataBaseHelper.addSendHistory(path, model.getTime(), deviceJson);
        Receive_Insert_Refresh_History_event event = new Receive_Insert_Refresh_History_event(new ReceiveHistoryModel(path, model.getTime(), model.getFile().length(), false, -1, Utils.getMimeType(this, Uri.fromFile(model.getFile()))), 1);
        event.setTimeData(model.getTime());
        event.setDeviceData(target);
        EventBus.getDefault().post(event);

        String name = model.getFile().getName();
        if (model.getFileType() == 4 && ((name.startsWith("ContactsMain") && Constent.contact) || (name.startsWith("CalenderMain") && Constent.calender))) {
            return;
        }
        sendNext(target);
    }

    private void finishSend(Device target) {
        send(target, Constent.FINISH, new FinishItem(self()));
        Constent.completeItemCount++;
        EventBus.getDefault().post(new finish_event("Send", false));
        if (Constent.completeItemCount >= Constent.connectedDeviceList.size()) {
            allSelected.clear();
            sNextIndex.clear();
            broadcast(Constent.FINISHMAIN);
        }
    }

    private void broadcast(String tag) {
        Intent intent = new Intent(TransferManager.TRANSFER_UPDATED);
        intent.putExtra(TransferManager.STATUS, tag);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
