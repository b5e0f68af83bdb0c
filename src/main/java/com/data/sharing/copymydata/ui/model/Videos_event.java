package com.data.sharing.copymydata.ui.model;

import java.util.ArrayList;

/**
 * Event carrying a list of video models.
 */
public class Videos_event {

    ArrayList<VideosModel> videos;


    public Videos_event(ArrayList<VideosModel> videos) {
        this.videos = videos;
    }

    public ArrayList<VideosModel> getVideos() {
        return videos;
    }
}
