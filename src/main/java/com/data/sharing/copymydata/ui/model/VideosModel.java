package com.data.sharing.copymydata.ui.model;

import java.io.File;

/**
 * One video. uri is the absolute file path; duration is "00:00" or milliseconds as text; size is
 * the byte count as text.
 */
public class VideosModel {

    String uri;
    String duration;
    String name;
    String size;
    boolean selected;
    long lastmodifiedDate;
    long id;
    File file;
    int section;
    String tempdate;

    public VideosModel(String uri, String duration, String name, String size, boolean selected, long lastmodifiedDate, long id, File file) {
        this.uri = uri;
        this.duration = duration;
        this.name = name;
        this.size = size;
        this.selected = selected;
        this.lastmodifiedDate = lastmodifiedDate;
        this.id = id;
        this.file = file;
    }

    public String getUri() {
        return uri;
    }

    public String getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public long getLastmodifiedDate() {
        return lastmodifiedDate;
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

    public void setSection(int section) {
        this.section = section;
    }

    public void setTempdate(String tempdate) {
        this.tempdate = tempdate;
    }
}
