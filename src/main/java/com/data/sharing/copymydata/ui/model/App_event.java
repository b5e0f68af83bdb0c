/*
 * Holds a list of AppModel entries together with an int type code. The one-argument constructor
 * leaves type at its default of 1.
 */
package com.data.sharing.copymydata.ui.model;

import java.util.ArrayList;

public class App_event {

    int type = 1;
    ArrayList<AppModel> apks;


    public App_event( int type,ArrayList<AppModel> apks) {
        this.type = type;
        this.apks = apks;
    }
    public App_event( ArrayList<AppModel> apks) {
        this.apks = apks;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<AppModel> getApks() {
        return apks;
    }

    public void setApks(ArrayList<AppModel> apks) {
        this.apks = apks;
    }
}
