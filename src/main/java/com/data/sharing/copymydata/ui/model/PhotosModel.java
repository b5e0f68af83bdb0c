package com.data.sharing.copymydata.ui.model;

import java.io.File;

/**
 * One image. uri is the absolute file path and size the byte count as decimal text.
 */
public class PhotosModel {

    String uri;
    String bucketName;
    long lastmodified;
    String size;
    boolean selected;
    String displayName;
    long id;
    File file;
    int section;
    String tempdate;

    public PhotosModel(String uri, String bucketName, long lastmodified, String size, boolean selected, String displayName, long id, File file) {
        this.uri = uri;
        this.bucketName = bucketName;
        this.lastmodified = lastmodified;
        this.size = size;
        this.selected = selected;
        this.displayName = displayName;
        this.id = id;
        this.file = file;
    }

    public String getUri() {
        return uri;
    }

    public long getLastmodified() {
        return lastmodified;
    }

    public String getSize() {
        return size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getId() {
        return id;
    }

    public File getFile() {
        return file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setTempdate(String tempdate) {
        this.tempdate = tempdate;
    }
}
