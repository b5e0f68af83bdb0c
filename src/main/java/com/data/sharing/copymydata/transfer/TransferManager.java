/*
 * Runs device-to-device transfer sessions: it attaches listeners to each Transfer or Transfer1
 * session, starts the session on its own thread, and turns what the session reports into
 * TRANSFER_UPDATED broadcasts, EventBus posts, writes to static fields of Constent and restarts of
 * TransferService. On the Transfer1 path, files are post-processed on background threads. Zip
 * archives are unpacked after a path check, each result goes into the receive history database and
 * to the media scanner, and files named as contact or calendar exports are imported into the
 * system providers. Sessions whose process is "Transfer" are kept in sparse arrays keyed by status
 * id, so the control methods can find Transfer sessions by id. Listeners are attached before a
 * session's thread is started.
 */
package com.data.sharing.copymydata.transfer;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.data.sharing.copymydata.bundle.AuthItem;
import com.data.sharing.copymydata.bundle.AuthReciveItem;
import com.data.sharing.copymydata.bundle.CalendarFinishItem;
import com.data.sharing.copymydata.bundle.CloseConnecionItem;
import com.data.sharing.copymydata.bundle.ConnecionReceiveItem;
import com.data.sharing.copymydata.bundle.ConnecionSendItem;
import com.data.sharing.copymydata.bundle.ContactFinishItem;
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
import com.data.sharing.copymydata.bundle.UrlItem;
import com.data.sharing.copymydata.bundle.updateSendingItem;
import com.data.sharing.copymydata.database.DataBaseHelper;
import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.ui.OnItemSendListner;
import com.data.sharing.copymydata.ui.TransferMainActivity;
import com.data.sharing.copymydata.ui.model.ReceiveHistoryModel;
import com.data.sharing.copymydata.ui.model.Receive_History_event;
import com.data.sharing.copymydata.ui.model.Receive_Insert_Refresh_History_event;
import com.data.sharing.copymydata.ui.model.Selected_Item_event;
import com.data.sharing.copymydata.ui.model.appKillcalled;
import com.data.sharing.copymydata.ui.model.finish_event;
import com.data.sharing.copymydata.ui.model.start_receive_event;
import com.data.sharing.copymydata.ui.model.start_send_event;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Utils;
import com.google.gson.Gson;
import com.squareup.okhttp.internal.Util;

import ezvcard.VCard;
import ezvcard.android.AndroidCustomFieldScribe;
import ezvcard.android.ContactOperations;
import ezvcard.io.text.VCardReader;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.ComponentList;
import net.fortuna.ical4j.model.component.VEvent;

import org.greenrobot.eventbus.EventBus;

public class TransferManager {

    /**
     * Extra key for the TransferStatus in a TRANSFER_UPDATED broadcast; control messages put null
     * here and are told apart only by the STATUS tag string, such as "Finish" or
     * "ConnectionClose".
     */
    public static final String EXTRA_STATUS = "com.data.sharing.copymydata.STATUS";
    private static final String TAG = "TransferManager";

    public static int i = 1;

    /**
     * Action of every intent sent by the broadcastTransferStatus overloads; receivers filter on
     * it.
     */
    public static final String TRANSFER_UPDATED = "com.data.sharing.copymydata.TRANSFER_UPDATED";

    public static final String STATUS = "STATUS";
    /**
     * ITEM, ITEMMAIN, FILEPATH and COUNT are filled only by the nine-argument broadcast, which is
     * the per-file progress message.
     */
    public static final String ITEM = "ITEM";
    public static final String ITEMMAIN = "ITEMMAIN";
    public static final String FILEPATH = "FILEPATH";

    public static final String COUNT = "COUNT";

    private Context mContext;
    /**
     * Transfer sessions keyed by TransferStatus id, the same number the control methods receive as
     * notificationId. Only sessions whose process is "Transfer" are put here, and reads and writes
     * synchronize on this array.
     */
    private final SparseArray<Transfer> mTransfers = new SparseArray<>();
    /**
     * Transfer1 sessions, filled under the mTransfers monitor; the stop, pause, play, remove and
     * broadcast methods below look only in mTransfers.
     */
    private final SparseArray<Transfer1> mTransfers1 = new SparseArray<>();
    /**
     * Shared scanner connection for the item listeners; a listener scans through it only while
     * isConnected() is true.
     */
    private MediaScannerConnection mMediaScannerConnection;
    /**
     * Last status reported by any status listener, overwritten on every change from every session.
     */
    TransferStatus recivestatus;
    double contacts_size = 0.0;
    double calender_size = 0.0;
    /**
     * Writes one receive-history row per file finished on the Transfer1 path.
     */
    private final DataBaseHelper dataBaseHelper;
    OnItemSendListner onItemSendListner;

