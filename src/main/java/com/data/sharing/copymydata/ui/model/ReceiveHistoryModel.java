package com.data.sharing.copymydata.ui.model;

import java.io.File;

/**
 * One received or sent history row. The fifth constructor argument (always -1 today) becomes both
 * id and type; setId then replaces the id with the SQLite row id.
 */
public class ReceiveHistoryModel {

    int id;
    String path;
    long date;
    long size;
    boolean selected;
    int type;
    String mimeType;

    public ReceiveHistoryModel(String path, long date, long size, boolean selected, int type, String mimeType) {
        this.path = path;
        this.date = date;
        this.size = size;
        this.selected = selected;
        this.id = type;
        this.type = type;
        this.mimeType = mimeType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public String getMimeType() {
        return mimeType;
    }

    public File getFile() {
        return new File(path);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
