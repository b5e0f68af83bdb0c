/*
 * Shows a dialog for picking up to three nearby devices to send to, or, in the receive direction,
 * a screen with only this device's name, avatar and a loading animation. When the dialog opens,
 * TransferService.startStopService is called with the stored receive flag. Tapping connect makes a
 * four-digit PIN and shows it as a QR code in a waiting dialog. It also starts one CONNECTION_SEND
 * service request for each selected device. connectionRequestAccepted takes each answer and
 * removes that device from the shared static list Constent.connectionRequestedDevice. Once that
 * list is empty, it closes the waiting dialog and either opens HomeActivity, shows a
 * waiting-for-files dialog, or stops the service and closes. State is shared through static
 * Constent fields and through the host's createPlaylistDialog field, which onCreate sets and
 * onDismiss clears.
 */
package com.data.sharing.copymydata.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.data.sharing.copymydata.Ads.AdmobAdManager;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.transfer.TransferService;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.MainHomeActivity1;
import com.data.sharing.copymydata.ui.adapter.DeviceListAdapter;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Settings;
import com.github.abdularis.civ.AvatarImageView;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class DeviceListDialog1 extends DialogFragment {
    /**
     * dialog shows the PIN QR code while requests are pending, and dismissing it sends a
     * sender-decline for every device still in connectionRequestedDevice. dialog1 is shown after
     * an accepted answer in the receive direction.
     */
    Dialog dialog=null,dialog1=null;
    View view;
    /**
     * Compared to "Send" ignoring case; any other value takes the receive layout and makes
     * connectSelectedDevice do nothing after its checks.
     */
    public String direction;
    RecyclerView listView;
    RelativeLayout rl_bottom;
    LinearLayout li_listView;
    ImageView iv_back;
    TextView txt_deviceName;

    AvatarImageView textImage;
    private Settings mSettings;
    MainHomeActivity1 activity;
    ImageView gifView;

    LinearLayout li_connect;
    private DeviceListAdapter mDeviceAdapter;

    /**
     * A fragment restored by the system is built through this constructor, so activity and
     * direction stay null until onCreate fills them from the host and the arguments.
     */
    public DeviceListDialog1() {
    }

    public DeviceListDialog1(MainHomeActivity1 activity, String direction) {
        this.activity=activity;
        this.direction=direction;
        // The direction is also kept in the arguments so that onCreate can read it back after
        // recreation.
        Bundle arguments = new Bundle();
        arguments.putString("direction", direction);
        setArguments(arguments);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Settings needs activity, so activity must already be set by the two-argument constructor
        // or by onCreate.
        mSettings=new Settings(activity);
        view = inflater.inflate(R.layout.send_receive_device_list, container, false);
        // The back key, the back arrow and the decline paths all call this again with false.
        TransferService.startStopService(activity, mSettings.getBoolean(Settings.Key.BEHAVIOR_RECEIVE));
        initView();
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Checking only ACTION_UP makes one press act once. Returning false leaves the key
                // unconsumed, so the dialog's default back handling still runs.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    Log.e("JHSsdsaGDA","onBacckkckk");
                    TransferService.startStopService(activity, false);

                }
                return false;
            }
        });
        return view;
    }

    /**
     * isClick false marks a decline, as the send-branch check shows. The matching device is found
     * by case-insensitive name and removed from the shared list and from the adapter. A null
     * device skips that removal, but the steps after it still run.
     */
    public void connectionRequestAccepted(boolean isClick, Device device) {

        Log.e("SJDHGSHDFSHGDFS",Constent.connectionRequestedDevice.size()+"::");
        for (int f=0; f<Constent.connectionRequestedDevice.size();f++){
            if (device!=null&& device.getName().equalsIgnoreCase(Constent.connectionRequestedDevice.get(f).getName()))
            {
                // Breaking right after the removal avoids skipping the shifted next element. With
                // duplicate names, only the first match is removed per call.
                Constent.connectionRequestedDevice.remove(f);
                if (mDeviceAdapter!=null)
                    mDeviceAdapter.removeDevice(device.getName());
                break;
            }
        }
        Log.e("SJDHGSHDFSHGDFS",Constent.connectionRequestedDevice.size()+":sss:"+device);
        Constent.direction=direction;
        // Earlier answers only shrink the list. For example, three requests and two answers leave
        // one entry, so the waiting dialog stays open until the third answer arrives.
        if (Constent.connectionRequestedDevice.size()==0)
        {

            dismissWaitingDialog();
            if (Constent.direction.equalsIgnoreCase("Send"))
            {
                // When the last answer is a decline and no device accepted, the send ends by
                // stopping the service started in onCreateView.
                if (!isClick && Constent.connectedDeviceList.size() == 0){
                    TransferService.startStopService(activity, false);

                }
                // If any device is connected, HomeActivity opens; the dialog is dismissed in both
                // cases.
                if (Constent.connectedDeviceList.size()>0){
                    Calendar cal = Calendar.getInstance();
                    Date currentLocalTime = cal.getTime();
                    // The formatted time is only written to the log.
                    SimpleDateFormat date = new SimpleDateFormat("HH:mm:ss a");

                    String localTime = date.format(currentLocalTime);
                    Log.e("HOMEACTIVITYOPEn", localTime+":::");
                    Intent callSignInIntent = new Intent(activity, HomeActivity.class);
                    startActivity(callSignInIntent);
                }


                dismiss();

            }
            else
            {
                // Receive direction: an accepted answer swaps the QR dialog for the files-waiting
                // dialog, and a decline stops the service and closes.
                if (isClick)
                {
                    dismissWaitingDialog();
                    showSendRequestWaitingDialog1(device);
                }
                else
                {
                    TransferService.startStopService(activity, false);
                    dismiss();
                }





            }
            // This runs in both directions. The host sends the selected data only if something is
            // selected and at least one device is connected.
            if (Constent.selecteditem!=0)
            {
                if (Constent.connectedDeviceList.size()!=0)
                {
                    activity.sendSelectedData();

                }
            }

        }

    }


    public int getRandomColor() {
        Random rnd = new Random();

        // nextInt(256) gives 0 to 255 for each channel, so the result is any fully opaque colour,
        // for example rgb(12, 200, 255).
        int  red = 0 + rnd.nextInt(255-0+1);
        int  green = 0 + rnd.nextInt(255-0+1);
        int  blue = 0 + rnd.nextInt(255-0+1);

        return android.graphics.Color.rgb(red, green, blue);
    }

    private void setImageThumbnail(Settings mSettings) {
        if (!mSettings.getBoolean(Settings.Key.DEVICE_IMAGE_CUSTOM)) {
            // DEVICE_IMAGE holds a preset number unless a custom image is set, in which case it
            // holds a path. A value that is not a number makes parseInt throw.
            switch (Integer.parseInt(mSettings.getString(Settings.Key.DEVICE_IMAGE))) {
                case 1:
                    textImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.iv_profile_1));
                    break;
                case 2:
                    textImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.iv_profile_2));
                    break;
                case 3:
                    textImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.iv_profile_3));
                    break;
                case 4:
                    textImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.iv_profile_4));
                    break;
                case 5:
                    textImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.iv_profile_5));
                    break;
                case 6:
                    textImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.iv_profile_6));
                    break;
                case 7:
                    textImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.iv_profile_7));
                    break;
            }
        } else {
            String imagePath = mSettings.getString(Settings.Key.DEVICE_IMAGE);
            // The first preset image appears while Glide loads the custom path and stays if the
            // load fails.
            Glide.with(this)
                    .load(imagePath)
                    .placeholder(ContextCompat.getDrawable(activity, R.drawable.iv_profile_1))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(textImage);
        }
    }


    private void initView() {

        // Both waiting dialogs are built before anything else so that connectSelectedDevice and
        // connectionRequestAccepted always find them non-null.
        initWaitingDialog();
        initWaitingDialog1();
        gifView = view.findViewById(R.id.gifView);
        li_connect=view.findViewById(R.id.li_connect);
        iv_back=view.findViewById(R.id.iv_back);
        txt_deviceName=view.findViewById(R.id.txt_deviceName);
        textImage=view.findViewById(R.id.textImage);
        listView=view.findViewById(R.id.selectList);
        li_listView=(LinearLayout)view.findViewById(R.id.li_listView);
        rl_bottom=(RelativeLayout)view.findViewById(R.id.rl_bottom);
        String deviceName = mSettings.getString(Settings.Key.DEVICE_NAME);
        txt_deviceName.setText(deviceName);
        setImageThumbnail(mSettings);
        Glide.with(this).asGif().load(R.drawable.loading_device).into(gifView);
        mDeviceAdapter = new DeviceListAdapter(activity, view.findViewById(R.id.progressBar));
        // onChanged fires only on full data-set change notifications, so the progress bar hides on
        // the first such update, not on item-range updates.
        mDeviceAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                view.findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransferService.startStopService(activity, false);
                dismiss();
            }
        });
        // The send direction gets a banner ad. The receive direction hides the device list, the
        // connect button and the bottom bar.
        if (direction.equalsIgnoreCase("Send"))
        {
            AdmobAdManager.getInstance(activity).LoadAdaptiveBanner(activity,(RelativeLayout)view.findViewById(R.id.rl_ad), getResources().getString(R.string.banner_id),null,false);
        }
        else
        {
            li_listView.setVisibility(View.GONE);
            li_connect.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);

        }
        listView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        listView.setAdapter(mDeviceAdapter);
        // Discovery in the adapter runs until onDismiss calls stop.
        mDeviceAdapter.start();
        li_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectSelectedDevice();
            }
        });
    }


    /**
     * The network check comes first, then the selection count against a limit of three connections
     * in total.
     */
    public void connectSelectedDevice() {
        List<Device> devices = mDeviceAdapter.getSelectedItem();
        if (isNetworkAvailable()){
            if (devices.size() == 0) {
                Toast.makeText(activity, "Select any device to connect",Toast.LENGTH_LONG).show();
            } else {
                if (Constent.connectedDeviceList.size()==0){
                    // With nothing connected yet, four or more selected devices are refused. For
                    // example, four selected shows the toast, while three go ahead.
                    if (devices.size()<4){
                        if (direction.equalsIgnoreCase("Send"))
                        {
                            Device device= devices.get(0);
                            Constent.device=device;
                            // Each pass clears and refills the list, so it ends equal to the
                            // selection, the same as doing it once.
                            for (int i=0; i<devices.size();i++){
                                Constent.connectionRequestedDevice.clear();
                                Constent.connectionRequestedDevice.addAll(devices);
                            }
                            // The PIN is a number from 0 to 9999, padded to four digits, so 42
                            // becomes "0042".
                            String stringToEncode = String.format("%04d", new SecureRandom().nextInt(10000));
                            Constent.pin =stringToEncode;
                            Constent.pinmain=Constent.pin;
                            // The PIN must be stored first because showSendRequestWaitingDialog
                            // encodes Constent.pinmain.
                            showSendRequestWaitingDialog();

                            // One CONNECTION_SEND start per device, with the device as an extra.
                            // Constant.device and sendTime end up holding the values for the last
                            // device.
                            for (int i=0; i<devices.size();i++){
                                Device device11= devices.get(i);
                                Constent.device=device11;
                                Constent. sendTime= String.valueOf(Calendar.getInstance().getTimeInMillis());
                                Intent intent = new Intent(activity, TransferService.class);
                                intent.putExtra("com.data.sharing.copymydata.DEVICE", device11);
                                intent.setAction("com.data.sharing.copymydata.CONNECTION_SEND");
                                activity.startService(intent);
                            }

                        }
                    }
                    else {
                        Toast.makeText(activity, "Maximum three device can connect",Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    // at most three devices may be connected at once
                    int remainingSlots=3-Constent.connectedDeviceList.size();
                    // For example, one connected device leaves two slots, so selecting three is
                    // refused and selecting two goes ahead.
                    if (devices.size()<=remainingSlots){
                        if (direction.equalsIgnoreCase("Send"))
                        {
                            // Same request sequence as the branch used when no device is
                            // connected.
                            Device device= devices.get(0);
                            Constent.device=device;
                            for (int i=0; i<devices.size();i++){
                                Constent.connectionRequestedDevice.clear();
                                Constent.connectionRequestedDevice.addAll(devices);
                            }
                            String stringToEncode = String.format("%04d", new SecureRandom().nextInt(10000));
                            Constent.pin =stringToEncode;
                            Constent.pinmain=Constent.pin;
                            showSendRequestWaitingDialog();

                            for (int i=0; i<devices.size();i++){
                                Device device11= devices.get(i);
                                Constent.device=device11;
                                Constent. sendTime= String.valueOf(Calendar.getInstance().getTimeInMillis());
                                Intent intent = new Intent(activity, TransferService.class);
                                intent.putExtra("com.data.sharing.copymydata.DEVICE", device11);
                                intent.setAction("com.data.sharing.copymydata.CONNECTION_SEND");
                                activity.startService(intent);
                            }

                        }
                    }else {
                        Toast.makeText(activity, "Maximum three device can connect",Toast.LENGTH_LONG).show();
                    }
                }

            }
        }
        else {
            showNoInternetDialog();
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the system restores takes its activity from the host and becomes the
        // dialog that the host's answers reach.
        if (activity == null && getActivity() instanceof MainHomeActivity1) {
            activity = (MainHomeActivity1) getActivity();
            activity.createPlaylistDialog = this;
            direction = getArguments().getString("direction");
        }
        // The dialog has no frame and uses the loadingDialog style.
        setStyle(STYLE_NO_FRAME, R.style.loadingDialog);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The adapter is null if onCreateView never ran, for example when the dialog is dismissed
        // before its view exists.
        if (mDeviceAdapter != null) {
            mDeviceAdapter.stop();
        }
        // Resets the shared decline device and shown flag when the dialog closes.
        Constent.deviceDecline=null;
        Constent.isReceiveShowed1=false;
        // Clearing the host's reference keeps later host callbacks from reaching a closed dialog.
        activity.createPlaylistDialog=null;
        super.onDismiss(dialog);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only if an active network exists and reports connected; a null active network
        // counts as none.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void showNoInternetDialog() {
        Dialog nointernet = new Dialog(activity, R.style.WideDialog);
        nointernet.setContentView(R.layout.dialog_nointernet);
        // Touching outside does not close it; the continue button does.
        nointernet.setCanceledOnTouchOutside(false);
        nointernet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_continue = (TextView) nointernet.findViewById(R.id.tv_continue);
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nointernet.dismiss();
            }
        });
        nointernet.show();
    }

    public void initWaitingDialog() {
        dialog = new Dialog(activity , R.style.WideDialog);
        dialog.setContentView(R.layout.dialog_waiting_request1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back cannot close this dialog, so it closes only through dismissWaitingDialog.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // This runs on every dismissal. When connectionRequestedDevice is already empty, as in
            // connectionRequestAccepted, no intents are sent. Otherwise every pending device gets
            // a sender-decline.
            @Override
            public void onDismiss(DialogInterface dialog) {
                for (int i=0; i<Constent.connectionRequestedDevice.size();i++){
                    Intent intent = new Intent(activity, TransferService.class);
                    intent.putExtra("com.data.sharing.copymydata.DEVICE", Constent.connectionRequestedDevice.get(i));
                    intent.setAction("com.data.sharing.copymydata.CONNECTION_SEND_DECLINE_BY_SENDER");
                    activity.startService(intent);
                }


            }
        });

    }

    public void initWaitingDialog1() {
        dialog1 = new Dialog(activity , R.style.WideDialog);
        dialog1.setContentView(R.layout.dialog_waiting_files_request);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Like the PIN dialog it cannot be cancelled, but its dismissal triggers no requests.
        dialog1.setCancelable(false);

    }

    public void dismissWaitingDialog() {
        // The isShowing guards make both dismiss methods safe to call repeatedly or when the
        // dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    public void dismissWaitingDialog1() {
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
        }
    }
    public void showSendRequestWaitingDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        String inputValue = Constent.pinmain;
        // Encodes pinmain as plain text into a black-on-white QR bitmap with a dimension of 200.
        QRGEncoder qrgEncoder = new QRGEncoder(inputValue, null, "TEXT_TYPE", 200);
        qrgEncoder.setColorBlack(Color.BLACK);
        qrgEncoder.setColorWhite(Color.WHITE);
        Bitmap bitmap = qrgEncoder.getBitmap();
        ImageView qrImage = (ImageView)dialog.findViewById(R.id.img_qrCode);
        qrImage.setImageBitmap(bitmap);

    }

    public void showSendRequestWaitingDialog1(Device device) {
        if (dialog1 != null && !dialog1.isShowing()) {
            dialog1.show();
        }
        AvatarImageView avatarImageView = (AvatarImageView)dialog1.findViewById(R.id.textImage);
        AvatarImageView avatarImageView1 = (AvatarImageView)dialog1.findViewById(R.id.textImage1);
        // The peer's initial goes on one avatar and this device's initial on the other. An empty
        // name makes substring throw.
        avatarImageView1.setText(device.getName().substring(0,1));
        avatarImageView.setText(mSettings.getString(Settings.Key.DEVICE_NAME).substring(0,1));
        // A new random background colour is chosen each time the dialog is shown, and only the
        // peer's avatar gets it.
        int color=getRandomColor();
        avatarImageView1 .setAvatarBackgroundColor(color);

    }

}
