package com.data.sharing.copymydata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.GetDataService;
import com.data.sharing.copymydata.HostProvider;
import com.data.sharing.copymydata.TestHost;
import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.transfer.LoopbackNetwork;
import com.data.sharing.copymydata.transfer.TransferManager;
import com.data.sharing.copymydata.transfer.TransferService;
import com.data.sharing.copymydata.transfer.TransferStatus;
import com.data.sharing.copymydata.ui.fragment.DeviceListDialog;
import com.data.sharing.copymydata.ui.model.Contacts;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Settings;
import com.data.sharing.copymydata.util.Utils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

/**
 * A copy between two phones from their home screens. Both phones are this app in one process:
 * the other phone's answers go through the same TransferService and its server over the loopback
 * address, under the other phone's name, while this phone's screens act as the user would have
 * them act.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoPhonesTest {

    private LoopbackNetwork network;

    @Before
    public void setUp() {
        // the name this phone announces
        new Settings(RuntimeEnvironment.getApplication()).putString(Settings.Key.DEVICE_NAME, "Pixel A");
        network = new LoopbackNetwork();
    }

    @After
    public void tearDown() {
        network.close();
    }

    private static NsdServiceInfo service(String name, InetAddress host) {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(name);
        info.setServiceType("_copydata._tcp.");
        if (host != null) {
            info.setHost(host);
            info.setPort(TransferService.PORT);
        }
        return info;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /**
     * The other phone, under its name, sends this phone the action's item.
     */
    private void fromPhone(String name, String action) {
        String own = new Settings(network.app).getString(Settings.Key.DEVICE_NAME);
        network.rename(name);
        network.action(action, network.phone());
        network.rename(own);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static boolean isInside(View view, View parent) {
        for (Object at = view.getParent(); at instanceof View; at = ((View) at).getParent()) {
            if (at == parent) {
                return true;
            }
        }
        return false;
    }

    private static List<View> all(View view, int id) {
        List<View> found = new ArrayList<>();
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    @Test
    public void sendSideFindsThePhoneShowsThePinAndOpensHomeOnAccept() throws Exception {
        MainHomeActivity1 home = Robolectric.buildActivity(MainHomeActivity1.class).setup().get();
        // with no phone connected there is nothing to disconnect or add to
        assertFalse(home.findViewById(R.id.iv_disconnectmain).isShown());
        assertFalse(home.findViewById(R.id.li_connect_more).isShown());
        home.findViewById(R.id.li_send).performClick();
        idle();
        network.pump();
        NsdManager nsd = network.app.getSystemService(NsdManager.class);
        assertEquals("Pixel A", shadowOf(nsd).getRegisteredServiceInfo(shadowOf(nsd).getRegistrationListener(service("Pixel A", null))).getServiceName());

        // a phone is listed and another still resolving when discovery stops and starts again:
        // the list begins anew, and the late answer of the resolve is let go
        NsdManager.DiscoveryListener discovery = shadowOf(nsd).getDiscoveryListeners("_copydata._tcp.").get(0);
        NsdServiceInfo gone = service("Pixel D", null);
        discovery.onServiceFound(gone);
        shadowOf(nsd).getResolveListeners(gone).get(0).onServiceResolved(service("Pixel D", InetAddress.getLoopbackAddress()));
        NsdServiceInfo late = service("Pixel E", null);
        discovery.onServiceFound(late);
        idle();
        discovery.onDiscoveryStopped("_copydata._tcp.");
        discovery.onDiscoveryStarted("_copydata._tcp.");
        shadowOf(nsd).getResolveListeners(late).get(0).onResolveFailed(late, NsdManager.FAILURE_INTERNAL_ERROR);
        idle();

        // the system finds the other two phones and resolves their addresses
        for (String name : Arrays.asList("Pixel B", "Pixel C")) {
            NsdServiceInfo found = service(name, null);
            discovery.onServiceFound(found);
            shadowOf(nsd).getResolveListeners(found).get(0).onServiceResolved(service(name, InetAddress.getLoopbackAddress()));
        }
        idle();
        View dialog = home.createPlaylistDialog.getView();
        RecyclerView list = dialog.findViewById(R.id.selectList);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(i == 0 ? "Pixel B" : "Pixel C", ((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
            list.getChildAt(i).findViewById(R.id.li_mainprofile).performClick();
        }
        // the dialog's connect button, not the rows' buttons of the same id
        for (View connect : all(dialog, R.id.li_connect)) {
            if (!isInside(connect, list)) {
                connect.performClick();
            }
        }

        Intent request = network.nextStarted();
        assertEquals("com.data.sharing.copymydata.CONNECTION_SEND", request.getAction());
        assertEquals("Pixel B", ((Device) request.getSerializableExtra("com.data.sharing.copymydata.DEVICE")).getName());
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertEquals(Constent.pin, decode(((BitmapDrawable) ((ImageView) waiting.findViewById(R.id.img_qrCode)).getDrawable()).getBitmap()));

        assertEquals("Pixel C", ((Device) network.nextStarted().getSerializableExtra("com.data.sharing.copymydata.DEVICE")).getName());

        // the other phone scanned the code and accepts; the third declines last, and this
        // phone still listens for the one that accepted
        fromPhone("Pixel B", "CONNECTION_SEND_ACCEPT");
        TestHost.waitFor("the accepted phone", 10000, () -> Constent.connectedDeviceList.size() == 1);
        fromPhone("Pixel C", "CONNECTION_SEND_DECLINE");
        TestHost.waitFor("the last answer", 10000, () -> Constent.connectionRequestedDevice.isEmpty());
        idle();
        for (Intent next; (next = network.nextStarted()) != null; ) {
            assertFalse(next.getAction().endsWith("STOP_LISTENING"));
        }
        assertEquals("Pixel B", Constent.connectedDeviceList.get(0).getName());
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        HomeActivity connectedHome = Robolectric.buildActivity(HomeActivity.class, opened).setup().get();
        RecyclerView connected = connectedHome.findViewById(R.id.rv_devices);
        assertEquals("Pixel B", ((TextView) connected.getChildAt(0).findViewById(R.id.txtdeviceName)).getText().toString());
        assertNotNull(((ImageView) connected.getChildAt(0).findViewById(R.id.textImage)).getDrawable());
        assertTrue(connectedHome.findViewById(R.id.iv_disconnectmain).isShown());
        assertTrue(connectedHome.findViewById(R.id.li_connect_more).isShown());

        // the last phone closes: that screen goes, and the first one offers neither again
        fromPhone("Pixel B", "CONNECTION_CLOSE");
        TestHost.waitFor("the close", 10000, connectedHome::isFinishing);
        assertFalse(home.findViewById(R.id.iv_disconnectmain).isShown());
        assertFalse(home.findViewById(R.id.li_connect_more).isShown());
    }

    @Test
    public void deviceListsComeBackWhenTurnedAndKeepAnAcceptedPhone() {
        ActivityController<MainHomeActivity1> start = Robolectric.buildActivity(MainHomeActivity1.class).setup();
        start.get().findViewById(R.id.li_send).performClick();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.li_connect_more).performClick();
        idle();
        start.recreate();
        home.recreate();
        idle();
        assertNotNull(start.get().createPlaylistDialog.getView().findViewById(R.id.selectList));
        DeviceListDialog more = home.get().createPlaylistDialog;
        assertEquals(View.VISIBLE, more.getView().findViewById(R.id.li_listView).getVisibility());

        // two phones were asked from there; the first accepts, and the last one declines
        Device accepted = pixelB();
        Device declined = new Device("Pixel C", "c", InetAddress.getLoopbackAddress(), TransferService.PORT, "4");
        Constent.connectionRequestedDevice.addAll(Arrays.asList(accepted, declined));
        Constent.connectedDeviceList.add(accepted);
        network.pump();
        more.connectionRequestAccepted(true, accepted);
        more.connectionRequestAccepted(false, declined);
        for (Intent next; (next = network.nextStarted()) != null; ) {
            assertFalse(next.getAction().endsWith("STOP_LISTENING"));
        }
    }

    @Test
    public void receiveSideAcceptsTheSendersCodeAndDeclinesOthers() throws Exception {
        ActivityController<MainHomeActivity1> controller = Robolectric.buildActivity(MainHomeActivity1.class).setup();
        MainHomeActivity1 home = controller.get();
        String pin = "4821";

        // a request whose code does not match is declined with its message
        Constent.pin = pin;
        fromPhone("Pixel A", "CONNECTION_SEND");
        TestHost.waitFor("the scanner", 10000, () -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        QrScanActivity scanner = Robolectric.buildActivity(QrScanActivity.class, scan).setup().get();
        scanner.mCodeScanner.getDecodeCallback().onDecoded(new Result("9999", null, null, null));
        idle();
        shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("Scanning failed try again", ShadowToast.getTextOfLatestToast());
        Intent decline = network.nextStarted();
        assertEquals("com.data.sharing.copymydata.CONNECTION_SEND_DECLINE", decline.getAction());
        assertEquals("Pixel A", ((Device) decline.getSerializableExtra("com.data.sharing.copymydata.DEVICE")).getName());
        assertTrue(Constent.connectedDeviceList.isEmpty());

        // the code the sender shows is accepted
        fromPhone("Pixel A", "CONNECTION_SEND");
        TestHost.waitFor("the scanner", 10000, () -> shadowOf(home).peekNextStartedActivityForResult() != null);
        scan = shadowOf(home).getNextStartedActivityForResult().intent;
        scanner = Robolectric.buildActivity(QrScanActivity.class, scan).setup().get();
        Bitmap shown = new androidmads.library.qrgenearator.QRGEncoder(pin, null, "TEXT_TYPE", 200).getBitmap();
        scanner.mCodeScanner.getDecodeCallback().onDecoded(new Result(decode(shown), null, null, null));
        idle();
        shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent accept = network.nextStarted();
        assertEquals("com.data.sharing.copymydata.CONNECTION_SEND_ACCEPT", accept.getAction());
        assertEquals("Pixel A", Constent.connectedDeviceList.get(0).getName());
        assertEquals("Receive", Constent.direction);

        // while connected, another request is declined without asking
        fromPhone("Pixel C", "CONNECTION_SEND");
        TestHost.waitFor("the automatic decline", 10000, () -> {
            Intent next = network.nextStarted();
            return next != null && next.getAction().endsWith("CONNECTION_SEND_DECLINE")
                    && "Pixel C".equals(((Device) next.getSerializableExtra("com.data.sharing.copymydata.DEVICE")).getName());
        });
        assertEquals(null, shadowOf(home).peekNextStartedActivityForResult());
    }

    /**
     * The progress row of Pixel B, once bound with its pause and resume controls and laid out.
     */
    private static View peerRow(RecyclerView rows) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if ("Pixel B".contentEquals(((TextView) row.findViewById(R.id.tv_deviceName)).getText()) && row.findViewById(R.id.tv_pause).hasOnClickListeners()
                    && rows.getChildAdapterPosition(row) != RecyclerView.NO_POSITION) {
                return row;
            }
        }
        return null;
    }

    private Device pixelB() {
        return new Device("Pixel B", "b", InetAddress.getLoopbackAddress(), TransferService.PORT, "3");
    }

    /**
     * A tap on one file, as the lists select it.
     */
    private static File selected(File file) {
        Utils.addParentFolderData(file);
        Utils.calculateAndUpdateSelectionData();
        return file;
    }

    @Test
    public void sendFromHomeReachesTheOtherPhoneAndBothScreensEnd() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        ActivityController<MainHomeActivity1> other = Robolectric.buildActivity(MainHomeActivity1.class).setup().pause().stop();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Device peer = pixelB();
        Constent.connectedDeviceList.add(peer);
        // the pin of the connection made before
        Constent.pin = "4821";
        View send = home.get().findViewById(R.id.ll_sendmain);

        send.performClick();
        assertEquals("Please Select Data", ShadowToast.getTextOfLatestToast());
        ConnectivityManager connectivity = network.app.getSystemService(ConnectivityManager.class);
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        send.performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue));
        shadowOf(connectivity).setActiveNetworkInfo(active);

        byte[] bytes = "a photo".getBytes();
        TestHost.write(new File(storage, "DCIM/q.jpg"), "another".getBytes());
        // the contacts go first, and the photo waits for their import there
        Robolectric.setupContentProvider(HostProvider.class, ContactsContract.AUTHORITY);
        Contacts chosen = new Contacts("1", "Ada Lovelace");
        chosen.setSelected(true);
        GetDataService.contactList.add(chosen);
        Constent.filevcf = TestHost.write(new File(network.app.getFilesDir(), "ContactsMain.vcf"), "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ada Lovelace\r\nEND:VCARD\r\n".getBytes());
        selected(TestHost.write(new File(storage, "DCIM/p.jpg"), bytes));
        send.performClick();
        Intent sending = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        assertEquals(TransferMainActivity.class.getName(), sending.getComponent().getClassName());
        home.pause().stop();
        TransferMainActivity sendingScreen = Robolectric.buildActivity(TransferMainActivity.class, sending).setup().get();

        // the other phone is in front there; its screen follows to its progress screen. The
        // notice of the import is held back, so the send waits until the user has paused it.
        other.restart().resume();
        List<Intent> imported = new ArrayList<>();
        TestHost.waitFor("the other phone's progress screen and the import", 10000, () -> {
            for (Intent next; (next = network.nextStarted()) != null; ) {
                if ("com.data.sharing.copymydata.CONTACT_FINISH".equals(next.getAction())) {
                    imported.add(next);
                } else {
                    network.deliver(next);
                }
            }
            return shadowOf(other.get()).peekNextStartedActivityForResult() != null && !imported.isEmpty();
        });
        Intent receiving = shadowOf(other.get()).getNextStartedActivityForResult().intent;
        other.pause().stop();
        TransferMainActivity receivingScreen = Robolectric.buildActivity(TransferMainActivity.class, receiving).setup().get();
        // both phones share the app's statics and tags here: the other phone took the receiving
        // side, and its own row for this phone shows too
        Constent.direction = "Send";
        RecyclerView rows = sendingScreen.findViewById(R.id.rv_devices);
        rows.getAdapter().notifyDataSetChanged();
        TestHost.waitFor("the peer's row", 2000, () -> peerRow(rows) != null);
        peerRow(rows).findViewById(R.id.tv_pause).performClick();
        network.deliver(imported.get(0));

        // back home while it is held; opened again from the transfer bar, the row still offers Resume
        sendingScreen.onBackPressed();
        home.restart().resume();
        shadowOf(home.get()).receiveResult(sending, shadowOf(sendingScreen).getResultCode(), shadowOf(sendingScreen).getResultIntent());
        home.get().findViewById(R.id.ll_transfermain).performClick();
        sending = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        home.pause().stop();
        sendingScreen = Robolectric.buildActivity(TransferMainActivity.class, sending).setup().get();
        RecyclerView restored = sendingScreen.findViewById(R.id.rv_devices);
        TestHost.waitFor("the restored row", 2000, () -> peerRow(restored) != null);
        View row = peerRow(restored);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_resume).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_pause).getVisibility());
        row.findViewById(R.id.tv_resume).performClick();
        network.awaitTag("FinishMain");
        network.awaitTag("FinishFinal");
        idle();
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(new File(Constent.directory_folder, "p.jpg").toPath())));
        // on its own phone, the sender's screen hears no progress of its send after the end
        List<String> own = new ArrayList<>();
        for (Intent intent : network.broadcasts()) {
            TransferStatus status = intent.getParcelableExtra(TransferManager.EXTRA_STATUS);
            if (status != null && status.getDirection() == TransferStatus.Direction.Send || "FinishMain".equals(intent.getStringExtra(TransferManager.STATUS))) {
                own.add(intent.getStringExtra(TransferManager.STATUS));
            }
        }
        assertEquals("FinishMain", own.get(own.size() - 1));
        assertEquals(sendingScreen.getString(R.string.transfer_completed), ((TextView) sendingScreen.findViewById(R.id.tv_title)).getText().toString());

        sendingScreen.onBackPressed();
        receivingScreen.onBackPressed();
        home.restart().resume();
        shadowOf(home.get()).receiveResult(sending, shadowOf(sendingScreen).getResultCode(), shadowOf(sendingScreen).getResultIntent());
        other.restart().resume();
        shadowOf(other.get()).receiveResult(receiving, shadowOf(receivingScreen).getResultCode(), shadowOf(receivingScreen).getResultIntent());
        idle();
        assertEquals(View.GONE, home.get().findViewById(R.id.ll_transfermain).getVisibility());
        assertEquals(View.GONE, other.get().findViewById(R.id.ll_transfermain).getVisibility());
        // received and sent history, each on its tab
        List<View> pages = all(home.get().getWindow().getDecorView(), R.id.rv_received_history);
        assertEquals(2, pages.size());
        for (View page : pages) {
            assertEquals(1, ((RecyclerView) page).getAdapter().getItemCount());
        }
    }

    @Test
    public void filesChosenWhileSendingAreQueuedAndTheReceiverCountsThem() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Device peer = pixelB();
        Constent.connectedDeviceList.add(peer);
        peer.setPlay(true);
        TestHost.write(new File(storage, "Music/other.mp3"), "other".getBytes());
        selected(TestHost.write(new File(storage, "Music/a.mp3"), new byte[100 * 1024]));
        home.get().findViewById(R.id.ll_sendmain).performClick();
        // the progress screen is in front while the send starts; the user comes back to add more
        home.pause().stop();
        network.awaitTag("Transfer");
        home.restart().resume();

        // the whole folder, as its select button chooses every file in it
        selected(TestHost.write(new File(storage, "Notes/n.txt"), "note".getBytes()));
        home.get().findViewById(R.id.ll_sendmain).performClick();
        assertTrue(new File(storage, "Notes.zip").exists());
        network.awaitTag("UpdateSendingCount");
        assertEquals("2", Constent.totalSendingData);

        peer.setPlay(false);
        network.awaitTag("FinishMain");
        network.awaitTag("FinishFinal");
        assertEquals(100 * 1024, new File(Constent.directory_folder, "a.mp3").length());
        assertTrue(new File(Constent.directory_folder, "Notes/n.txt").exists());
    }

    @Test
    public void disconnectClosesBothSidesAndWifiOffDisconnects() {
        ActivityController<MainHomeActivity1> other = Robolectric.buildActivity(MainHomeActivity1.class).setup().pause().stop();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Constent.connectedDeviceList.add(pixelB());
        network.pump();
        home.get().findViewById(R.id.iv_disconnectmain).performClick();
        Intent close = network.nextStarted();
        assertEquals("com.data.sharing.copymydata.CONNECTION_CLOSE", close.getAction());
        assertEquals("Pixel B", ((Device) close.getSerializableExtra("com.data.sharing.copymydata.DEVICE")).getName());
        assertTrue(home.get().isFinishing());
        assertTrue(Constent.connectedDeviceList.isEmpty());

        // the other phone, connected to this one, gets the close while its progress screen is
        // in front, and its home screen returns to normal
        other.restart().resume();
        Constent.connectedDeviceList.add(network.phone());
        Constent.pinmain = "4821";
        network.action("SEND_PIN", network.phone());
        TestHost.waitFor("the other phone's progress screen", 10000, () -> {
            network.pump();
            return shadowOf(other.get()).peekNextStartedActivityForResult() != null;
        });
        Intent receiving = shadowOf(other.get()).getNextStartedActivityForResult().intent;
        other.pause().stop();
        TransferMainActivity receivingScreen = Robolectric.buildActivity(TransferMainActivity.class, receiving).setup().get();
        network.deliver(close);
        TestHost.waitFor("the progress screen's end", 10000, receivingScreen::isFinishing);
        other.restart().resume();
        shadowOf(other.get()).receiveResult(receiving, shadowOf(receivingScreen).getResultCode(), shadowOf(receivingScreen).getResultIntent());
        assertTrue(Constent.connectedDeviceList.isEmpty());
        assertEquals(0, ((RecyclerView) other.get().findViewById(R.id.rv_devices)).getAdapter().getItemCount());
        assertEquals(View.GONE, other.get().findViewById(R.id.ll_transfermain).getVisibility());

        // Wi-Fi going off there disconnects from every peer
        Constent.connectedDeviceList.add(pixelB());
        network.pump();
        shadowOf(network.app.getSystemService(WifiManager.class)).setWifiState(WifiManager.WIFI_STATE_DISABLED);
        network.app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        idle();

        assertEquals("com.data.sharing.copymydata.CONNECTION_CLOSE", network.nextStarted().getAction());
        assertTrue(Constent.connectedDeviceList.isEmpty());
    }
}
