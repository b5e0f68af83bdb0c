package com.data.sharing.copymydata.ui.model;

/**
 * Group header row of the grouped lists. date is the label, e.g. "Mon, Jan 05, 2025" or "Apk";
 * selected means every item of the group is selected.
 */
public class DateHeader {

    String date;
    int section;
    boolean selected = false;

    public DateHeader(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
