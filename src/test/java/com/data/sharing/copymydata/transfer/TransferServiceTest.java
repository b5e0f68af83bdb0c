package com.data.sharing.copymydata.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.DisconnectDeviceService;
import com.data.sharing.copymydata.GetDataService;
import com.data.sharing.copymydata.HostProvider;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.TestHost;
import com.data.sharing.copymydata.database.DataBaseHelper;
import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.MainHomeActivity1;
import com.data.sharing.copymydata.ui.TransferMainActivity;
import com.data.sharing.copymydata.ui.model.CalenderModel;
import com.data.sharing.copymydata.ui.model.Contacts;
import com.data.sharing.copymydata.ui.model.ReceiveHistoryModel;
import com.data.sharing.copymydata.ui.model.ReciveHistoryListData;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.OnClearFromRecentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Both phones are this app: the service sends to its own server over the loopback address, so
 * every item goes through the wire and TransferManager's receiving side as it would between two
 * phones.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferServiceTest {

    private LoopbackNetwork network;
    private Application app;
    private Device peer;
    private File storage;

    @Before
    public void setUp() {
        network = new LoopbackNetwork();
        app = network.app;
        storage = Environment.getExternalStorageDirectory();
        // the other phone is this one, reached over loopback under its own name
        peer = network.phone();
    }

    @After
    public void tearDown() {
        network.close();
    }

    private void action(String action, Device device) {
        network.action(action, device);
    }

    private Intent awaitTag(String tag) {
        return network.awaitTag(tag);
    }

    private Intent tagged(String tag) {
        return network.tagged(tag);
    }

    private void pump() {
        network.pump();
    }

    /**
     * The files of the history entries (one per device and time); the rest are type headers.
     */
    private static int files(List<ReciveHistoryListData> history) {
        int files = 0;
        for (ReciveHistoryListData entry : history) {
            for (Object row : entry.getReceiveDataList()) {
                files += row instanceof ReceiveHistoryModel ? 1 : 0;
            }
        }
        return files;
    }

    @Test
    public void connectionRequestReachesThePeerAndItsAnswersComeBack() {
        Constent.pin = "4821";
        Constent.sendTime = "1700000000000";
        action("CONNECTION_SEND", peer);
        Intent request = awaitTag("ConnectionSend");
        Device sender = (Device) request.getSerializableExtra("com.data.sharing.copymydata.DEVICE");
        assertEquals(peer.getName(), sender.getName());
        assertEquals(40818, sender.getPort());
        assertEquals("4821", Constent.pinmain);
        assertEquals(sender.getName(), Constent.device.getName());

        action("CONNECTION_SEND_ACCEPT", peer);
        assertEquals(peer.getName(), ((Device) awaitTag("ConnectionSendACCEPT").getSerializableExtra("com.data.sharing.copymydata.DEVICE")).getName());
        action("CONNECTION_SEND_DECLINE", peer);
        awaitTag("ConnectionSendDECLINE");
    }

    @Test
    public void pinIsEchoedAndOnlyTheRightPinCompletes() {
        Constent.pin = "7302";
        action("SEND_PIN", peer);
        awaitTag("AuthGet");
        assertEquals("7302", Constent.pinmain);

        // the receiver echoes a pin that is not the sender's
        Constent.pin = "0000";
        action("RECIVE_PIN", peer);
        Constent.pin = "7302";
        action("SEND_PIN", peer);
        awaitTag("AuthGet");
        assertEquals(null, tagged("AuthCompleted"));

        action("RECIVE_PIN", peer);
        awaitTag("AuthCompleted");
    }

    @Test
    public void selectedFilesAndAZippedFolderArriveWithHistory() throws Exception {
        byte[] photo = new byte[300 * 1024];
        new java.util.Random(1).nextBytes(photo);
        File a = TestHost.write(new File(storage, "DCIM/a.jpg"), photo);
        File b = TestHost.write(new File(storage, "Documents/b.txt"), "hello".getBytes());
        File folder = new File(storage, "Notes");
        TestHost.write(new File(folder, "sub/c.txt"), "inside".getBytes());
        Constent.finalListSelected.add(a.getPath());
        Constent.finalListSelected.add(b.getPath());
        Constent.finalListSelected.add(folder.getPath());
        Constent.connectedDeviceList.add(peer);
        Constent.direction = "Receive";

        action("START_TRANSFER", null);
        awaitTag("FinishMain");
        awaitTag("Finish");
        awaitTag("FinishFinal");

        File received = new File(Constent.directory_folder);
        assertArrayEquals(photo, Files.readAllBytes(new File(received, "a.jpg").toPath()));
        assertArrayEquals("hello".getBytes(), Files.readAllBytes(new File(received, "b.txt").toPath()));
        assertArrayEquals("inside".getBytes(), Files.readAllBytes(new File(received, "Notes/sub/c.txt").toPath()));
        assertFalse(new File(received, "Notes.zip").exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(received, "Notes").getPath()));

        Intent progress = null;
        for (Intent intent : network.broadcasts()) {
            if ("Transfer".equals(intent.getStringExtra(TransferManager.STATUS)) && "3".equals(intent.getStringExtra(TransferManager.COUNT))) {
                progress = intent;
            }
        }
        assertEquals("3", progress.getStringExtra("total"));

        // the receiving side records each file once it is unpacked
        DataBaseHelper db = new DataBaseHelper(app);
        TestHost.waitFor("the received history", 5000, () -> files(db.getReceiveHistory1(app)) == 3);
        assertEquals(1, db.getReceiveHistory1(app).size());
        assertEquals(3, files(db.getSentHistory1(app)));
        assertEquals(1, db.getSentHistory1(app).size());
    }

    @Test
    public void contactsAndEventsAreImportedBeforeTheFilesGo() throws Exception {
        HostProvider contacts = Robolectric.setupContentProvider(HostProvider.class, ContactsContract.AUTHORITY);
        HostProvider calendar = Robolectric.setupContentProvider(HostProvider.class, CalendarContract.AUTHORITY);
        Contacts chosen = new Contacts("1", "Ada Lovelace");
        chosen.setSelected(true);
        GetDataService.contactList.clear();
        GetDataService.contactList.add(chosen);
        CalenderModel event = new CalenderModel("Team meeting", "Weekly", "1765702800000", "1765706400000", "Room 1");
        event.setSelected(true);
        GetDataService.calenderDataList.clear();
        GetDataService.calenderDataList.add(event);
        Constent.filevcf = TestHost.write(new File(app.getFilesDir(), "ContactsMain.vcf"), ("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ada Lovelace\r\nN:Lovelace;Ada;;;\r\n"
                + "TEL;TYPE=CELL:+44 20 7946 0000\r\nEMAIL;TYPE=HOME:ada@example.com\r\nX-ANDROID-CUSTOM:vnd.android.cursor.item/nickname;Countess\r\nEND:VCARD\r\n").getBytes());
        Constent.fileics = TestHost.write(new File(app.getFilesDir(), "CalenderMain.ics"), ("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//test//EN\r\nBEGIN:VEVENT\r\nUID:1@test\r\n"
                + "DTSTART:20261214T090000Z\r\nDTEND:20261214T100000Z\r\nSUMMARY:Team meeting\r\nDESCRIPTION:Weekly\r\nLOCATION:Room 1\r\nEND:VEVENT\r\n"
                + "BEGIN:VEVENT\r\nUID:2@test\r\nDTSTART:20261215T120000Z\r\nDTEND:20261215T130000Z\r\nSUMMARY:Lunch\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n").getBytes());
        File b = TestHost.write(new File(storage, "Documents/b.txt"), "hello".getBytes());
        Constent.finalListSelected.add(b.getPath());
        Constent.connectedDeviceList.add(peer);

        action("START_TRANSFER", null);
        awaitTag("FinishMain");
        awaitTag("FinishFinal");

        assertTrue(contacts.has(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "Ada Lovelace"));
        assertTrue(contacts.has(ContactsContract.CommonDataKinds.Phone.NUMBER, "+44 20 7946 0000"));
        assertTrue(contacts.has(ContactsContract.CommonDataKinds.Email.ADDRESS, "ada@example.com"));
        TestHost.waitFor("the event", 5000, () -> calendar.has(CalendarContract.Events.TITLE, "Team meeting"));
        TestHost.waitFor("the event with neither description nor location", 5000, () -> calendar.has(CalendarContract.Events.TITLE, "Lunch"));
        assertTrue(new File(Constent.directory_folder, "b.txt").exists());
        assertFalse(Constent.contact);
        assertFalse(Constent.calender);
    }

    @Test
    public void progressScreenHoldsAndResumesTheSendAndTellsTheHomeScreen() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        File video = TestHost.write(new File(storage, "Movies/v.mp4"), new byte[2 * 1024 * 1024]);
        Constent.finalListSelected.add(video.getPath());
        Constent.selecteditem = 1;
        Constent.connectedDeviceList.add(peer);
        // held from the start, as the pause button holds it
        peer.setPlay(true);

        home.get().findViewById(R.id.ll_sendmain).performClick();
        Intent opened = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        home.pause().stop();
        TransferMainActivity screen = Robolectric.buildActivity(TransferMainActivity.class, opened).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_devices);
        TestHost.waitFor("the peer's row", 10000, () -> {
            pump();
            return rows.getChildCount() == 1;
        });
        Thread.sleep(300);
        pump();
        assertEquals(null, tagged("FinishMain"));
        assertFalse(new File(Constent.directory_folder, "v.mp4").length() == video.length());

        rows.getChildAt(0).findViewById(R.id.tv_pause).performClick();
        TestHost.waitFor("the resume button", 2000, () -> rows.getChildAt(0).findViewById(R.id.tv_resume).getVisibility() == View.VISIBLE);

        // back while it is held: the home screen drops the selection the send took
        screen.onBackPressed();
        home.restart().resume();
        shadowOf(home.get()).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(0, Constent.selecteditem);
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.ll_transfermain).getVisibility());

        // opened again from the transfer bar, it shows the peer still held and resumes the send
        home.get().findViewById(R.id.ll_transfermain).performClick();
        opened = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        home.pause().stop();
        TransferMainActivity again = Robolectric.buildActivity(TransferMainActivity.class, opened).setup().get();
        RecyclerView restored = again.findViewById(R.id.rv_devices);
        TestHost.waitFor("the restored row", 2000, () -> restored.getChildCount() == 1);
        TestHost.waitFor("the resume button", 2000, () -> restored.getChildAt(0).findViewById(R.id.tv_resume).getVisibility() == View.VISIBLE);
        restored.getChildAt(0).findViewById(R.id.tv_resume).performClick();
        awaitTag("FinishMain");
        awaitTag("FinishFinal");
        assertEquals(video.length(), new File(Constent.directory_folder, "v.mp4").length());
        assertEquals(again.getString(R.string.transfer_completed), ((TextView) again.findViewById(R.id.tv_title)).getText().toString());

        again.onBackPressed();
        home.restart().resume();
        shadowOf(home.get()).receiveResult(opened, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals(View.GONE, home.get().findViewById(R.id.ll_transfermain).getVisibility());
        assertEquals(1, Constent.connectedDeviceList.size());
    }

    @Test
    public void closingOrSwipingAwayRemovesThePeerOnTheOtherSide() {
        ActivityController<MainHomeActivity1> other = Robolectric.buildActivity(MainHomeActivity1.class).setup();
        Constent.connectedDeviceList.add(peer);
        action("CONNECTION_CLOSE", peer);
        awaitTag("ConnectionClose");
        assertTrue(Constent.connectedDeviceList.isEmpty());

        // swiped away: the close goes out before listening stops (on one phone here, so the stop
        // is not handed on)
        network.forget();
        Constent.connectedDeviceList.add(peer);
        Robolectric.buildService(OnClearFromRecentService.class).create().get().onTaskRemoved(null);
        Robolectric.buildService(DisconnectDeviceService.class, network.nextStarted()).create().startCommand(0, 1);
        Intent close = network.nextStarted();
        assertEquals("com.data.sharing.copymydata.STOP_LISTENING", network.nextStarted().getAction());
        assertTrue(Constent.connectedDeviceList.isEmpty());
        network.deliver(close);
        assertEquals(peer.getName(), ((Device) awaitTag("ConnectionClose").getSerializableExtra("com.data.sharing.copymydata.DEVICE")).getName());
        other.pause().stop().destroy();
    }

    @Test
    public void stopFromTheReceiverEndsARunningSend() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        File video = TestHost.write(new File(storage, "Movies/v.mp4"), new byte[1024 * 1024]);
        Constent.finalListSelected.add(video.getPath());
        Constent.connectedDeviceList.add(peer);
        Constent.direction = "Send";
        peer.setPlay(true);
        action("START_TRANSFER", null);
        awaitTag("Transfer");

        action("STOPTRANSFER_SEND", peer);
        awaitTag("ConnectionStop");
        assertEquals(null, tagged("FinishMain"));
        assertTrue(new File(Constent.directory_folder, "v.mp4").length() < video.length());
        assertEquals(View.GONE, home.get().findViewById(R.id.ll_transfermain).getVisibility());
    }
}
