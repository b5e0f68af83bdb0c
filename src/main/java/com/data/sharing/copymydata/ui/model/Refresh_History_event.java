/*
 * Has no fields or methods; only the type itself can carry meaning.
 */
package com.data.sharing.copymydata.ui.model;

public class Refresh_History_event {


    public Refresh_History_event() {

    }
}
