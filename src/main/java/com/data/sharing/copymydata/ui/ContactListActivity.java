/*
 * Shows the shared contact list and, when the user leaves, writes the selected contacts into one
 * vCard file in the app's private files directory. The adapter and the export read the same static
 * GetDataService.contactList, so the selected flags on its entries decide what is exported. The
 * export runs synchronously inside onBackPressed on the UI thread. It then updates the shared
 * Constent counters and posts a Selected_Item_event before the normal back handling closes the
 * screen.
 */
package com.data.sharing.copymydata.ui;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.GetDataService;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.adapter.ContactListAdapter;
import com.data.sharing.copymydata.ui.model.Selected_Item_event;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;

public class ContactListActivity extends AppCompatActivity {
    ContactListAdapter adapter;
    ImageView iv_back;
    RecyclerView rv_contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if(Build.VERSION.SDK_INT == 26) {
            //nothing
        }
        else{
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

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

        iv_back=(ImageView)findViewById(R.id.iv_back);
        rv_contacts=(RecyclerView)findViewById(R.id.rv_contacts);
        adapter=new ContactListAdapter(ContactListActivity.this, GetDataService.contactList) ;
        rv_contacts.setLayoutManager(new LinearLayoutManager(this));
        rv_contacts.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        // With no contact selected, the file is neither touched nor counted and the activity
        // simply closes.
        if(Utils.getselectedContactsSize()>0)
        {
            String targetPath = getFilesDir().toString() + File.separator+"ContactsMain.vcf";
            Constent.filevcf = new File(targetPath);
            // The old file has to go because each vCard below is appended; without the delete, a
            // second export would add to the previous contacts.
            if(Constent.filevcf.exists())
            {
                Constent.filevcf.delete();
                Constent.filevcf=new File(targetPath);
            }
            for(int i=0;i<GetDataService.contactList.size();i++)
            {
                if(GetDataService.contactList.get(i).isSelected())
                {
                    final String lookupKey = GetDataService.contactList.get(i).getLookupKey();
                    Log.i("lookupKey", " " + lookupKey);
                    // Each contact's vCard is fetched from the contacts provider by appending its
                    // lookup key to the vCard content URI.
                    Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
                    FileInputStream fis = null;
                    try {
                        fis = getContentResolver().openAssetFileDescriptor(uri, "r").createInputStream();
                        byte[] buf = Utils.readBytes(fis);
                        fis.read(buf);
                        String vCard = new String(buf);

                        // Opening in append mode writes the vCards one after another in list
                        // order; a failure on one contact is logged and the loop moves on to the
                        // next.
                        FileOutputStream mFileOutputStream = new FileOutputStream(targetPath, true);
                        try {
                            mFileOutputStream.write(vCard.getBytes());
                        } finally {
                            mFileOutputStream.close();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
            }
            File f1 = new File(targetPath);
            // selecteditem rises by one for the whole contacts file, and totalSize grows by the
            // file's length in bytes; for example, two contacts of 300 and 250 bytes add 550.
            Constent.selecteditem=Constent.selecteditem+1;
            Constent.totalSize=Constent.totalSize+f1.length();
            EventBus.getDefault().post(new Selected_Item_event(Constent.selecteditem,0L));

        }
        // This is called after the export so the counters and the event are in place before the
        // screen closes.
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
