package com.data.sharing.copymydata.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.GetDataService;
import com.data.sharing.copymydata.GetDataService1;
import com.data.sharing.copymydata.HostProvider;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.TestHost;
import com.data.sharing.copymydata.ui.CalenderEventActivity;
import com.data.sharing.copymydata.ui.ContactListActivity;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.fragment.OthersFragment;
import com.data.sharing.copymydata.ui.model.CalenderModel;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Utils;
import com.google.android.material.tabs.TabLayout;

import net.fortuna.ical4j.model.DateTime;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * The OTHER tab's Contacts and Calendar rows: the contacts and events chosen there are written to
 * the files the send takes, and stay counted in the selection.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsCalendarTest {

    // 1 January 2026, 10:00 UTC
    private static final long EVENT_START = 1767261600000L;

    @Before
    public void startApp() {
        ScreensHost.startApp();
    }

    @Test
    public void chosenContactsAndEventsAreWrittenAndStayCounted() throws Exception {
        HostProvider people = Robolectric.setupContentProvider(HostProvider.class, ContactsContract.AUTHORITY);
        String[] names = {"Ann", "Bob", "Cid"};
        for (int i = 0; i < names.length; i++) {
            String lookup = names[i].toLowerCase();
            people.put(ContactsContract.Contacts.CONTENT_URI, "_id", String.valueOf(i + 1), "display_name", names[i], "lookup", lookup, "starred", 0, "photo_uri", null);
            people.file(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookup), "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:" + names[i] + "\r\nEND:VCARD\r\n");
        }
        HostProvider calendar = Robolectric.setupContentProvider(HostProvider.class, CalendarContract.AUTHORITY);
        for (String title : new String[]{"Dentist", "Meeting", "Party"}) {
            calendar.put(CalendarContract.Events.CONTENT_URI, "calendar_id", "1", "title", title, "description", title + " notes", "dtstart", String.valueOf(EVENT_START),
                    "dtend", String.valueOf(EVENT_START + 3600000), "eventLocation", "Town", "eventStatus", "1", "account_name", "me@example.com", "accessLevel", "0");
        }
        Constent.contactload = false;
        Constent.calendarload = false;
        Constent.docsload = false;
        Robolectric.buildService(GetDataService1.class).create().startCommand(0, 1);
        TestHost.waitFor("contacts, calendar and documents", 10000, () -> Constent.contactload && Constent.calendarload && Constent.docsload);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) home.findViewById(R.id.tb_tablayoutmain)).getTabAt(7).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView others = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OthersFragment) {
                others = fragment.getView().findViewById(R.id.rv_document1);
            }
        }

        // Contacts: Ann and Cid of three
        ScreensHost.tapRow(others, 0, R.id.rv_main);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactListActivity.class.getName(), opened.getComponent().getClassName());
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class, opened).setup().get();
        RecyclerView contactRows = contacts.findViewById(R.id.rv_contacts);
        ScreensHost.tapRow(contactRows, 0, 0);
        ScreensHost.tapRow(contactRows, 2, 0);
        contacts.findViewById(R.id.iv_back).performClick();
        assertTrue(contacts.isFinishing());
        String vcf = FileUtils.readFileToString(Constent.filevcf, StandardCharsets.UTF_8);
        assertTrue(vcf, vcf.contains("FN:Ann") && vcf.contains("FN:Cid"));
        assertFalse(vcf, vcf.contains("FN:Bob"));

        // Calendar: Dentist and Party of three
        ScreensHost.tapRow(others, 1, R.id.rv_main);
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CalenderEventActivity.class.getName(), opened.getComponent().getClassName());
        CalenderEventActivity events = Robolectric.buildActivity(CalenderEventActivity.class, opened).setup().get();
        RecyclerView eventRows = events.findViewById(R.id.rv_contacts);
        for (int i = 0; i < GetDataService.calenderDataList.size(); i++) {
            Object row = GetDataService.calenderDataList.get(i);
            if (row instanceof CalenderModel && !((CalenderModel) row).getTitle().equals("Meeting")) {
                ScreensHost.tapRow(eventRows, i, 0);
            }
        }
        events.findViewById(R.id.iv_back).performClick();
        TestHost.waitFor("the calendar file", 10000, events::isFinishing);
        String ics = FileUtils.readFileToString(Constent.fileics, StandardCharsets.UTF_8);
        assertTrue(ics, ics.contains("SUMMARY:Dentist") && ics.contains("SUMMARY:Party"));
        assertFalse(ics, ics.contains("SUMMARY:Meeting"));
        assertTrue(ics, ics.contains("DTSTART:" + new DateTime(EVENT_START)) && ics.contains("DTEND:" + new DateTime(EVENT_START + 3600000)));

        // both files count as one item each, also after the selection is worked out again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 Selected", ((TextView) home.findViewById(R.id.txtSelectionCount)).getText().toString());
        Utils.calculateAndUpdateSelectionData();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Constent.selecteditem);
        assertEquals(Constent.filevcf.length() + Constent.fileics.length(), Constent.totalSize);
        assertEquals("2 Selected", ((TextView) home.findViewById(R.id.txtSelectionCount)).getText().toString());
    }
}
