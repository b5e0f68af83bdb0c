package com.data.sharing.copymydata.ui.model;

import java.util.ArrayList;

/**
 * Event carrying a list of photo models.
 */
public class Photos_event {

    ArrayList<PhotosModel> photos;


    public Photos_event(ArrayList<PhotosModel> photos) {
        this.photos = photos;
    }

    public ArrayList<PhotosModel> getPhotos() {
        return photos;
    }
}
