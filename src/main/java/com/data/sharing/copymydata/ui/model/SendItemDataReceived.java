/*
 * Declares an empty class with no fields or methods.
 */
package com.data.sharing.copymydata.ui.model;

public class SendItemDataReceived {

}
