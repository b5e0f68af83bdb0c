/*
 * Lists nearby devices and runs the sending side of a connection. In Send mode the user picks up
 * to three devices. One random four-digit PIN is drawn and shown as a QR code, and one
 * CONNECTION_SEND request per device goes to TransferService. Each reply arrives through
 * connectionRequestAccepted, which takes the answering device off the shared pending list in
 * Constent; once that list is empty it closes the waiting dialog and ends the flow. State is
 * shared through static Constent fields and the host's createPlaylistDialog reference, which
 * onCreate sets and onDismiss clears. In other directions the list and connect controls are
 * hidden.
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGContents;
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
import com.data.sharing.copymydata.ui.adapter.DeviceListAdapter;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Settings;
import com.github.abdularis.civ.AvatarImageView;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class DeviceListDialog extends DialogFragment
{   RelativeLayout rl_bottom;
    View view;
    Dialog dialog = null;
    Dialog dialog1 = null;
    HomeActivity activity;
        public String direction;
    private DeviceListAdapter mDeviceAdapter;
    private Settings mSettings;
    RecyclerView listView;
    LinearLayout li_connect;
    TextView txt_deviceName;
    LinearLayout li_listView;
    ImageView iv_back;
    ImageView gifView;

    /**
     * Used when the system recreates the fragment; activity and direction are then filled in by
     * onCreate.
     */
    public DeviceListDialog()
    {
    }

    public DeviceListDialog(HomeActivity activity, String direction)
    {
        this.activity = activity;
        this.direction = direction;
        // Direction is also stored in the arguments so onCreate can read it back after the
        // fragment is recreated with the empty constructor.
        Bundle arguments = new Bundle();
        arguments.putString("direction", direction);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // activity must already be set here, either by the two-argument constructor or by
        // onCreate.
        mSettings = new Settings(activity);

        view = inflater.inflate(R.layout.send_receive_device_list, container, false);
        // The service runs or stops to match the stored receive setting each time the view is
        // built.
        TransferService.startStopService(activity, mSettings.getBoolean(Settings.Key.BEHAVIOR_RECEIVE));

        initView();

        // Returning false lets the default back handling still cancel the dialog; the listener
        // only stops the service first, and only on key release, so one press stops it once.
        getDialog().setOnKeyListener((dialog, i, event) ->
        {
            if (i == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
            {
                Log.e("JHSsdsaGDA","onBacckkckk");
                TransferService.startStopService(activity, false);
            }
            return false;
        });
        return view;

    }
    /**
     * Entries are matched by name, ignoring case, and only the first match is removed. With three
     * requested devices, the first two replies leave the list non-empty and change nothing else.
     * The third reply empties it and triggers the closing steps below.
     */
    public void connectionRequestAccepted(boolean accepted, Device device)
    {
        Log.e("SJDHGSHDFSHGDFS", Constent.connectionRequestedDevice.size() + "::");

        for (int i = 0; i < Constent.connectionRequestedDevice.size(); i++)
        {
            if (device != null && device.getName().equalsIgnoreCase(Constent.connectionRequestedDevice.get(i).getName()))
            {
                // Removal must happen before dismissWaitingDialog: that dialog's dismiss listener
                // sends a withdraw to every device still pending, so an unremoved device would
                // receive one.
                Constent.connectionRequestedDevice.remove(i);
                if (mDeviceAdapter != null)
                {
                    mDeviceAdapter.removeDevice(device.getName());
                }
                break;
            }
        }

        Log.e("SJDHGSHDFSHGDFS", Constent.connectionRequestedDevice.size() + ":sss:" + device);

        Constent.direction = direction;

        // Only the last pending reply decides the outcome; earlier replies just shrink the list.
        if (Constent.connectionRequestedDevice.size() == 0)
        {
            dismissWaitingDialog();

            if (Constent.direction.equalsIgnoreCase("Send"))
            {
                // The service stays on while any requested device accepted, not only the last.
                if (!accepted && Constent.connectedDeviceList.size() == 0)
                {
                    TransferService.startStopService(activity, false);
                }
                dismiss();
            }
            else
            {

                // Outside Send mode an accepted reply swaps the request dialog for the
                // files-waiting dialog showing this device and the peer, while the fragment stays
                // open.
                if (accepted)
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

            // Sending starts only when items are selected and at least one device is connected.
            if (Constent.selecteditem != 0)
            {
                if (Constent.connectedDeviceList.size() != 0)
                {
                    activity.sendSelectedData();
                }
            }
        }
    }

    /**
     * Each channel is drawn from 0 to 255 inclusive with a new Random per call, so repeated calls
     * give unrelated colours.
     */
    public int getRandomColor()
    {
        Random rnd = new Random();
        return Color.rgb(rnd.nextInt(256) + 0, rnd.nextInt(256) + 0, rnd.nextInt(256) + 0);
    }

    /**
     * A built-in picture is chosen by number 1 to 7; any other number leaves textImage unchanged.
     */
    private void setImageThumbnail(Settings settings)
    {
        if (!settings.getBoolean(Settings.Key.DEVICE_IMAGE_CUSTOM))
        {
            // A stored value that is not numeric makes parseInt throw.
            int image = Integer.parseInt(settings.getString(Settings.Key.DEVICE_IMAGE));
            switch (image)
            {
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
        }
        else
        {
            // With a custom image the same setting holds a URI string, loaded by Glide with the
            // first built-in picture as placeholder; DiskCacheStrategy.ALL caches both the source
            // and the resized result.
            String uri = settings.getString(Settings.Key.DEVICE_IMAGE);
            Glide.with(this)
                    .load(uri)
                    .placeholder(ContextCompat.getDrawable(activity, R.drawable.iv_profile_1))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(textImage);
        }
    }

    /**
     * The own-device avatar in the main layout; initView assigns it before setImageThumbnail uses
     * it.
     */
    AvatarImageView textImage;

    private void initView()
    {
        // Both waiting dialogs are built up front so later show and dismiss calls find them
        // non-null.
        initWaitingDialog();
        initWaitingDialog1();

        gifView = view.findViewById(R.id.gifView);
        li_connect = view.findViewById(R.id.li_connect);
        iv_back = view.findViewById(R.id.iv_back);
        txt_deviceName = view.findViewById(R.id.txt_deviceName);
        textImage = view.findViewById(R.id.textImage);
        listView = view.findViewById(R.id.selectList);
        li_listView = view.findViewById(R.id.li_listView);
        rl_bottom = view.findViewById(R.id.rl_bottom);

        String name = mSettings.getString(Settings.Key.DEVICE_NAME);
        txt_deviceName.setText(name);

        setImageThumbnail(mSettings);

        Glide.with(this).asGif().load(R.drawable.loading_device).into(gifView);

        // The adapter also gets the progress bar view and is started here; onDismiss stops it.
        mDeviceAdapter = new DeviceListAdapter(activity, view.findViewById(R.id.progressBar));

        // onChanged fires on a full data-set change, so the spinner hides at the first full
        // refresh.
        mDeviceAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged()
            {
                view.findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TransferService.startStopService(activity, false);
                dismiss();
            }
        });

        // Outside Send mode this side only waits, so the device list, connect button and bottom
        // bar are hidden and no banner is loaded.
        if (!direction.equalsIgnoreCase("Send"))
        {
            li_listView.setVisibility(View.GONE);
            li_connect.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);
        }
        else
        {
            AdmobAdManager.getInstance(activity).LoadAdaptiveBanner(activity, view.findViewById(R.id.rl_ad), getResources().getString(R.string.banner_id), null, false);
        }

        listView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        listView.setAdapter(mDeviceAdapter);
        mDeviceAdapter.start();

        li_connect.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                connectSelectedDevice();
            }
        });

    }

    /**
     * Connectivity is checked before the selection. Connections are capped at three in total. With
     * none connected up to three may be chosen. With one connected, remains is 3 - 1 = 2, so
     * choosing three shows the limit toast. Outside Send mode a valid selection does nothing.
     */
    public void connectSelectedDevice()
    {
        List<Device> selectdata = mDeviceAdapter.getSelectedItem();

        boolean isInternetAvailable = isNetworkAvailable();
        if (isInternetAvailable)
        {
            if (selectdata.size() == 0)
            {

                Toast.makeText(activity, "Select any device to connect", Toast.LENGTH_LONG).show();
                return;
            }
            else
            {
                if (Constent.connectedDeviceList.size() == 0)
                {
                    if (selectdata.size() < 4)
                    {
                        if (direction.equalsIgnoreCase("Send"))
                        {
                            Constent.device = selectdata.get(0);
                            // The pending list is replaced by exactly the new selection, which
                            // connectionRequestAccepted later empties.
                            Constent.connectionRequestedDevice.clear();
                            Constent.connectionRequestedDevice.addAll(selectdata);
                            SecureRandom rnd = new SecureRandom();
                            // nextInt(10000) gives 0 to 9999, and %04d pads it to four digits, so
                            // 42 becomes "0042".
                            Constent.pin = String.format("%04d", rnd.nextInt(10000));
                            Constent.pinmain = Constent.pin;
                            // pinmain must be set before this call because the QR code is built
                            // from it.
                            showSendRequestWaitingDialog();

                            for (int i = 0; i < selectdata.size(); i++)
                            {

                                // Constent.device and sendTime are rewritten per request, so after
                                // the loop they hold the last selected device and the last send
                                // time; the device also travels in the intent extra.
                                Constent.device = selectdata.get(i);
                                Constent.sendTime = String.valueOf(Calendar.getInstance().getTimeInMillis());
                                Intent intent = new Intent(activity, TransferService.class);
                                intent.putExtra("com.data.sharing.copymydata.DEVICE", Constent.device);
                                intent.setAction("com.data.sharing.copymydata.CONNECTION_SEND");
                                activity.startService(intent);
                            }
                        }
                    }
                    else
                    {
                        Toast.makeText(activity, "Maximum three device can connect", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    // Slots left under the cap of three, counting devices already connected.
                    int remains = 3 - Constent.connectedDeviceList.size();
                    if (selectdata.size() <= remains)
                    {
                        if (direction.equalsIgnoreCase("Send"))
                        {

                            Constent.device = selectdata.get(0);
                            Constent.connectionRequestedDevice.clear();
                            Constent.connectionRequestedDevice.addAll(selectdata);
                            SecureRandom rnd = new SecureRandom();
                            Constent.pin = String.format("%04d", rnd.nextInt(10000));
                            Constent.pinmain = Constent.pin;
                            showSendRequestWaitingDialog();
                            for (int i = 0; i < selectdata.size(); i++)
                            {

                                Constent.device = selectdata.get(i);
                                Constent.sendTime = String.valueOf(Calendar.getInstance().getTimeInMillis());
                                Intent intent = new Intent(activity, TransferService.class);
                                intent.putExtra("com.data.sharing.copymydata.DEVICE", Constent.device);
                                intent.setAction("com.data.sharing.copymydata.CONNECTION_SEND");
                                activity.startService(intent);
                            }
                        }
                    }
                    else
                    {
                        Toast.makeText(activity, "Maximum three device can connect", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        else
        {
            showNoInternetDialog();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A dialog that the system restores takes its activity from the host and becomes the
        // dialog that the host's answers reach.
        if (activity == null && getActivity() instanceof HomeActivity)
        {
            activity = (HomeActivity) getActivity();
            activity.createPlaylistDialog = this;
            direction = getArguments().getString("direction");
        }
        // The style must be set in onCreate, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.loadingDialog);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog)
    {

        if (mDeviceAdapter != null)
        {
            mDeviceAdapter.stop();
        }
        // Resetting these shared flags lets the next dialog start clean.
        Constent.deviceDecline = null;
        Constent.isReceiveShowed1 = false;
        // Clearing the host's reference stops replies from reaching a closed dialog.
        activity.createPlaylistDialog = null;
        super.onDismiss(dialog);
    }

    /**
     * True for any connected active network; it checks the link, not whether the internet can be
     * reached.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void showNoInternetDialog()
    {
        // A new dialog is built each time and not kept; tapping outside does not close it, only
        // the continue button does.
        Dialog nointernet = new Dialog(activity, R.style.WideDialog);
        nointernet.setContentView(R.layout.dialog_nointernet);
        nointernet.setCanceledOnTouchOutside(false);

        Window window = nointernet.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_continue = nointernet.findViewById(R.id.tv_continue);
        tv_continue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                nointernet.dismiss();
            }
        });

        nointernet.show();
    }

    public void initWaitingDialog()
    {
        dialog = new Dialog(activity, R.style.WideDialog);
        dialog.setContentView(R.layout.dialog_waiting_request1);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so back cannot close it; it closes only through dismissWaitingDialog.
        dialog.setCancelable(false);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog1)
            {
                // Tell every still-pending device that the sender withdrew the request
                for (int i = 0; i < Constent.connectionRequestedDevice.size(); i++)
                {
                    Intent declineUserIntent = new Intent(activity, TransferService.class);
                    declineUserIntent.putExtra("com.data.sharing.copymydata.DEVICE", Constent.connectionRequestedDevice.get(i));
                    declineUserIntent.setAction("com.data.sharing.copymydata.CONNECTION_SEND_DECLINE_BY_SENDER");
                    activity.startService(declineUserIntent);
                }
            }
        });


    }

    /**
     * Shown after a reply is accepted outside Send mode; it has no dismiss listener, so closing it
     * sends nothing.
     */
    public void initWaitingDialog1()
    {
        dialog1 = new Dialog(activity, R.style.WideDialog);
        dialog1.setContentView(R.layout.dialog_waiting_files_request);
        Window window = dialog1.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.setCancelable(false);
    }

    /**
     * Safe to call repeatedly; a dialog that is hidden or not yet built is left alone.
     */
    public void dismissWaitingDialog()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    public void dismissWaitingDialog1()
    {
        if (dialog1 != null && dialog1.isShowing())
        {
            dialog1.dismiss();
        }
    }

    /**
     * The dialog is shown only if hidden, but the QR code is rebuilt from pinmain on every call at
     * a size of 200.
     */
    public void showSendRequestWaitingDialog()
    {
        if (dialog != null && !dialog.isShowing())
        {
            dialog.show();
        }
        QRGEncoder qrgEncoder = new QRGEncoder(Constent.pinmain, null, QRGContents.Type.TEXT, 200);
        qrgEncoder.setColorBlack(Color.BLACK);
        qrgEncoder.setColorWhite(Color.WHITE);
        Bitmap bitmap = qrgEncoder.getBitmap();
        ImageView img_qrCode = dialog.findViewById(R.id.img_qrCode);
        img_qrCode.setImageBitmap(bitmap);

    }

    public void showSendRequestWaitingDialog1(Device device)
    {
        if (dialog1 != null && !dialog1.isShowing())
        {
            dialog1.show();
        }
        AvatarImageView textImage_left = dialog1.findViewById(R.id.textImage);
        AvatarImageView textImage_right=dialog1.findViewById(R.id.textImage1);
        // Each avatar shows the first character of a name; substring(0,1) throws if that name is
        // empty.
        textImage_right.setText(device.getName().substring(0,1));
        textImage_left.setText(mSettings.getString(Settings.Key.DEVICE_NAME).substring(0, 1));

        // Only the peer's avatar gets a new random colour each call; the own-device avatar keeps
        // its layout colour.
        int color=getRandomColor();
        textImage_right.setAvatarBackgroundColor(color);
    }


}
