/*
 * Keeps a history of sent and received files in a local SQLite database, with one table per
 * direction and the same four columns in each (auto id, file path, share time and device JSON).
 * The add, update, delete and clear methods write single rows or whole tables. getReceiveHistory1
 * and getSentHistory1 read a table back and drop rows whose file is gone. They group the rest by
 * share time (newest first) and device, then split each group into file-type sections. A section
 * is a label string followed by its ReceiveHistoryModel items. Schema version 2 brought in the
 * device column, and onUpgrade adds it to databases created before it.
 */
package com.data.sharing.copymydata.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.ui.model.ReceiveHistoryModel;
import com.data.sharing.copymydata.ui.model.ReciveHistoryListData;
import com.data.sharing.copymydata.ui.model.ReciveHistoryListData1;
import com.data.sharing.copymydata.util.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * One database file holds both tables; the helper opens it lazily on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public static final String DATABASE_NAME = "MyHistoryDB.db";
    public static final String TABLE_NAME_SEND = "sendhistory";
    public static final String TABLE_NAME_RECEIVE = "receivehistory";

    /**
     * Both history readers fetch rows with select * and read by position: 0 is ID, 1 is PATH, 2 is
     * DATE, 3 is DEVICEDATA. These columns must keep this creation order.
     */
    public static final String ID = "ID";
    public static final String PATH = "PATH";
    public static final String DATE = "DATE";
    public static final String DEVCIEDATA = "DEVICEDATA";

    /**
     * The column default of 10 is what rows written before the upgrade return for DEVICEDATA, and
     * both readers treat that value as having no device.
     */
    private String UPDATE_SEND_TABLE = "ALTER TABLE " + TABLE_NAME_SEND + " ADD COLUMN " + DEVCIEDATA + " TEXT DEFAULT 10 ";
    private String UPDATE_RECEIVE_TABLE = "ALTER TABLE " + TABLE_NAME_RECEIVE + " ADD COLUMN " + DEVCIEDATA + " TEXT DEFAULT 10 ";

    /**
     * Fresh installs get DEVICEDATA with no default, unlike the ALTER path, so the column holds
     * whatever the caller passed on insert.
     */
    private String CREATE_SEND_TABLE = "CREATE TABLE " + TABLE_NAME_SEND + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PATH + " TEXT,"
            + DATE + " TEXT,"
            + DEVCIEDATA + " TEXT" +
            ")";

    private String CREATE_RECEIVE_TABLE = "CREATE TABLE " + TABLE_NAME_RECEIVE + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PATH + " TEXT,"
            + DATE + " TEXT,"
            + DEVCIEDATA + " TEXT" +
            ")";

    public DataBaseHelper(Context context) {
        // Version 2 is the schema version; an existing database at a lower version runs onUpgrade
        // on its next open.
        super(context, DATABASE_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet, so both tables are created together
        // with the device column already present.
        db.execSQL(CREATE_SEND_TABLE);
        db.execSQL(CREATE_RECEIVE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both table checks are done before any statement runs, so a missing table is created
        // whole while an existing one only gains the column. An ALTER on a table that already has
        // DEVICEDATA would fail, so this path expects tables from a schema without it.
        if (oldVersion < newVersion) {

            boolean isExistsSendTable = checkTable(db, TABLE_NAME_SEND);

            boolean isExistsReceiveTable = checkTable(db, TABLE_NAME_RECEIVE);
            if (!isExistsReceiveTable) {
                db.execSQL(CREATE_RECEIVE_TABLE);
            } else {
                db.execSQL(UPDATE_RECEIVE_TABLE);
            }

            if (!isExistsSendTable) {
                db.execSQL(CREATE_SEND_TABLE);
            } else {
                db.execSQL(UPDATE_SEND_TABLE);
            }

            Log.d("TAG54656", "onUpgrade: spam table created");
        }

    }

    public boolean checkTable(SQLiteDatabase db, String tableName) {
        // Looks the name up in sqlite_master with a bound argument; any matching row means the
        // table exists.
        Cursor tables = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        if (tables != null && tables.getCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * DATE is stored from a long, the share time that the readers later use to group files of one
     * transfer. The result is true when insert returns a row id and false on its -1 error value.
     */
    public boolean addReceiveHistory(String path, long date, String devcieData) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PATH, path);
        contentValues.put(DATE, date);
        contentValues.put(DEVCIEDATA, devcieData);
        long result = db.insert(TABLE_NAME_RECEIVE, null, contentValues);

        return result != -1;
    }

    /**
     * Works in three passes. It collects (device, time, model) entries from existing files, then
     * builds one group per distinct time and device name, then splits each group's items into type
     * sections. Example: rows at time 200 from device A (a photo and a song) and at time 100 from
     * A give two groups, 200 first. The first holds "Image", photo, "Music", song.
     */
    public ArrayList<ReciveHistoryListData> getReceiveHistory1(Context context) {
        ArrayList<ReciveHistoryListData> reciveHistoryListData = new ArrayList<>();
        ArrayList<ReceiveHistoryModel> list = new ArrayList<>();
        ArrayList<ReciveHistoryListData1> reciveHistoryList1 = new ArrayList<>();


        HashMap<String, Device> hashMap = new HashMap<>();

        ArrayList<Long> shareTime = new ArrayList<>();
        ArrayList<String> deviceIdList = new ArrayList<>();
        HashMap<String, ArrayList<ReceiveHistoryModel>> listMap = new HashMap<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME_RECEIVE, null);
        if (res != null && res.getCount() != 0) {
            while (res.moveToNext()) {
                int id = res.getInt(0);
                String path = res.getString(1);
                long date = res.getLong(2);
                String deviceData = res.getString(3);
                File file = new File(path);
                // The MIME type is computed for every row, including rows whose file has been
                // removed and is skipped below.
                String newType = Utils.getMimeType(context, Uri.fromFile(file));
                ReceiveHistoryModel reciveHistory = new ReceiveHistoryModel(path, date, 0L, false, -1, newType);
                reciveHistory.setId(id);
                // Rows whose file no longer exists on disk are left out of the result but stay in
                // the table.
                if (file.exists()) {

                    // "10" is the column default for rows stored without device data
                    if (deviceData.equalsIgnoreCase("10")) {
                        ArrayList<ReceiveHistoryModel> list2;
                        if (listMap.containsKey("Unknown")) {
                            list2 = listMap.get("Unknown");
                        } else {
                            list2 = new ArrayList<>();
                        }
                        list2.add(reciveHistory);
                        listMap.put("Unknown", list2);

                        continue;
                    }
                    // DEVICEDATA holds a Gson JSON form of Device, and only its name is used to
                    // group rows.
                    Device device = new Gson().fromJson(deviceData, Device.class);

                    // shareTime and deviceIdList hold distinct values via contains checks. Their
                    // product is the set of candidate groups below.
                    if (!shareTime.contains(date)) {
                        shareTime.add(date);
                    }

                    if (!deviceIdList.contains(device.getName())) {
                        deviceIdList.add(device.getName());
                    }

                    hashMap.put(device.getName(), device);

                    list.add(reciveHistory);

                    reciveHistoryList1.add(new ReciveHistoryListData1(device, date, reciveHistory));

                }

            }

        }


        // Long.compare with the arguments swapped sorts newest first, without the overflow that
        // subtracting two longs could cause.
        Collections.sort(shareTime, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                return Long.compare(o2, o1);
            }
        });


        reciveHistoryListData.clear();
        // Every (time, device) pair rescans the whole entry list, so the cost grows with times ×
        // devices × rows.
        for (Long time : shareTime) {

            for (String str : deviceIdList) {
                ArrayList<Object> list1 = new ArrayList<>();
                Device device = null;
                for (ReciveHistoryListData1 h : reciveHistoryList1) {

                    String deviceId = h.getDevicedata().getName();

                    // An entry joins the group only when its share time and its device name,
                    // ignoring case, both match the pair.
                    if (h.getShareTime() == time && deviceId.equalsIgnoreCase(str)) {
                        device = h.getDevicedata();
                        list1.add(h.getModelData());
                    }

                }

                // A null device means no entry matched this pair, so no group is created. Example:
                // A shared only at 200 and B only at 100 give 2 groups, not 4.
                if (device != null) {
                    reciveHistoryListData.add(new ReciveHistoryListData(device, time, list1));
                }
            }

        }

        ArrayList<ReciveHistoryListData> finalReciveHistoryListData1 = new ArrayList<>();
        for (ReciveHistoryListData rd : reciveHistoryListData) {
            ArrayList<Object> mlist = rd.getReceiveDataList();
            HashMap<String, ArrayList<Object>> groupedData = new HashMap<>();
            // These six labels are the only sections. A file whose Utils.getDataType label is not
            // among them is dropped from its group.
            groupedData.put("Image", new ArrayList<>());
            groupedData.put("Video", new ArrayList<>());
            groupedData.put("Music", new ArrayList<>());
            groupedData.put("Application", new ArrayList<>());
            groupedData.put("Document", new ArrayList<>());
            groupedData.put("Directory", new ArrayList<>());

            for (Object object : mlist) {

                // The item list is typed Object because, after this pass, it mixes String labels
                // with model items.
                if (object instanceof ReceiveHistoryModel) {
                    ReceiveHistoryModel myObject = (ReceiveHistoryModel) object;
                    String fileType = Utils.getDataType(new File(myObject.getPath()), context);
                    if (groupedData.containsKey(fileType)) {
                        ArrayList<Object> group = groupedData.get(fileType);
                        group.add(object);
                        groupedData.put(fileType, group);
                    }
                }

            }
            ArrayList<Object> finalReciveHistoryListData = new ArrayList<>();
            // HashMap iteration order is not insertion order, so sections do not reliably come out
            // as Image, Video, Music and so on. Empty sections are left out.
            for (String key : groupedData.keySet()) {
                ArrayList<Object> group = groupedData.get(key);
                if (group != null && group.size() > 0) {
                    finalReciveHistoryListData.add(key);
                    finalReciveHistoryListData.addAll(group);
                }
            }

            // The group object is changed in place. A group whose files all fell outside the six
            // labels is still returned with an empty list.
            rd.setReceiveDataList(finalReciveHistoryListData);
            finalReciveHistoryListData1.add(rd);
        }

        return finalReciveHistoryListData1;
    }

    /**
     * Runs the same three-pass pipeline as getReceiveHistory1, but over the send table. A change
     * to one method must be made to both for sent and received history to stay consistent.
     */
    public ArrayList<ReciveHistoryListData> getSentHistory1(Context context) {
        ArrayList<ReciveHistoryListData> reciveHistoryListData = new ArrayList<>();
        ArrayList<ReceiveHistoryModel> list = new ArrayList<>();
        ArrayList<ReciveHistoryListData1> reciveHistoryList1 = new ArrayList<>();


        HashMap<String, Device> hashMap = new HashMap<>();

        ArrayList<Long> shareTime = new ArrayList<>();
        ArrayList<String> deviceIdList = new ArrayList<>();
        HashMap<String, ArrayList<ReceiveHistoryModel>> listMap = new HashMap<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME_SEND, null);
        if (res != null && res.getCount() != 0) {
            while (res.moveToNext()) {
                int id = res.getInt(0);
                String path = res.getString(1);
                long date = res.getLong(2);
                String deviceData = res.getString(3);
                File file = new File(path);
                // Logs the existence, directory flag and both path forms for each sent row before
                // the existence filter applies.
                Log.e("KJDGJSqqqS", String.valueOf(file.exists())+"::"+String.valueOf(file.isDirectory())+"::"+file.getAbsolutePath()+"::"+path);

                String newType = Utils.getMimeType(context, Uri.fromFile(file));
                ReceiveHistoryModel reciveHistory = new ReceiveHistoryModel(path, date, 0L, false, -1, newType);
                reciveHistory.setId(id);
                if (file.exists()) {

                    // "10" is the column default for rows stored without device data
                    if (deviceData.equalsIgnoreCase("10")) {
                        ArrayList<ReceiveHistoryModel> list2;
                        if (listMap.containsKey("Unknown")) {
                            list2 = listMap.get("Unknown");
                        } else {
                            list2 = new ArrayList<>();
                        }
                        list2.add(reciveHistory);
                        listMap.put("Unknown", list2);

                        continue;
                    }
                    Device device = new Gson().fromJson(deviceData, Device.class);

                    if (!shareTime.contains(date)) {
                        shareTime.add(date);
                    }

                    if (!deviceIdList.contains(device.getName())) {
                        deviceIdList.add(device.getName());
                    }

                    hashMap.put(device.getName(), device);

                    list.add(reciveHistory);

                    reciveHistoryList1.add(new ReciveHistoryListData1(device, date, reciveHistory));

                }

            }

        }


        // Sorts newest share time first, the same way as for received history.
        Collections.sort(shareTime, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                return Long.compare(o2, o1);
            }
        });


        reciveHistoryListData.clear();
        for (Long time : shareTime) {

            for (String str : deviceIdList) {
                ArrayList<Object> list1 = new ArrayList<>();
                Device device = null;
                for (ReciveHistoryListData1 h : reciveHistoryList1) {

                    String deviceId = h.getDevicedata().getName();

                    // Matches by exact share time and by device name ignoring case, the same rule
                    // the receive reader uses.
                    if (h.getShareTime() == time && deviceId.equalsIgnoreCase(str)) {
                        device = h.getDevicedata();
                        list1.add(h.getModelData());
                    }

                }

                // Pairs of time and device with no matching sent file are skipped, so only real
                // transfers produce groups.
                if (device != null) {
                    reciveHistoryListData.add(new ReciveHistoryListData(device, time, list1));
                }
            }

        }

        ArrayList<ReciveHistoryListData> finalReciveHistoryListData1 = new ArrayList<>();
        for (ReciveHistoryListData rd : reciveHistoryListData) {
            ArrayList<Object> mlist = rd.getReceiveDataList();
            HashMap<String, ArrayList<Object>> groupedData = new HashMap<>();
            // These are the same six section labels as on the receive side, so both screens get
            // the same section keys.
            groupedData.put("Image", new ArrayList<>());
            groupedData.put("Video", new ArrayList<>());
            groupedData.put("Music", new ArrayList<>());
            groupedData.put("Application", new ArrayList<>());
            groupedData.put("Document", new ArrayList<>());
            groupedData.put("Directory", new ArrayList<>());

            for (Object object : mlist) {

                if (object instanceof ReceiveHistoryModel) {
                    ReceiveHistoryModel myObject = (ReceiveHistoryModel) object;
                    String fileType = Utils.getDataType(new File(myObject.getPath()), context);
                    if (groupedData.containsKey(fileType)) {
                        ArrayList<Object> group = groupedData.get(fileType);
                        group.add(object);
                        groupedData.put(fileType, group);
                    }
                }

            }
            ArrayList<Object> finalReciveHistoryListData = new ArrayList<>();
            // Each non-empty section adds its label string and then its items to the flat list.
            for (String key : groupedData.keySet()) {
                ArrayList<Object> group = groupedData.get(key);
                if (group != null && group.size() > 0) {
                    finalReciveHistoryListData.add(key);
                    finalReciveHistoryListData.addAll(group);
                }
            }

            rd.setReceiveDataList(finalReciveHistoryListData);
            finalReciveHistoryListData1.add(rd);
        }

        return finalReciveHistoryListData1;
    }

    /**
     * Sets PATH on every receive row whose DATE equals the given time, which can be several files
     * of one transfer. It returns true whatever the update count.
     */
    public boolean updateReceiveHistory(String path, long date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PATH, path);
        long result = db.update(TABLE_NAME_RECEIVE, contentValues, DATE + " = " + date, null);
        return true;
    }

    public boolean deleteReceiveHistory(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is put into the where clause directly. The result is true when at least one row
        // was removed.
        int i = db.delete(TABLE_NAME_RECEIVE, ID + "=" + id, null);
        return i > 0;
    }

    public void clearTableReceiveHistory() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row, but the table and its autoincrement state remain.
        db.delete(TABLE_NAME_RECEIVE, null, null);
    }


    /**
     * Mirrors addReceiveHistory for the send table and returns false when the insert reports -1.
     */
    public boolean addSendHistory(String path, long date, String deviceData) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PATH, path);
        contentValues.put(DATE, date);
        contentValues.put(DEVCIEDATA, deviceData);
        long result = db.insert(TABLE_NAME_SEND, null, contentValues);

        return result != -1;
    }

    public boolean updateSendHistory(String path, long date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PATH, path);
        // Every send row sharing this time gets the new path, and the method returns true even
        // when no row matched.
        long result = db.update(TABLE_NAME_SEND, contentValues, DATE + " = " + date, null);
        return true;
    }

    /**
     * Returns an open cursor over all send rows in table order. The caller reads columns by
     * position and must close the cursor.
     */
    public Cursor getSendHistory() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME_SEND, null);
        return res;
    }

    public boolean deleteSendHistory(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes one send row by id and reports whether any row was deleted.
        int i = db.delete(TABLE_NAME_SEND, ID + "=" + id, null);
        return i > 0;
    }

    public void clearTableSendHistory() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties the send table without dropping it, so new inserts continue to work.
        db.delete(TABLE_NAME_SEND, null, null);
    }
}
