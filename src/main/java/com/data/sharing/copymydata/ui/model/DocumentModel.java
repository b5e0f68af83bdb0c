package com.data.sharing.copymydata.ui.model;

import java.io.File;

/**
 * One document, or a Contacts/Calendar placeholder row. uri is the absolute file path, date is in
 * milliseconds and size is the byte count as text.
 */
public class DocumentModel {

    String name;
    String uri;
    long date;
    String size;
    boolean selected;
    long id;
    File file;
    int type;
    int section;
    String tempdate;

    /**
     * A placeholder passes a null file and its type (0 = Contacts, 1 = Calendar) as id; a real
     * document passes its MediaStore id and file and gets type 2.
     */
    public DocumentModel(String name, String uri, long date, String size, boolean selected, long id, File file) {
        this.name = name;
        this.uri = uri;
        this.date = date;
        this.size = size;
        this.selected = selected;
        this.id = id;
        this.file = file;
        this.type = file == null ? (int) id : 2;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public long getDate() {
        return date;
    }

    public String getSize() {
        return size;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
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
