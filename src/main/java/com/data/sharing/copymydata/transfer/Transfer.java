package com.data.sharing.copymydata.transfer;

import android.util.Log;

import com.data.sharing.copymydata.bundle.AuthItem;
import com.data.sharing.copymydata.bundle.AuthReciveItem;
import com.data.sharing.copymydata.bundle.Bundle;
import com.data.sharing.copymydata.bundle.CalendarFinishItem;
import com.data.sharing.copymydata.bundle.CalenderItem;
import com.data.sharing.copymydata.bundle.CloseConnecionItem;
import com.data.sharing.copymydata.bundle.ConnecionReceiveItem;
import com.data.sharing.copymydata.bundle.ConnecionSendItem;
import com.data.sharing.copymydata.bundle.ContactFinishItem;
import com.data.sharing.copymydata.bundle.ContactItem;
import com.data.sharing.copymydata.bundle.FileItem;
import com.data.sharing.copymydata.bundle.FileItemProfileImage;
import com.data.sharing.copymydata.bundle.FinalStopItem;
import com.data.sharing.copymydata.bundle.FinishItem;
import com.data.sharing.copymydata.bundle.Item;
import com.data.sharing.copymydata.bundle.ReciveItem;
import com.data.sharing.copymydata.bundle.RequestPacketItem;
import com.data.sharing.copymydata.bundle.StartItem;
import com.data.sharing.copymydata.bundle.StopItem;
import com.data.sharing.copymydata.bundle.StopSend;
import com.data.sharing.copymydata.bundle.updateSendingItem;
import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.util.Constent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends a Bundle to a device over one TCP connection, or receives one from an accepted socket.
 * On the wire every JSON text follows its length as an int: first the transfer header ("name",
 * "count", "size", "process"), then for each item its properties and, when "size" is not 0, that
 * many content bytes. The receiver answers with one byte once all items have arrived.
 */
public class Transfer implements Runnable {

    private static final String TAG = "Transfer";
    private static final int CHUNK_SIZE = 64 * 1024;
    private static final int CONNECT_TIMEOUT = 10000;
    private static final Type PROPERTIES_TYPE = new TypeToken<Map<String, Object>>() {
    }.getType();

    interface StatusChangedListener {
        void onStatusChanged(TransferStatus status, Item mItem);
    }

    interface ItemReceivedListener {
        void onItemReceived(Item item);
    }

    final Device mDevice;
    private final String mDeviceName;
    private final Bundle mBundle;
    private final String mTransferDirectory;
    private Socket mSocket;
    private final TransferStatus mStatus;
    private final List<StatusChangedListener> mStatusChangedListeners = new ArrayList<>();
    private final List<ItemReceivedListener> mItemReceivedListeners = new ArrayList<>();
    private final Gson mGson = new Gson();
    private Item mItem;
    private volatile boolean mStop;
    private volatile boolean mPause;

    /**
     * Sends the bundle to the device; the process names the purpose on both ends.
     */
    public Transfer(Device device, String deviceName, Bundle bundle, String process) {
        mDevice = device;
        mDeviceName = deviceName;
        mBundle = bundle;
        mTransferDirectory = null;
        mStatus = new TransferStatus(TransferStatus.Direction.Send, process);
        mStatus.setBytesTotal(bundle.getTotalSize());
        mStatus.setTotalItems(bundle.size());
    }

    /**
     * Receives from an accepted connection; files are written into the transfer directory. The
     * process is "Transfer" until the header names it.
     */
    Transfer(Socket socket, String transferDirectory) {
        mDevice = null;
        mDeviceName = null;
        mBundle = null;
        mSocket = socket;
        mTransferDirectory = transferDirectory;
        mStatus = new TransferStatus(TransferStatus.Direction.Receive, Constent.TRANSFER);
    }

    public void setId(int id) {
        mStatus.setId(id);
    }

    public TransferStatus getStatus() {
        return mStatus;
    }

    /**
     * The newest listener hears first: TransferManager's, added as the transfer starts, reports
     * the progress before its owner's listener goes on to what follows the end.
     */
    void addStatusChangedListener(StatusChangedListener listener) {
        mStatusChangedListeners.add(0, listener);
    }

    void addItemReceivedListener(ItemReceivedListener listener) {
        mItemReceivedListeners.add(listener);
    }

    void stop() {
        mStop = true;
    }

    void pause() {
        mPause = true;
    }

    void play() {
        mPause = false;
    }

    boolean isHeld() {
        return mPause;
    }

    boolean isStopped() {
        return mStop;
    }

    @Override
    public void run() {
        try {
            if (mBundle != null) {
                mSocket = new Socket();
                mSocket.connect(new InetSocketAddress(mDevice.getHost(), mDevice.getPort()), CONNECT_TIMEOUT);
                send();
            } else {
                receive();
            }
            mStatus.setState(TransferStatus.State.Succeeded);
        } catch (IOException e) {
            Log.e(TAG, String.format("transfer #%d failed: %s", mStatus.getId(), e.getMessage()));
            mStatus.setState(TransferStatus.State.Failed);
        } finally {
            try {
                if (mSocket != null) {
                    mSocket.close();
                }
            } catch (IOException ignored) {
            }
        }
        notifyStatusChanged();
    }

