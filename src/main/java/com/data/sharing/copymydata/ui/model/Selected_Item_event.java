/*
 * Holds a count and a long addedSize, both set together by the constructor. A long addedSize can
 * hold totals beyond the int range.
 */
package com.data.sharing.copymydata.ui.model;

public class Selected_Item_event {

    int count;
    long addedSize;


    public Selected_Item_event(int count, long addedSize) {
        this.count = count;
        this.addedSize = addedSize;
    }

    public long getAddedSize() {
        return addedSize;
    }

    public void setAddedSize(long addedSize) {
        this.addedSize = addedSize;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
