package com.data.sharing.copymydata.ui.model;

/**
 * Calendar entry serialised with Gson inside CalenderItem. Nothing fills it today.
 */
public class Calender {
}
