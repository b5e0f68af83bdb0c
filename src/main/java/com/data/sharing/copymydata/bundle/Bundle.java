/*
 * Holds an ordered list of items and keeps a running total of their size property as items are
 * added.
 */
package com.data.sharing.copymydata.bundle;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public class Bundle extends ArrayList<Item> implements Serializable {
	
	private long mTotalSize = 0;

	public void addItem(Item i) throws IOException {
		this.add(i);
		// Only addItem updates the total; items added through inherited list methods are not
		// counted.
		mTotalSize += i.getLongProperty("size", true);
	}

	public long getTotalSize() {
		return mTotalSize;
	}

}
