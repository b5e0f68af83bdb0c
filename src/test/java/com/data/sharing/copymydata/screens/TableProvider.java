package com.data.sharing.copymydata.screens;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A phone's content provider (contacts, calendar, media) for the tests: each path answers queries
 * with its rows, in the columns asked for, and opens the files given for it.
 */
public class TableProvider extends ContentProvider {

    private final Map<String, List<String>> columns = new HashMap<>();
    private final Map<String, List<Object[]>> rows = new HashMap<>();
    private final Map<String, String> files = new HashMap<>();

    public TableProvider table(String path, String... names) {
        columns.put(path, Arrays.asList(names));
        rows.put(path, new ArrayList<>());
        return this;
    }

    public TableProvider row(String path, Object... values) {
        rows.get(path).add(values);
        return this;
    }

    public TableProvider file(String path, String text) {
        files.put(path, text);
        return this;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> all = columns.get(uri.getPath());
        if (all == null) {
            return null;
        }
        String[] names = projection == null ? all.toArray(new String[0]) : projection;
        MatrixCursor cursor = new MatrixCursor(names);
        for (Object[] row : rows.get(uri.getPath())) {
            Object[] out = new Object[names.length];
            for (int i = 0; i < names.length; i++) {
                int at = all.indexOf(names[i]);
                out[i] = at < 0 ? null : row[at];
            }
            cursor.addRow(out);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String text = files.get(uri.getPath());
        if (text == null) {
            throw new FileNotFoundException(uri.toString());
        }
        try {
            File file = File.createTempFile("provider", ".txt");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(text.getBytes());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
