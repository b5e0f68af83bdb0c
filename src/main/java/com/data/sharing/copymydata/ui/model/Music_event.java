package com.data.sharing.copymydata.ui.model;

import java.util.ArrayList;

/**
 * Event carrying a list of music models.
 */
public class Music_event {

    ArrayList<MusicModel> music;


    public Music_event(ArrayList<MusicModel> music) {
        this.music = music;
    }

    public ArrayList<MusicModel> getMusic() {
        return music;
    }
}
