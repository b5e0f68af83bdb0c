/*
 * Runs the home screen of a device-to-device transfer app. It listens for TransferService status
 * broadcasts, turns each one into a connection, PIN or transfer step, and answers by starting the
 * service with action intents. Most state lives in static fields of Constent, TransferService and
 * TransferMainActivity, which this class reads and resets; it also exposes its own context,
 * activity and some views as statics. Order matters: onCreate builds the receiver before onStart
 * registers it, onStop unregisters it, and init must run before setNormalSide, which touches views
 * and the adapter. EventBus events carry selection changes, disconnects and resets, and
 * TransferMainActivity opens with request code 101 so its result can end or reset the session.
 */
package com.data.sharing.copymydata.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.Ads.AdEventListener;
import com.data.sharing.copymydata.Ads.AdmobAdManager;
import com.data.sharing.copymydata.Ads.ExitDialogNative;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.transfer.TransferService;
import com.data.sharing.copymydata.transfer.TransferStatus;
import com.data.sharing.copymydata.ui.adapter.ConnectedDeviceAdapter;
import com.data.sharing.copymydata.ui.fragment.AppFragment;
import com.data.sharing.copymydata.ui.fragment.AppFragment1;
import com.data.sharing.copymydata.ui.fragment.DeviceListDialog1;
import com.data.sharing.copymydata.ui.fragment.FileDocumentsFragment;
import com.data.sharing.copymydata.ui.fragment.MusicFragment;
import com.data.sharing.copymydata.ui.fragment.OthersFragment;
import com.data.sharing.copymydata.ui.fragment.PhotoFragment;
import com.data.sharing.copymydata.ui.fragment.ReceivedHistoryFragment;
import com.data.sharing.copymydata.ui.fragment.SortingFragmentDialog1;
import com.data.sharing.copymydata.ui.fragment.VideoFragment;
import com.data.sharing.copymydata.ui.model.AppModel;
import com.data.sharing.copymydata.ui.model.DocumentModel;
import com.data.sharing.copymydata.ui.model.InternalStorageFilesModel;
import com.data.sharing.copymydata.ui.model.MusicModel;
import com.data.sharing.copymydata.ui.model.PhotosModel;
import com.data.sharing.copymydata.ui.model.ReceiveHistoryModel;
import com.data.sharing.copymydata.ui.model.Refresh_History_event;
import com.data.sharing.copymydata.ui.model.Search_event;
import com.data.sharing.copymydata.ui.model.Selected_Item_event;
import com.data.sharing.copymydata.ui.model.SendSearchEvent;
import com.data.sharing.copymydata.ui.model.SentHistoryModel;
import com.data.sharing.copymydata.ui.model.SetNormalView;
import com.data.sharing.copymydata.ui.model.UpdateSelection;
import com.data.sharing.copymydata.ui.model.VideosModel;
import com.data.sharing.copymydata.ui.model.disconnect_event;
import com.data.sharing.copymydata.ui.model.finish_event;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.OnClearFromRecentService;
import com.data.sharing.copymydata.util.PrefManagerRateUs;
import com.data.sharing.copymydata.util.Prefrancemanager;
import com.data.sharing.copymydata.util.Settings;
import com.data.sharing.copymydata.util.Utils;
import com.github.abdularis.civ.AvatarImageView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.willy.ratingbar.ScaleRatingBar;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps static references to its latest instance, so the broadcast receiver, the dialogs and other
 * classes can reach the context and views; each onCreate replaces them.
 */
public class MainHomeActivity1 extends AppCompatActivity {

    /**
     * Both statics are assigned in onCreate and point at the most recently created instance.
     * context builds intents and toasts, and activity starts services from the receiver and dialog
     * listeners.
     */
    public static Context context;
    public static Activity activity;
    ImageView iv_setting;
    ImageView iv_closeSelection;
    TextView tv_title;
    private LinearLayout ll_main;
    LinearLayout li_selection, li_home;
    private LinearLayout ll_sendmain;
    RelativeLayout li_receive, li_send;
    private RelativeLayout ll_sendlayout;
    public static TextView tv_send;
    LinearLayout li_connect_more;
    /**
     * Horizontal row showing Constent.connectedDeviceList through connectedDeviceAdapter.
     */
    RecyclerView rv_devices;
    ConnectedDeviceAdapter connectedDeviceAdapter;
    private ImageView iv_disconnectmain;
    ImageView icon_receive;
    /**
     * transfer_items is the item counter inside the transfer banner, rewritten on every
     * TransferStatus broadcast.
     */
    private TextView tv_devicename, transfer_items;
    private RelativeLayout ll_connected;
    /**
     * Public statics bound in init; this class never writes to them itself.
     */
    public static TextView txtSelectionCount;
    public static TextView txtSelectionsize;
    /**
     * Transfer banner. AuthGet, AuthCompleted and sendSelectedData show it; FinishMain,
     * FinishFinal, stopTransfer and setNormalSide hide it. disconnectDevices treats a visible
     * banner as a running transfer, and tapping it reopens TransferMainActivity with request code
     * 101.
     */
    public static RelativeLayout ll_transfermain;
    private AdmobAdManager loadAds;
    private BroadcastReceiver mBroadcastReceiver;
    private BottomSheetDialog senddialog;
    private Dialog recivedialog;
    private Dialog acceptDeclineDialog;
    LinearLayout li_setting;
    SortingFragmentDialog1 sortingDialog;
    /**
     * Last star value chosen in the rate-us dialog. 0 means nothing picked, and the OK button
     * refuses that. The field keeps its value if the dialog is opened again.
     */
    float rating_count = 0;
    /**
     * onPause clears this flag and nothing here sets it back to true, so after the first pause the
     * background ad wait in loadInterAds skips its UI work.
     */
    private boolean isOnCurrentActivity = true;
    /**
     * Read from preferences in init.
     */
    boolean isGrid = false;
    /**
     * The device-list dialog from the latest DialogDeviceList call; null until the first one.
     * Receiver branches and the accept/decline handlers forward results to it only when it is
     * non-null.
     */
    public DeviceListDialog1 createPlaylistDialog = null;
    /**
     * Guards the disconnect_event handler against starting disconnectDevices twice. The handler
     * sets it before the call, and disconnectDevices clears it at its end.
     */
    boolean isDisconnectCalled = false;
    private PrefManagerRateUs prefManagerRateUs;
    private Settings mSettings;

    /**
     * Marks the screen as no longer in front and closes the send bottom sheet if it is showing.
     */
    @Override
    protected void onPause() {
        Log.e("KLJHSBDSGVHDS", isOnCurrentActivity + "::PAUSEEE:");
        isOnCurrentActivity = false;
        if (senddialog != null && senddialog.isShowing()) {
            senddialog.dismiss();
        }
        super.onPause();
    }