    /**
     * Connecting the scanner is asynchronous. Until onMediaScannerConnected runs, isConnected()
     * stays false and the listeners skip their scans. The notification manager argument is not
     * kept.
     */
    TransferManager(Context context, TransferNotificationManager nm) {

        mContext = context;
        dataBaseHelper = new DataBaseHelper(mContext);
        mMediaScannerConnection = new MediaScannerConnection(mContext, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                Log.i(TAG, "connected to media scanner");
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        });
        mMediaScannerConnection.connect();
    }

    /**
     * Only stores the listener in onItemSendListner.
     */
    public void OnItemSendListener(OnItemSendListner onItemSendListner) {

        this.onItemSendListner = onItemSendListner;
    }

    /**
     * Sends a control message made of a status and a tag; callers in this class pass a null
     * status.
     */
    private void broadcastTransferStatus(TransferStatus status, String check) {
        Intent intent = new Intent();
        intent.setAction(TransferManager.TRANSFER_UPDATED);
        intent.putExtra(TransferManager.EXTRA_STATUS, status);
        intent.putExtra(TransferManager.STATUS, check);
        mContext.sendBroadcast(intent);
    }


    /**
     * Same as the two-argument form, with the peer Device added under its own extra key.
     */
    private void broadcastTransferStatus(TransferStatus status, String check, Device device) {
        Intent intent = new Intent();
        intent.setAction(TransferManager.TRANSFER_UPDATED);
        intent.putExtra(TransferManager.EXTRA_STATUS, status);
        intent.putExtra(TransferManager.STATUS, check);
        intent.putExtra("com.data.sharing.copymydata.DEVICE", device);
        mContext.sendBroadcast(intent);
    }


    /**
     * Values land under keys by parameter position, not by the callers' variable names.
     * addTransfer(Transfer) passes the item's "total" as item, its "item" property as item2 and
     * "total" again as size. So ITEM and "total" both carry the total, ITEMMAIN carries the item
     * property, and fileType travels as a double.
     */
    private void broadcastTransferStatus(TransferStatus status, String check, String item, String item2, String count, String filepath, String size, Device device, double fileType) {
        Intent intent = new Intent();
        intent.setAction(TransferManager.TRANSFER_UPDATED);
        intent.putExtra(TransferManager.EXTRA_STATUS, status);
        intent.putExtra(TransferManager.STATUS, check);
        intent.putExtra(TransferManager.ITEM, item);
        intent.putExtra(TransferManager.COUNT, count);
        intent.putExtra(TransferManager.ITEMMAIN, item2);
        intent.putExtra(TransferManager.FILEPATH, filepath);
        intent.putExtra("total", size);
        intent.putExtra("device", device);
        intent.putExtra("fileType", fileType);
        mContext.sendBroadcast(intent);
    }

    /**
     * Wires a Transfer session. Status changes on file items become "Transfer" progress
     * broadcasts, and each received item is dispatched by type. The session is then registered by
     * id when its process is "Transfer" and started on a new thread.
     */
    public void addTransfer(Transfer transfer) {
        TransferStatus status =  transfer.getStatus();

        Log.i(TAG, String.format("starting transfer #%d...", status.getId()));

        // Runs for every status change the session reports, on whatever thread the session calls
        // it from.
        transfer.addStatusChangedListener(new Transfer.StatusChangedListener() {
            @Override
            public void onStatusChanged(TransferStatus status, Item mItem) {

                // Stored before the filter, so recivestatus also follows changes for non-file
                // items and null statuses.
                recivestatus = status;
                // Only file and URL items produce progress; the item is then read through the
                // FileItem type to reach its properties and path.
                if (status != null && (mItem instanceof FileItem || mItem instanceof UrlItem)) {
                    FileItem item1 = (FileItem) mItem;

                    // Properties are read as Strings. "total" is read twice, into size and total,
                    // and both values reach the broadcast.
                    String size = (String) item1.getProperties().get("total");


                    String count = (String) item1.getProperties().get("count");
                    String item = (String) item1.getProperties().get("item");



                    String total = (String) item1.getProperties().get("total");
                    String path = item1.getPath();

                    Log.e("JKsdghHSgaaaaassss", size + "::" + recivestatus.getTotalItems());
                    String deviceMain = (String) item1.getProperties().get("device");
                    Device device = new Gson().fromJson(deviceMain, Device.class);

                    // Direction picks the EventBus start event only; the broadcast below goes out
                    // for both directions.
                    if (recivestatus.getDirection() == TransferStatus.Direction.Receive) {

                        EventBus.getDefault().post(new start_receive_event());

                    } else {
                        EventBus.getDefault().post(new start_send_event());

                    }

                    // Defaults to 1.0 when the key is absent. When present, the value is unboxed
                    // as an Integer and widened: a stored 3 gives 3.0.
                    double fileType = 1.0;
                    if ( item1.getProperties().containsKey("fileType")) {
                        fileType = (int) item1.getProperties().get("fileType");
                        Log.e("JKsdghHSgaaaaassssAAAA", size + "::" +  item1.getProperties().get("fileType") + ":---===:" + fileType + "::");

                    }

                    broadcastTransferStatus(status, "Transfer", size, item, count, path, total, device, fileType);
                }
            }
        });


        // One if/else chain per received item, so only the first matching branch runs for each
        // item.
        transfer.addItemReceivedListener(new Transfer.ItemReceivedListener() {
            @Override
            public void onItemReceived(Item item) {
                Log.e("JHSDGVHSFDHGSF", "ProfileItemReceived:xxxxx:");
                if (item instanceof FileItemProfileImage) {
                    Log.e("JHSDGVHSFDHGSF", "ProfileItemReceived::");
                }
                // A FileItem is scanned only if the scanner is already connected; before that, a
                // received file is not scanned here.
                if (mMediaScannerConnection.isConnected() && (item instanceof FileItem) ) {
                    String path = ((FileItem) item).getPath();
                    mMediaScannerConnection.scanFile(path, null);
                }  else  if ( mMediaScannerConnection.isConnected() && item instanceof FileItemProfileImage)
                {

                    String path = ((FileItemProfileImage) item).getPath();
                    mMediaScannerConnection.scanFile(path, null);
                } else if (item instanceof AuthItem) {
                    AuthItem item1 = (AuthItem) item;

                    String deviceMain = (String) item1.getProperties().get("device");
                    Device device = new Gson().fromJson(deviceMain, Device.class);
                    String size = (String) item.getProperties().get("name");
                    String size2 = (String) item.getProperties().get("pin");
                    Constent.pinmain = size2;
                    broadcastTransferStatus(null, "AuthGet", device);
                } else if (item instanceof StartItem) {
                    broadcastTransferStatus(null, "Start");
                } else if (item instanceof ConnecionSendItem) {

                    ConnecionSendItem item1 = (ConnecionSendItem) item;

                    String deviceMain = (String) item1.getProperties().get("device");
                    Device device = new Gson().fromJson(deviceMain, Device.class);

                    // incomingType is unboxed as a Double, so it must be present as a double.
                    // Codes 0 to 3 map to "ConnectionSend", "ConnectionSendACCEPT",
                    // "ConnectionSendDECLINE" and "ConnectionSendDeclineBySender"; any other value
                    // broadcasts nothing.
                    double size_incomingType = (double) item.getProperties().get("incomingType");

                    if (size_incomingType == 0) {

                        // The first code-0 request while isReceiveShowed1 is false records pin,
                        // time and device and raises the flag. Later requests while the flag is up
                        // only land in deviceDecline. Both cases broadcast "ConnectionSend".
                        if (!Constent.isReceiveShowed1) {

                            Constent.isReceiveShowed1 = true;

                            Constent.pinmain = (String) item.getProperties().get("pin");
                            Constent.sendTime1 = (String) item.getProperties().get("time");
                            Constent.device = device;


                        } else {
                            Constent.deviceDecline = device;

                        }
                        broadcastTransferStatus(null, "ConnectionSend",device);
                        Log.e("hgFHSGDFashgd", "pin received");
                    }
                    else if (size_incomingType == 1) {
                        broadcastTransferStatus(null, "ConnectionSendACCEPT",device);
                    }  else if (size_incomingType == 2) {
                        broadcastTransferStatus(null, "ConnectionSendDECLINE",device);
                    }else if (size_incomingType == 3) {
                        broadcastTransferStatus(null, "ConnectionSendDeclineBySender",device);
                    }

                } else if (item instanceof ConnecionReceiveItem) {

                    // Records the peer device and its name in Constent, where "ConnectionReceive"
                    // receivers read them.
                    ConnecionReceiveItem item1 = (ConnecionReceiveItem) item;

                    String deviceMain = (String) item1.getProperties().get("device");
                    Constent.device = new Gson().fromJson(deviceMain, Device.class);
                    String size = (String) item.getProperties().get("name");

                    Constent.devicename = size;
                    broadcastTransferStatus(null, "ConnectionReceive");
                } else if (item instanceof StopSend) {
                    StopSend item1 = (StopSend) item;

                    // Broadcast tag only; no property of the StopSend item is read.
                    broadcastTransferStatus(null, "ConnectionSendSend");
                } else if (item instanceof CloseConnecionItem) {
                    // Both flags are stored as strings in Constent before branching, so receivers
                    // of "ConnectionClose" can read them. The device is dereferenced for logging,
                    // so a close item must carry a "device" property.
                    Constent.isSTOPTRANSFERINGG = (String) item.getProperties().get("isStop");
                    Constent.isUpdateCount = (String) item.getProperties().get("isUpdateCount");
                    String deviceMain = (String) item.getProperties().get("device");
                    Device device = new Gson().fromJson(deviceMain, Device.class);

                    Log.e("KSJGDSHFGHSD", Constent.isSTOPTRANSFERINGG + "::" + deviceMain);
                    Log.e("JHDGDGS", "JKHSGH::" + device.getName());
                    // Priority order: isUpdateCount "true" wins even when isStop is also "true".
                    // Then isStop, then the fallback. All three send "ConnectionClose"; only the
                    // fallback also posts appKillcalled.
                    if (Constent.isUpdateCount != null && Constent.isUpdateCount.equalsIgnoreCase("true")) {
                        // The new total comes from the "isUpdate" property here, not from "total"
                        // as in the updateSendingItem branch.
                        Constent.totalSendingData = (String) item.getProperties().get("isUpdate");
                        broadcastTransferStatus(null, "ConnectionClose", device);

                    } else if (Constent.isSTOPTRANSFERINGG != null && Constent.isSTOPTRANSFERINGG.equalsIgnoreCase("true")) {
                        Log.e("KSJGDSHFGHSD", Constent.isSTOPTRANSFERINGG + ":CVB:" + deviceMain);

                        broadcastTransferStatus(null, "ConnectionClose", device);

                    } else {

                        Log.e("KSJGDSHFGHSD", Constent.isSTOPTRANSFERINGG + ":CCCVB:" + deviceMain);
                        EventBus.getDefault().post(new appKillcalled());

                        broadcastTransferStatus(null, "ConnectionClose", device);
                    }


                } else if (item instanceof updateSendingItem) {
                    // Stores the peer's updated total, then sends the tag so the UI can reread
                    // Constent.totalSendingData.
                    Constent.totalSendingData = (String) item.getProperties().get("total");
                    Log.e("LKJSDGHSVJ", Constent.totalSendingData + ":xxxxx");
                    broadcastTransferStatus(null, "UpdateSendingCount");
                } else if (item instanceof RequestPacketItem) {
                    // Records the requesting peer and (re)starts TransferService with
                    // START_TRANSFER for that device.
                    RequestPacketItem item1 = (RequestPacketItem) item;
                    String deviceMain = (String) item1.getProperties().get("device");
                    Constent.device = new Gson().fromJson(deviceMain, Device.class);
                    String size = (String) item.getProperties().get("name");
                    Constent.devicename = size;
                    Intent intent = new Intent(mContext, TransferService.class);
                    intent.putExtra("com.data.sharing.copymydata.DEVICE", Constent.device);
                    intent.setAction("com.data.sharing.copymydata.START_TRANSFER");
                    mContext.startService(intent);
                } else if (item instanceof ContactFinishItem) {
                    // The contact flag is cleared before the START_TRANSFER intent goes out, so
                    // the service sees it false when it handles the start.
                    Constent.contact = false;
                    Intent intent = new Intent(mContext, TransferService.class);
                    intent.putExtra("com.data.sharing.copymydata.DEVICE", Constent.device);
                    intent.setAction("com.data.sharing.copymydata.START_TRANSFER");
                    mContext.startService(intent);


                } else if (item instanceof CalendarFinishItem) {
                    // Same as the contact case, for the calendar flag.
                    Constent.calender = false;
                    Intent intent = new Intent(mContext, TransferService.class);
                    intent.putExtra("com.data.sharing.copymydata.DEVICE", Constent.device);
                    intent.setAction("com.data.sharing.copymydata.START_TRANSFER");
                    mContext.startService(intent);


                } else if (item instanceof ReciveItem) {


                    // Records the peer device and name, then sends "Recive".
                    ReciveItem item1 = (ReciveItem) item;
                    String deviceMain = (String) item1.getProperties().get("device");
                    Constent.device = new Gson().fromJson(deviceMain, Device.class);
                    String size = (String) item.getProperties().get("name");
                    Constent.devicename = size;

                    broadcastTransferStatus(null, "Recive");
                } else if (item instanceof FinishItem) {


                    // Finish sequence: mark state stopped, broadcast "Finish", post finish and
                    // zero-selection events, clear every selection store, wait, then broadcast
                    // "FinishFinal".
                    String deviceMain = (String) item.getProperties().get("device");
                    Device device = new Gson().fromJson(deviceMain, Device.class);

                    Log.e("FINISHHHHHHH", Constent.isSTOPTRANSFERINGG + "::" + deviceMain);
                    Constent.statemain =  "StateStop";
                    Log.d("FINISHHHHHHH", "onItemReceived: =====>stop");
                    broadcastTransferStatus(null, "Finish", device);
                    EventBus.getDefault().post(new finish_event("Receive", true));
                    Constent.selecteditem = 0;
                    EventBus.getDefault().post(new Selected_Item_event(Constent.selecteditem, 0));

                    // Selections are cleared so the next session starts with nothing selected.
                    TransferService.allSelected.clear();
                    Constent.selectedFoldersData.clear();
                    Constent.selectedFoldersData1.clear();
                    Utils.deselectAllContacts();
                    // Blocks the thread that delivered the item for one second, so "FinishFinal"
                    // arrives at least that long after "Finish". An interrupt only shortens the
                    // wait.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    broadcastTransferStatus(null, "FinishFinal");

                } else if (item instanceof AuthReciveItem) {

                    // The "name" property carries the pin and is compared with Constent.pin
                    // ignoring case, so "ab12" matches "AB12". recivepin is stored either way. A
                    // null or different pin broadcasts nothing, and on a match "param" must be
                    // non-null.
                    String size = (String) item.getProperties().get("name");
                    String param = (String) item.getProperties().get("param");
                    String deviceMain = (String) item.getProperties().get("device");
                    Device device = new Gson().fromJson(deviceMain, Device.class);
                    Log.e("KSHGDJSFHDS",device+"::");
                    Constent.recivepin = size;
                    if (size != null && size.equalsIgnoreCase(Constent.pin)) {
                        if (param.equalsIgnoreCase("Reciver")) {
                            broadcastTransferStatus(null, "AuthCompletedReciver", device);
                        } else {
                            broadcastTransferStatus(null, "AuthCompleted", device);
                        }
                    }
                } else if (item instanceof StopItem) {
                    // Both stop items only broadcast; FinalStopItem also marks Constent.statemain
                    // as stopped first.
                    broadcastTransferStatus(null, "Stop");
                } else if (item instanceof FinalStopItem) {
                    Constent.statemain =  "StateStop";
                    broadcastTransferStatus(null, "FinalStop");
                }
            }

        });


        // Only "Transfer" sessions become reachable by id. Sessions with other process values
        // still run, but the control methods cannot find them.
        if (transfer.getStatus().getProcess().equalsIgnoreCase("Transfer")) {
            synchronized (mTransfers) {
                mTransfers.append(status.getId(), transfer);
            }


        }
        // The thread starts only after both listeners are attached, so the session's first events
        // already reach them.
        new Thread(transfer).start();
    }

    /**
     * Registers and starts a Transfer the same way as addTransfer but attaches no listeners, so
     * its status changes and received items produce no broadcasts from this class.
     */
    public void addTransfer11(Transfer transfer) {
        TransferStatus status =  transfer.getStatus();

        Log.i(TAG, String.format("starting transfer #%d...", status.getId()));


        if (transfer.getStatus().getProcess().equalsIgnoreCase("Transfer")) {
            synchronized (mTransfers) {
                mTransfers.append(status.getId(), transfer);
            }


        }
        new Thread(transfer).start();
    }
    /**
     * Wires a Transfer1 session. Progress broadcasts pick the device by direction, and received
     * files are post-processed on a background thread. Control items are dispatched like in
     * addTransfer(Transfer).
     */
    void addTransfer(Transfer1 transfer) {
        TransferStatus status = transfer.getStatus();


        Log.i(TAG, String.format("starting transfer #%d...", status.getId()));

        transfer.addStatusChangedListener(new Transfer1.StatusChangedListener() {
            @Override
            public void onStatusChanged(TransferStatus status, Item mItem) {

                recivestatus = status;
                // Same filter as the Transfer listener; the properties read below must then exist.
                if (status != null && (mItem instanceof FileItem || mItem instanceof UrlItem)) {
                    FileItem item1 = (FileItem) mItem;

                    String size = (String) item1.getProperties().get("total");
                     // fileType and connected_device are unboxed as Doubles, so a file item
                     // missing either key fails here.
                     double fileType =  (double)  item1.getProperties().get("fileType");

                    String count = (String) item1.getProperties().get("count");
                    String item = (String) item1.getProperties().get("item");



                    String item2 = (String) item1.getProperties().get("total");

                    TransferMainActivity.totalConnectedDevice = (double) item1.getProperties().get("connected_device");
                    // Example: "total" of "12" sets tempFileListSize to 12; an absent total sets
                    // 1. A non-numeric total throws NumberFormatException.
                    if (item2!=null) {
                        TransferMainActivity.tempFileListSize = Integer.parseInt(item2);
                    }else
                    {
                        TransferMainActivity.tempFileListSize = 1;
                    }
                    String filePath = item1.getPath();
                    String deviceMain = (String) item1.getProperties().get("device");
                    String deviceMain1 = (String) item1.getProperties().get("device1");
                    // Both device JSON strings are parsed; which one is reported depends on the
                    // direction below.
                    Device device = new Gson().fromJson(deviceMain, Device.class);
                    Device device1 = new Gson().fromJson(deviceMain1, Device.class);

                    Log.e("JKsdghHSgaaaadasasassss", size + "::" + recivestatus.getTotalItems() + "::" + deviceMain + "::" + fileType+"::"+deviceMain1);

                    // Receiving reports device1, sending reports device. size is passed twice, so
                    // ITEM and "total" carry the same value.
                    if (recivestatus.getDirection() == TransferStatus.Direction.Receive) {

                        EventBus.getDefault().post(new start_receive_event());

                        broadcastTransferStatus(status, "Transfer", size, item, count, filePath, size, device1, fileType);
                    } else {
                        EventBus.getDefault().post(new start_send_event());
                        broadcastTransferStatus(status, "Transfer", size, item, count, filePath, size, device, fileType);
                    }
                }
            }
        });


        // Runs for every item the Transfer1 session delivers.
        transfer.addItemReceivedListener(new Transfer1.ItemReceivedListener() {
            @Override
            public void onItemReceived(Item item) {
                Log.e("JHSDGVHSFDHGSF", "ProfileItemReceived:sss:");

                // File items get their heavy work on a new thread, and this listener goes on at
                // once to the chain below.
                if (item instanceof FileItem) {

                    // One-element arrays let the Runnable reassign the path and JSON, since locals
                    // captured by an anonymous class must be effectively final.
                    String[] pathHolder={((FileItem) item).getPath()};
                    Log.d("TransferManager", "onItemReceived: ===>"+pathHolder[0]);

                    // fileType, device, device1 and currentTime are read up front; currentTime
                    // must later parse as a long.
                    double fileType =  (double)  item.getProperties().get("fileType");
                    String deviceMain = (String) item.getProperties().get("device");
                    String[] device1JSONHolder={(String) item.getProperties().get("device1")};
                    String timemain = (String) item.getProperties().get("currentTime");

                    final Device device = new Gson().fromJson(deviceMain, Device.class);
                    final Device deviceData1 = new Gson().fromJson(device1JSONHolder[0], Device.class);
                    Log.e("JSHFGDHAFSHGACFS", deviceMain + ":4333::0::" + timemain);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // unpack a received zip into the receive folder and drop the archive
                            if (fileType ==6.0) {

                                // Example: received "/r/photos.zip" with directory_folder "/d"
                                // gives target "/d/photos". The name must contain a dot, since
                                // lastIndexOf returns -1 otherwise and substring(0, -1) throws.
                                String zipName = new File(pathHolder[0]).getName();
                                String targetDir = Constent.directory_folder+ File.separator+   zipName.substring(0,zipName.lastIndexOf("."));
                                // When the check fails, nothing is extracted; the archive stays at
                                // its received path and is recorded as is.
                                if (zipEntriesStayInside(pathHolder[0], targetDir)) {
                                    new ZipArchive();
                                    String oldPath=pathHolder[0];
                                    ZipArchive.unzip(pathHolder[0],targetDir,"");
                                    pathHolder[0]=Constent.directory_folder+ File.separator+zipName.substring(0,zipName.lastIndexOf("."));
                                    // The archive is removed only after unzip returns, and from
                                    // here on the recorded path is the extracted folder.
                                    new File(oldPath).delete();
                                }

                            }
                             if (pathHolder[0] != null) {

                                 // Inserted at index 0, so the newest received path is first in
                                 // the list posted to the history UI.
                                 Constent.receivefile.add(0,pathHolder[0]);
                                 // currentTime must be a decimal string; the parsed value becomes
                                 // both the database time and the event time.
                                 long date = Long.parseLong(timemain);

                                 // Unless the image path is in listStringsProfile, the device's
                                 // image is re-pointed to the same file name under sharedCacheDir.
                                 // Example: "/x/y/p.png" with cache "/c" becomes "/c/p.png", and
                                 // the device JSON is re-serialized so the history row stores the
                                 // new path.
                                 if (deviceData1.getImageData()!=null && !Arrays.asList(Constent.listStringsProfile).contains(deviceData1.getImageData())) {
                                     File source =  new File(deviceData1.getImageData());
                                     String cachePath = new File(Constent.sharedCacheDir).getAbsolutePath();

                                     File destination = new File(cachePath, source.getName());
                                     deviceData1.setImageData(destination.getAbsolutePath());
                                     device1JSONHolder[0]=new Gson().toJson(deviceData1);
                                 }
                                 dataBaseHelper.addReceiveHistory(pathHolder[0],date,device1JSONHolder[0]);

                                 // Without a Constent.context there is no scan and no history
                                 // event for this file, though the database row is already
                                 // written.
                                 if (Constent.context != null) {
                                     MediaScannerConnection.scanFile(Constent.context, new String[]{pathHolder[0]}, null,
                                             new MediaScannerConnection.OnScanCompletedListener() {
                                                 @Override
                                                 public void onScanCompleted(String path, Uri uri) {
                                                     Log.i("ExternalStorage", "Scanned " + path + ":" + uri);

                                                     String coverURL = Utils.getMimeType(Constent.context, Uri.fromFile(new File(path)));



                                                     ReceiveHistoryModel receiveHistoryModel = new ReceiveHistoryModel(path, date, item.getProperties().size(), false, -1, coverURL);

                                                     // The insert-refresh event goes out only when the
                                                     // current direction is "Receive"; the full
                                                     // receivefile list is posted after every scan.
                                                     if (Constent.direction != null && Constent.direction.equalsIgnoreCase("Receive")) {
                                                         Receive_Insert_Refresh_History_event receiveInsertRefreshHistoryEvent = new Receive_Insert_Refresh_History_event(receiveHistoryModel, 0);
                                                         receiveInsertRefreshHistoryEvent.setTimeData(date);
                                                         receiveInsertRefreshHistoryEvent.setDeviceData(deviceData1);
                                                         EventBus.getDefault().post(receiveInsertRefreshHistoryEvent);
                                                     }
                                                     EventBus.getDefault().post(new Receive_History_event(Constent.receivefile));
                                                 }
                                             });
                                 }
                             }
                            // The name comes from the item's original File, not pathHolder, so the
                            // prefix test sees the received file name even after a zip was
                            // unpacked.
                            String fileName = ((FileItem) item).getFile().getName();

                            if (fileName.startsWith("ContactsMain")) {


                                // Contact import runs to completion on this thread before
                                // CONTACT_FINISH is sent.
                                extractContacts(pathHolder[0]);
                                // the sender waits for this before it goes on to the files
                                Intent intent = new Intent(mContext, TransferService.class);
                                intent.putExtra("com.data.sharing.copymydata.DEVICE", deviceData1);
                                intent.setAction("com.data.sharing.copymydata.CONTACT_FINISH");
                                mContext.startService(intent);

                            } else if (fileName.startsWith("CalenderMain")) {


                                // setCalendarFile starts one thread per event and returns, so
                                // CALENDAR_FINISH can go out before every event is inserted.
                                setCalendarFile(pathHolder[0]);
                                Intent intent = new Intent(mContext, TransferService.class);
                                intent.putExtra("com.data.sharing.copymydata.DEVICE", deviceData1);
                                intent.setAction("com.data.sharing.copymydata.CALENDAR_FINISH");
                                mContext.startService(intent);

                            }

                        }
                    }).start();

                }
                if (item instanceof FileItemProfileImage) {
                    Log.e("JHSDGVHSFDHGSF", "ProfileItemReceived::");
                }
                // This immediate scan uses the path as received, apart from the background
                // thread's own scan of the final path.
                if (mMediaScannerConnection.isConnected() && (item instanceof FileItem) ) {
                    String path = ((FileItem) item).getPath();
                    mMediaScannerConnection.scanFile(path, null);
                } else if (item instanceof AuthItem) {
                    AuthItem item1 = (AuthItem) item;

                    String deviceMain = (String) item1.getProperties().get("device");
                    Device device = new Gson().fromJson(deviceMain, Device.class);
                    String size = (String) item.getProperties().get("name");
                    String size2 = (String) item.getProperties().get("pin");
                    Constent.pinmain = size2;
                    broadcastTransferStatus(null, "AuthGet", device);
                } else if (item instanceof StartItem) {
                    broadcastTransferStatus(null, "Start");
                } else if (item instanceof ConnecionSendItem) {

                    ConnecionSendItem item1 = (ConnecionSendItem) item;

                    String deviceMain = (String) item1.getProperties().get("device");
                    Device device = new Gson().fromJson(deviceMain, Device.class);

                    double size_incomingType = (double) item.getProperties().get("incomingType");

                    if (size_incomingType == 0) {

                        if (!Constent.isReceiveShowed1) {

                            Constent.isReceiveShowed1 = true;

                            Constent.pinmain = (String) item.getProperties().get("pin");
                            Constent.sendTime1 = (String) item.getProperties().get("time");
                            Constent.device = device;


                        } else {
                            Constent.deviceDecline = device;

                        }
                        broadcastTransferStatus(null, "ConnectionSend",device);
                        Log.e("hgFHSGDFashgd", "pin received");
                    } else if (size_incomingType == 1) {
                        broadcastTransferStatus(null, "ConnectionSendACCEPT", device);
                    }else if (size_incomingType == 2) {
                        broadcastTransferStatus(null, "ConnectionSendDECLINE", device);
                    }else if (size_incomingType == 3) {
                        broadcastTransferStatus(null, "ConnectionSendDeclineBySender", device);
                    }

                } else if (item instanceof ConnecionReceiveItem) {

                    ConnecionReceiveItem item1 = (ConnecionReceiveItem) item;

                    String deviceMain = (String) item1.getProperties().get("device");
                    Constent.device = new Gson().fromJson(deviceMain, Device.class);
                    String size = (String) item.getProperties().get("name");

                    Constent.devicename = size;
                    broadcastTransferStatus(null, "ConnectionReceive");
                } else if (item instanceof StopSend) {
                    StopSend item1 = (StopSend) item;

                    broadcastTransferStatus(null, "ConnectionSendSend");
                } else if (item instanceof CloseConnecionItem) {
                    Constent.isSTOPTRANSFERINGG = (String) item.getProperties().get("isStop");
                    Constent.isUpdateCount = (String) item.getProperties().get("isUpdateCount");
                    String deviceMain = (String) item.getProperties().get("device");
                    Device device = new Gson().fromJson(deviceMain, Device.class);

                    Log.e("KSJGDSHFGHSD", Constent.isSTOPTRANSFERINGG + "::" + deviceMain);
                    Log.e("JHDGDGS", "JKHSGH::" + device.getName());
                    if (Constent.isUpdateCount != null && Constent.isUpdateCount.equalsIgnoreCase("true")) {
                        Constent.totalSendingData = (String) item.getProperties().get("isUpdate");
                        broadcastTransferStatus(null, "ConnectionClose", device);

                    } else if (Constent.isSTOPTRANSFERINGG != null && Constent.isSTOPTRANSFERINGG.equalsIgnoreCase("true")) {
                        Log.e("KSJGDSHFGHSD", Constent.isSTOPTRANSFERINGG + ":CVB:" + deviceMain);

                        broadcastTransferStatus(null, "ConnectionClose", device);

                    } else {

                        Log.e("KSJGDSHFGHSD", Constent.isSTOPTRANSFERINGG + ":CCCVB:" + deviceMain);
                        EventBus.getDefault().post(new appKillcalled());

                        broadcastTransferStatus(null, "ConnectionClose", device);
                    }


                } else if (item instanceof updateSendingItem) {
                    Constent.totalSendingData = (String) item.getProperties().get("total");
                    Log.e("LKJSDGHSVJ", Constent.totalSendingData + ":xxxxx");
                    broadcastTransferStatus(null, "UpdateSendingCount");
                } else if (item instanceof RequestPacketItem) {
                    RequestPacketItem item1 = (RequestPacketItem) item;
                    String deviceMain = (String) item1.getProperties().get("device");
                    Constent.device = new Gson().fromJson(deviceMain, Device.class);
                    String size = (String) item.getProperties().get("name");
                    Constent.devicename = size;
                    Intent intent = new Intent(mContext, TransferService.class);
                    intent.putExtra("com.data.sharing.copymydata.DEVICE", Constent.device);
                    intent.setAction("com.data.sharing.copymydata.START_TRANSFER");
                    mContext.startService(intent);
                } else if (item instanceof ContactFinishItem) {
                    Constent.contact = false;
                    Intent intent = new Intent(mContext, TransferService.class);
                    intent.putExtra("com.data.sharing.copymydata.DEVICE", Constent.device);
                    intent.setAction("com.data.sharing.copymydata.START_TRANSFER");
                    mContext.startService(intent);


                } else if (item instanceof CalendarFinishItem) {
                    Constent.calender = false;
                    Intent intent = new Intent(mContext, TransferService.class);
                    intent.putExtra("com.data.sharing.copymydata.DEVICE", Constent.device);
                    intent.setAction("com.data.sharing.copymydata.START_TRANSFER");
                    mContext.startService(intent);


                } else if (item instanceof ReciveItem) {


                    ReciveItem item1 = (ReciveItem) item;
                    String deviceMain = (String) item1.getProperties().get("device");
                    Constent.device = new Gson().fromJson(deviceMain, Device.class);
                    String size = (String) item.getProperties().get("name");
                    Constent.devicename = size;

                    broadcastTransferStatus(null, "Recive");
                } else if (item instanceof FinishItem) {


                    String deviceMain = (String) item.getProperties().get("device");
                    Device device = new Gson().fromJson(deviceMain, Device.class);

                    Log.e("FINISHggHHHHHH", Constent.isSTOPTRANSFERINGG + "::" + deviceMain);
                    Constent.statemain =  "StateStop";
                    Log.d("FINISHHHHHHH", "onItemReceived: =====>stop");
                    broadcastTransferStatus(null, "Finish", device);
                    // Unlike the Transfer path, subscribers get the finishing peer's Device with
                    // the event.
                    finish_event finish_event = new finish_event("Receive", true);
                    finish_event.setDevice(device);
                    EventBus.getDefault().post(finish_event);
                    Constent.selecteditem = 0;
                    EventBus.getDefault().post(new Selected_Item_event(Constent.selecteditem, 0));

                    TransferService.allSelected.clear();
                    Constent.selectedFoldersData.clear();
                    Constent.selectedFoldersData1.clear();
                    Utils.deselectAllContacts();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    broadcastTransferStatus(null, "FinishFinal");

                } else if (item instanceof AuthReciveItem) {

                    String size = (String) item.getProperties().get("name");
                    String param = (String) item.getProperties().get("param");
                    String deviceMain = (String) item.getProperties().get("device");
                    Device device = new Gson().fromJson(deviceMain, Device.class);
                    Log.e("KSHGDJSFHDS",device+"::");
                    Constent.recivepin = size;
                    if (size != null && size.equalsIgnoreCase(Constent.pin)) {
                        if (param.equalsIgnoreCase("Reciver")) {
                            broadcastTransferStatus(null, "AuthCompletedReciver", device);
                        } else {
                            broadcastTransferStatus(null, "AuthCompleted", device);
                        }
                    }
                } else if (item instanceof StopItem) {
                    broadcastTransferStatus(null, "Stop");
                } else if (item instanceof FinalStopItem) {
                    Constent.statemain =  "StateStop";
                    broadcastTransferStatus(null, "FinalStop");
                }
            }

        });


        // Stored in mTransfers1 while holding the mTransfers monitor.
        if (transfer.getStatus().getProcess().equalsIgnoreCase("Transfer")) {

            synchronized (mTransfers) {
                mTransfers1.append(status.getId(), transfer);


            }

        }
        new Thread(transfer).start();
    }

    /**
     * Returns true only when every entry of the archive resolves, after canonicalisation, to
     * destDir itself or a path beneath it. Example: with destDir "/d/photos", entry "a/b.jpg"
     * gives "/d/photos/a/b.jpg" and passes, while "../x" gives "/d/x" and makes the whole archive
     * fail.
     */
    private static boolean zipEntriesStayInside(String zipPath, String destDir) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            String baseCanonical = new File(destDir).getCanonicalPath();
            // The trailing separator stops sibling directories from passing the prefix test:
            // "/d/photos2/x" does not start with "/d/photos/".
            String basePrefix = baseCanonical.endsWith(File.separator) ? baseCanonical : baseCanonical + File.separator;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryPath = new File(destDir, entry.getName()).getCanonicalPath();
                // An entry that resolves to the base itself, such as a "./" entry, is allowed.
                if (!entryPath.equals(baseCanonical) && !entryPath.startsWith(basePrefix)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closed in finally so the archive handle is released on every return path.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Streams vCards from the file one at a time and inserts each into the contacts provider
     * through ContactOperations.
     */
    private void extractContacts(String path) {
        File file = new File(path);
        VCardReader vr = null;

        try {
            try {
                vr = new VCardReader(file);
                vr.registerScribe(new AndroidCustomFieldScribe());

                // Every imported contact is created under these literal account name and type
                // strings.
                ContactOperations op = new ContactOperations(mContext, "Phone", "account_type");

                VCard vc = null;
                // readNext returns null at end of input, so an empty file inserts nothing.
                while ((vc = vr.readNext()) != null) {
                    op.insertContact(vc);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        finally{
            // Runs whether or not reading succeeded, including when the reader was never
            // constructed.
            Util.closeQuietly(vr);
        }
    }

    /**
     * Parses an iCalendar file and inserts each VEVENT into the device calendar; any other
     * component type is ignored.
     */
    private void setCalendarFile(String path) {
        Uri icsUri = Uri.fromFile(new File(path));
        try {
            CalendarBuilder builder = new CalendarBuilder();
            // The stream comes from the content resolver, and a missing file yields an empty
            // stream rather than null.
            Calendar calendar = builder.build(getStreamFromOtherSource(mContext, icsUri));
            if (calendar != null) {
                ComponentList cl = calendar.getComponents(net.fortuna.ical4j.model.Component.VEVENT);
                ArrayList<VEvent> mCalendarEvents = new ArrayList<>();
                // Events are copied into a list first, and the insert threads then read from that
                // list.
                for (int i = 0; i < cl.size(); i++) {
                    VEvent vevent = (VEvent) cl.get(i);
                    mCalendarEvents.add(vevent);
                }
                for (int i = 0; i < mCalendarEvents.size(); i++) {
                    final VEvent event = mCalendarEvents.get(i);
                    // One insert thread per event; the method returns without waiting for any of
                    // them, and their failures stay inside addCalender.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Summary is dereferenced directly, so each event needs it as well as
                            // start and end dates; a missing description or location is passed as null.
                            addCalender(event.getSummary().getValue(), event.getStartDate()
                                    .getDate().getTime(), event.getEndDate()
                                    .getDate().getTime(), event.getDescription() != null ? event
                                    .getDescription().getValue() : null, event.getLocation() != null ? event
                                    .getLocation().getValue() : null);
                        }
                    }).start();
                }
            }
        } catch(Exception e) {
            // Build or parse failures land here; the toast is posted to the main looper because
            // this method runs on a background thread.
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "Invalid ICS file", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Opens the URI through the application context's content resolver.
     */
    private static InputStream getStreamFromOtherSource(Context context, Uri iCalFileUri) {
        ContentResolver cr = context.getApplicationContext().getContentResolver();
        InputStream calendarInputStream = null;

        try {
            calendarInputStream = cr.openInputStream(iCalFileUri);
        } catch (FileNotFoundException e) {
            // On FileNotFoundException an empty stream is returned, so the caller always gets a
            // stream to parse.
            calendarInputStream = new ByteArrayInputStream(new byte[0]);
        }
        return calendarInputStream;
    }

    /**
     * Inserts one event into calendar id 1 with a fixed time-zone string and HAS_ALARM set. Start
     * and end are epoch milliseconds from the parsed dates.
     */
    private void addCalender(String summary, long startDate, long endDate, String desc , String location) {
        try {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, 1);
            values.put(CalendarContract.Events.TITLE, summary);
            values.put(CalendarContract.Events.DESCRIPTION, desc);
            values.put(CalendarContract.Events.EVENT_LOCATION, location);
            values.put(CalendarContract.Events.DTSTART, startDate);
            values.put(CalendarContract.Events.DTEND, endDate);
            values.put(CalendarContract.Events.EVENT_TIMEZONE,"UTC/GMT +5:30");
            values.put(CalendarContract.Events.HAS_ALARM, 1);
            // Any exception, such as a missing calendar permission, is logged and that event is
            // skipped; the other event threads are unaffected.
            Uri uri = mContext.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), values);
        } catch (Exception ex) {
            Log.d("TAG", "Error in adding event on calendar"+ex.getMessage());
        }
    }

    /**
     * Builds one batch that creates a raw contact and its data rows: name, mobile, home phone,
     * work email and an optional photo.
     */
    private void addContact(String firstName, String lastName, String number, String homephone, String mail , byte[] imageBytes) {

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // This insert must stay at index 0 of the batch, because every later operation
        // back-references index 0 to fill its raw contact id.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null).build());

        ops.add(ContentProviderOperation
                .newInsert(Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        0)
                .withValue(
                        Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(
                        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                        firstName)
                .withValue(
                        ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                        lastName).build()
        );

        ops.add(ContentProviderOperation
                .newInsert(Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                        0)
                .withValue(
                        Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                        number)
                .withValue(
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());

        ops.add(ContentProviderOperation
                .newInsert(Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                        0)
                .withValue(
                        Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                        homephone)
                .withValue(
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                .build());

        // This row is typed by the Email MIME type even though the back-reference key is taken
        // from the Phone class.
        ops.add(ContentProviderOperation
                .newInsert(Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                        0)
                .withValue(
                        Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, mail)
                .withValue(
                        ContactsContract.CommonDataKinds.Email.TYPE,
                        ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                .build());

        // The photo row is added only when bytes are given; null skips it.
        if (imageBytes != null) {
            ops.add(ContentProviderOperation
                    .newInsert(Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO,
                            imageBytes).build());

        }
        // Asking the Contact provider to create a new contact
        try {
            // Any failure of the batch is printed and swallowed, so the caller learns nothing of
            // it.
            mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks the session up by status id; an unknown id, or a session that was never registered, is
     * a silent no-op.
     */
    public void stopTransfer(int notificationId) {


        synchronized (mTransfers) {
            Transfer transfer = mTransfers.get(notificationId);
            if (transfer != null) {
                Log.i(TAG, String.format("stopping transfer #%d...", transfer.getStatus().getId()));
                transfer.stop();
            }
        }
    }
    /**
     * Same lookup as stopTransfer; a missing id does nothing.
     */
    void pauseTransfer(int notificationId) {
        synchronized (mTransfers) {
            Transfer transfer = mTransfers.get(notificationId);
            if (transfer != null) {
                Log.i(TAG, String.format("pause transfer #%d...", transfer.getStatus().getId()));
                transfer.pause();
            }
        }


    }
    /**
     * Resumes the session found under this id; a missing id does nothing.
     */
    void playTransfer(int notificationId) {
        synchronized (mTransfers) {
            Transfer transfer = mTransfers.get(notificationId);
            if (transfer != null) {
                Log.i(TAG, String.format("start transfer #%d...", transfer.getStatus().getId()));
                transfer.play();
            }
        }
    }
    /**
     * Stops every registered session but leaves each one in the array; entries go only through
     * removeTransfer once finished.
     */
    void stopallTransfers() {
        synchronized (mTransfers) {
            for (int i = 0; i < mTransfers.size(); ++i) {
                Transfer transfer = mTransfers.valueAt(i);
                if (transfer != null) {
                    Log.i(TAG, String.format("stopping transfer #%d...", transfer.getStatus().getId()));
                    transfer.stop();
                }
            }
        }


    }

    /**
     * A session that has not finished is kept and only a warning is logged; an unknown id does
     * nothing.
     */
    void removeTransfer(int notificationId) {
        synchronized (mTransfers) {
            Transfer transfer = mTransfers.get(notificationId);
            if (transfer != null) {
                TransferStatus status = transfer.getStatus();
                if (!status.isFinished()) {
                    Log.w(TAG, String.format("cannot remove ongoing transfer #%d", status.getId()));
                    return;
                }
                mTransfers.remove(notificationId);
            }
        }
    }

    /**
     * Re-sends the current status of every registered Transfer under the tag "BroadcastTransfer";
     * with none registered, nothing is sent.
     */
    void broadcastTransfers() {
        for (int i = 0; i < mTransfers.size(); ++i) {
            Transfer transfer = mTransfers.valueAt(i);
            broadcastTransferStatus(transfer.getStatus(), "BroadcastTransfer");
        }
    }
}
