/*
 * Drives the main screen of a device-to-device sharing flow. It shows a tabbed pager of history
 * and media pages where the user picks items, and the controls to pair with up to three peers and
 * start or stop transfers. Progress and handshake steps arrive as TRANSFER_UPDATED broadcasts from
 * TransferService. Each broadcast's STATUS string picks a branch that updates the shared static
 * state in Constent and switches the bottom bar between its idle, send and connected layouts.
 * Selection changes travel over EventBus (Selected_Item_event, Search_event, finish_event), and
 * commands to peers are Intents started on TransferService with a DEVICE extra and an action
 * string. The receiver must be registered in onStart and removed in onStop, and init must run
 * before setNormalSide because the reset refreshes the device adapter.
 */
package com.data.sharing.copymydata.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.data.sharing.copymydata.Ads.AdEventListener;
import com.data.sharing.copymydata.Ads.AdmobAdManager;
import com.data.sharing.copymydata.Ads.ExitDialogNative;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.transfer.TransferService;
import com.data.sharing.copymydata.transfer.TransferStatus;
import com.data.sharing.copymydata.ui.adapter.ConnectedDeviceAdapter;
import com.data.sharing.copymydata.ui.adapter.MainAdapter;
import com.data.sharing.copymydata.ui.fragment.AppFragment;
import com.data.sharing.copymydata.ui.fragment.AppFragment1;
import com.data.sharing.copymydata.ui.fragment.DeviceListDialog;
import com.data.sharing.copymydata.ui.fragment.FileDocumentsFragment;
import com.data.sharing.copymydata.ui.fragment.MusicFragment;
import com.data.sharing.copymydata.ui.fragment.PhotoFragment;
import com.data.sharing.copymydata.ui.fragment.PhotosMainFragment;
import com.data.sharing.copymydata.ui.fragment.ReceivedHistoryFragment;
import com.data.sharing.copymydata.ui.fragment.SortingFragmentDialog1;
import com.data.sharing.copymydata.ui.fragment.VideoFragment;
import com.data.sharing.copymydata.ui.model.AppModel;
import com.data.sharing.copymydata.ui.model.DocumentModel;
import com.data.sharing.copymydata.ui.model.GridListSort_event;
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
import com.data.sharing.copymydata.ui.model.TransferModels;
import com.data.sharing.copymydata.ui.model.UpdateSelection;
import com.data.sharing.copymydata.ui.model.VideosModel;
import com.data.sharing.copymydata.ui.model.disconnect_event;
import com.data.sharing.copymydata.ui.model.finish_event;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.PrefManagerRateUs;
import com.data.sharing.copymydata.util.Prefrancemanager;
import com.data.sharing.copymydata.util.Settings;
import com.data.sharing.copymydata.util.Utils;
import com.github.abdularis.civ.AvatarImageView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.willy.ratingbar.ScaleRatingBar;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fortuna.ical4j.data.CalendarOutputter;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.Date;
import net.fortuna.ical4j.model.ValidationException;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.property.CalScale;
import net.fortuna.ical4j.model.property.Description;
import net.fortuna.ical4j.model.property.Location;
import net.fortuna.ical4j.model.property.ProdId;
import net.fortuna.ical4j.model.property.Version;
import net.fortuna.ical4j.util.UidGenerator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends AppCompatActivity {

    /**
     * Set in onCreate to this instance. The transfer receiver, the dialogs and the Wi-Fi setup
     * reach the activity through these statics, so they always point at the most recently created
     * HomeActivity.
     */
    public static Context context;
    public static Activity activity;
    SortingFragmentDialog1 sortingDialog;
    public int currentSortType = 1;
    /**
     * Device picker created by DialogDeviceList and null until then. That is why every receiver
     * branch and answer path null-checks it before reporting an accept or a decline to it.
     */
    public DeviceListDialog createPlaylistDialog = null;
    /**
     * Static strip whose visibility doubles as the "transfer session running" flag.
     * sendSelectedData and disconnectDevices branch on it being VISIBLE, and every reset path sets
     * it to GONE.
     */
    public static RelativeLayout ll_transfermain;
    /**
     * Last value picked on the rate-us bar; 0 means no star has been chosen yet.
     */
    float rating_count = 0;
    /**
     * Lets only one disconnect_event trigger disconnectDevices at a time; disconnectDevices clears
     * it again just before finishing.
     */
    boolean isDisconnectCalled = false;
    private final String[] mTitles_3 = {"HISTORY", "APP", "PHOTO", "MUSIC", "VIDEO"};
    private final int[] micons_3 = {
            R.drawable.tb_history, R.drawable.tb_app,
            R.drawable.tb_photos, R.drawable.tb_music,
            R.drawable.tb_video};
    private MainAdapter adepter;
    private TabLayout tb_tablayoutmain;
    private ViewPager vp_viewpagermain;
    private BroadcastReceiver mBroadcastReceiver;
    private ImageView iv_disconnectmain;
    private TextView tv_devicename;
    private TextView transfer_items;
    private RelativeLayout ll_connected;
    private BottomSheetDialog senddialog;
    private Dialog recivedialog, acceptDeclineDialog;
    private LinearLayout ll_sendmain;
    private LinearLayout ll_main;
    FrameLayout frame_setting;
    private RelativeLayout ll_centerbutton;
    private RelativeLayout ll_sendlayout;
    LinearLayout li_selection;
    TextView tv_title;
    ImageView iv_closeSelection, icon_receive;
    RecyclerView rv_devices;
    ImageView iv_listGrid, iv_more, iv_setting, iv_search;
    private PrefManagerRateUs prefManagerRateUs;
    private AdmobAdManager loadAds;
    public static TextView tv_send, txtSelectionCount, txtSelectionsize;
    /**
     * Cleared in onPause; the interstitial thread reads it so it does not post an overlay after
     * the user has left this screen.
     */
    private boolean isOnCurrentActivity = true;
    /**
     * Mirrors the saved list/grid preference. It is loaded in init and flipped by the list/grid
     * button, which also saves it back.
     */
    boolean isGrid = false;
    ConnectedDeviceAdapter connectedDeviceAdapter;
    private Settings mSettings;
    ProgressBar pb_progress;

    LinearLayout li_profile, li_search, li_setting, li_pages,
            li_home, li_connect_more;
    RelativeLayout li_send;
    RelativeLayout li_receive;
    RelativeLayout li_send_share;
    /**
     * Request code for QrScanActivity. onActivityResult matches it before any other code and
     * returns early after handling it.
     */
    private int REQUEST_CODE_QR_SCAN = 1002;


    @Override
    protected void onPause() {
        // Dismisses the send bottom sheet so it does not survive the pause, and marks the activity
        // as no longer in front for the ad thread.
        Log.e("KLJHSBDSGVHDS", isOnCurrentActivity + "::PAUSEEE:");
        isOnCurrentActivity = false;
        if (senddialog != null && senddialog.isShowing()) {
            senddialog.dismiss();
        }
        super.onPause();
    }

    /**
     * Builds the receiver for TRANSFER_UPDATED; onStart registers it. An intent carrying a
     * TransferStatus parcel only refreshes the item counter. Otherwise the STATUS string is
     * compared case-insensitively against the handshake and lifecycle names below, and a name
     * matching none of them has no effect.
     */
    private void initReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TransferStatus status = intent.getParcelableExtra("com.data.sharing.copymydata.STATUS");
                // Read before the status check, so every broadcast must carry extras; this string
                // picks the branch only when no TransferStatus is attached.
                String type = intent.getExtras().getString("STATUS");
                if (status != null) {
                    // Pads to at least two digits: 3 shows as "03", while 123 stays "123".
                    DecimalFormat precision = new DecimalFormat("00");
                    if (status.getDirection().equals(TransferStatus.Direction.Receive)) {
                        // The receive side shows the number of the file now arriving: with 2 files
                        // already in receivefile the counter reads 03.
                        int contVal = (Constent.receivefile.size()) + 1;

                        transfer_items.setText("" + precision.format(contVal));
                    } else {
                        Log.e("JGHxfHAGZXCFGBAZ", "STOPPPRECEVEE::" + TransferService.allSelected.size() + ":::" + Constent.totalSendFiles);
                        // The send side shows how many files are still left: 5 queued in
                        // allSelected with 2 already sent gives 03.
                        int contVal = (TransferService.allSelected.size()) - Constent.totalSendFiles;
                        transfer_items.setText("" + precision.format(contVal));
                    }
                } else if (type.equalsIgnoreCase("Recive")) {
                    // The peer asked for a pin, so this side answers with SEND_PIN addressed to
                    // Constent.device.
                    Intent intent1 = new Intent(HomeActivity.this, TransferService.class);
                    intent1.putExtra("com.data.sharing.copymydata.DEVICE", Constent.device);
                    intent1.setAction("com.data.sharing.copymydata.SEND_PIN");
                    startService(intent1);

                } else if (type.equalsIgnoreCase("AuthCompletedReciver")) {

                    // Handshake finished on this side. The send sheet closes, the peer is recorded
                    // as deviceCurrent, the transfer screen opens as request 101, and the bar
                    // switches to its connected look.
                    if (senddialog != null && senddialog.isShowing()) {
                        senddialog.dismiss();
                    }

                    Constent.deviceCurrent = (Device) intent.getSerializableExtra("com.data.sharing.copymydata.DEVICE");

                    Intent intent1 = new Intent(context, TransferMainActivity.class);
                    HomeActivity.this.startActivityForResult(intent1, 101);
                    setReceviceSide();
                } else if (type.equalsIgnoreCase("FinishMain")) {

                    // FinishMain: the transfer screen ended while peers may stay connected. The
                    // send layout returns only if peers remain. Then the direction goes back to
                    // Send, the counters and the received list are reset, and every static
                    // progress field of TransferMainActivity is nulled.
                    if (Constent.connectedDeviceList.size() != 0) {
                        setSendSide();
                    }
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

                } else if (type.equalsIgnoreCase("FinishFinal")) {
                    // FinishFinal resets the same counters and TransferMainActivity statics as
                    // FinishMain, but leaves the bar in the receive-side layout.
                    setReceviceSide();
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
                } else if (type.equalsIgnoreCase("AuthGet")) {
                    // AuthGet: the pin is copied from pinmain and must be exactly four characters.
                    // Then the transfer strip shows, the pager jumps to page 0, the service is
                    // told RECIVE_PIN for deviceCurrent, and the transfer screen opens as request
                    // 101.
                    Constent.deviceCurrent = (Device) intent.getSerializableExtra("com.data.sharing.copymydata.DEVICE");
                    Constent.pin = Constent.pinmain;
                    Log.e("NGXDFHSGFD", Constent.pin + "::");

                    // A null pin fails the first test, so the later tests never see null; any
                    // length other than 4 gets the 4-digit toast.
                    if (Constent.pin != null &&
                            !Constent.pin.isEmpty() &&
                            !Constent.pin.equalsIgnoreCase("") &&
                            Constent.pin.length() == 4) {
                        if (Constent.pinmain.equalsIgnoreCase(Constent.pin)) {
                            ll_transfermain.setVisibility(View.VISIBLE);
                            visibleShowHome(false);
                            vp_viewpagermain.setCurrentItem(0, false);

                            WifiManager wifiManager =
                                    (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                            String name = wifiInfo.getSSID();
                            // The SSID is recorded only while the Wi-Fi receiver has marked the
                            // network as enabled.
                            if (Constent.isNetworkConnected) {
                                Constent.networkName = name;
                            }
                            Intent intent1 = new Intent(HomeActivity.this, TransferService.class);
                            intent1.putExtra("com.data.sharing.copymydata.DEVICE", Constent.deviceCurrent);
                            intent1.setAction("com.data.sharing.copymydata.RECIVE_PIN");
                            startService(intent1);
                            Intent intent4 = new Intent(context, TransferMainActivity.class);
                            HomeActivity.this.startActivityForResult(intent4, 101);
                        } else {
                            Toast.makeText(context, "Please enter correct pin", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Please enter 4 digit pin", Toast.LENGTH_SHORT).show();
                    }

                } else if (type.equalsIgnoreCase("ConnectionSend")) {

                    // Incoming connection request. If the sender's avatar path is not one of the
                    // built-in profile names, it is rewritten to the same file name inside the
                    // shared cache directory. For example, a peer path ending in me.png becomes
                    // sharedCacheDir/me.png.
                    Device devices = (Device) intent.getSerializableExtra("com.data.sharing.copymydata.DEVICE");
                    if(devices.getImageData()!=null) {
                        if (!Arrays.asList(Constent.listStringsProfile).contains(devices.getImageData())) {
                            File f = new File(devices.getImageData());
                            String cachePath = (new File(Constent.sharedCacheDir).getAbsolutePath());
                            devices.setImageData(new File(cachePath, f.getName()).getAbsolutePath());
                        }
                    }
                    // Three outcomes. An open picker in send mode toasts and drops its waiting
                    // state. A non-main device with no peers either replays a pending decline or
                    // prompts the user. Anything else is declined at once: this device already
                    // hosts, or it already has a peer.
                    if (createPlaylistDialog != null && createPlaylistDialog.direction.equalsIgnoreCase("send")) {
                        Toast.makeText(HomeActivity.this, "Receive item from any one device", Toast.LENGTH_SHORT).show();
                        createPlaylistDialog.dismissWaitingDialog();
                    } else if (!Constent.isMainDevice && Constent.connectedDeviceList.size() <= 0) {
                        // A queued decline takes priority over prompting. It is sent once, and
                        // then deviceDecline and isReceiveShowed1 are cleared so the next request
                        // prompts normally.
                        if (Constent.deviceDecline != null) {
                            Intent intent1 = new Intent(activity, TransferService.class);
                            intent1.putExtra("com.data.sharing.copymydata.DEVICE", Constent.deviceDecline);
                            intent1.setAction("com.data.sharing.copymydata.CONNECTION_SEND_DECLINE");
                            activity.startService(intent1);

                            Constent.deviceDecline = null;
                            Constent.isReceiveShowed1 = false;
                        } else {
                            // The prompt is built from Constent.device, not from the device parsed
                            // out of this intent.
                            showReciveDialog2(Constent.device);
                        }

                    } else {
                        Intent intent1 = new Intent(HomeActivity.activity, TransferService.class);
                        intent1.putExtra("com.data.sharing.copymydata.DEVICE", devices);
                        intent1.setAction("com.data.sharing.copymydata.CONNECTION_SEND_DECLINE");
                        activity.startService(intent1);
                    }


                } else if (type.equalsIgnoreCase("ConnectionReceive")) {
                    // The peer confirmed the connection: it is remembered as deviceCurrent and the
                    // send layout is shown.
                    Constent.deviceCurrent = (Device) intent.getSerializableExtra("com.data.sharing.copymydata.DEVICE");
                    setSendSide();
                    Constent.direction = "Send";

                } else if (type.equalsIgnoreCase("ConnectionClose")) {
                    // Peer closed. When isUpdateCount is "true", nothing happens. When a stop is
                    // pending, a sending device flags the matching peers as stopped and a
                    // receiving one tears the transfer down. Otherwise the peer is removed by
                    // name, and the activity finishes once no peers remain.
                    Device device = (Device) intent.getSerializableExtra("com.data.sharing.copymydata.DEVICE");
                    if (Constent.isUpdateCount != null && Constent.isUpdateCount.equalsIgnoreCase("true")) {

                    } else {

                        if (Constent.isSTOPTRANSFERINGG != null && Constent.isSTOPTRANSFERINGG.equalsIgnoreCase("true")) {
                            Log.e("JSGDHSDASCXFNssasza", "STOPPPPPP::" + Constent.direction);
                            if (Constent.direction != null && Constent.direction.equalsIgnoreCase("send")) {
                                // Matching is by name, ignoring case, so every peer sharing that
                                // name is flagged.
                                for (int i = 0; i < Constent.connectedDeviceList.size(); i++) {
                                    if (device.getName().equalsIgnoreCase(Constent.connectedDeviceList.get(i).getName())) {
                                        Constent.connectedDeviceList.get(i).setStop(true);
                                    }
                                }
                            } else {
                                Log.e("JSGDHSDASCXFNssasza", "STOPPPPaaPP");
                                stopTransfer();
                            }
                        } else {
                            for (int i = 0; i < Constent.connectedDeviceList.size(); i++) {
                                if (Constent.connectedDeviceList.get(i).getName().equalsIgnoreCase(device.getName())) {
                                    Constent.connectedDeviceList.remove(i);
                                    connectedDeviceAdapter.notifyItemRemoved(i);
                                }
                            }
                            // Closing the last peer ends the home screen as well.
                            if (Constent.connectedDeviceList.size() <= 0) {
                                finish();
                            }
                        }
                    }

                } else if (type.equalsIgnoreCase("ConnectionStop")) {
                    // The peer stopped the transfer, so everything is reset through stopTransfer
                    // while the peers stay listed.
                    stopTransfer();
                } else if (type.equalsIgnoreCase("AuthCompleted")) {
                    // Shows the transfer strip, which marks a running session for sendSelectedData
                    // and disconnectDevices.
                    ll_transfermain.setVisibility(View.VISIBLE);
                    Log.e("SJDdsdfGHSDHHHHHXV", "Connjgtf::" + Constent.direction + "::");
                } else if (type.equalsIgnoreCase("ConnectionSendACCEPT")) {

                    // The peer accepted our request. This device becomes the main device, the peer
                    // is appended if fewer than three are connected, and the picker is told of the
                    // acceptance either way. For example, with three peers already listed, a
                    // fourth acceptance only toasts and the list stays at three.
                    Device devices = (Device) intent.getSerializableExtra("com.data.sharing.copymydata.DEVICE");
                    Log.e("SJDGHSDHHHHHXV", "connectionAccepted::");
                    if(devices.getImageData()!=null) {
                        if (!Arrays.asList(Constent.listStringsProfile).contains(devices.getImageData())) {
                            File f = new File(devices.getImageData());
                            String cachePath = (new File(Constent.sharedCacheDir).getAbsolutePath());
                            devices.setImageData(new File(cachePath, f.getName()).getAbsolutePath());
                        }
                    }
                    Constent.isMainDevice = true;
                    if (devices != null) {
                        // The cap is checked before adding, so sizes 0, 1 and 2 each admit one
                        // more device, for a maximum of three.
                        if (Constent.connectedDeviceList.size() < 3) {
                            Constent.connectedDeviceList.add(devices);
                            connectedDeviceAdapter.notifyItemInserted(Constent.connectedDeviceList.size() - 1);
                        } else {
                            Toast.makeText(HomeActivity.this, "Maximum three device can connect", Toast.LENGTH_LONG).show();
                        }

                        if (createPlaylistDialog != null) {
                            createPlaylistDialog.connectionRequestAccepted(true, devices);
                        }
                    }
                } else if (type.equalsIgnoreCase("ConnectionSendDECLINE")) {
                    // The peer declined; the refusal is passed to the picker if one exists.
                    Device devices = (Device) intent.getSerializableExtra("com.data.sharing.copymydata.DEVICE");
                    Log.e("SJDGHSDHHHHHXV", "connectionAccepted:dddd:");
                    if (createPlaylistDialog != null) {
                        createPlaylistDialog.connectionRequestAccepted(false, devices);
                    }
                } else if (type.equalsIgnoreCase("ConnectionSendDeclineBySender")) {
                    // The sender withdrew its request, so any accept/decline prompt still on
                    // screen is closed.
                    Log.e("SJDGHSDHHHHHXV", "connectionAccepted:dddd:");
                    if (acceptDeclineDialog != null) {
                        if (acceptDeclineDialog.isShowing()) {
                            acceptDeclineDialog.dismiss();
                        }

                    }

                }
            }
        };
    }

    /**
     * Applies the saved theme, locks portrait except on API 26 and loads the banner. State is then
     * wired in a fixed order: statics and the receiver first, then init, then the tabs, then a
     * reset that keeps existing peers. init goes second because its Wi-Fi setup reads the static
     * context and it creates the device adapter the reset uses. A device already hosting a session
     * lands directly on the send layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettings = new Settings(this);
        // The theme must be applied before setContentView so the inflated views pick it up.
        setTheme(mSettings.getTheme(R.style.LightTheme_NoActionBar, R.style.DarkTheme_NoActionBar));

        // Portrait is requested on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_home);
        // isFromSplash stays true for one second after this activity is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Constent.isFromSplash = false;
            }
        }, 1000);

        loadAds = AdmobAdManager.getInstance(HomeActivity.this);
        RelativeLayout bannerLayout = findViewById(R.id.rl_ad);
        loadAds.LoadAdaptiveBanner(HomeActivity.this, bannerLayout, getResources().getString(R.string.banner_id), null, false);

        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below stay
        // live for the whole lifetime of the activity.
        EventBus.getDefault().register(this);
        context = this;
        activity = this;
        initReceiver();
        init();
        tb_tablayoutmain.setSelectedTabIndicatorHeight(0);
        li_home.setVisibility(View.VISIBLE);
        initClick();
        setPager();
        // Tells setNormalSide to keep the connected list, the main-device flag and the direction.
        // setNormalSide then clears the flag, so later resets drop them.
        isFromStart = true;
        setNormalSide();
        if (Constent.isMainDevice) {
            setSendSide();
        }
    }

    /**
     * If the manager already holds a loaded ad, the interstitial is requested at once. Otherwise a
     * background thread waits until the manager reports loaded or failed. Then, if the user is
     * still here, it shows a progress overlay, waits 1000 ms, hides it and requests the
     * interstitial. isInterShow is cleared in the close callback.
     */
    private void loadInterAds() {
        if (AdmobAdManager.getInstance(HomeActivity.this).isAdLoad) {
            AdmobAdManager.getInstance(HomeActivity.this).loadInterstitialAd(HomeActivity.this, getResources().getString(R.string.interstitial_id), 1, new AdmobAdManager.OnAdClosedListener() {
                @Override
                public void onAdClosed() {
                    Constent.isInterShow = false;
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.e("AdmobAdManager", "111111");
                    while (!AdmobAdManager.getInstance(HomeActivity.this).isAdLoad &&
                            !AdmobAdManager.getInstance(HomeActivity.this).isAdLoadFailed) {
                        Log.e("ads: ", "still loading!");
                    }
                    // Skipped when onPause has run in the meantime, so no overlay appears over
                    // another screen.
                    if (isOnCurrentActivity) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("AdmobAdManager", "2222");
                                // After a failed load only the delayed request runs; the overlay
                                // is shown only when the load succeeded.
                                if (AdmobAdManager.getInstance(HomeActivity.this).isAdLoad) {
                                    AdmobAdManager.getInstance(HomeActivity.this).showProgress(HomeActivity.this);
                                    Constent.isInterShow = true;
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("AdmobAdManager", "00000");
                                        AdmobAdManager.getInstance(HomeActivity.this).dismissProgress(HomeActivity.this);
                                        AdmobAdManager.getInstance(HomeActivity.this).loadInterstitialAd(HomeActivity.this, getResources().getString(R.string.interstitial_id), 1, new AdmobAdManager.OnAdClosedListener() {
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

    private void loadNativeAd() {

        AdmobAdManager.getInstance(HomeActivity.this).LoadNativeRateAd(this, getResources().getString(R.string.native_id), new AdEventListener() {
            @Override
            public void onAdLoaded(Object obj) {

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
     * Leaves selection mode. Every model is unselected through removeAll, the idle bar returns,
     * and the connected and transfer strips are hidden. The sent/received counters and every
     * selection list are cleared. The closing zero Selected_Item_event makes the subscriber below
     * restore the toolbar colours and title.
     */
    public void deselectAllItems() {


        // removeAll copies the selected folder paths before clearing them. Clearing the lists
        // first would mean no deselect event is ever posted for those folders.
        removeAll();

        ll_sendlayout.setVisibility(View.GONE);
        ll_centerbutton.setVisibility(View.VISIBLE);
        deleteCacheDir();
        ll_connected.setVisibility(View.GONE);
        ll_transfermain.setVisibility(View.GONE);
        Constent.totalSendFiles = 0;
        Constent.receivefile.clear();

        Constent.selecteditem = 0;
        TransferService.allSelected.clear();
        Constent.selectedFoldersData.clear();
        Utils.deselectAllContacts();
        Constent.selectedFoldersData1.clear();
        EventBus.getDefault().post(new Selected_Item_event(Constent.selecteditem, 0));


    }

    /**
     * Gathers every item from the page fragments' static lists, the Others documents and the
     * selected folder paths into one list, then clears the folder and contact selections. Each
     * folder path gets a type-1 deselect event. Each model is unselected in place and gets an
     * event only if it was selected. A final Search_event with code 2 follows all the per-item
     * events.
     */
    public void removeAll() {

        // Sent history is passed as an empty list, so sent items are never visited here.
        Search_event   searchEvent = new Search_event(new ArrayList<SentHistoryModel>(), ReceivedHistoryFragment.media_datas, AppFragment.media_datas, AppFragment1.media_datas,
                PhotoFragment.media_datas, MusicFragment.media_datas, VideoFragment.media_datas, FileDocumentsFragment.media_datas,Constent.selectedFoldersData);

        List<Object> listAll = new ArrayList<>();
        listAll.addAll(searchEvent.getSentHistory());
        listAll.addAll(searchEvent.getRecieveHistory());
        listAll.addAll(searchEvent.getApks());
        listAll.addAll(searchEvent.getPhotos());
        listAll.addAll(searchEvent.getMusic());
        listAll.addAll(searchEvent.getVideos());
        listAll.addAll(searchEvent.getDocument());
        listAll.addAll(com.data.sharing.copymydata.ui.fragment.OthersFragment.documents);
        listAll.addAll(searchEvent.getFoldersData());

        // Cleared only after listAll has copied the paths, so the loop below still sees them.
        Constent.selectedFoldersData.clear();
        Utils.deselectAllContacts();
        Constent.selectedFoldersData1.clear();

        for (Object data : listAll) {
            boolean isSelected = false;

            // Folder entries are bare path strings. A new InternalStorageFilesModel carrying the
            // absolute path and selected=false is posted for each one.
            if (data instanceof String) {
                InternalStorageFilesModel model = new InternalStorageFilesModel();
                model.setFilePath(new File((String) data).getAbsolutePath());
                model.setSelected(false);
                Search_event search_event =  new Search_event(1, model);
                search_event.setType(1);
                EventBus.getDefault().post(search_event);
            } else {

                // Any type not listed here is left untouched; with isSelected still false it posts
                // nothing.
                if (data instanceof AppModel) {
                    AppModel appModel = (AppModel) data;
                    isSelected = appModel.isSelected();
                    appModel.setSelected(false);
                }else if (data instanceof PhotosModel) {
                    PhotosModel photoModel = (PhotosModel) data;
                    isSelected = photoModel.isSelected();
                    photoModel.setSelected(false);
                }else if (data instanceof MusicModel) {
                    MusicModel musicModel = (MusicModel) data;
                    isSelected = musicModel.isSelected();
                    musicModel.setSelected(false);
                }else if (data instanceof VideosModel) {
                    VideosModel videoModel = (VideosModel) data;
                    isSelected = videoModel.isSelected();
                    videoModel.setSelected(false);
                }else if (data instanceof DocumentModel) {
                    DocumentModel documentModel = (DocumentModel) data;
                    isSelected = documentModel.isSelected();
                    documentModel.setSelected(false);
                }else if (data instanceof ReceiveHistoryModel) {
                    ReceiveHistoryModel receiveHistoryModel = (ReceiveHistoryModel) data;
                    isSelected = receiveHistoryModel.isSelected();
                    receiveHistoryModel.setSelected(false);
                }else if (data instanceof SentHistoryModel) {
                    SentHistoryModel sentHistoryModel = (SentHistoryModel) data;
                    isSelected = sentHistoryModel.isSelected();
                    sentHistoryModel.setSelected(false);
                }

                // Only items that were selected are announced. For example, 40 photos with 3
                // selected yield 3 events from that list.
                if (isSelected) {
                    Search_event search_event =  new Search_event(1, data);
                    search_event.setType(1);
                    EventBus.getDefault().post(search_event);
                }
            }

        }

        Search_event search_event =  new Search_event(2, null);
        EventBus.getDefault().post(search_event);

    }

    /**
     * Connected layout for a session: hides the idle button and the send bar. The main (hosting)
     * device gets the connect-more button, and a joined device gets the receive icon instead.
     */
    public void setReceviceSide() {
        ll_connected.setVisibility(View.VISIBLE);
        ll_centerbutton.setVisibility(View.GONE);
        ll_sendlayout.setVisibility(View.GONE);
        if (Constent.isMainDevice) {
            icon_receive.setVisibility(View.GONE);
            li_connect_more.setVisibility(View.VISIBLE);
        } else {
            icon_receive.setVisibility(View.VISIBLE);
            li_connect_more.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setReceviceSide except that the send bar is left as it is, so a pending selection
     * keeps its send bar visible.
     */
    public void setSendSide() {
        ll_centerbutton.setVisibility(View.GONE);
        ll_connected.setVisibility(View.VISIBLE);
        if (Constent.isMainDevice) {
            icon_receive.setVisibility(View.GONE);
            li_connect_more.setVisibility(View.VISIBLE);
        } else {
            icon_receive.setVisibility(View.VISIBLE);
            li_connect_more.setVisibility(View.GONE);
        }
    }

    /**
     * Resets to idle. It clears the per-device play/stop flags, all counters and file lists, the
     * TransferMainActivity progress statics and every selection. It then posts finish_event,
     * Refresh_History_event and a zero Selected_Item_event so fragments and the toolbar reset too.
     * Peers, the main-device flag and the direction are dropped only when not called from
     * onCreate.
     */
    private void setNormalSide() {
        for (int i = 0; i < Constent.connectedDeviceList.size(); i++) {
            Constent.connectedDeviceList.get(i).setPlay(false);
            Constent.connectedDeviceList.get(i).setStop(false);
        }
        Constent.sendcount=0;
        Constent.completeItemCount = 0;
        Constent.totalSendFiles = 0;
        Constent.sendfile.clear();
        Constent.receivefile.clear();

        ll_sendlayout.setVisibility(View.GONE);
        ll_centerbutton.setVisibility(View.VISIBLE);
        deleteCacheDir();
        ll_connected.setVisibility(View.GONE);
        ll_transfermain.setVisibility(View.GONE);
        Constent.totalSendFiles = 0;
        TransferMainActivity.transferStatus = null;
        TransferMainActivity.state = null;
        TransferMainActivity.item = null;
        TransferMainActivity.count = null;
        TransferMainActivity.itemmain = null;
        TransferMainActivity.filepath = null;
        // A finish_event with all-completed true brings the pager back to page 0 through this
        // activity's own subscriber.
        EventBus.getDefault().post(new finish_event("Home", true));
        EventBus.getDefault().post(new Refresh_History_event());
        Constent.selecteditem = 0;
        EventBus.getDefault().post(new Selected_Item_event(Constent.selecteditem, 0));
        TransferService.allSelected.clear();
        Constent.selectedFoldersData.clear();
        Constent.selectedFoldersData1.clear();

        Utils.deselectAllContacts();
        // The order matters: isFromStart is read here before it is cleared a few lines below.
        if (!isFromStart) {
            Constent.isMainDevice = false;
            Constent.direction = null;
            Constent.connectedDeviceList.clear();
        }

        isFromStart = false;
        // The adapter shares Constent.connectedDeviceList, so a full refresh is needed after the
        // list may have been cleared.
        connectedDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * Aborts the current transfer without disconnecting. Constent.stop and every peer's stop flag
     * are raised. Counters, file lists, progress statics and selections are reset, and the same
     * events as setNormalSide are posted. At the end the stop flags are lowered again, so the
     * peers stay listed and ready for the next send.
     */
    public void stopTransfer() {
        Constent.stop = true;
        for (int i = 0; i < Constent.connectedDeviceList.size(); i++) {
            Constent.connectedDeviceList.get(i).setPlay(false);
            Constent.connectedDeviceList.get(i).setStop(true);
        }
        Constent.sendcount=0;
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
        EventBus.getDefault().post(new finish_event("Home",true));
        EventBus.getDefault().post(new Refresh_History_event());
        Constent.selecteditem = 0;
        EventBus.getDefault().post(new Selected_Item_event(Constent.selecteditem, 0));
        TransferService.allSelected.clear();
        Constent.selectedFoldersData.clear();
        Constent.selectedFoldersData1.clear();


        Utils.deselectAllContacts();
        // isSTOPTRANSFERINGG goes back to "false", so the next ConnectionClose takes the
        // disconnect path instead of the stop path.
        Constent.isSTOPTRANSFERINGG = "false";
        Constent.stop = false;
        for (int i = 0; i < Constent.connectedDeviceList.size(); i++) {
            Constent.connectedDeviceList.get(i).setPlay(false);
            Constent.connectedDeviceList.get(i).setStop(false);
        }
    }

    /**
     * Redraws the toolbar for the shared selection count. At 0 it restores the idle colours and
     * title, and shows either the connected strip or the idle button depending on whether peers
     * exist. Above 0 it shows the selection header in accent colours, with the count and total
     * size, plus the send bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Selected_Item_event event) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // tv_send is static and only assigned in init, so events posted before any init
                // has run are ignored.
                if (tv_send != null) {
                    calculateSize();
                    txtSelectionCount.setText(Constent.selecteditem + " Selected");
                    if (Constent.selecteditem == 0) {
                        // The size total restarts at zero once nothing is selected.
                        Constent.totalSize = 0;
                        changeSelectedColor(false);
                        if (Constent.connectedDeviceList.size() == 0) {
                            ll_connected.setVisibility(View.GONE);
                            ll_centerbutton.setVisibility(View.VISIBLE);
                            deleteCacheDir();
                        } else {
                            ll_connected.setVisibility(View.VISIBLE);
                            ll_centerbutton.setVisibility(View.GONE);
                        }
                        li_selection.setVisibility(View.GONE);
                        frame_setting.setVisibility(View.VISIBLE);
                        tv_title.setVisibility(View.VISIBLE);
                        ll_sendlayout.setVisibility(View.GONE);
                    } else {
                        li_selection.setVisibility(View.VISIBLE);
                        frame_setting.setVisibility(View.GONE);
                        tv_title.setVisibility(View.GONE);
                        changeSelectedColor(true);

                        if (Constent.direction != null) {
                            ll_sendlayout.setVisibility(View.VISIBLE);
                            ll_connected.setVisibility(View.GONE);
                            ll_centerbutton.setVisibility(View.GONE);
                        } else {
                            ll_sendlayout.setVisibility(View.VISIBLE);
                            ll_connected.setVisibility(View.GONE);
                            ll_centerbutton.setVisibility(View.GONE);
                        }

                    }
                }
            }
        });
    }

    /**
     * Swaps the header between two looks. Selection mode has an accent background with white
     * icons, tab text and indicator. Normal mode has a white background, black icons and an accent
     * indicator. The status bar follows the same colour.
     */
    private void changeSelectedColor(boolean isSelect) {

        if (isSelect) {
            ll_main.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
            iv_closeSelection.setColorFilter(ContextCompat.getColor(this, R.color.White));
            txtSelectionCount.setTextColor(ContextCompat.getColor(this, R.color.White));
            txtSelectionsize.setTextColor(ContextCompat.getColor(this, R.color.White));
            iv_listGrid.setColorFilter(ContextCompat.getColor(this, R.color.White));
            iv_search.setColorFilter(ContextCompat.getColor(this, R.color.White));
            iv_more.setColorFilter(ContextCompat.getColor(this, R.color.White));
            iv_setting.setColorFilter(ContextCompat.getColor(this, R.color.White));
            tb_tablayoutmain.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.White));
            tb_tablayoutmain.setTabTextColors(ContextCompat.getColor(this, R.color.White), ContextCompat.getColor(this, R.color.White));
            // setStatusBarColor needs API 21 or later.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
                View decorView = getWindow().getDecorView();
                // Each light flag is masked out of the current visibility bits, so the other bits
                // are kept and the system bar icons draw light on the accent colour.
                getWindow().getDecorView().setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            }
        } else {
            ll_main.setBackgroundColor(ContextCompat.getColor(this, R.color.White));
            iv_closeSelection.setColorFilter(ContextCompat.getColor(this, R.color.Black));
            txtSelectionCount.setTextColor(ContextCompat.getColor(this, R.color.Black));
            txtSelectionsize.setTextColor(ContextCompat.getColor(this, R.color.Black));
            iv_listGrid.setColorFilter(ContextCompat.getColor(this, R.color.Black));
            iv_search.setColorFilter(ContextCompat.getColor(this, R.color.Black));
            iv_setting.setColorFilter(ContextCompat.getColor(this, R.color.Black));
            iv_more.setColorFilter(ContextCompat.getColor(this, R.color.Black));
            tb_tablayoutmain.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorAccent));
            tb_tablayoutmain.setTabTextColors(ContextCompat.getColor(this, R.color.Black), ContextCompat.getColor(this, R.color.colorAccent));

            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.White));
                // Assigns both light flags outright, replacing any other system UI visibility
                // bits, so the bar icons draw dark on white.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SendSearchEvent event) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.e("JSDGHSDFA", "skjadhjs");
                if (event != null && event.isSend()) {
                    Log.e("JSDGHSDFA", "skjadhjs111");
                    sendSelectedData();
                }

            }
        });
    }

    /**
     * During a running session, the new selection is appended to the active queue and each peer is
     * told the new count; this is refused while this device is receiving. Without a session, a
     * network and a non-empty selection are needed. With peers it sends each a pin request, opens
     * the transfer screen as request 101 and asks for START_TRANSFER to deviceCurrent; with no
     * peers it opens the picker in send mode.
     */
    public void sendSelectedData() {
        if (ll_transfermain.getVisibility() == View.VISIBLE) {

            if (Constent.direction != null && Constent.direction.equalsIgnoreCase("Receive")) {
                Toast.makeText(HomeActivity.this, "Currently receiving files please try again later", Toast.LENGTH_LONG).show();
            } else {

                for (int i = 0; i < Constent.finalListSelected.size(); i++) {
                    // Folders are zipped next to themselves and queued as type 6, so
                    // /sdcard/DCIM/Trip becomes /sdcard/DCIM/Trip.zip. Plain files are queued as
                    // type 1, and every entry carries Constent.currentTime.
                    File selectedFile = new File(Constent.finalListSelected.get(i));
                    if (selectedFile.isDirectory()) {
                        String zipPath = (selectedFile.getParentFile().getAbsolutePath() + File.separator + selectedFile.getName() + ".zip");
                        ZipArchive.zip(selectedFile.getPath(), zipPath, "");
                        File file = new File(zipPath);
                        TransferService.allSelected.add(new TransferModels(file, 6, Constent.currentTime));
                    } else {
                        TransferService.allSelected.add(new TransferModels(new File(selectedFile.getAbsolutePath()), 1, Constent.currentTime));
                    }
                }
                // Others entries are addressed by position: a selected index 0 exports contacts,
                // index 1 exports the calendar, and later indexes add nothing.
                for (int i = 0; i < com.data.sharing.copymydata.ui.fragment.OthersFragment.documents.size(); i++) {
                    if (com.data.sharing.copymydata.ui.fragment.OthersFragment.documents.get(i).isSelected()) {
                        if (i == 0) {
                            getContact();
                        } else if (i == 1) {
                            getCalendar();
                        }
                    }
                }

                // sendcount and totalSendingData count the whole queue, including items queued
                // earlier in the same session.
                Constent.sendcount = TransferService.allSelected.size();
                Constent.totalSendingData = String.valueOf(TransferService.allSelected.size());
                // The selection is cleared only after the queue is built, since the loops above
                // read the selection flags.
                removeAll();
                Constent.selecteditem = 0;
                EventBus.getDefault().post(new Selected_Item_event(Constent.selecteditem, 0));

                // Each connected peer is sent UPDATE_SENDING_COUNT once the queue has grown.
                for (Device devices : Constent.connectedDeviceList) {
                    Intent intent = new Intent(this, TransferService.class);
                    intent.putExtra("com.data.sharing.copymydata.DEVICE", devices);
                    intent.setAction("com.data.sharing.copymydata.UPDATE_SENDING_COUNT");
                    startService(intent);
                }

            }
        } else {
            // Any connected active network passes this check, not only Wi-Fi.
            if (isNetworkAvailable()) {
                if (Constent.selecteditem != 0) {
                    if (Constent.connectedDeviceList.size() != 0) {
                        ll_transfermain.setVisibility(View.VISIBLE);
                        Log.e("SJDdsdfGHSDHHHHHXV", "Connjgtf::" + Constent.direction + "::");
                        // Every peer receives SEND_PIN, but START_TRANSFER below targets only
                        // Constent.deviceCurrent.
                        for (int i = 0; i < Constent.connectedDeviceList.size(); i++) {
                            Intent intent1 = new Intent(HomeActivity.this, TransferService.class);
                            intent1.putExtra("com.data.sharing.copymydata.DEVICE", Constent.connectedDeviceList.get(i));
                            intent1.setAction("com.data.sharing.copymydata.SEND_PIN");
                            startService(intent1);
                        }
                        Constent.direction = "Send";
                        Intent intent1 = new Intent(context, TransferMainActivity.class);
                        HomeActivity.this.startActivityForResult(intent1, 101);
                        setReceviceSide();

                        Intent intent = new Intent(this, TransferService.class);
                        intent.putExtra("com.data.sharing.copymydata.DEVICE", Constent.deviceCurrent);
                        intent.setAction("com.data.sharing.copymydata.START_TRANSFER");
                        startService(intent);
                    } else {
                        DialogDeviceList("Send");
                    }
                } else {
                    Toast.makeText(HomeActivity.this, "Please Select Data", Toast.LENGTH_SHORT).show();
                }
            } else {
                showNoInternetDialog();
            }
        }
    }

    /**
     * Exports each phone row's contact as a vCard appended to ContactsMain.vcf at the external
     * storage root, replacing any earlier export, and queues that file as type 4. Each row is read
     * by LOOKUP_KEY and fetched through the vCard URI. A row that fails to open or read is logged
     * and skipped, and the other rows still export.
     */
    private void getContact() {
        String vfile = Environment.getExternalStorageDirectory().toString() + File.separator + "ContactsMain.vcf";
        Constent.filevcf = new File(vfile);
        if (Constent.filevcf.exists()) {
            Constent.filevcf.delete();
            Constent.filevcf = new File(vfile);
        }

        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        // With zero rows the loop body never runs, so no file is written before the path is
        // queued.
        phones.moveToFirst();
        Log.d("Number of contacts", "cursorCount" + phones.getCount());
        for (int i = 0; i < phones.getCount(); i++) {
            String lookupKey = phones.getString(phones.getColumnIndexOrThrow(ContactsContract.Contacts.LOOKUP_KEY));
            Log.i("lookupKey", " " + lookupKey);
            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
            try (AssetFileDescriptor fd = this.getContentResolver().openAssetFileDescriptor(uri, "r");
                 FileInputStream fis = fd.createInputStream()) {
                byte[] buf = Utils.readBytes(fis);
                fis.read(buf);
                String VCard = new String(buf);
                // The file is opened in append mode for each contact, which is why any old file is
                // deleted first.
                try (FileOutputStream out = new FileOutputStream(vfile, true)) {
                    out.write(VCard.getBytes());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            phones.moveToNext();
        }
        TransferService.allSelected.add(new TransferModels(Constent.filevcf, 4, Constent.currentTime));
    }

    /**
     * Converts every event from the calendar provider into CalenderMain.ics at the external
     * storage root, replacing an earlier file, and queues it as type 4. Columns are read by their
     * position in the projection: 1 title, 2 description, 3 start, 4 end and 5 location.
     */
    private void getCalendar() {


        String ifile = Environment.getExternalStorageDirectory().toString() + File.separator + "CalenderMain.ics";
        Constent.fileics = new File(ifile);

        if (Constent.fileics.exists()) {
            Constent.fileics.delete();
            Constent.fileics = new File(ifile);
        }

        try {
            Constent.fileics.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        Cursor mCalCursor = null;
        mCalCursor = getContentResolver().query(Uri.parse("content://com.android.calendar/events"),
                new String[]{"calendar_id", "title", "description", "dtstart", "dtend", "eventLocation", "eventStatus", "account_name", "accessLevel"}, null, null, null);
        mCalCursor.moveToFirst();
        int Count = mCalCursor.getCount();
        String[] eventDetail = new String[Count];
        Calendar calendar = new Calendar();
        calendar.getProperties().add(new ProdId("-//Ben Fortuna//iCal4j 1.0//EN"));
        calendar.getProperties().add(Version.VERSION_2_0);
        calendar.getProperties().add(CalScale.GREGORIAN);
        // Start and end are millisecond strings. A row whose value cannot be parsed, a missing end
        // included, throws NumberFormatException and is skipped while the loop moves on.
        for (int i = 0; i < Count; i++) {
            try {
                Date startdate = new Date();
                startdate.setTime(Long.parseLong(mCalCursor.getString(3)));
                Date enddate = new Date();
                enddate.setTime(Long.parseLong(mCalCursor.getString(4)));
                VEvent event = new VEvent(startdate, enddate, mCalCursor.getString(1));
                UidGenerator uidGenerator = null;
                try {
                    // Each event gets a generated UID; if the generator throws SocketException,
                    // the event is kept without one.
                    uidGenerator = new UidGenerator("1");
                    event.getProperties().add(uidGenerator.generateUid());
                } catch (SocketException e) {
                    e.printStackTrace();
                }
                event.getProperties().add(new Location(mCalCursor.getString(5)));
                event.getProperties().add(new Description(mCalCursor.getString(2)));
                calendar.getComponents().add(event);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            mCalCursor.moveToNext();
        }
        mCalCursor.close();

        // Write failures are only logged; the file created above is queued either way, even if it
        // is still empty.
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(Constent.fileics);
            CalendarOutputter outputter = new CalendarOutputter();
            try {
                outputter.output(calendar, fout);
            } catch (IOException e) {
                e.printStackTrace();

            } catch (ValidationException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        TransferService.allSelected.add(new TransferModels(Constent.fileics, 4, Constent.currentTime));
    }

    private void calculateSize() {
        // Shows Constent.totalSize in the readable size form produced by Utils.
        String size = Utils.getStringSizeLengthFile(Constent.totalSize);
        txtSelectionsize.setText(size);
    }

    private void deleteCacheDir() {
    }

    /**
     * Handles an incoming connection on a joined device. It closes the send sheet, any earlier
     * receive dialog and prompt, builds a fresh accept/decline dialog for the peer, then starts
     * QrScanActivity. The scan result comes back to onActivityResult, where a code equal to
     * pinmain accepts through sendDeclinemessage and anything else declines.
     */
    private void showReciveDialog2(Device devices) {
        if (senddialog != null) {
            if (senddialog.isShowing()) {
                senddialog.dismiss();
            }
        }

        if (recivedialog != null) {
            if (recivedialog.isShowing()) {
                recivedialog.dismiss();
            }
        }
        if (acceptDeclineDialog != null) {
            if (acceptDeclineDialog.isShowing()) {
                acceptDeclineDialog.dismiss();
            }
        }
        acceptDeclineDialog = new Dialog(HomeActivity.this, R.style.WideDialog);
        acceptDeclineDialog.setContentView(R.layout.dialog_recive_pin1);
        acceptDeclineDialog.setCanceledOnTouchOutside(false);
        acceptDeclineDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AvatarImageView textImage = acceptDeclineDialog.findViewById(R.id.textImage);
        TextView txt_deviceName = acceptDeclineDialog.findViewById(R.id.txt_deviceName);
        TextView txt_connection = acceptDeclineDialog.findViewById(R.id.txt_connection);
        final LinearLayout decline = acceptDeclineDialog.findViewById(R.id.li_decline);
        LinearLayout iconconnect = acceptDeclineDialog.findViewById(R.id.liConnect);


        if (devices != null) {
            // The avatar letter is the first character of the device name.
            String firstTwo = devices.getName().substring(0, 1);

            String device_name = devices.getName();
            SpannableString deviceFomat = new SpannableString(device_name);

            SpannableStringBuilder simple = new SpannableStringBuilder(" want to connect");
            ForegroundColorSpan b = new ForegroundColorSpan(ContextCompat.getColor(HomeActivity.this, R.color.Black));
            ForegroundColorSpan a = new ForegroundColorSpan(ContextCompat.getColor(HomeActivity.this, R.color.Gray));
            deviceFomat.setSpan(b, 0, device_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 16 is the length of " want to connect", so the gray span covers the whole phrase.
            simple.setSpan(a, 0, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_deviceName.setText(deviceFomat + "\t" + simple);
            // Shows this device's pinmain as the connection id.
            txt_connection.setText("Connection Id:" + Constent.pinmain);
            textImage.setText(firstTwo);

            // Accept lists the peer, sends CONNECTION_SEND_ACCEPT and informs the picker. It then
            // switches to the connected layout and marks this side as receiving.
            iconconnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (devices != null) {
                        Constent.connectedDeviceList.add(devices);
                        connectedDeviceAdapter.notifyItemInserted(Constent.connectedDeviceList.size() - 1);
                    }

                    Intent intent = new Intent(activity, TransferService.class);
                    intent.putExtra("com.data.sharing.copymydata.DEVICE", devices);
                    intent.setAction("com.data.sharing.copymydata.CONNECTION_SEND_ACCEPT");
                    activity.startService(intent);

                    if (createPlaylistDialog != null) {
                        createPlaylistDialog.connectionRequestAccepted(true, devices);
                    }

                    setReceviceSide();
                    Constent.direction = "Receive";
                    acceptDeclineDialog.dismiss();

                }
            });
            // Decline sends CONNECTION_SEND_DECLINE and reports the refusal to the picker; nothing
            // is added to the device list.
            decline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, TransferService.class);
                    intent.putExtra("com.data.sharing.copymydata.DEVICE", devices);
                    intent.setAction("com.data.sharing.copymydata.CONNECTION_SEND_DECLINE");
                    activity.startService(intent);

                    if (createPlaylistDialog != null) {
                        createPlaylistDialog.connectionRequestAccepted(false, devices);
                    }
                    acceptDeclineDialog.dismiss();
                }
            });
        }

        startActivityForResult(new Intent(HomeActivity.this, QrScanActivity.class), REQUEST_CODE_QR_SCAN);

    }

    public static void hideKeyboard(Activity activity) {
        // Toggles the soft keyboard through InputMethodManager for the given activity.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True when any active network reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void hideKeyboard() {
        // Sets the window's soft input mode so the keyboard stays hidden when the window gets
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onStart() {
        // Registers the transfer receiver as not exported, so only this app's own broadcasts reach
        // it, then asks TransferService to BROADCAST. It must stay paired with onStop, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        super.onStart();
        Log.i("TAG", "registering broadcast receiver");
        ContextCompat.registerReceiver(this, mBroadcastReceiver,
                new IntentFilter("com.data.sharing.copymydata.TRANSFER_UPDATED"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // startService throws IllegalStateException when the app may not start services from the
        // background; the request is then only logged.
        try {
            startService(new Intent(this, TransferService.class).setAction("com.data.sharing.copymydata.BROADCAST"));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts true so the first setNormalSide keeps existing peers; onCreate sets it again and
     * setNormalSide clears it.
     */
    boolean isFromStart = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1025 && resultCode == RESULT_OK) {
            sendSelectedData();
        }

        if (requestCode == REQUEST_CODE_QR_SCAN) {
            Constent.isReceiveShowed1 = false;
            QrScanActivity.isScanOn = false;
            // A cancelled scan that returns no data counts as a decline.
            if (data == null) {
                sendDeclinemessage(true);
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result");
                // The scanned text must equal this device's pinmain, ignoring case, for the
                // request to be accepted.
                if (Constent.pinmain.equalsIgnoreCase(result)) {
                    sendDeclinemessage(false);
                } else {
                    sendDeclinemessage(true);
                }

            } else {
                sendDeclinemessage(true);
            }
            return;
        }


        if (data != null) {
            if (resultCode == RESULT_OK) {
                // isUnselect is checked before the request code, so it clears the selection
                // whichever screen returned it.
                if (data.hasExtra("isUnselect")) {
                    removeAll();
                    Constent.selecteditem = 0;
                    EventBus.getDefault().post(new Selected_Item_event(Constent.selecteditem, 0));

                } else if (requestCode == 101) {
                    // The transfer screen closed with a disconnect: the list is refreshed, the
                    // screen resets to idle if isNormal is set, and this activity finishes. Any
                    // other OK result from that screen stops the transfer instead.
                    if (data.hasExtra("isDisconnect")) {
                        connectedDeviceAdapter.notifyDataSetChanged();


                        if(data.getBooleanExtra("isNormal",false)){
                            setNormalSide();
                        }
                        finish();
                    } else {
                        stopTransfer();
                    }
                }
            }
        } else {
            if (resultCode == RESULT_OK) {
                if (requestCode == 101) {
                    setNormalSide();
                }
            }
        }

    }

    /**
     * Answers the pending request from Constent.device. Decline sends CONNECTION_SEND_DECLINE,
     * tells the picker and toasts a scan failure. Accept lists the device, sends
     * CONNECTION_SEND_ACCEPT, tells the picker and sets the direction to Receive; unlike the
     * dialog's accept path, it leaves the layout as it is.
     */
    public void sendDeclinemessage(boolean isDecline) {

        if (isDecline) {
            Intent intent = new Intent(activity, TransferService.class);
            intent.putExtra("com.data.sharing.copymydata.DEVICE", Constent.device);
            intent.setAction("com.data.sharing.copymydata.CONNECTION_SEND_DECLINE");
            activity.startService(intent);

            if (createPlaylistDialog != null) {
                createPlaylistDialog.connectionRequestAccepted(false, Constent.device);
            }
            Toast.makeText(this, "Scanning failed try again", Toast.LENGTH_LONG).show();
        } else {
            if (Constent.device != null) {
                Constent.connectedDeviceList.add(Constent.device);
                connectedDeviceAdapter.notifyItemInserted(Constent.connectedDeviceList.size() - 1);
            }

            Intent intent = new Intent(activity, TransferService.class);
            intent.putExtra("com.data.sharing.copymydata.DEVICE", Constent.device);
            intent.setAction("com.data.sharing.copymydata.CONNECTION_SEND_ACCEPT");
            activity.startService(intent);

            if (createPlaylistDialog != null) {
                createPlaylistDialog.connectionRequestAccepted(true, Constent.device);
            }
            Constent.direction = "Receive";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Matches the register in onCreate; no events reach this instance after this call.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("TAG", "unregistering broadcast receiver");
        // Matches the register in onStart, so transfer updates are only handled between onStart
        // and onStop.
        unregisterReceiver(mBroadcastReceiver);
    }


    /**
     * Builds eight tabs and an eight-page adapter, in the order HISTORY, APP, PHOTO, MUSIC, VIDEO,
     * FOLDERS, FILES, OTHER. Pages are added after layout via post, and the loading spinner is
     * hidden then. Swipes update the tab through the page-change listener, and tab taps move the
     * pager without animation.
     */
    private void setPager() {
        TabLayout.Tab tab = tb_tablayoutmain.newTab();
        tab.setText("HISTORY");
        tb_tablayoutmain.addTab(tab);

        TabLayout.Tab tab1 = tb_tablayoutmain.newTab();
        tab1.setText("APP");
        tb_tablayoutmain.addTab(tab1);

        TabLayout.Tab tab2 = tb_tablayoutmain.newTab();
        tab2.setText("PHOTO");
        tb_tablayoutmain.addTab(tab2);

        TabLayout.Tab tab3 = tb_tablayoutmain.newTab();
        tab3.setText("MUSIC");
        tb_tablayoutmain.addTab(tab3);

        TabLayout.Tab tab4 = tb_tablayoutmain.newTab();
        tab4.setText("VIDEO");
        tb_tablayoutmain.addTab(tab4);

        TabLayout.Tab tab5 = tb_tablayoutmain.newTab();
        tab5.setText("FOLDERS");
        tb_tablayoutmain.addTab(tab5);

        TabLayout.Tab tab6 = tb_tablayoutmain.newTab();
        tab6.setText("FILES");
        tb_tablayoutmain.addTab(tab6);

        TabLayout.Tab tab7 = tb_tablayoutmain.newTab();
        tab7.setText("OTHER");
        tb_tablayoutmain.addTab(tab7);

        // The page count 8 has to match the number of tabs added above, since tab positions index
        // pages directly.
        adepter = new MainAdapter(getSupportFragmentManager(), 8, this);

        vp_viewpagermain.setAdapter(adepter);

        vp_viewpagermain.post(new Runnable() {
            @Override
            public void run() {
                adepter.addItems();
                // A limit of 8 covers every page, so none is torn down when the user scrolls away
                // from it.
                vp_viewpagermain.setOffscreenPageLimit(8);
                pb_progress.setVisibility(View.GONE);
            }
        });
        // Logs the time at which the tabs were built.
        java.util.Date currentTime = java.util.Calendar.getInstance().getTime();
        String time = new SimpleDateFormat("HH:mm:ss a").format(currentTime);
        Log.e("HOMEACTIVITYOPEn", time + ":::");
        vp_viewpagermain.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tb_tablayoutmain));

        tb_tablayoutmain.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                visibleShowHome(false);
                vp_viewpagermain.setCurrentItem(tab.getPosition(), false);

                // Page 0 (HISTORY) has no list/grid or sort button; every other page shows both
                // and hides the settings icon.
                if (tab.getPosition() == 0) {
                    iv_listGrid.setVisibility(View.GONE);
                    iv_more.setVisibility(View.GONE);
                } else {
                    iv_listGrid.setVisibility(View.VISIBLE);
                    iv_setting.setVisibility(View.GONE);
                    iv_more.setVisibility(View.VISIBLE);
                }

                int position = tab.getPosition();
                Fragment fragment = adepter.getItem(position);
                // The photo, folder and file pages load their data only when their tab is
                // selected.
                if (fragment instanceof PhotosMainFragment) {
                    ((PhotosMainFragment) fragment).loadData();
                } else if (fragment instanceof com.data.sharing.copymydata.ui.fragment.FoldersFragment) {
                    ((com.data.sharing.copymydata.ui.fragment.FoldersFragment) fragment).loadData();
                }else if (fragment instanceof com.data.sharing.copymydata.ui.fragment.FileDocumentsFragment) {
                    ((com.data.sharing.copymydata.ui.fragment.FileDocumentsFragment) fragment).loadData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab has an effect only while the home panel is visible.
                if (li_home.getVisibility() == View.VISIBLE) {
                    visibleShowHome(false);
                    vp_viewpagermain.setCurrentItem(tab.getPosition());

                    if (tab.getPosition() == 0) {
                        iv_listGrid.setVisibility(View.GONE);
                        iv_more.setVisibility(View.GONE);
                    } else {
                        iv_listGrid.setVisibility(View.VISIBLE);
                        iv_setting.setVisibility(View.GONE);
                        iv_more.setVisibility(View.VISIBLE);

                    }
                }

            }
        });
        iv_listGrid.setVisibility(View.GONE);
        iv_more.setVisibility(View.GONE);
        li_home.setVisibility(View.VISIBLE);
        visibleShowHome(false);
    }

    private void DialogDeviceList(String s) {
        // Creates a fresh picker each time and keeps it in createPlaylistDialog so the receiver
        // can report accept and decline results to it; s is its direction, "Send" or "Receive".
        createPlaylistDialog = new DeviceListDialog(this, s);
        createPlaylistDialog.show(getSupportFragmentManager(), createPlaylistDialog.getTag());
    }

    private void showNoInternetDialog() {
        // Shown when no network is active; its continue button only dismisses the dialog.
        Dialog nointernet;
        nointernet = new Dialog(context, R.style.WideDialog);
        nointernet.setContentView(R.layout.dialog_nointernet);
        nointernet.setCanceledOnTouchOutside(false);
        nointernet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_continue = nointernet.findViewById(R.id.tv_continue);
        tv_continue.setOnClickListener(v -> nointernet.dismiss());

        nointernet.show();
    }

    /**
     * Wires the header and bottom-bar buttons; most of them open another screen, start a send, or
     * open the device picker.
     */
    private void initClick() {
        iv_listGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the layout. From list mode the event asks for grid (viewType 2) and the
                // icon becomes the list glyph; from grid mode it asks for list (1). The document
                // type is the pager index minus one, so page 3 (MUSIC) sends 2, and the new mode
                // is saved.
                int viewType = 1;
                if (isGrid) {
                    iv_listGrid.setImageDrawable(ContextCompat.getDrawable(HomeActivity.this, R.drawable.ic_grid));
                } else {
                    viewType = 2;
                    iv_listGrid.setImageDrawable(ContextCompat.getDrawable(HomeActivity.this, R.drawable.ic_list));
                }
                isGrid = !isGrid;
                GridListSort_event grid_list_sort_event = new GridListSort_event(viewType, 0);
                grid_list_sort_event.setType_document(vp_viewpagermain.getCurrentItem()-1);
                EventBus.getDefault().post(grid_list_sort_event);
                Prefrancemanager.putGrid(isGrid);
            }
        });

        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the sort dialog built in initSortView.
                sortingDialog.showSortView();
            }
        });
        iv_closeSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deselectAllItems();
            }
        });
        ll_transfermain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TransferMainActivity.class);
                startActivityForResult(intent, 101);
            }
        });
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
            }
        });

        ll_sendmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSelectedData();
            }
        });

        li_connect_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogDeviceList("Send");
            }
        });

        li_send_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visibleShowHome(true);

            }
        });
        li_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Send jumps to the APP page only when no peer is connected; with peers, the tap
                // does nothing.
                if (Constent.connectedDeviceList.size() == 0) {
                    visibleShowHome(false);
                    vp_viewpagermain.setCurrentItem(1, false);
                }
            }
        });
        li_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Receive opens the picker in receive mode.
                DialogDeviceList("Receive");
            }
        });
        iv_disconnectmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disconnectDevices();
            }
        });
        ll_centerbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visibleShowHome(true);
            }
        });

        li_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSearchActivity();
            }
        });
        li_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserProfileActivity.class);
                startActivity(intent);
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSearchActivity();
            }
        });
        li_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Ends every connection. During a session, a sending device flags the current peer as stopped;
     * a receiving one asks each peer to STOPTRANSFER_SEND and resets. Then, after 200 ms, each
     * peer is sent CONNECTION_CLOSE, the list is cleared and the screen resets to idle. Without a
     * session this happens at once. The activity always finishes, and isDisconnectCalled is
     * cleared so a later disconnect_event can run again.
     */
    private void disconnectDevices() {
        Constent.stop = true;

        if (ll_transfermain.getVisibility() == View.VISIBLE) {
            Log.e("JSGDHSDASCXFNza", "STOPPPPPP");

            if (Constent.direction != null && Constent.direction.equalsIgnoreCase("send")) {

                for (int i = 0; i < Constent.connectedDeviceList.size(); i++) {
                    // deviceCurrent must be set here, because peers are matched to it by name.
                    if (Constent.deviceCurrent.getName().equalsIgnoreCase(Constent.connectedDeviceList.get(i).getName())) {
                        Constent.connectedDeviceList.get(i).setStop(true);
                    }
                }
            } else {
                for (int i = 0; i < Constent.connectedDeviceList.size(); i++) {
                    Intent intent1 = new Intent(HomeActivity.this, TransferService.class);
                    intent1.putExtra("com.data.sharing.copymydata.DEVICE", Constent.connectedDeviceList.get(i));
                    intent1.setAction("com.data.sharing.copymydata.STOPTRANSFER_SEND");
                    startService(intent1);
                }
                stopTransfer();
            }

            // This callback runs after finish() below has been called, so the close requests and
            // the reset happen while the activity is finishing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (Device devices : Constent.connectedDeviceList) {
                        Intent intent = new Intent(HomeActivity.this, TransferService.class);
                        intent.putExtra("com.data.sharing.copymydata.DEVICE", devices);
                        intent.setAction("com.data.sharing.copymydata.CONNECTION_CLOSE");
                        HomeActivity.this.startService(intent);
                    }

                    Constent.connectedDeviceList.clear();
                    connectedDeviceAdapter.notifyDataSetChanged();

                    setNormalSide();
                }
            }, 200);
        } else {
            for (Device devices : Constent.connectedDeviceList) {
                Intent intent = new Intent(this, TransferService.class);
                intent.putExtra("com.data.sharing.copymydata.DEVICE", devices);
                intent.setAction("com.data.sharing.copymydata.CONNECTION_CLOSE");
                startService(intent);
            }
            Constent.connectedDeviceList.clear();
            connectedDeviceAdapter.notifyDataSetChanged();

            setNormalSide();
        }

        isDisconnectCalled = false;
        finish();
    }


    /**
     * Opens search for result 1025. 500 ms later it posts a snapshot of all page lists and the
     * selected folders for the search screen, which leaves that screen time to start first.
     */
    private void startSearchActivity() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivityForResult(intent, 1025);
        Search_event searchEvent = new Search_event(new ArrayList<SentHistoryModel>(), ReceivedHistoryFragment.media_datas, AppFragment.media_datas, AppFragment1.media_datas,
                PhotoFragment.media_datas, MusicFragment.media_datas, VideoFragment.media_datas, FileDocumentsFragment.media_datas,Constent.selectedFoldersData);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(searchEvent);
            }
        }, 500);
    }

    /**
     * Shows the pager with a 3sdp tab indicator and hides the home panel. Tab text is white while
     * a selection exists and black/accent otherwise.
     */
    public void visibleShowHome(boolean isShow) {
        if (isShow) {
            if (Constent.selecteditem != 0) {
                tb_tablayoutmain.setTabTextColors(ContextCompat.getColor(this, R.color.White), ContextCompat.getColor(this, R.color.White));
            } else {
                tb_tablayoutmain.setTabTextColors(ContextCompat.getColor(this, R.color.Black), ContextCompat.getColor(this, R.color.colorAccent));
            }
            int scale = (int) getResources().getDimension(R.dimen._3sdp);

            tb_tablayoutmain.setSelectedTabIndicatorHeight(scale);
            li_pages.setVisibility(View.VISIBLE);
            li_home.setVisibility(View.GONE);

        } else {
            if (Constent.selecteditem != 0) {
                tb_tablayoutmain.setTabTextColors(ContextCompat.getColor(this, R.color.White), ContextCompat.getColor(this, R.color.White));
            } else {
                tb_tablayoutmain.setTabTextColors(ContextCompat.getColor(this, R.color.Black), ContextCompat.getColor(this, R.color.colorAccent));
            }
            int scale = (int) getResources().getDimension(R.dimen._3sdp);

            tb_tablayoutmain.setSelectedTabIndicatorHeight(scale);
            li_pages.setVisibility(View.VISIBLE);
            li_home.setVisibility(View.GONE);
        }
    }

    /**
     * Pops the settings/sort menu; sort is hidden on page 0, matching the hidden sort button on
     * the history page.
     */
    private void showPopup(View anchorView) {
        // Inflate the popup menu layout
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_menu, null);

        // Creating the PopupWindow
        final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        RelativeLayout li_setting = popupView.findViewById(R.id.li_setting);
        RelativeLayout li_sort = popupView.findViewById(R.id.li_sort);
        if (vp_viewpagermain.getCurrentItem() == 0) {
            li_sort.setVisibility(View.GONE);
        } else {
            li_sort.setVisibility(View.VISIBLE);
        }

        li_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortingDialog.showSortView();
                popup.dismiss();
            }
        });

        li_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
                popup.dismiss();
            }
        });

        popup.setOutsideTouchable(true);

        popup.setFocusable(true);

        if (Build.VERSION.SDK_INT > 21) {
            popup.setElevation(10);
        }

        popup.setContentView(popupView);

        // The offsets 20 and 50 are converted from dp to pixels first.
        popup.showAtLocation(popupView, Gravity.TOP | Gravity.END, convertPxToDp(20), convertPxToDp(50));
        popup.showAsDropDown(anchorView);

    }

    private int convertPxToDp(int px) {
        // Treats its argument as dp and returns pixels: 20 at a density of 3.0 gives 60.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, getResources().getDisplayMetrics());
    }

    /**
     * Binds the views and restores the list/grid icon from preferences, showing the list glyph
     * when grid mode is on. It then sets up the Wi-Fi receiver, the connected-device list and the
     * sort dialog. The spinner shown here is hidden once setPager has added the pages.
     */
    private void init() {
        li_profile = findViewById(R.id.li_profile);
        li_search = findViewById(R.id.li_search);
        li_setting = findViewById(R.id.li_setting);
        li_pages = findViewById(R.id.li_pages);
        li_home = findViewById(R.id.li_home);
        ll_sendlayout = findViewById(R.id.ll_sendlayout);
        li_receive = findViewById(R.id.li_receive);
        li_send = findViewById(R.id.li_send);
        icon_receive = findViewById(R.id.icon_receive);
        li_send_share = findViewById(R.id.li_send_share);
        li_connect_more = findViewById(R.id.li_connect_more);
        ll_sendmain = findViewById(R.id.ll_sendmain);
        ll_main = findViewById(R.id.ll_main);
        li_selection = findViewById(R.id.li_selection);
        tv_title = findViewById(R.id.tv_title);
        iv_closeSelection = findViewById(R.id.iv_closeSelection);
        rv_devices = findViewById(R.id.rv_devices);

        iv_listGrid = findViewById(R.id.iv_listGrid);
        iv_more = findViewById(R.id.iv_more);
        iv_setting = findViewById(R.id.iv_setting);
        iv_search = findViewById(R.id.iv_search);
        ll_transfermain = findViewById(R.id.ll_transfermain);
        tb_tablayoutmain = findViewById(R.id.tb_tablayoutmain);
        vp_viewpagermain = findViewById(R.id.vp_viewpagermain);
        iv_disconnectmain = findViewById(R.id.iv_disconnectmain);
        tv_devicename = findViewById(R.id.tv_devicename);
        ll_connected = findViewById(R.id.ll_connected);
        frame_setting = findViewById(R.id.frame_setting);
        transfer_items = findViewById(R.id.transfer_items);
        ll_centerbutton = findViewById(R.id.ll_centerbutton);
        tv_send = findViewById(R.id.tv_send);
        txtSelectionCount = findViewById(R.id.txtSelectionCount);
        txtSelectionsize = findViewById(R.id.txtSelectionsize);
        pb_progress = findViewById(R.id.pb_progress);
        pb_progress.setVisibility(View.VISIBLE);

        isGrid = Prefrancemanager.getIsGrid();
        if (Prefrancemanager.getIsGrid()) {
            iv_listGrid.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_list));
        } else {
            iv_listGrid.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_grid));
        }
        initializaWifiReceiver();
        initializeDeviceList();
        initSortView();
    }


    private void initSortView() {
        sortingDialog = new SortingFragmentDialog1(this);

    }

    /**
     * Logs the current Wi-Fi state, then registers a receiver for Wi-Fi and network state changes.
     * Enabled sets Constent.isNetworkConnected to true. Disabled sets it to false and, while peers
     * are connected, posts disconnect_event, which this activity handles by disconnecting once.
     * The enabling and disabling states are only logged.
     */
    private void initializaWifiReceiver() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int wifiStateExtra = wifiManager.getWifiState();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Log.e("KJSDGSVBHJDS", wifiStateExtra + ":fff:" + wifiInfo.getSSID());
        BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
            private WifiManager wifi;

            @Override
            public void onReceive(Context context, Intent intent) {
                wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                int wifiStateExtra = wifi.getWifiState();
                WifiInfo wifiInfo = wifi.getConnectionInfo();
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                Log.e("KJSDGSVBHJDS", wifiStateExtra + ":fff:" + wifiInfo.getSSID());
                switch (wifiStateExtra) {
                    case WifiManager.WIFI_STATE_ENABLING:
                        Log.e("KJSDGSVBHJDS", "enabling");
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        Log.e("KJSDGSVBHJDS", "enabled");
                        Constent.isNetworkConnected = true;
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        Log.e("KJSDGSVBHJDS", "disabling");
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        Constent.isNetworkConnected = false;
                        if (Constent.connectedDeviceList.size() > 0) {
                            EventBus.getDefault().post(new disconnect_event(true));
                        }
                        break;

                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, intentFilter);
    }

    private void initializeDeviceList() {

        // A horizontal list backed directly by Constent.connectedDeviceList, so every add or
        // remove on that list must be followed by a notify call on this adapter.
        rv_devices.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        connectedDeviceAdapter = new ConnectedDeviceAdapter(this, Constent.connectedDeviceList);
        rv_devices.setAdapter(connectedDeviceAdapter);
    }

    @Override
    public void onBackPressed() {
        Log.e("KJGDSHFDGHASCFAGH", Constent.state + "::" + Constent.stop + "::" + Constent.direction);

        if (sortingDialog.isShowing()) {
            sortingDialog.dismissSortingDialog();
        } else if (Constent.selecteditem != 0) {
            deselectAllItems();
        } else {
            if (Constent.direction != null) {
                AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this, R.style.AlertDialogCustom1)
                        .setTitle(Html.fromHtml(getResources().getString(R.string.exit_string)))
                        .setMessage(Html.fromHtml(getResources().getString(R.string.exit_warning)))
                        .setPositiveButton(Html.fromHtml(getResources().getString(R.string.exit_yes)), (dialog, which) -> {
                            Constent.stop = true;
                            setNormalSide();

                            Intent intent = new Intent(HomeActivity.this, TransferService.class);
                            intent.putExtra("com.data.sharing.copymydata.DEVICE", Constent.device);
                            intent.setAction("com.data.sharing.copymydata.CONNECTION_CLOSE");
                            startService(intent);

                            dialog.dismiss();
                            TransferService.startStopService(HomeActivity.this, false);
                            HomeActivity.super.onBackPressed();
                        })
                        .setNegativeButton(Html.fromHtml(getResources().getString(R.string.exit_cancel)), (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .create();
                alertDialog.show();
            } else {
                TransferService.startStopService(this, false);
                super.onBackPressed();
            }
        }
    }

    /**
     * Picks the exit flow: the native-ad exit dialog when that ad is loaded, otherwise the rate-us
     * dialog the first time and a plain exit confirmation after that.
     */
    public void performBack() {

        if (AdmobAdManager.getInstance(HomeActivity.this).mNativeRateAd != null) {
            ExitDialogNative exitDialog = new ExitDialogNative();
            exitDialog.show(getSupportFragmentManager(), exitDialog.getTag());
        } else {
            prefManagerRateUs = new PrefManagerRateUs(this);
            if (prefManagerRateUs.isFirstTimeRateUs()) {
                AskForRateUs();
            } else {
                initExitDialog();
            }
        }

    }

    /**
     * Exit confirmation; Yes closes the whole task through finishAffinity.
     */
    private void initExitDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this, R.style.AlertDialogCustom1)
                .setTitle(Html.fromHtml(getResources().getString(R.string.exit_string2)))
                .setMessage(Html.fromHtml(getResources().getString(R.string.exit_warning2)))
                .setPositiveButton(Html.fromHtml(getResources().getString(R.string.exit_yes)), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        finishAffinity();
                    }
                })
                .setNegativeButton(Html.fromHtml(getResources().getString(R.string.exit_cancel)), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Rate dialog. Back exits, and OK with no stars only toasts. 4 or more stars opens the app's
     * store page, while anything from 1 to 3.5 opens an email chooser. Both rated paths clear the
     * first-time flag and exit.
     */
    private void AskForRateUs() {
        final Dialog dialog = new Dialog(this, R.style.WideDialog);
        dialog.setContentView(R.layout.dialog_rate_us);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        LinearLayout doalog_ok = dialog.findViewById(R.id.dialaog_ok);
        ImageView iv_back = dialog.findViewById(R.id.iv_back);
        ScaleRatingBar simpleRatingBar = dialog.findViewById(R.id.simpleRatingBar);
        simpleRatingBar.setOnRatingChangeListener((baseRatingBar, rating, a) -> {
            rating_count = rating;
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                finishAffinity();

            }
        });

        doalog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rating_count == 0) {
                    Toast.makeText(getApplicationContext(), "Please click on 5 Star to give us rating on playstore.", Toast.LENGTH_LONG).show();
                } else if (rating_count >= 4) {
                    // prefManagerRateUs is assigned in performBack, the only caller, before this
                    // dialog is built.
                    prefManagerRateUs.setRateUs(false);
                    String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    dialog.dismiss();
                    finishAffinity();

                } else {
                    // open mail sender with text
                    prefManagerRateUs.setRateUs(false);
                    Intent call_gmail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(getResources().getString(R.string.email))));
                    call_gmail.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

                    try {
                        startActivity(Intent.createChooser(call_gmail, "Send email via..."));
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                    finishAffinity();


                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(finish_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.isIs_AllCompleted()) {
                    if (vp_viewpagermain != null) {
                        vp_viewpagermain.setCurrentItem(0, false);
                        visibleShowHome(false);
                    }
                } else {
                    if (Constent.completeItemCount == Constent.connectedDeviceList.size()) {
                        Constent.isCompletedAll = true;
                    }
                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(disconnect_event event) {
        if (Constent.connectedDeviceList.size() > 0) {
            if (!isDisconnectCalled) {
                isDisconnectCalled = true;
                disconnectDevices();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SetNormalView event) {
        connectedDeviceAdapter.notifyDataSetChanged();
        if (Constent.connectedDeviceList.size() == 0) {
            Log.e("LKSJDBHJSV" ,"skdjxhs");
            setNormalSide();
        }
    }


    /**
     * Adds up bytes for a list of paths: folders through Utils.getFolderSize and files through
     * length, which is 0 for a missing path. For example, a 2 MB file and a folder totalling 5 MB
     * give 7 MB.
     */
    private long countselectedDataSize(List<String> data) {
    long totalSize  = 0 ;
        for (String dataString : data) {
            File selectedFile = new File((dataString));
            if (selectedFile.isDirectory()) {
                totalSize+= Utils.getFolderSize(selectedFile);
            } else  {
                totalSize+= selectedFile.length();
            }
        }
        return totalSize;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(UpdateSelection event) {
    }
}
