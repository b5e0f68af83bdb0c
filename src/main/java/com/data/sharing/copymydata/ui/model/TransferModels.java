package com.data.sharing.copymydata.ui.model;

import java.io.File;

/**
 * One queued send. fileType: 1 = file, 4 = vcf/ics, 6 = zipped folder; time groups the sends of
 * one session in the history.
 */
public class TransferModels {

    File file;
    int fileType;
    long time;

    public TransferModels(File file, int fileType, long time) {
        this.file = file;
        this.fileType = fileType;
        this.time = time;
    }

    public File getFile() {
        return file;
    }

    public int getFileType() {
        return fileType;
    }

    public long getTime() {
        return time;
    }
}
