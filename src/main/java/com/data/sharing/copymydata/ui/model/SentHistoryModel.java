package com.data.sharing.copymydata.ui.model;

import java.io.File;

/**
 * One sent history row. Nothing builds it today.
 */
public class SentHistoryModel {

    String path;
    long size;
    boolean selected;

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public File getFile() {
        return new File(getPath());
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
