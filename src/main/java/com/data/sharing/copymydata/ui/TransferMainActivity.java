package com.data.sharing.copymydata.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.transfer.TransferManager;
import com.data.sharing.copymydata.transfer.TransferService;
import com.data.sharing.copymydata.transfer.TransferStatus;
import com.data.sharing.copymydata.ui.adapter.SendProcessAdapter;
import com.data.sharing.copymydata.ui.model.TransferProcess;
import com.data.sharing.copymydata.util.Constent;

import java.io.File;
import java.util.Arrays;

/**
 * The progress screen of a send or a receive, with one row per peer. The last values it heard
 * stay in the static fields, so that opening it again from the transfer bar shows them. Its result
 * tells the home screen how the transfer ended.
 */
public class TransferMainActivity extends AppCompatActivity {

    public static TransferStatus transferStatus;
    public static String state;
    public static String item;
    public static String count;
    public static String total;
    public static String itemmain;
    public static String filepath;
    public static double totalConnectedDevice;
    public static int tempFileListSize;

    private static final String[] ENDED = {Constent.FINISH, Constent.FINISHMAIN, Constent.FINISHFINAL, Constent.FINALSTOP, Constent.STOPCONNECTION};

    private TextView tv_title;
    private TextView tv_count;
    private SendProcessAdapter adapter;
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_transfer_main);
        Constent.istransferactivity = true;
        tv_title = findViewById(R.id.tv_title);
        tv_count = findViewById(R.id.tv_count);
        RecyclerView rv_devices = findViewById(R.id.rv_devices);
        rv_devices.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SendProcessAdapter(this);
        rv_devices.setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.li_disconnect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disconnect();
            }
        });
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TransferStatus status = intent.getParcelableExtra(TransferManager.EXTRA_STATUS);
                state = intent.getStringExtra(TransferManager.STATUS);
                if (Constent.CLOSECONNECTION.equals(state)) {
                    closed((Device) intent.getSerializableExtra("com.data.sharing.copymydata.DEVICE"));
                    return;
                }
                if (status != null && intent.hasExtra(TransferManager.FILEPATH)) {
                    transferStatus = status;
                    item = intent.getStringExtra(TransferManager.ITEM);
                    itemmain = intent.getStringExtra(TransferManager.ITEMMAIN);
                    count = intent.getStringExtra(TransferManager.COUNT);
                    total = intent.getStringExtra("total");
                    filepath = intent.getStringExtra(TransferManager.FILEPATH);
                    showDevice((Device) intent.getSerializableExtra("device"), status, intent.getDoubleExtra("fileType", 1));
                }
                showState();
            }
        };
        // opened again from the transfer bar: the peers' rows with the last progress
        if (transferStatus != null && filepath != null) {
            for (Device device : Constent.connectedDeviceList) {
                showDevice(device, transferStatus, 1);
            }
        }
        showState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ContextCompat.registerReceiver(this, mBroadcastReceiver, new IntentFilter(TransferManager.TRANSFER_UPDATED), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onStop() {
        unregisterReceiver(mBroadcastReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Constent.istransferactivity = false;
        super.onDestroy();
    }

    private void showDevice(Device device, TransferStatus status, double fileType) {
        if (device == null) {
            return;
        }
        if (adapter.checkForDevice(device)) {
            adapter.updateDevice(device, status, filepath, new File(filepath));
        } else {
            TransferProcess process = new TransferProcess(device, status, filepath, new File(filepath), fileType);
            // a row rebuilt while the peer is held shows Resume
            process.setPlay(device.isPlay());
            adapter.addNewDevice(process);
        }
    }

    private boolean isEnded() {
        return state != null && Arrays.asList(ENDED).contains(state);
    }

    private void showState() {
        boolean sending = Constent.direction != null && Constent.direction.equalsIgnoreCase("Send");
        if (isEnded()) {
            tv_title.setText(Constent.FINALSTOP.equals(state) || Constent.STOPCONNECTION.equals(state) ? R.string.transfer_stopped : R.string.transfer_completed);
        } else if (Constent.STOP.equals(state)) {
            tv_title.setText(R.string.transfer_paused);
        } else {
            tv_title.setText(sending ? R.string.transfer_sending : R.string.transfer_receiving);
        }
        String all = Constent.UpdateSendingCount.equals(state) ? Constent.totalSendingData : total;
        tv_count.setText(count == null || all == null ? "" : getString(R.string.transfer_count, count, all));
        tv_count.setVisibility(count == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Ends the connection with every peer; the home screen then returns to its normal state.
     */
    private void disconnect() {
        for (Device device : Constent.connectedDeviceList) {
            device.setStop(true);
            Intent intent = new Intent(this, TransferService.class);
            intent.putExtra("com.data.sharing.copymydata.DEVICE", device);
            intent.setAction("com.data.sharing.copymydata.CONNECTION_CLOSE");
            startService(intent);
        }
        endDisconnected();
    }

    /**
     * The peer closed the connection: it leaves the connected list, as on the home screen, and
     * with the last one gone the home screen returns to its normal state.
     */
    private void closed(Device device) {
        for (int j = Constent.connectedDeviceList.size() - 1; j >= 0; j--) {
            if (Constent.connectedDeviceList.get(j).getName().equalsIgnoreCase(device.getName())) {
                Constent.connectedDeviceList.remove(j);
            }
        }
        adapter.removeDevice(device);
        if (Constent.connectedDeviceList.isEmpty()) {
            endDisconnected();
        }
    }

    private void endDisconnected() {
        setResult(RESULT_OK, new Intent().putExtra("isDisconnect", true).putExtra("isNormal", true));
        finish();
    }

    /**
     * Back leaves a running transfer going and the home screen clears the selection it took;
     * after the transfer ended the home screen resets its transfer state too.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent().putExtra(isEnded() ? "isStop" : "isUnselect", true));
        super.onBackPressed();
    }
}
