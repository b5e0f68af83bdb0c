/*
 * Wraps a list of files handed in at construction; the getter returns that same list object rather
 * than a copy, so changes made through it are shared.
 */
package com.data.sharing.copymydata.ui.model;

import java.io.File;
import java.util.ArrayList;

public class Send_History_event {


    ArrayList<File> filelist;

    public Send_History_event(ArrayList<File> filelist) {
        this.filelist = filelist;
    }

    public ArrayList<File> getFilelist() {
        return filelist;
    }

    public void setFilelist(ArrayList<File> filelist) {
        this.filelist = filelist;
    }
}