    /**
     * Builds the TRANSFER_UPDATED receiver without registering it. onStart registers it and onStop
     * unregisters it, so this must run in onCreate before the first onStart. A broadcast carries
     * either a TransferStatus parcel, which only updates the counter, or a STATUS string that
     * selects one branch below. An unmatched STATUS does nothing.
     */
    private void initReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // When the parcel is present, the STATUS string is read but never used.
                TransferStatus status = intent.getParcelableExtra("com.data.sharing.copymydata.STATUS");
                String name = intent.getExtras().getString("STATUS");
                if (status != null) {
                    int count = 0;
                    // Pattern "00" pads to two digits: 7 prints "07", 12 prints "12", and 123
                    // keeps all three digits.
                    DecimalFormat formatter = new DecimalFormat("00");
                    if (status.getDirection().equals(TransferStatus.Direction.Receive)) {
                        // When receiving, the counter shows files already in receivefile plus the
                        // one in progress: 4 finished gives "05".
                        count = Constent.receivefile.size() + 1;
                        transfer_items.setText("" + formatter.format(count));
                    } else {
                        Log.e("JGHxfHAGZXCFGBAZ", "STOPPPRECEVEE::" + TransferService.allSelected.size() + ":::" + Constent.totalSendFiles);
                        // When sending, the counter shows what is left: 10 selected with 3 sent
                        // gives "07".
                        int remaining = TransferService.allSelected.size() - Constent.totalSendFiles;
                        transfer_items.setText("" + formatter.format(remaining));
                    }
                } else if (name.equalsIgnoreCase("Recive")) {
                    Intent intent2 = new Intent(MainHomeActivity1.this, TransferService.class);
                    intent2.putExtra("com.data.sharing.copymydata.DEVICE", Constent.device);
                    intent2.setAction("com.data.sharing.copymydata.SEND_PIN");
                    startService(intent2);
                } else if (name.equalsIgnoreCase("AuthCompletedReciver")) {
                    if (senddialog != null && senddialog.isShowing()) {
                        senddialog.dismiss();
                    }
                    Device deviceCurrenttemp = (Device) intent.getSerializableExtra("com.data.sharing.copymydata.DEVICE");
                    Constent.deviceCurrent = deviceCurrenttemp;
                    Intent intent3 = new Intent(context, TransferMainActivity.class);
                    startActivityForResult(intent3, 101);
                } else if (name.equalsIgnoreCase("FinishMain")) {
                    Constent.connectedDeviceList.size();
                    Constent.direction = "Send";
                    ll_transfermain.setVisibility(View.GONE);
                    Constent.totalSendFiles = 0;
                    Constent.receivefile.clear();

                    TransferMainActivity.transferStatus = null;
                    TransferMainActivity.state = null;
                    TransferMainActivity.item = null;
                    TransferMainActivity.count = null;
                    TransferMainActivity.total = null;
                    TransferMainActivity.itemmain = null;
                    TransferMainActivity.filepath = null;
                } else if (name.equalsIgnoreCase("FinishFinal")) {
                    ll_transfermain.setVisibility(View.GONE);
                    Constent.totalSendFiles = 0;
                    Constent.receivefile.clear();
                    TransferMainActivity.transferStatus = null;
                    TransferMainActivity.state = null;
                    TransferMainActivity.item = null;
                    TransferMainActivity.count = null;
                    TransferMainActivity.total = null;
                    TransferMainActivity.itemmain = null;
                    TransferMainActivity.filepath = null;
                } else if (name.equalsIgnoreCase("AuthGet")) {
                    Device deviceCurrenttemp = (Device) intent.getSerializableExtra("com.data.sharing.copymydata.DEVICE");
                    Constent.deviceCurrent = deviceCurrenttemp;
                    Constent.pin = Constent.pinmain;
                    Log.e("NGXDFHSGFD", Constent.pin + "::");
                    if (Constent.pin != null && !Constent.pin.isEmpty() && !Constent.pin.equalsIgnoreCase("") && Constent.pin.length() == 4) {
                        if (Constent.pinmain.equalsIgnoreCase(Constent.pin)) {
                            ll_transfermain.setVisibility(View.VISIBLE);
                            // The SSID is stored as the network name only while the Wi-Fi receiver
                            // has marked the network as connected.
                            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                            WifiInfo info = wifiManager.getConnectionInfo();
                            String ssid = info.getSSID();
                            if (Constent.isNetworkConnected) {
                                Constent.networkName = ssid;
                            }
                            // Direction becomes Receive before the service gets RECIVE_PIN and
                            // before the transfer screen opens.
                            Constent.direction = "Receive";
                            Intent intent2 = new Intent(MainHomeActivity1.this, TransferService.class);
                            intent2.putExtra("com.data.sharing.copymydata.DEVICE", Constent.deviceCurrent);
                            intent2.setAction("com.data.sharing.copymydata.RECIVE_PIN");
                            startService(intent2);
                            // Both waiting dialogs and the device list close, because the
                            // connection is now made.
                            if (createPlaylistDialog != null) {
                                createPlaylistDialog.dismissWaitingDialog();
                                createPlaylistDialog.dismissWaitingDialog1();
                                createPlaylistDialog.dismiss();
                            }
                            Intent intent3 = new Intent(context, TransferMainActivity.class);
                            startActivityForResult(intent3, 101);
                        } else {
                            Toast.makeText(context, "Please enter correct pin", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Please enter 4 digit pin", Toast.LENGTH_SHORT).show();
                    }
                } else if (name.equalsIgnoreCase("ConnectionSend")) {
                    Device deviceCurrenttemp = (Device) intent.getSerializableExtra("com.data.sharing.copymydata.DEVICE");
                    Log.e("hgFHSGDFashgd", Constent.pinmain + "::dddd:" + Constent.device + "::::" + Constent.deviceDecline);

                    // A custom profile image path, one not in listStringsProfile, is rewritten to
                    // the same file name inside sharedCacheDir. For example, a path ending in
                    // /a/b/me.png becomes sharedCacheDir plus /me.png.
                    if (deviceCurrenttemp.getImageData() != null && !Arrays.asList(Constent.listStringsProfile).contains(deviceCurrenttemp.getImageData())) {
                        File f = new File(deviceCurrenttemp.getImageData());
                        String path = new File(Constent.sharedCacheDir).getAbsolutePath();
                        File outputFile = new File(path, f.getName());
                        deviceCurrenttemp.setImageData(outputFile.getAbsolutePath());
                    }

                    // If the open device-list dialog is in send mode, the request is not taken up:
                    // a toast shows and the waiting dialogs close.
                    if (createPlaylistDialog != null && createPlaylistDialog.direction.equalsIgnoreCase("send")) {
                        Toast.makeText(MainHomeActivity1.this, "Receive item from any one device", Toast.LENGTH_SHORT).show();
                        createPlaylistDialog.dismissWaitingDialog();
                        createPlaylistDialog.dismissWaitingDialog1();
                    } else {

                        // A device that is already main, or already has a peer, declines the
                        // requester. Otherwise a stored deviceDecline is declined instead. Only
                        // when neither applies does the accept flow start, and it starts for
                        // Constent.device.
                        if (Constent.isMainDevice || Constent.connectedDeviceList.size() > 0) {
                            Intent intent2 = new Intent(activity, TransferService.class);
                            intent2.putExtra("com.data.sharing.copymydata.DEVICE", deviceCurrenttemp);
                            intent2.setAction("com.data.sharing.copymydata.CONNECTION_SEND_DECLINE");
                            activity.startService(intent2);
                        } else {
                            if (Constent.deviceDecline != null) {
                                Intent intent2 = new Intent(activity, TransferService.class);
                                intent2.putExtra("com.data.sharing.copymydata.DEVICE", Constent.deviceDecline);
                                intent2.setAction("com.data.sharing.copymydata.CONNECTION_SEND_DECLINE");
                                activity.startService(intent2);
                            } else {
                                showReciveDialog2(Constent.device);
                            }

                        }
                    }
                } else if (name.equalsIgnoreCase("ConnectionReceive")) {
                    Device deviceCurrenttemp = (Device) intent.getSerializableExtra("com.data.sharing.copymydata.DEVICE");
                    Constent.deviceCurrent = deviceCurrenttemp;

                    Constent.direction = "Send";
                } else if (name.equalsIgnoreCase("ConnectionClose")) {
                    Log.e("JSGSDASCXFdasaassasasasza", "STOPPPPPP::" + Constent.direction);

                    Device device = (Device) intent.getSerializableExtra("com.data.sharing.copymydata.DEVICE");

                    if (Constent.isUpdateCount == null || !Constent.isUpdateCount.equalsIgnoreCase("true")) {
                        if (Constent.isSTOPTRANSFERINGG != null && Constent.isSTOPTRANSFERINGG.equalsIgnoreCase("true")) {
                            Log.e("JSGDHSDASCXFNssasza", "STOPPPPPP::" + Constent.direction);
                            if (Constent.direction != null && Constent.direction.equalsIgnoreCase("send")) {
                                for (int s = 0; s < Constent.connectedDeviceList.size(); s++) {
                                    // Peers are matched by name ignoring case, so every device
                                    // with that name is affected.
                                    if (device.getName().equalsIgnoreCase(Constent.connectedDeviceList.get(s).getName())) {
                                        Constent.connectedDeviceList.get(s).setStop(true);
                                    }
                                }

                            } else {
                                Log.e("JSGDHSDASCXFNssasza", "STOPPPPaaPP");
                                stopTransfer();
                            }
                        } else {
                            for (int j = 0; j < Constent.connectedDeviceList.size(); j++) {
                                if (Constent.connectedDeviceList.get(j).getName().equalsIgnoreCase(device.getName())) {
                                    Constent.connectedDeviceList.remove(j);
                                }
                            }

                            // The service is stopped only when the list becomes empty while the
                            // device-list dialog exists. If the dialog was never created, the
                            // service keeps running. With the last peer gone the screen returns to
                            // its normal state.
                            if (Constent.connectedDeviceList.size() <= 0) {
                                EventBus.getDefault().post(new SetNormalView());
                                if (createPlaylistDialog != null) {
                                    createPlaylistDialog.dismissWaitingDialog();
                                    createPlaylistDialog.dismissWaitingDialog1();
                                    createPlaylistDialog.dismiss();
                                    TransferService.startStopService(activity, false);
                                }
                            }
                        }
                    }
                } else if (name.equalsIgnoreCase("ConnectionStop")) {
                    // ConnectionStop runs the full local reset in stopTransfer while keeping the
                    // peer list.
                    stopTransfer();
                } else if (name.equalsIgnoreCase("AuthCompleted")) {
                    // AuthCompleted shows the banner and makes this side the sender.
                    ll_transfermain.setVisibility(View.VISIBLE);

                    Constent.direction = "Send";
                    Log.e("SJDdsdfGHSDHHHHHXV", "Connjgtf::" + Constent.direction + "::");
                } else if (name.equalsIgnoreCase("ConnectionSendACCEPT")) {
                    Device deviceCurrenttemp = (Device) intent.getSerializableExtra("com.data.sharing.copymydata.DEVICE");
                    Log.e("SJDGHSDHHHHHXV", "connectionAccepted::" + deviceCurrenttemp.getName());

                    if (deviceCurrenttemp.getImageData() != null && !Arrays.asList(Constent.listStringsProfile).contains(deviceCurrenttemp.getImageData())) {
                        File f = new File(deviceCurrenttemp.getImageData());
                        String path = new File(Constent.sharedCacheDir).getAbsolutePath();
                        File outputFile = new File(path, f.getName());
                        deviceCurrenttemp.setImageData(outputFile.getAbsolutePath());
                    }

                    Constent.isMainDevice = true;
                    if (deviceCurrenttemp != null) {

                        // Cap of three peers: with 2 connected, the new one lands at index 2; with
                        // 3 connected, the fourth is refused with a toast.
                        if (Constent.connectedDeviceList.size() < 3) {

                            Constent.connectedDeviceList.add(deviceCurrenttemp);
                            // The new item sits at size-1, which is the insert position passed
                            // here.
                            connectedDeviceAdapter.notifyItemInserted(Constent.connectedDeviceList.size() - 1);
                        } else {
                            Toast.makeText(MainHomeActivity1.this, "Maximum three device can connect", Toast.LENGTH_LONG).show();
                        }
                        if (createPlaylistDialog != null) {
                            createPlaylistDialog.connectionRequestAccepted(true, deviceCurrenttemp);
                        }
                    }
                } else if (name.equalsIgnoreCase("ConnectionSendDECLINE")) {
                    Device deviceCurrenttemp = (Device) intent.getSerializableExtra("com.data.sharing.copymydata.DEVICE");
                    Log.e("SJDGHSDHHHHHXV", "connectionAccepted:dddd:");

                    if (createPlaylistDialog != null) {
                        createPlaylistDialog.connectionRequestAccepted(false, deviceCurrenttemp);
                    }
                } else if (name.equalsIgnoreCase("ConnectionSendDeclineBySender")) {
                    Log.e("SJDGHSDHHHHHXV", "connectionAccepted:dddd:");
                    if (acceptDeclineDialog != null && acceptDeclineDialog.isShowing()) {
                        acceptDeclineDialog.dismiss();
                    }
                }
            }
        };

    }

    /**
     * The theme is set before setContentView so the layout inflates with it. init binds views and
     * creates the adapter before initClick and setNormalSide use them. initReceiver runs here so
     * onStart has a receiver to register.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSettings = new Settings(this);
        setTheme(mSettings.getTheme(R.style.LightTheme_NoActionBar,R.style.DarkTheme_NoActionBar));
        // Portrait is locked on every API level except 26.
        if(Build.VERSION.SDK_INT != 26){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_home11);
        // isFromSplash is cleared one second after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Constent.isFromSplash = false;
            }
        }, 1000);
        loadAds = AdmobAdManager.getInstance(this);
        loadAds.LoadAdaptiveBanner(MainHomeActivity1.this, (RelativeLayout) findViewById(R.id.rl_ad), getResources().getString(R.string.banner_id), null, false);
        // Registered here and unregistered only in onDestroy, so the subscribers below still
        // receive events while the activity is stopped.
        EventBus.getDefault().register(this);
        context = this;
        activity = this;

        loadInterAds();
        initReceiver();
        init();
        li_home.setVisibility(View.VISIBLE);
        loadNativeAd();
        initClick();
        // setNormalSide clears connection, selection and transfer statics that an earlier session
        // may have left behind.
        setNormalSide();
        startService(new Intent(this, OnClearFromRecentService.class));
    }

    /**
     * If the ad manager is ready, the interstitial is requested at once. Otherwise a worker thread
     * polls isAdLoad and isAdLoadFailed until one turns true. It then shows a one-second progress
     * overlay on the UI thread, only when loading succeeded, and requests the interstitial.
     * isInterShow is set with the overlay and cleared when the ad closes.
     */
    private void loadInterAds() {
        if (AdmobAdManager.getInstance(this).isAdLoad) {

            AdmobAdManager.getInstance(this).loadInterstitialAd(this, getResources().getString(R.string.interstitial_id), 1, new AdmobAdManager.OnAdClosedListener() {
                @Override
                public void onAdClosed() {
                    Constent.isInterShow = false;
                }
            });
        } else {
            // Waits on a background thread until the ad manager finishes loading or fails
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.e("AdmobAdManager", "111111");
                    while (!AdmobAdManager.getInstance(MainHomeActivity1.this).isAdLoad && !AdmobAdManager.getInstance(MainHomeActivity1.this).isAdLoadFailed) {
                        Log.e("ads: ", "still loading!");
                    }
                    // Skipped if onPause ran in the meantime, so no overlay or ad request follows.
                    if (isOnCurrentActivity) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("AdmobAdManager", "2222");

                                if (AdmobAdManager.getInstance(MainHomeActivity1.this).isAdLoad) {
                                    AdmobAdManager.getInstance(MainHomeActivity1.this).showProgress(MainHomeActivity1.this);
                                    Constent.isInterShow = true;
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("AdmobAdManager", "00000");
                                        AdmobAdManager.getInstance(MainHomeActivity1.this).dismissProgress(MainHomeActivity1.this);
                                        AdmobAdManager.getInstance(MainHomeActivity1.this).loadInterstitialAd(MainHomeActivity1.this, getResources().getString(R.string.interstitial_id), 1, new AdmobAdManager.OnAdClosedListener() {
                                            @Override
                                            public void onAdClosed() {
                                                Constent.isInterShow = false;
                                            }
                                        });
                                    }
                                }, 1000);


                            }
                        });
                    }
                }
            }).start();

        }
    }

    /**
     * Requests the native ad; all three callbacks are empty. performBack later picks the exit
     * dialog by whether mNativeRateAd is set.
     */
    private void loadNativeAd() {
        AdmobAdManager.getInstance(this).LoadNativeRateAd(MainHomeActivity1.this, getResources().getString(R.string.native_id), new AdEventListener() {
            @Override
            public void onAdLoaded(Object ad) {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onLoadError(String err) {

            }
        });
    }

    /**
     * Clears every selection. It collects items from the fragments' static lists,
     * OthersFragment.documents and the selected folder data, and unselects each one. A type 1
     * Search_event is posted for every item that had been selected, and a final type 2
     * Search_event with null data follows.
     */
    public void removeAll() {

        // This Search_event only bundles the current lists. The sent-history slot gets a new empty
        // list, so sent history adds nothing to the loop.
        com.data.sharing.copymydata.ui.model.Search_event event = new com.data.sharing.copymydata.ui.model.Search_event(new ArrayList<SentHistoryModel>(), ReceivedHistoryFragment.media_datas, AppFragment.media_datas, AppFragment1.media_datas, PhotoFragment.media_datas, MusicFragment.media_datas, VideoFragment.media_datas, FileDocumentsFragment.media_datas, Constent.selectedFoldersData);
        ArrayList<Object> allDatas = new ArrayList<>();
        allDatas.addAll(event.getSentHistory());
        allDatas.addAll(event.getRecieveHistory());
        allDatas.addAll(event.getApks());
        allDatas.addAll(event.getPhotos());
        allDatas.addAll(event.getMusic());
        allDatas.addAll(event.getVideos());
        allDatas.addAll(event.getDocument());
        allDatas.addAll(OthersFragment.documents);
        allDatas.addAll(event.getFoldersData());


        // isTrue holds the selection state from before the reset, so items that were not selected
        // post nothing.
        for (Object data : allDatas) {
            boolean isTrue = false;
            // A String is treated as a path. It becomes an unselected InternalStorageFilesModel,
            // and its event is posted whatever its earlier state.
            if (data instanceof String) {
                InternalStorageFilesModel files = new InternalStorageFilesModel();
                files.setFilePath(new File(String.valueOf(data)).getAbsolutePath());
                files.setSelected(false);
                com.data.sharing.copymydata.ui.model.Search_event search_event = new com.data.sharing.copymydata.ui.model.Search_event(1, files);
                search_event.setType(1);
                EventBus.getDefault().post(search_event);
                continue;

            } else if (data instanceof AppModel) {
                AppModel model = (AppModel) data;
                isTrue = model.isSelected();
                model.setSelected(false);

            } else if (data instanceof PhotosModel) {
                PhotosModel model = (PhotosModel) data;
                isTrue = model.isSelected();
                model.setSelected(false);

            } else if (data instanceof MusicModel) {
                MusicModel model = (MusicModel) data;
                isTrue = model.isSelected();
                model.setSelected(false);

            } else if (data instanceof VideosModel) {
                VideosModel model = (VideosModel) data;
                isTrue = model.isSelected();
                model.setSelected(false);

            } else if (data instanceof DocumentModel) {
                DocumentModel model = (DocumentModel) data;
                isTrue = model.isSelected();
                model.setSelected(false);

            } else if (data instanceof ReceiveHistoryModel) {
                ReceiveHistoryModel model = (ReceiveHistoryModel) data;
                isTrue = model.isSelected();
                model.setSelected(false);

            } else if (data instanceof SentHistoryModel) {
                SentHistoryModel model = (SentHistoryModel) data;
                isTrue = model.isSelected();
                model.setSelected(false);

            }

            // Objects of any type not listed above keep isTrue false and post nothing.
            if (isTrue) {
                com.data.sharing.copymydata.ui.model.Search_event search_event = new com.data.sharing.copymydata.ui.model.Search_event(1, data);
                search_event.setType(1);
                EventBus.getDefault().post(search_event);
            }
        }
        // Once selectedFoldersData1 is empty, the next calculateAndUpdateSelectionData finds no
        // folder selection.
        Constent.selectedFoldersData.clear();
        Constent.selectedFoldersData1.clear();
        Utils.deselectAllContacts();
        com.data.sharing.copymydata.ui.model.Search_event search_event = new com.data.sharing.copymydata.ui.model.Search_event(2, null);
        EventBus.getDefault().post(search_event);

    }

    /**
     * Returns state to the idle, disconnected view. Peers lose their play and stop flags and are
     * then removed; the main-device flag, direction and all counters reset; the send, connected
     * and transfer views hide; TransferMainActivity's static progress is nulled; every selection
     * is dropped. Events then tell listeners to finish, refresh history and show zero items.
     */
    private void setNormalSide() {

        for (int ii = 0; ii < Constent.connectedDeviceList.size(); ii++) {
            Constent.connectedDeviceList.get(ii).setPlay(false);
            Constent.connectedDeviceList.get(ii).setStop(false);
        }
        Constent.isMainDevice = false;
        Constent.direction = null;
        Constent.sendcount = 0;
        Constent.completeItemCount = 0;
        Constent.totalSendFiles = 0;
        Constent.receivefile.clear();
        Constent.sendfile.clear();
        Constent.receivefile.clear();
        ll_sendlayout.setVisibility(View.GONE);
        ll_connected.setVisibility(View.GONE);
        ll_transfermain.setVisibility(View.GONE);
        Constent.totalSendFiles = 0;
        Constent.receivefile.clear();
        TransferMainActivity.transferStatus = null;
        TransferMainActivity.state = null;
        TransferMainActivity.item = null;
        TransferMainActivity.count = null;
        TransferMainActivity.itemmain = null;
        TransferMainActivity.filepath = null;
        // The true flag means this activity's own finish_event handler ignores the event, because
        // it acts only on false.
        EventBus.getDefault().post(new finish_event("Home", true));
        EventBus.getDefault().post(new Refresh_History_event());
        Constent.selecteditem = 0;
        EventBus.getDefault().post(new Selected_Item_event(Constent.selecteditem, 0));

        TransferService.allSelected.clear();
        Constent.selectedFoldersData.clear();
        Constent.selectedFoldersData1.clear();

        Utils.deselectAllContacts();

        // The list is cleared only after its entries' flags were reset, and the adapter then
        // redraws the empty row.
        Constent.connectedDeviceList.clear();
        connectedDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * Aborts the current transfer but keeps the connections. stop is raised and peers are marked
     * stopped while the same reset as setNormalSide runs; then stop and the peer flags are cleared
     * and isSTOPTRANSFERINGG becomes "false". Unlike setNormalSide, it leaves isMainDevice,
     * direction, the connected view and the peer list as they are.
     */
    public void stopTransfer() {
        Constent.stop = true;
        for (int ii = 0; ii < Constent.connectedDeviceList.size(); ii++) {
            Constent.connectedDeviceList.get(ii).setPlay(false);
            Constent.connectedDeviceList.get(ii).setStop(true);
        }
        Constent.sendcount = 0;
        Constent.completeItemCount = 0;
        Constent.totalSendFiles = 0;
        Constent.receivefile.clear();
        Constent.sendfile.clear();
        Constent.receivefile.clear();
        ll_sendlayout.setVisibility(View.GONE);
        ll_transfermain.setVisibility(View.GONE);
        Constent.totalSendFiles = 0;
        Constent.receivefile.clear();
        TransferMainActivity.transferStatus = null;
        TransferMainActivity.state = null;
        TransferMainActivity.item = null;
        TransferMainActivity.count = null;
        TransferMainActivity.itemmain = null;
        TransferMainActivity.filepath = null;
        EventBus.getDefault().post(new finish_event("Home", true));
        EventBus.getDefault().post(new Refresh_History_event());
        Constent.selecteditem = 0;
        EventBus.getDefault().post(new Selected_Item_event(Constent.selecteditem, 0));

        TransferService.allSelected.clear();
        Constent.selectedFoldersData.clear();
        Constent.selectedFoldersData1.clear();

        Utils.deselectAllContacts();
        Constent.isSTOPTRANSFERINGG = "false";
        Constent.stop = false;
        for (int ii = 0; ii < Constent.connectedDeviceList.size(); ii++) {
            Constent.connectedDeviceList.get(ii).setPlay(false);
            Constent.connectedDeviceList.get(ii).setStop(false);
        }
    }

    /**
     * Starts a send when the event's isSend is true. MAIN mode already delivers on the UI thread,
     * so runOnUiThread runs the body straight away.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onMessageEvent(SendSearchEvent sendSearchEvent) {
        MainHomeActivity1.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("JSDGHSDFA", "skjadhjs");
                if (sendSearchEvent != null && sendSearchEvent.isSend()) {
                    Log.e("JSDGHSDFA", "skjadhjs111");
                    sendSelectedData();
                }
            }
        });
    }

    /**
     * With no active network, the no-internet dialog appears. With no peers, the device list opens
     * in Send mode. With peers and a non-zero selection, the banner shows, every peer gets
     * SEND_PIN, the transfer screen opens and the service gets START_TRANSFER. A zero selection
     * only shows a toast.
     */
    public void sendSelectedData() {
        if (isNetworkAvailable()) {
            if (Constent.connectedDeviceList.size() == 0) {
                DialogDeviceList("Send");
            } else {
                if (Constent.selecteditem != 0) {
                    ll_transfermain.setVisibility(View.VISIBLE);
                    Log.e("SJDdsdfGHSDHHHHHXV", "Connjgtf::" + Constent.direction + "::");
                    for (int i = 0; i < Constent.connectedDeviceList.size(); i++) {
                        Intent intent2 = new Intent(MainHomeActivity1.this, TransferService.class);
                        intent2.putExtra("com.data.sharing.copymydata.DEVICE", Constent.connectedDeviceList.get(i));
                        intent2.setAction("com.data.sharing.copymydata.SEND_PIN");
                        startService(intent2);
                    }
                    Intent intent3 = new Intent(context, TransferMainActivity.class);
                    startActivityForResult(intent3, 101);

                    // START_TRANSFER carries deviceCurrent, not a peer from the loop: whichever
                    // device the connection broadcasts recorded last.
                    Intent intent2 = new Intent(MainHomeActivity1.this, TransferService.class);
                    intent2.putExtra("com.data.sharing.copymydata.DEVICE", Constent.deviceCurrent);
                    intent2.setAction("com.data.sharing.copymydata.START_TRANSFER");
                    startService(intent2);
                } else {
                    Toast.makeText(this, "Please Select Data", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * Closes any send, receive or accept/decline dialog still showing and builds a new
     * accept/decline dialog for device. It then launches QrScanActivity with REQUEST_CODE_QR_SCAN,
     * and onActivityResult accepts or declines through sendDeclinemessage.
     */
    private void showReciveDialog2(Device device) {
        if (senddialog != null && senddialog.isShowing()) {
            senddialog.dismiss();
        }
        if (recivedialog != null && recivedialog.isShowing()) {
            recivedialog.dismiss();
        }
        if (acceptDeclineDialog != null && acceptDeclineDialog.isShowing()) {
            acceptDeclineDialog.dismiss();
        }

        acceptDeclineDialog = new Dialog(this, R.style.WideDialog);
        acceptDeclineDialog.setContentView(R.layout.dialog_recive_pin1);
        acceptDeclineDialog.setCanceledOnTouchOutside(false);
        acceptDeclineDialog.setCancelable(false);
        acceptDeclineDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AvatarImageView reciveTextImage = acceptDeclineDialog.findViewById(R.id.textImage);
        TextView txt_deviceName = acceptDeclineDialog.findViewById(R.id.txt_deviceName);
        TextView txt_connection = acceptDeclineDialog.findViewById(R.id.txt_connection);
        LinearLayout li_decline = acceptDeclineDialog.findViewById(R.id.li_decline);
        LinearLayout liConnect = acceptDeclineDialog.findViewById(R.id.liConnect);

        String name;
        // With a null device the dialog stays unfilled and has no listeners, but the scan below
        // still starts.
        if (device != null) {
            name = device.getName().substring(0, 1);
            String name1 = device.getName();
            SpannableString mDeviceName = new SpannableString(name1);
            SpannableStringBuilder mWantText = new SpannableStringBuilder(" want to connect");

            ForegroundColorSpan black = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.Black));
            ForegroundColorSpan gray = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.Gray));

            mDeviceName.setSpan(black, 0, name1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mWantText.setSpan(gray, 0, " want to connect".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // String concatenation keeps only the characters, so the text is the plain name, a tab
            // and " want to connect".
            String mText = mDeviceName + "\t" + mWantText;
            txt_deviceName.setText(mText);

            txt_connection.setText("Connection Id:" + Constent.pinmain);

            reciveTextImage.setText(name);
            // Accept adds the device to the list and adapter, sends CONNECTION_SEND_ACCEPT, tells
            // the device-list dialog, and makes this side the receiver.
            liConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (device != null) {
                        Constent.connectedDeviceList.add(device);
                        connectedDeviceAdapter.notifyItemInserted(Constent.connectedDeviceList.size() - 1);
                    }
                    Intent intent2 = new Intent(activity, TransferService.class);
                    intent2.putExtra("com.data.sharing.copymydata.DEVICE", device);
                    intent2.setAction("com.data.sharing.copymydata.CONNECTION_SEND_ACCEPT");
                    activity.startService(intent2);
                    if (createPlaylistDialog != null) {

                        createPlaylistDialog.connectionRequestAccepted(true, device);
                    }
                    Constent.direction = "Receive";
                    acceptDeclineDialog.dismiss();
                }
            });
            // Decline sends CONNECTION_SEND_DECLINE for the device and tells the device-list
            // dialog. The peer list is not touched.
            li_decline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent2 = new Intent(activity, TransferService.class);
                    intent2.putExtra("com.data.sharing.copymydata.DEVICE", device);
                    intent2.setAction("com.data.sharing.copymydata.CONNECTION_SEND_DECLINE");
                    activity.startService(intent2);
                    if (createPlaylistDialog != null) {

                        createPlaylistDialog.connectionRequestAccepted(false, device);
                    }
                    acceptDeclineDialog.dismiss();

                }
            });
        }
        // onActivityResult compares the scanned text with pinmain.
        Intent scanIntent = new Intent(this, QrScanActivity.class);
        startActivityForResult(scanIntent, REQUEST_CODE_QR_SCAN);
    }

    /**
     * toggleSoftInput with HIDE_IMPLICIT_ONLY toggles the keyboard instead of forcing it closed.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    /**
     * True only when an active network exists and reports connected. Any network type counts, not
     * only Wi-Fi.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Sets the window's soft input mode so the keyboard stays hidden when the window takes focus.
     */
    private void hideKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * The receiver is registered as not exported, so broadcasts from other apps are not delivered
     * to it. The BROADCAST action then goes to TransferService. If startService throws
     * IllegalStateException, as Android does when a background app starts a service, the exception
     * is printed and the activity carries on.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.i("TAG", "registering broadcast receiver");
        ContextCompat.registerReceiver(this, mBroadcastReceiver, new IntentFilter("com.data.sharing.copymydata.TRANSFER_UPDATED"), ContextCompat.RECEIVER_NOT_EXPORTED);
        try {
            startService(new Intent(this, TransferService.class).setAction("com.data.sharing.copymydata.BROADCAST"));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Completes the QR handshake for Constent.device. true declines through the service, informs
     * the dialog and shows a failure toast. false adds the device to the list, accepts through the
     * service, informs the dialog and makes this side the receiver.
     */
    public void sendDeclinemessage(boolean isDecline) {
        if (isDecline) {

            Intent intent2 = new Intent(activity, TransferService.class);
            intent2.putExtra("com.data.sharing.copymydata.DEVICE", Constent.device);
            intent2.setAction("com.data.sharing.copymydata.CONNECTION_SEND_DECLINE");
            activity.startService(intent2);

            if (createPlaylistDialog != null) {
                createPlaylistDialog.connectionRequestAccepted(false, Constent.device);
            }
            Toast.makeText(this, "Scanning failed try again", Toast.LENGTH_LONG).show();
        } else {
            if (Constent.device != null) {
                Constent.connectedDeviceList.add(Constent.device);
                connectedDeviceAdapter.notifyItemInserted(Constent.connectedDeviceList.size() - 1);
            }
            Intent intent2 = new Intent(activity, TransferService.class);
            intent2.putExtra("com.data.sharing.copymydata.DEVICE", Constent.device);
            intent2.setAction("com.data.sharing.copymydata.CONNECTION_SEND_ACCEPT");
            activity.startService(intent2);
            if (createPlaylistDialog != null) {
                createPlaylistDialog.connectionRequestAccepted(true, Constent.device);
            }
            Constent.direction = "Receive";
        }
    }


    /**
     * Three kinds of result come back. Code 1025 starts a send on RESULT_OK. REQUEST_CODE_QR_SCAN
     * settles the handshake. Any other code goes to the final else, and 1025 reaches it too
     * because 1025 differs from the scan code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1025 && resultCode == Activity.RESULT_OK) {
            sendSelectedData();
        }

        // Accepts only when the scan returns RESULT_OK with a result equal to pinmain, ignoring
        // case. No data, a cancel or a different string all decline. The scan flags are cleared
        // first in every case.
        if (requestCode == REQUEST_CODE_QR_SCAN) {
            QrScanActivity.isScanOn = false;
            Constent.isReceiveShowed1 = false;
            if (data == null) {
                sendDeclinemessage(true);
            } else {
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("result");

                    if (Constent.pinmain.equalsIgnoreCase(result)) {
                        sendDeclinemessage(false);
                    } else {
                        sendDeclinemessage(true);
                    }
                } else {
                    sendDeclinemessage(true);
                }
            }
        } else {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    // isUnselect wins over the request code: any OK result that carries it clears
                    // all selections and posts zero items.
                    if (data.hasExtra("isUnselect")) {
                        removeAll();
                        Constent.selecteditem = 0;
                        EventBus.getDefault().post(new Selected_Item_event(Constent.selecteditem, 0));
                    } else if (requestCode == 101) {
                        // From the transfer screen, isDisconnect redraws the peer row and resets
                        // fully only when isNormal is true. Any other OK result with data stops
                        // the transfer but keeps the connections.
                        if (data.hasExtra("isDisconnect")) {
                            connectedDeviceAdapter.notifyDataSetChanged();
                            boolean isNormal = data.getBooleanExtra("isNormal", false);
                            if (isNormal) {
                                setNormalSide();
                            }
                        } else {
                            stopTransfer();
                        }
                    }
                }
            } else {
                // An OK result with no data from the transfer screen resets to the idle view.
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == 101) {
                        setNormalSide();
                    }
                }
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Unregisters from EventBus, the counterpart of the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Counterpart of the registration in onStart: transfer broadcasts sent while stopped are not
     * received, but EventBus events still arrive.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.i("TAG", "unregistering broadcast receiver");
        unregisterReceiver(mBroadcastReceiver);

    }


    /**
     * Request code for QrScanActivity. It differs from 101 and 1025, so onActivityResult can tell
     * the results apart.
     */
    private int REQUEST_CODE_QR_SCAN = 1002;

    /**
     * Creates a new dialog on each call and stores it in createPlaylistDialog, replacing any
     * earlier reference. direction is "Send" or "Receive", and the ConnectionSend branch reads it
     * to decide whether to take up requests.
     */
    private void DialogDeviceList(String direction) {
        createPlaylistDialog = new DeviceListDialog1(MainHomeActivity1.this, direction);
        createPlaylistDialog.show(getSupportFragmentManager(), createPlaylistDialog.getTag());
    }

    /**
     * Outside taps do not close this dialog; Continue or the back key do.
     */
    private void showNoInternetDialog() {
        Dialog dialog = null;
        dialog = new Dialog(context, R.style.WideDialog);
        dialog.setContentView(R.layout.dialog_nointernet);
        final Dialog finalDialog = dialog;
        TextView tv_continue = dialog.findViewById(R.id.tv_continue);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalDialog != null) {
                    finalDialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    /**
     * The banner reopens the transfer screen with code 101, both settings controls open
     * SettingActivity, and both send controls call sendSelectedData. Connect-more opens the device
     * list in Send mode, receive opens it in Receive mode, and the disconnect icon runs
     * disconnectDevices.
     */
    private void initClick() {
        ll_transfermain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent3 = new Intent(context, TransferMainActivity.class);
                startActivityForResult(intent3, 101);
            }
        });
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
            }
        });
        ll_sendmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSelectedData();
            }
        });
        li_connect_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDeviceList("Send");
            }
        });
        li_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSelectedData();
            }
        });
        li_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDeviceList("Receive");
            }
        });
        iv_disconnectmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disconnectDevices();
            }
        });
        li_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Closes every connection. When no transfer is running, each peer gets CONNECTION_CLOSE and
     * the screen resets at once. During a transfer, a sender marks the current device stopped,
     * while a receiver sends STOPTRANSFER_SEND to each peer and runs stopTransfer; in both cases
     * the close and reset run 200 ms later.
     */
    private void disconnectDevices() {
        Constent.stop = true;
        if (ll_transfermain.getVisibility() == View.VISIBLE) {
            Log.e("JSGDHSDASCXFNza", "STOPPPPPP");
            if (Constent.direction != null && Constent.direction.equalsIgnoreCase("send")) {

                for (int s = 0; s < Constent.connectedDeviceList.size(); s++) {
                    // Matching by name requires deviceCurrent to have been set by a connection
                    // broadcast.
                    if (Constent.deviceCurrent.getName().equalsIgnoreCase(Constent.connectedDeviceList.get(s).getName())) {
                        Constent.connectedDeviceList.get(s).setStop(true);
                    }
                }
            } else {
                for (int ff = 0; ff < Constent.connectedDeviceList.size(); ff++) {
                    Intent intent2 = new Intent(this, TransferService.class);
                    intent2.putExtra("com.data.sharing.copymydata.DEVICE", Constent.connectedDeviceList.get(ff));
                    intent2.setAction("com.data.sharing.copymydata.STOPTRANSFER_SEND");
                    startService(intent2);
                }

                stopTransfer();
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (Device device : Constent.connectedDeviceList) {
                        Intent intent2 = new Intent(MainHomeActivity1.this, TransferService.class);
                        intent2.putExtra("com.data.sharing.copymydata.DEVICE", device);
                        intent2.setAction("com.data.sharing.copymydata.CONNECTION_CLOSE");
                        startService(intent2);
                    }
                    Constent.connectedDeviceList.clear();
                    connectedDeviceAdapter.notifyDataSetChanged();
                    setNormalSide();
                }
            }, 200);

        } else {
            for (Device device : Constent.connectedDeviceList) {
                Intent intent2 = new Intent(this, TransferService.class);
                intent2.putExtra("com.data.sharing.copymydata.DEVICE", device);
                intent2.setAction("com.data.sharing.copymydata.CONNECTION_CLOSE");
                startService(intent2);
            }
            Constent.connectedDeviceList.clear();
            connectedDeviceAdapter.notifyDataSetChanged();
            setNormalSide();
        }

        // Cleared on both paths so a later disconnect_event can start another disconnect. In the
        // delayed path, this happens before the reset runs.
        isDisconnectCalled = false;
    }

    /**
     * Opens SearchActivity with code 1025 and posts a Search_event with the current lists 500 ms
     * later rather than immediately. An OK result from that screen starts a send.
     */
    private void startSearchActivity() {
        Intent intent = new Intent(MainHomeActivity1.this, SearchActivity.class);
        startActivityForResult(intent, 1025);

        com.data.sharing.copymydata.ui.model.Search_event event = new com.data.sharing.copymydata.ui.model.Search_event(new ArrayList<SentHistoryModel>(), ReceivedHistoryFragment.media_datas, AppFragment.media_datas, AppFragment1.media_datas, PhotoFragment.media_datas, MusicFragment.media_datas, VideoFragment.media_datas, FileDocumentsFragment.media_datas, Constent.selectedFoldersData);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        }, 500);
    }

    /**
     * Treats the input as dp and returns whole pixels, truncated: 10 at density 2.75 gives 27.
     */
    private int convertPxToDp(int px) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, getResources().getDisplayMetrics()));
    }

    /**
     * Binds the views, reads the grid preference, registers the Wi-Fi receiver and creates the
     * peer adapter. On Lollipop and later it also makes the status bar white with dark icons.
     */
    private void init() {
        li_setting = (LinearLayout) findViewById(R.id.li_setting);
        li_home = (LinearLayout) findViewById(R.id.li_home);
        ll_sendlayout = (RelativeLayout) findViewById(R.id.ll_sendlayout);
        li_receive = (RelativeLayout) findViewById(R.id.li_receive);
        li_send = (RelativeLayout) findViewById(R.id.li_send);
        icon_receive = (ImageView) findViewById(R.id.icon_receive);
        li_connect_more = (LinearLayout) findViewById(R.id.li_connect_more);
        ll_sendmain = (LinearLayout) findViewById(R.id.ll_sendmain);
        ll_main = findViewById(R.id.ll_main);
        li_selection = findViewById(R.id.li_selection);
        tv_title = findViewById(R.id.tv_title);
        iv_closeSelection = findViewById(R.id.iv_closeSelection);
        rv_devices = findViewById(R.id.rv_devices);
        iv_setting = findViewById(R.id.iv_setting);
        ll_transfermain = findViewById(R.id.ll_transfermain);
        iv_disconnectmain = findViewById(R.id.iv_disconnectmain);
        tv_devicename = findViewById(R.id.tv_devicename);
        ll_connected = findViewById(R.id.ll_connected);
        transfer_items = findViewById(R.id.transfer_items);
        tv_send = findViewById(R.id.tv_send);
        txtSelectionCount = findViewById(R.id.txtSelectionCount);
        txtSelectionsize = findViewById(R.id.txtSelectionsize);
        isGrid = Prefrancemanager.getIsGrid();
        initializaWifiReceiver();
        initializeDeviceList();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.White));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        // HH is the 24-hour field but the pattern also appends a marker, so two in the afternoon
        // logs as "14:05:09 PM".
        Date dt = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss a");
        String time = formatter.format(dt);
        Log.e("HOMEACTIVITYOPEn", time + ":::");
    }

    /**
     * Listens for Wi-Fi state and network state changes. The receiver reads the current state from
     * WifiManager rather than the broadcast extras, so both actions update isNetworkConnected the
     * same way. Wi-Fi turning off while peers are connected posts disconnect_event, which runs
     * disconnectDevices once.
     */
    private void initializaWifiReceiver() {

        BroadcastReceiver br = new BroadcastReceiver() {
            private WifiManager wifi;

            @Override
            public void onReceive(Context arg0, Intent intent) {
                wifi = (WifiManager) arg0.getSystemService(Context.WIFI_SERVICE);
                int wifiStateExtra = wifi.getWifiState();
                WifiInfo info = wifi.getConnectionInfo();
                ConnectivityManager connMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                Log.e("KJSDGSVBHJDS", wifiStateExtra + ":fff:" + info.getSSID() + "");
                switch (wifiStateExtra) {

                    case WifiManager.WIFI_STATE_DISABLING:
                        Log.e("KJSDGSVBHJDS", "disabling");
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        // Marks the network as down; the AuthGet branch then keeps the SSID out of
                        // networkName.
                        Constent.isNetworkConnected = false;
                        if (Constent.connectedDeviceList.size() > 0) {
                            EventBus.getDefault().post(new com.data.sharing.copymydata.ui.model.disconnect_event(true));
                        }
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        Log.e("KJSDGSVBHJDS", "enabling");
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        Log.e("KJSDGSVBHJDS", "enabled");
                        Constent.isNetworkConnected = true;
                        break;
                }

            }
        };
        IntentFilter intentFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(br, intentFilter);
    }

    /**
     * The adapter wraps Constent.connectedDeviceList itself, so every add, remove or clear of that
     * list needs a notify call before the row updates.
     */
    private void initializeDeviceList() {
        rv_devices.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        connectedDeviceAdapter = new ConnectedDeviceAdapter(this, Constent.connectedDeviceList);
        rv_devices.setAdapter(connectedDeviceAdapter);
    }




    /**
     * super is never called, so back never closes the screen directly; performBack shows an exit
     * or rating dialog instead.
     */
    @Override
    public void onBackPressed() {
        Log.e("KJGDSHFDGHASCFAGH", Constent.state + "::" + Constent.stop + "::" + Constent.direction);
        performBack();
    }

    /**
     * A loaded native ad brings up the native exit dialog. Otherwise the rate-us dialog shows
     * while the preference still reports a first time, and the plain exit confirmation shows after
     * that.
     */
    public void performBack() {
        if (AdmobAdManager.getInstance(this).mNativeRateAd != null) {

            ExitDialogNative exitDialogNative = new ExitDialogNative();
            exitDialogNative.show(getSupportFragmentManager(), exitDialogNative.getTag());

        } else {
            // prefManagerRateUs is created only here, and AskForRateUs depends on it.
            prefManagerRateUs = new PrefManagerRateUs(this);
            if (prefManagerRateUs.isFirstTimeRateUs()) {
                AskForRateUs();
            } else {
                initExitDialog();
            }
        }

    }

    /**
     * Yes calls finishAffinity, finishing this activity and those below it in the task; Cancel
     * only dismisses.
     */
    private void initExitDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogCustom1)
                .setTitle(Html.fromHtml(getResources().getString(R.string.exit_string2)))
                .setMessage(Html.fromHtml(getResources().getString(R.string.exit_warning2)))
                .setPositiveButton(Html.fromHtml(getResources().getString(R.string.exit_yes)), ((dialog1, which) -> {
                    dialog1.dismiss();
                    finishAffinity();
                }))
                .setNegativeButton(Html.fromHtml(getResources().getString(R.string.exit_cancel)), ((dialog1, which) -> dialog1.dismiss()))
                .create();
        dialog.show();
    }

    /**
     * Four stars or more opens the store listing; anything lower, such as 3.5, opens an email
     * chooser to the address in R.string.email. Both paths record that rating was handled and
     * close the app. Zero keeps the dialog open with a hint, and the back icon closes the app
     * without recording anything.
     */
    private void AskForRateUs() {
        final Dialog dialog = new Dialog(this, R.style.WideDialog);
        dialog.setContentView(R.layout.dialog_rate_us);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        final LinearLayout dialaog_ok = (LinearLayout) dialog.findViewById(R.id.dialaog_ok);
        ImageView iv_back = dialog.findViewById(R.id.iv_back);
        ScaleRatingBar simpleRatingBar = dialog.findViewById(R.id.simpleRatingBar);
        simpleRatingBar.setOnRatingChangeListener((baseRatingBar, rating, fromUser) -> rating_count = rating);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishAffinity();
            }
        });
        dialaog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rating_count == (float) 0) {
                    Toast.makeText(getApplicationContext(), "Please click on 5 Star to give us rating on playstore.", Toast.LENGTH_LONG).show();
                } else if (rating_count >= 4) {
                    prefManagerRateUs.setRateUs(false);
                    String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW);
                    myAppLinkToMarket.setData(Uri.parse(url));
                    startActivity(myAppLinkToMarket);
                    dialog.dismiss();
                    finishAffinity();
                } else {
                    prefManagerRateUs.setRateUs(false);
                    // The address is URI-encoded before it is placed after mailto:.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(getResources().getString(R.string.email))));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    try {
                        startActivity(Intent.createChooser(emailIntent, "Send email via..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                    finishAffinity();
                }
            }
        });
    }


    /**
     * Acts only on events whose flag is false. It marks everything complete once completeItemCount
     * equals the number of peers, for example 2 completions with 2 peers. Events posted with true,
     * as setNormalSide and stopTransfer do, change nothing.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onMessageEvent(finish_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!event.isIs_AllCompleted()) {
                    if (Constent.completeItemCount == Constent.connectedDeviceList.size()) {
                        Constent.isCompletedAll = true;
                    }
                }

            }
        });
    }

    /**
     * Ignored while no peers are connected; otherwise disconnectDevices runs unless a disconnect
     * is already flagged.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onMessageEvent(com.data.sharing.copymydata.ui.model.disconnect_event event) {

        if (Constent.connectedDeviceList.size() > 0) {
            if (!isDisconnectCalled) {
                isDisconnectCalled = true;
                disconnectDevices();
            }
        }

    }

    /**
     * Always redraws the peer row, but resets to idle only when no peers remain. A late event
     * after a new peer has joined therefore only redraws.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onMessageEvent(SetNormalView event) {
        connectedDeviceAdapter.notifyDataSetChanged();
        if (Constent.connectedDeviceList.size() == 0) {
            Log.e("LKSJDBHJSV", "skdjxhs");
            setNormalSide();
        }

    }
    /**
     * Recomputes the selection summary whenever any screen reports a change.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onMessageEvent(com.data.sharing.copymydata.ui.model.UpdateSelection event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                calculateAndUpdateSelectionData();
            }
        });
    }

    /**
     * Flattens the per-folder selections into a send list. A folder whose selected count equals
     * its original count is sent as one path, unless it sits inside another such folder; from the
     * other folders only non-directory entries are sent. The result replaces finalListSelected,
     * updates selecteditem and totalSize, and posts a Selected_Item_event.
     */
    private void calculateAndUpdateSelectionData() {
        HashMap<String, List<String>> sFolder = new HashMap<>();

        // Works on a local copy of the map, so removing keys below does not change the shared
        // selection.
        sFolder.putAll(Constent.selectedFoldersData1);

        List<String> sKeysList = new ArrayList<>();

        Set<String> keys = sFolder.keySet();
        for (String folderPath : keys) {
            sKeysList.add(folderPath);
            Log.e("SGHDFS",folderPath+"::");
        }

        // Folders whose every entry is selected
        List<String> newFullFolderList = new ArrayList<>();
        for (String folderPath : sKeysList) {
            List<String> s = sFolder.get(folderPath);
            // A folder counts as full when its selected list is as long as the count Utils reports
            // for that path.
            int count = Utils.getOriginalFoldersDataCount(folderPath);
            if (count == s.size()) {
                if (!newFullFolderList.contains(folderPath)) {
                    newFullFolderList.add(folderPath);
                }
            }
        }

        // Drop fully selected folders nested inside another fully selected folder
        List<String> removeItems = new ArrayList<>();
        // Example: /s/A with 3 of 3 selected, /s/A/B with 2 of 2, and /s/C with 1 of 4 (file x).
        // /s/A/B is dropped as nested, /s/A is sent whole, and x alone comes from /s/C, giving two
        // items.
        for (int i = 0; i < newFullFolderList.size(); i++) {
            String folderPath = newFullFolderList.get(i);
            for (int j = 0; j < newFullFolderList.size(); j++) {
                String folderPath1 = newFullFolderList.get(j);
                if (!folderPath.equalsIgnoreCase(folderPath1)) {
                    // Matching is by path prefix followed by a separator, so "/x/Pics2" is not
                    // treated as nested inside "/x/Pics". A path is added once
                    // for each fully selected folder it contains, so removeItems can hold
                    // duplicates; List.remove then removes only the first match each time, which
                    // is harmless here.
                    if (folderPath.startsWith(folderPath1 + File.separator)) {
                        removeItems.add(folderPath);
                    }
                }
            }
        }

        // Removing a nested folder's key also drops its files, because the enclosing full folder
        // already covers them.
        for (int i = 0; i < removeItems.size(); i++) {
            newFullFolderList.remove(removeItems.get(i));
            if (sFolder.containsKey(removeItems.get(i))) {
                sFolder.remove(removeItems.get(i));
            }
        }

        sKeysList.clear();
        keys = sFolder.keySet();
        for (String folderPath : keys) {
            sKeysList.add(folderPath);
        }

        // Each remaining full folder is listed as one path and taken out of the map, so its files
        // are not listed again below. The same count test means this set equals newFullFolderList
        // after the nested entries were removed.
        List<String> folderPaths = new ArrayList<>();
        for (String folderPath : sKeysList) {
            List<String> s = sFolder.get(folderPath);
            int count = Utils.getOriginalFoldersDataCount(folderPath);
            if (count == s.size()) {
                folderPaths.add(folderPath);

                if (sFolder.containsKey(folderPath)) {
                    sFolder.remove(folderPath);
                }
            }
        }

        sKeysList.clear();
        keys = sFolder.keySet();
        for (String folderPath : keys) {
            sKeysList.add(folderPath);
        }

        // Individual files from partially selected folders
        List<String> selectedDatas = new ArrayList<>();
        for (String folderPath : sKeysList) {
            List<String> s = sFolder.get(folderPath);
            for (int i = 0; i < s.size(); i++) {
                File file = new File(s.get(i));
                // Directories inside a partly selected folder are skipped. A path that no longer
                // exists is not a directory, so it is kept.
                if (!file.isDirectory()) {
                    selectedDatas.add(file.getAbsolutePath());
                }
            }
        }


        Constent.finalListSelected.clear();
        Constent.finalListSelected.addAll(folderPaths);
        Constent.finalListSelected.addAll(selectedDatas);
        // selecteditem counts paths, so a whole folder counts as one item however many files it
        // holds.
        Constent.selecteditem = Constent.finalListSelected.size();
        Constent.totalSize = countselectedDataSize(Constent.finalListSelected);
        EventBus.getDefault().post(new Selected_Item_event(Constent.selecteditem, 0));
    }

    /**
     * Sums bytes: directories through Utils.getFolderSize, files through File.length, which gives
     * 0 for a missing file. A 1,000-byte file plus a folder reported as 5,000 gives 6,000.
     */
    private long countselectedDataSize(List<String> files) {
        long size = 0;
        for (int i = 0; i < files.size(); i++) {
            File f = new File(files.get(i));
            if (f.isDirectory()) {
                size = size + Utils.getFolderSize(f);
            } else {
                size = size + f.length();
            }

        }
        return size;
    }
}
