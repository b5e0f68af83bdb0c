package com.data.sharing.copymydata.ui.model;

/**
 * Posted when a selection changed; type tells which list changed it (0 apps, 5 documents, 10/11
 * photos, 20/21/22 music, 30/31 videos, 40 folders and search, 50/51 history).
 */
public class UpdateSelection {

    int type;
    String path;
    boolean isFolder;

    public UpdateSelection(int type, String path, boolean isFolder) {
        this.type = type;
        this.path = path;
        this.isFolder = isFolder;
    }

    public int getType() {
        return type;
    }
}
