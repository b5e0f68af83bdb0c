package com.data.sharing.copymydata.ui.model;

/**
 * One calendar event. dtstart and dtend are epoch milliseconds as text.
 */
public class CalenderModel {

    String title;
    String description;
    String dtstart;
    String dtend;
    String eventLocation;
    boolean selected = false;

    public CalenderModel(String title, String description, String dtstart, String dtend, String eventLocation) {
        this.title = title;
        this.description = description;
        this.dtstart = dtstart;
        this.dtend = dtend;
        this.eventLocation = eventLocation;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDtstart() {
        return dtstart;
    }

    public String getDtend() {
        return dtend;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
