/*
 * Declares an empty class with no fields or methods; only its type carries meaning.
 */
package com.data.sharing.copymydata.ui.model;

public class start_receive_event {

}
