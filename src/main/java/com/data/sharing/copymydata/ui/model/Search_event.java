/*
 * Holds either a type code with one changed object, or a full set of lists: sent and received
 * history, two AppModel lists, photos, music, videos, documents and folder names. The list fields
 * start as empty lists, so after the two-argument constructor every list getter returns an empty
 * list rather than null. The nine-argument constructor replaces them with whatever is passed,
 * including null. isSubFolder changes only through its setter.
 */
package com.data.sharing.copymydata.ui.model;

import java.util.ArrayList;

public class Search_event {
    /**
     * Stays 0 when the nine-argument constructor is used.
     */
    int type = 0;
    ArrayList<ReceiveHistoryModel> recieveHistory = new ArrayList<>();
    ArrayList<SentHistoryModel> sentHistory = new ArrayList<>();
    ArrayList<AppModel> apks = new ArrayList<>();
    /**
     * apks and apks1 are separate AppModel lists with their own getters. The nine-argument
     * constructor takes apks before apks1.
     */
    ArrayList<AppModel> apks1 = new ArrayList<>();
    ArrayList<PhotosModel> photos = new ArrayList<>();
    ArrayList<MusicModel> music = new ArrayList<>();
    ArrayList<VideosModel> videos = new ArrayList<>();
    ArrayList<DocumentModel> document = new ArrayList<>();
    ArrayList<String> foldersData = new ArrayList<>();
    /**
     * Typed as Object, so readers must cast it according to type.
     */
    Object changedData = null;
    boolean isSubFolder = false;


    /**
     * Fills only type and changedData. Every list keeps its empty default and isSubFolder stays
     * false.
     */
    public Search_event(int type, Object changedData) {
        this.type = type;
        this.changedData = changedData;
    }


    /**
     * Stores each list reference directly, so the caller's later changes to those lists show
     * through here. changedData stays null and type stays 0. The parameters take sentHistory
     * before recieveHistory, the reverse of the field order.
     */
    public Search_event(ArrayList<SentHistoryModel> sentHistory, ArrayList<ReceiveHistoryModel> recieveHistory, ArrayList<AppModel> apks,
                        ArrayList<AppModel> apks1, ArrayList<PhotosModel> photos, ArrayList<MusicModel> music, ArrayList<VideosModel> videos,
                        ArrayList<DocumentModel> document,ArrayList<String> foldersData) {
        this.sentHistory = sentHistory;
        this.recieveHistory = recieveHistory;
        this.apks = apks;
        this.apks1 = apks1;
        this.photos = photos;
        this.music = music;
        this.videos = videos;
        this.document = document;
        this.foldersData=foldersData;
    }

    public ArrayList<AppModel> getApks1() {
        return apks1;
    }

    public void setApks1(ArrayList<AppModel> apks1) {
        this.apks1 = apks1;
    }

    public boolean isSubFolder() {
        return isSubFolder;
    }

    public void setSubFolder(boolean subFolder) {
        isSubFolder = subFolder;
    }

    public ArrayList<String> getFoldersData() {
        return foldersData;
    }

    public void setFoldersData(ArrayList<String> foldersData) {
        this.foldersData = foldersData;
    }

    public ArrayList<ReceiveHistoryModel> getRecieveHistory() {
        return recieveHistory;
    }

    public void setRecieveHistory(ArrayList<ReceiveHistoryModel> recieveHistory) {
        this.recieveHistory = recieveHistory;
    }

    public ArrayList<SentHistoryModel> getSentHistory() {
        return sentHistory;
    }

    public void setSentHistory(ArrayList<SentHistoryModel> sentHistory) {
        this.sentHistory = sentHistory;
    }

    public Object getChangedData() {
        return changedData;
    }

    public void setChangedData(Object changedData) {
        this.changedData = changedData;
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

    public ArrayList<PhotosModel> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<PhotosModel> photos) {
        this.photos = photos;
    }

    public ArrayList<MusicModel> getMusic() {
        return music;
    }

    public void setMusic(ArrayList<MusicModel> music) {
        this.music = music;
    }

    public ArrayList<VideosModel> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VideosModel> videos) {
        this.videos = videos;
    }

    public ArrayList<DocumentModel> getDocument() {
        return document;
    }

    public void setDocument(ArrayList<DocumentModel> document) {
        this.document = document;
    }
}
