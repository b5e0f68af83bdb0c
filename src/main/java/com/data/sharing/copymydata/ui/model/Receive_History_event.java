package com.data.sharing.copymydata.ui.model;

import java.util.ArrayList;

/**
 * Event carrying the paths of the received files.
 */
public class Receive_History_event {

    ArrayList<String> files;

    public Receive_History_event(ArrayList<String> files) {
        this.files = files;
    }
}
