package com.data.sharing.copymydata.ui.model;

import java.io.File;

/**
 * One installed or received APK. size is the APK length in bytes and lastModifiedDate the file
 * time in milliseconds.
 */
public class AppModel {

    File file;
    String packagename;
    String name;
    long size;
    boolean selected;
    long lastModifiedDate;
    int section;
    String tempdate;

    public AppModel(File file, String packagename, String name, long size, boolean selected, long lastModifiedDate) {
        this.file = file;
        this.packagename = packagename;
        this.name = name;
        this.size = size;
        this.selected = selected;
        this.lastModifiedDate = lastModifiedDate;
    }

    public File getFile() {
        return file;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public long getLastModifiedDate() {
        return lastModifiedDate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setTempdate(String tempdate) {
        this.tempdate = tempdate;
    }
}
