package com.data.sharing.copymydata.ui.model;

import android.graphics.Bitmap;

import java.io.File;

/**
 * One audio file. uri is the absolute file path; albumImage and duration may be null.
 */
public class MusicModel {

    String uri;
    String name;
    String size;
    String duration;
    Bitmap albumImage;
    boolean selected;
    long dateModified;
    long id;
    File file;
    int section;
    String tempdate;

    public MusicModel(String uri, String name, String size, String duration, Bitmap albumImage, boolean selected, long dateModified, long id, File file) {
        this.uri = uri;
        this.name = name;
        this.size = size;
        this.duration = duration;
        this.albumImage = albumImage;
        this.selected = selected;
        this.dateModified = dateModified;
        this.id = id;
        this.file = file;
    }

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getDuration() {
        return duration;
    }

    public Bitmap getAlbumImage() {
        return albumImage;
    }

    public long getDateModified() {
        return dateModified;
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
