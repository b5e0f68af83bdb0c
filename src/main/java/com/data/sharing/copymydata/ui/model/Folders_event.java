/*
 * Wraps one list of InternalStorageFilesModel entries by reference, so changes made through the
 * list are seen by every holder of this object.
 */
package com.data.sharing.copymydata.ui.model;

import java.util.ArrayList;

public class Folders_event {

    ArrayList<InternalStorageFilesModel> foldersList;


    public Folders_event(ArrayList<InternalStorageFilesModel> foldersList) {
        this.foldersList = foldersList;
    }

    public ArrayList<InternalStorageFilesModel> getFoldersList() {
        return foldersList;
    }

    public void setFoldersList(ArrayList<InternalStorageFilesModel> foldersList) {
        this.foldersList = foldersList;
    }
}
