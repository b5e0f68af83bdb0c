/*
 * Finds peer devices on the local network through Android network service discovery and lists them
 * as selectable cards. start() begins discovery for the copydata TCP service type and reads this
 * device's own name, and found services with that name are skipped. Found services wait in a queue
 * and are resolved one at a time: the arrival that finds the queue empty starts resolving, and
 * each resolve outcome drops the head and starts the next. A resolved service becomes a Device,
 * added on the UI thread unless the same name, ignoring case, is already listed or is in
 * Constent.connectedDeviceList. A lost service removes its device by name, and getSelectedItem()
 * returns the cards the user toggled on.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Settings;
import com.github.abdularis.civ.AvatarImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.Header_View> {


    private AppCompatActivity activity;
    /**
     * The discovery callbacks change this list only inside runOnUiThread, so every adapter
     * notification about it happens on the UI thread.
     */
    List<Device> deviceList = new ArrayList<>();
    /**
     * Assigned in start(). stop() and resolveNextService() both use it, so start() must run first.
     */
    private NsdManager mNsdManager;
    /**
     * This device's advertised name from Settings. Found services whose name equals it exactly,
     * case-sensitive unlike the other name checks here, are not queued.
     */
    private String mThisDeviceName;
    /**
     * Loading indicator supplied by the caller. It is hidden once a device is added, or when a
     * removal still leaves at least one device listed.
     */
    View progressView;
    /**
     * Services waiting to be resolved. Index 0 is the one being resolved and stays there until its
     * result arrives. Queueing and resolving lock on this list because discovery and resolve
     * callbacks arrive off the UI thread.
     */
    private final List<NsdServiceInfo> mQueue = new ArrayList<>();

    public DeviceListAdapter(AppCompatActivity activity, View progressView) {
        this.activity = activity;
        this.progressView = progressView;
    }

    /**
     * Receives discovery events once start() registers it. The same instance is passed to
     * stopServiceDiscovery so that call can find the running discovery.
     */
    private NsdManager.DiscoveryListener mDiscoveryListener = new NsdManager.DiscoveryListener() {

        @Override
        public void onServiceFound(NsdServiceInfo serviceInfo) {

            if (serviceInfo.getServiceName().equals(mThisDeviceName))
                return;

            Log.d("SERVICEEEEEEEDIscoveree", String.format("found \"%s\"; queued for resolving", serviceInfo.getServiceName() + "::" + serviceInfo.getHost() + "::" + serviceInfo.getPort()));

            // Only start resolving when the queue was idle; further entries are handled by prepareNextService()
            boolean queueEmpty;
            synchronized (mQueue) {
                queueEmpty = mQueue.size() == 0;
                mQueue.add(serviceInfo);
            }
            if (queueEmpty)
                resolveNextService();
        }

        @Override
        public void onServiceLost(final NsdServiceInfo serviceInfo) {

            Log.d("SERVICEEEEEEEDIscoveree", String.format("lost \"%s\"", serviceInfo.getServiceName() + "::" + serviceInfo.getHost() + "::" + serviceInfo.getPort()));

            // Posted to the UI thread because removeDevice edits the list and notifies the
            // adapter.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeDevice(serviceInfo.getServiceName());
                }
            });

        }

        @Override
        public void onDiscoveryStarted(String serviceType) {
            // Starting and stopping discovery both empty the list and drop pending services, so
            // each discovery run begins with no cards.
            clearDevices();
            mQueue.clear();
            Log.d("SERVICEEEEEEEDIscoveree", "service discovery started");
        }

        @Override
        public void onDiscoveryStopped(String serviceType) {
            clearDevices();
            mQueue.clear();
            Log.d("SERVICEEEEEEEDIscoveree", "service discovery stopped");
        }

        @Override
        public void onStartDiscoveryFailed(String serviceType, int i) {
            Log.e("SERVICEEEEEEEDIscoveree", "unable to start service discovery");
        }

        @Override
        public void onStopDiscoveryFailed(String serviceType, int i) {
            Log.e("SERVICEEEEEEEDIscoveree", "unable to stop service discovery");
        }
    };


    /**
     * Drops the entry that just finished and resolves the next one, if any; every resolve outcome
     * must reach here, or the queue stalls with its head never removed. A queue that discovery
     * cleared in the meantime has nothing to drop.
     */
    private void prepareNextService() {
        synchronized (mQueue) {
            if (mQueue.size() == 0)
                return;
            // Worked example: with queue [A, B], A's result removes A and B is resolved next. With
            // queue [A], the queue ends empty, and the next found service sees it idle and starts
            // resolving by itself.
            mQueue.remove(0);
            if (mQueue.size() == 0)
                return;
        }
        resolveNextService();
    }

    /**
     * Discovery callbacks arrive off the UI thread, so the list is emptied and the rows removed
     * on the UI thread.
     */
    private void clearDevices() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Takes the count before clearing, so the removed range covers every card that was
                // shown. An empty list gives a range of zero.
                int count = deviceList.size();
                deviceList.clear();
                notifyItemRangeRemoved(0, count);
            }
        });
    }

    /**
     * Removes only the first device whose name matches ignoring case, then stops. An unknown name
     * changes nothing. The discovery callback runs it on the UI thread because it notifies the
     * adapter.
     */
    public void removeDevice(String deviceName) {
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getName().equalsIgnoreCase(deviceName)) {

                deviceList.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }

        // Hides the progress view when devices remain. A removal that empties the list leaves the
        // view as it was.
        if (deviceList.size() != 0) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the queue head without removing it. Leaving the head at index 0 is how
     * onServiceFound knows a resolve is in progress. The queue must be non-empty, which both
     * callers ensure.
     */
    private void resolveNextService() {
        NsdServiceInfo serviceInfo;
        synchronized (mQueue) {
            serviceInfo = mQueue.get(0);
        }
        mNsdManager.resolveService(serviceInfo, new NsdManager.ResolveListener() {

            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int i) {

                Log.e("SERVICEEEEEEE", String.format("unable to resolve \"%s\": %d", serviceInfo.getServiceName(), i));
                prepareNextService();
            }

            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {

                Log.d("SERVICEEEEEEE", String.format("resolved \"%s\"", serviceInfo.getServiceName() + "::" + serviceInfo.getHost() + "::" + serviceInfo.getPort()));


                // Builds the device from the resolved host and port. The second and fifth
                // arguments are the same fixed values for every discovered device.
                final Device device = new Device(serviceInfo.getServiceName(), "", serviceInfo.getHost(), serviceInfo.getPort(), "1");

                device.setColor(getRandomColor());
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // Skips devices already in the shared connected list, matched by name
                        // ignoring case, so a connected peer is not offered again.
                        boolean isAlreadyConnected = false;
                        for (int i = 0; i < Constent.connectedDeviceList.size(); i++) {
                            if (Constent.connectedDeviceList.get(i).getName().equalsIgnoreCase(device.getName())) {
                                isAlreadyConnected = true;
                                break;
                            }
                        }

                        // Also skips names already listed, because the same service can be found
                        // and resolved more than once during one discovery run.
                        boolean isAlreadyExist = false;
                        for (int i = 0; i < deviceList.size(); i++) {
                            if (deviceList.get(i).getName().equalsIgnoreCase(device.getName())) {
                                isAlreadyExist = true;
                                break;
                            }
                        }

                        if (!isAlreadyConnected && !isAlreadyExist) {
                            deviceList.add(device);
                            notifyItemInserted(deviceList.size() - 1);
                            // Both branches hide the progress view, so the first added device ends
                            // the loading state.
                            if (deviceList.size() == 0) {
                                progressView.setVisibility(View.GONE);
                            } else {
                                progressView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                // Runs right after posting the UI work, so the next resolve can start before this
                // device shows up in the list.
                prepareNextService();
            }
        });
    }


    public int getRandomColor() {
        Random rnd = new Random();
        // Opaque colour with each channel drawn from 0 to 255. It is stored on each device when
        // the device is resolved.
        return Color.rgb(rnd.nextInt(256) + 0, rnd.nextInt(256) + 0, rnd.nextInt(256) + 0);
    }


    @Override
    public Header_View onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_simple_list_item1, parent, false);
        return new Header_View(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Header_View holder, final int position) {
        // Draws the card from the device's select flag. Both branches set the card background,
        // button background, button text and text colour, so a recycled card does not keep another
        // device's state.
        final Device device = deviceList.get(position);
        holder.header.setText(device.getName());

        if (device.isSelect()) {
            holder.li_mainprofile.setBackground(ContextCompat.getDrawable(activity, R.drawable.device_back_selected));
            holder.li_connect.setBackground(ContextCompat.getDrawable(activity, R.drawable.buttonxender1));
            holder.txt_connect.setTextColor(ContextCompat.getColor(activity, R.color.White));
            holder.txt_connect.setText("Unselect");
        } else {
            holder.li_mainprofile.setBackground(ContextCompat.getDrawable(activity, R.drawable.device_back_unselected));
            holder.li_connect.setBackground(ContextCompat.getDrawable(activity, R.drawable.reset_back));
            holder.txt_connect.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
            holder.txt_connect.setText("Select");
        }


        Log.e("JKHCGSHCVS", device.getColor() + "::" + holder.imageView.getAvatarBackgroundColor());
        // The avatar letter is the first character of the device name.
        holder.imageView.setText(device.getName().substring(0, 1));

        holder.li_mainprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag of the device at the card's current position, then restyles only
                // this card in place, without notifying the adapter.
                deviceList.get(holder.getAdapterPosition()).setSelect(!deviceList.get(holder.getAdapterPosition()).isSelect());
                if (deviceList.get(holder.getAdapterPosition()).isSelect()) {
                    holder.li_mainprofile.setBackground(ContextCompat.getDrawable(activity, R.drawable.device_back_selected));
                    holder.li_connect.setBackground(ContextCompat.getDrawable(activity, R.drawable.buttonxender1));
                    holder.txt_connect.setTextColor(ContextCompat.getColor(activity, R.color.White));
                    holder.header.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                    holder.txt_connect.setText("Unselect");
                } else {
                    holder.li_mainprofile.setBackground(ContextCompat.getDrawable(activity, R.drawable.device_back_unselected));
                    holder.li_connect.setBackground(ContextCompat.getDrawable(activity, R.drawable.reset_back));
                    holder.txt_connect.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                    holder.header.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                    holder.txt_connect.setText("Select");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    /**
     * Caches the card's views. The name header uses the android.R.id.text1 id.
     */
    public class Header_View extends RecyclerView.ViewHolder {
        private final TextView header;
        AvatarImageView imageView;
        AvatarImageView ivSelectAll;
        LinearLayout li_main1;
        TextView txt_connect;
        LinearLayout li_connect, li_mainprofile;

        public Header_View(@NonNull View itemView) {
            super(itemView);
            header = itemView.findViewById(android.R.id.text1);
            imageView = itemView.findViewById(R.id.textImage);
            ivSelectAll = itemView.findViewById(R.id.iv_select);
            li_main1 = itemView.findViewById(R.id.li_main1);
            txt_connect = itemView.findViewById(R.id.txt_connect);
            li_connect = itemView.findViewById(R.id.li_connect);
            li_mainprofile = itemView.findViewById(R.id.li_mainprofile);
        }

        public TextView getTextView() {
            return header;
        }
    }

    /**
     * Collects selected devices in list order and returns an empty list when none are selected.
     * The returned list is new but holds the same Device objects as the adapter.
     */
    public List<Device> getSelectedItem() {
        List<Device> selectedDevice = new ArrayList<>();
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).isSelect()) {
                selectedDevice.add(deviceList.get(i));
            }
        }
        return selectedDevice;
    }


    /**
     * Registers the listener for "_copydata._tcp." over DNS-SD. The own name is read from Settings
     * after discovery has been requested.
     */
    public void start() {
        mNsdManager = (NsdManager) activity.getSystemService(Context.NSD_SERVICE);
        mNsdManager.discoverServices("_copydata._tcp.", NsdManager.PROTOCOL_DNS_SD, mDiscoveryListener);
        mThisDeviceName = new Settings(activity).getString(Settings.Key.DEVICE_NAME);
    }

    /**
     * Unregisters the listener. A successful stop triggers onDiscoveryStopped, which clears the
     * cards and the queue. Needs mNsdManager from an earlier start().
     */
    public void stop() {
        mNsdManager.stopServiceDiscovery(mDiscoveryListener);
    }
}
