package com.data.sharing.copymydata.ui.model;

import java.io.File;
import java.util.ArrayList;

/**
 * Cached listing of a folder. size -1 means not computed yet; the no-arg form is the placeholder
 * kept while a scan runs.
 */
public class FolderDetailsModel {

    long size = -1;
    ArrayList<String> filePaths = new ArrayList<>();
    ArrayList<File> filesList = new ArrayList<>();

    public FolderDetailsModel() {
    }

    public FolderDetailsModel(long size, ArrayList<String> filePaths, ArrayList<File> filesList) {
        this.size = size;
        this.filePaths = filePaths;
        this.filesList = filesList;
    }

    public ArrayList<File> getFilesList() {
        return filesList;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
