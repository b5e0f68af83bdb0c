/*
 * Bundles the state of one transfer item: the peer Device, its TransferStatus, the file as both a
 * path string and a File, a numeric file type, and two flags. The constructor fills every field
 * except the two flags, which start false until their setters are called. Every field has a plain
 * getter and setter with no validation, so any field may hold null or be replaced at any time.
 */
package com.data.sharing.copymydata.ui.model;

import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.transfer.TransferStatus;

import java.io.File;

public class TransferProcess {

    boolean isDataLoaded=false;
    boolean isPlay=false;
    Device deviceData;
    TransferStatus transferStatus;
    /**
     * The path string and the File are stored independently; nothing keeps them pointing at the
     * same file.
     */
    String filepath;
    double fileType;
    File file;

    /**
     * The File argument comes before fileType here, which differs from the order the fields are
     * declared in.
     */
    public TransferProcess(Device deviceData, TransferStatus transferStatus, String filepath, File file,double fileType) {
        this.deviceData = deviceData;
        this.transferStatus = transferStatus;
        this.filepath = filepath;
        this.fileType = fileType;
        this.file = file;
    }

    public double getFileType() {
        return fileType;
    }

    public void setFileType(double fileType) {
        this.fileType = fileType;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public boolean isDataLoaded() {
        return isDataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        isDataLoaded = dataLoaded;
    }

    public Device getDeviceData() {
        return deviceData;
    }

    public void setDeviceData(Device deviceData) {
        this.deviceData = deviceData;
    }

    public TransferStatus getTransferStatus() {
        return transferStatus;
    }

    public void setTransferStatus(TransferStatus transferStatus) {
        this.transferStatus = transferStatus;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }


    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

}
