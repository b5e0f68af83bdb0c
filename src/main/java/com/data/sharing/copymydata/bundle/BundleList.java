/*
 * Wraps one Bundle in a serializable holder whose field can be read or replaced; the bundle is
 * shared, not copied.
 */
package com.data.sharing.copymydata.bundle;

import java.io.Serializable;

public class BundleList implements Serializable {

    Bundle itemsList;

    public BundleList(Bundle itemsList) {
        this.itemsList = itemsList;
    }

    public Bundle getItemsList() {
        return itemsList;
    }

    public void setItemsList(Bundle itemsList) {
        this.itemsList = itemsList;
    }
}
