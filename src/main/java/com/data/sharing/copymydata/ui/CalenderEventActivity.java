/*
 * Lists the shared calendar events and, when the user leaves, exports the selected ones to an
 * iCalendar file in the app's private files directory. The list shown and the list exported are
 * the same static GetDataService.calenderDataList, so selections kept on its entries are what the
 * export reads. Leaving goes through onBackPressed, which runs the export on a background thread,
 * updates the shared Constent counters and posts a Selected_Item_event on EventBus. Only after
 * that does it finish the activity on the UI thread.
 */
package com.data.sharing.copymydata.ui;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.GetDataService;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.adapter.Event_Adapter;
import com.data.sharing.copymydata.ui.model.CalenderModel;
import com.data.sharing.copymydata.ui.model.Selected_Item_event;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;

import net.fortuna.ical4j.data.CalendarOutputter;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.Date;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.ValidationException;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.property.CalScale;
import net.fortuna.ical4j.model.property.Description;
import net.fortuna.ical4j.model.property.Location;
import net.fortuna.ical4j.model.property.ProdId;
import net.fortuna.ical4j.model.property.Uid;
import net.fortuna.ical4j.model.property.Version;
import net.fortuna.ical4j.util.UidGenerator;

import org.greenrobot.eventbus.EventBus;

public class CalenderEventActivity extends AppCompatActivity {

    Event_Adapter adapter;
    TextView txtTitle;
    ImageView iv_back;
    RecyclerView rv_contacts;
    /**
     * Set once an export has started so that further back presses are ignored; it is never
     * cleared, because the activity finishes when the export thread ends.
     */
    private boolean exporting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT == 26) {
            //nothing
        }
        else{
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Reuses the contact list layout; init replaces the title.
        setContentView(R.layout.activity_contactlist);
        init();
        initClick();
    }

    private void initClick() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void init() {
        txtTitle=(TextView)findViewById(R.id.txtTitle);
        iv_back=(ImageView)findViewById(R.id.iv_back);
        rv_contacts=(RecyclerView)findViewById(R.id.rv_contacts);
        txtTitle.setText("Events");

         // The export reads selection from isSelected on each model, not from this callback, which
         // does nothing.
         adapter =new Event_Adapter(this, GetDataService.calenderDataList, new Event_Adapter.OnClickEvent() {
             @Override
             public void onClickEvent(int pos, CalenderModel beamModel) {

             }
         });
        rv_contacts.setLayoutManager(new LinearLayoutManager(this));
        rv_contacts.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        if (exporting) {
            return;
        }
        // The flag is set on the UI thread before the thread starts, so a second press during the
        // export returns early instead of writing the file twice.
        exporting = true;
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                // With nothing selected, no file is written and the counters stay unchanged; the
                // activity still finishes below.
                if(Utils.getselectedCalendarsSize()>0)
                {
                    String targetPath = CalenderEventActivity.this.getFilesDir().toString() + File.separator+"CalenderMain.ics";
                    Constent.fileics = new File(targetPath);
                    // Any earlier export is deleted so the new file starts empty; a createNewFile
                    // failure is only logged, and the stream opened below creates the file anyway.
                    if(Constent.fileics.exists())
                    {
                        Constent.fileics.delete();
                        Constent.fileics=new File(targetPath);
                    }
                    try {
                        Constent.fileics.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    net.fortuna.ical4j.model.Calendar icsCalendar = new Calendar();
                    icsCalendar.getProperties().add(new ProdId("-//Ben Fortuna//iCal4j 1.0//EN"));
                    icsCalendar.getProperties().add(Version.VERSION_2_0);
                    icsCalendar.getProperties().add(CalScale.GREGORIAN);

                    // Only the selected events of the shared list are exported.
                    for(int i=0;i<GetDataService.calenderDataList.size();i++)
                    {
                        // Entries that are not CalenderModel instances are skipped, as are
                        // unselected ones.
                        if(GetDataService.calenderDataList.get(i) instanceof CalenderModel && ((CalenderModel)GetDataService.calenderDataList.get(i)).isSelected())
                        {
                            try
                            {
                                CalenderModel model=(CalenderModel)GetDataService.calenderDataList.get(i);

                                Date startDate = new DateTime();
                                // dtstart and dtend are parsed as epoch milliseconds; a
                                // non-numeric value such as "abc" throws NumberFormatException,
                                // which drops only this event while the loop goes on.
                                startDate.setTime(Long.parseLong(model.getDtstart()));

                                Date endDate = new DateTime();
                                endDate.setTime(Long.parseLong(model.getDtend()));

                                VEvent event = new VEvent(startDate, endDate, model.getTitle());
                                UidGenerator ug = null;
                                try {
                                    // If the generator cannot be created, the event is
                                    // added without a uid.
                                    ug = new UidGenerator("1");
                                    Uid uid = ug.generateUid();
                                    // Add the uid to the event
                                    event.getProperties().add(uid);
                                } catch (SocketException e) {
                                    e.printStackTrace();
                                }

                                Location location = new Location(model.getEventLocation());
                                event.getProperties().add(location);

                                Description description = new Description(model.getDescription());
                                event.getProperties().add(description);

                                // The event joins the calendar only after all its properties are
                                // set, so an exception earlier in this block leaves it out
                                // entirely.
                                icsCalendar.getComponents().add(event);
                            }
                            catch (NumberFormatException p)
                            {
                                p.printStackTrace();
                            }
                        }
                    }

                    FileOutputStream fout = null;
                    try {
                        fout = new FileOutputStream(Constent.fileics);
                        CalendarOutputter outputter = new CalendarOutputter();
                        try {
                            // Write failures, including a ValidationException from the outputter,
                            // are only logged, so the code below still counts whatever the file
                            // holds.
                            outputter.output(icsCalendar, fout);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (ValidationException e) {
                            e.printStackTrace();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // The file's length is added to Constent.totalSize, and selecteditem rises by
                    // one per export, not per event; for example, three selected events still add
                    // 1 to selecteditem.
                    File f1 = new File(targetPath);
                    Constent.selecteditem=Constent.selecteditem+1;
                    Constent.totalSize=Constent.totalSize+f1.length();
                    EventBus.getDefault().post(new Selected_Item_event(Constent.selecteditem,0L));
                }

                // finish must run on the UI thread, so it is posted there once the export has
                // ended, whether or not anything was written.
                CalenderEventActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        finish();
                    }
                });
            }
        }).start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