    private void send() throws IOException {
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(mSocket.getOutputStream()));
        Map<String, Object> header = new HashMap<>();
        header.put("name", mDeviceName);
        header.put("count", String.valueOf(mBundle.size()));
        header.put("size", String.valueOf(mBundle.getTotalSize()));
        header.put("process", mStatus.getProcess());
        writeJson(out, header);
        mStatus.setState(TransferStatus.State.Transferring);
        byte[] buffer = new byte[CHUNK_SIZE];
        for (Item item : mBundle) {
            mItem = item;
            writeJson(out, item.getProperties());
            notifyStatusChanged();
            long left = item.getLongProperty("size", true);
            if (left == 0) {
                continue;
            }
            item.open(Item.Mode.Read);
            try {
                while (left > 0) {
                    waitWhileHeld();
                    byte[] chunk = left < buffer.length ? new byte[(int) left] : buffer;
                    int read = item.read(chunk);
                    if (read < 0) {
                        throw new IOException("file shorter than announced");
                    }
                    out.write(chunk, 0, read);
                    left -= read;
                    addBytes(read);
                }
            } finally {
                item.close();
            }
        }
        out.flush();
        if (mSocket.getInputStream().read() < 0) {
            throw new IOException("no acknowledgement");
        }
    }

    private void receive() throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(mSocket.getInputStream()));
        Map<String, Object> header = readJson(in);
        mStatus.setProcess((String) header.get("process"));
        mStatus.setTotalItems(Integer.parseInt((String) header.get("count")));
        mStatus.setBytesTotal(Long.parseLong((String) header.get("size")));
        mStatus.setState(TransferStatus.State.Transferring);
        byte[] buffer = new byte[CHUNK_SIZE];
        for (int i = 0; i < mStatus.getTotalItems(); i++) {
            Item item = createItem(readJson(in));
            mItem = item;
            notifyStatusChanged();
            long left = item.getLongProperty("size", true);
            if (left != 0) {
                item.open(Item.Mode.Write);
                try {
                    while (left > 0) {
                        waitWhileHeld();
                        int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                        if (read < 0) {
                            throw new IOException("connection closed");
                        }
                        item.write(read == buffer.length ? buffer : Arrays.copyOf(buffer, read));
                        left -= read;
                        addBytes(read);
                    }
                } finally {
                    item.close();
                }
            }
            for (ItemReceivedListener listener : mItemReceivedListeners) {
                listener.onItemReceived(item);
            }
        }
        mSocket.getOutputStream().write(1);
        mSocket.getOutputStream().flush();
    }

    /**
     * Builds the received item of the header's "type".
     */
    private Item createItem(Map<String, Object> properties) throws IOException {
        String type = (String) properties.get("type");
        switch (type == null ? "" : type) {
            case FileItem.TYPE_NAME:
                return new FileItem(mTransferDirectory, properties);
            case FileItemProfileImage.TYPE_NAME:
                return new FileItemProfileImage(Constent.sharedCacheDir, properties);
            case AuthItem.TYPE_NAME:
                return new AuthItem(properties);
            case AuthReciveItem.TYPE_NAME:
                return new AuthReciveItem(properties);
            case CalendarFinishItem.TYPE_NAME:
                return new CalendarFinishItem(properties);
            case CalenderItem.TYPE_NAME:
                return new CalenderItem(properties);
            case CloseConnecionItem.TYPE_NAME:
                return new CloseConnecionItem(properties);
            case ConnecionReceiveItem.TYPE_NAME:
                return new ConnecionReceiveItem(properties);
            case ConnecionSendItem.TYPE_NAME:
                return new ConnecionSendItem(properties);
            case ContactFinishItem.TYPE_NAME:
                return new ContactFinishItem(properties);
            case ContactItem.TYPE_NAME:
                return new ContactItem(properties);
            case FinalStopItem.TYPE_NAME:
                return new FinalStopItem(properties);
            case FinishItem.TYPE_NAME:
                return new FinishItem(properties);
            case ReciveItem.TYPE_NAME:
                return new ReciveItem(properties);
            case RequestPacketItem.TYPE_NAME:
                return new RequestPacketItem(properties);
            case StartItem.TYPE_NAME:
                return new StartItem(properties);
            case StopItem.TYPE_NAME:
                return new StopItem(properties);
            case StopSend.TYPE_NAME:
                return new StopSend(properties);
            case updateSendingItem.TYPE_NAME:
                return new updateSendingItem(properties);
            default:
                throw new IOException(String.format("unknown item type \"%s\"", type));
        }
    }

    private void waitWhileHeld() throws IOException {
        while (isHeld() && !isStopped()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IOException("interrupted");
            }
        }
        if (isStopped()) {
            throw new IOException("stopped");
        }
    }

    /**
     * Listeners hear of every new item and of every whole percent of progress.
     */
    private void addBytes(long count) {
        int progress = mStatus.getProgress();
        mStatus.setBytesTransferred(mStatus.getBytesTransferred() + count);
        if (mStatus.getProgress() != progress) {
            notifyStatusChanged();
        }
    }

    private void notifyStatusChanged() {
        TransferStatus status = new TransferStatus(mStatus);
        for (StatusChangedListener listener : mStatusChangedListeners) {
            listener.onStatusChanged(status, mItem);
        }
    }

    private void writeJson(DataOutputStream out, Map<String, Object> map) throws IOException {
        byte[] json = mGson.toJson(map).getBytes(StandardCharsets.UTF_8);
        out.writeInt(json.length);
        out.write(json);
    }

    private Map<String, Object> readJson(DataInputStream in) throws IOException {
        byte[] json = new byte[in.readInt()];
        in.readFully(json);
        return mGson.fromJson(new String(json, StandardCharsets.UTF_8), PROPERTIES_TYPE);
    }
}
