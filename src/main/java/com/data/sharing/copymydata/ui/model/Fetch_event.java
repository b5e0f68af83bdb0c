/*
 * Same shape as Download_event: progress, max, an item string and an isstart flag, with no range
 * check between progress and max.
 */
package com.data.sharing.copymydata.ui.model;

public class Fetch_event {

    int progress;
    int max;
    String item;
    boolean isstart;


    public Fetch_event(int progress, int max,String item,boolean isstart) {
        this.progress = progress;
        this.max = max;
        this.item=item;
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

    /**
     * The getTrasfer and setTrasfer accessors read and write the item field.
     */
    public String getTrasfer(){
        return item;
    }
    public void setTrasfer(String trasfer){
        this.item=trasfer;
    }

    public boolean isIsstart() {
        return isstart;
    }

    public void setIsstart(boolean isstart) {
        this.isstart = isstart;
    }
}
