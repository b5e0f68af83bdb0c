/*
 * Holds a progress snapshot: a progress count against a max, a string named trasfer and the
 * isstart flag.
 */
package com.data.sharing.copymydata.ui.model;

public class Download_event {

    int progress;
    int max;
    String trasfer;
    boolean isstart;


    /**
     * No range check is made, so progress may exceed max or max may be zero. A reader computing a
     * percentage must guard the division.
     */
    public Download_event(int progress, int max,String trasfer,boolean isstart) {
        this.progress = progress;
        this.max = max;
        this.trasfer=trasfer;
        this.isstart=isstart;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getTrasfer(){
        return trasfer;
    }
    public void setTrasfer(String trasfer){
        this.trasfer=trasfer;
    }

    public boolean isIsstart() {
        return isstart;
    }

    public void setIsstart(boolean isstart) {
        this.isstart = isstart;
    }
}
