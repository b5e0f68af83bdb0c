package com.data.sharing.copymydata;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the phone's media, contacts and calendar providers: answers a query with the rows
 * the test put under the uri's path, in the columns asked for (all columns for none), opens the
 * files put under a path, and keeps what the app inserts.
 */
public class HostProvider extends ContentProvider {
    private final Map<String, List<Map<String, Object>>> rows = new HashMap<>();
    private final Map<String, File> files = new HashMap<>();
    private final List<ContentValues> inserted = Collections.synchronizedList(new ArrayList<>());

    public void put(Uri uri, Object... columnsAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        rows.computeIfAbsent(uri.getPath(), k -> new ArrayList<>()).add(row);
    }

    public void file(Uri uri, String text) throws IOException {
        files.put(uri.getPath(), TestHost.write(File.createTempFile("provider", ".txt"), text.getBytes()));
    }

    /**
     * Whether a row the app inserted holds the value under the key.
     */
    public boolean has(String key, String value) {
        synchronized (inserted) {
            for (ContentValues values : inserted) {
                if (value.equals(values.getAsString(key))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> list = rows.getOrDefault(uri.getPath(), new ArrayList<>());
        String[] columns = projection != null ? projection : list.isEmpty() ? new String[0] : list.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : list) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!files.containsKey(uri.getPath())) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(files.get(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        return ContentUris.withAppendedId(uri, inserted.size());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
