package com.data.sharing.copymydata.ui.model;

import java.io.File;

/**
 * Folder, file or album row. filePath is a real path, an album's parent folder path, or an
 * artist name. size stays -1 until known, which makes the folder adapters compute it lazily.
 */
public class InternalStorageFilesModel {

    String fileName;
    String filePath;
    long size = -1;
    long lastModifiedDate;
    int folderItemsSize;
    boolean selected;
    boolean isDir;
    boolean checkboxVisible;
    String mineType;
    File file;
    int section;
    String tempdate;

    public InternalStorageFilesModel() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(long lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public int getFolderItemsSize() {
        return folderItemsSize;
    }

    public void setFolderItemsSize(int folderItemsSize) {
        this.folderItemsSize = folderItemsSize;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDir() {
        return isDir;
    }

    public void setDir(boolean dir) {
        isDir = dir;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setCheckboxVisible(boolean checkboxVisible) {
        this.checkboxVisible = checkboxVisible;
    }

    public void setMineType(String mineType) {
        this.mineType = mineType;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setTempdate(String tempdate) {
        this.tempdate = tempdate;
    }
}
