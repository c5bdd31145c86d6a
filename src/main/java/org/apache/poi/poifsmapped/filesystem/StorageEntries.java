/*
 * Holds property entries in its own array and returns that same array, not a copy, typed as
 * Storage, to callers in this package.
 */
package org.apache.poi.poifsmapped.filesystem;

import org.apache.poi.poifsmapped.property.PropertyEntry;
import org.apache.poi.poifsmapped.property.Storage;

public final class StorageEntries {
	private PropertyEntry[] entries;
	private final int index;
	private final android.support.v4.app.l listener;
	private final String label;
	private final Directory root;

	/**
	 * Casts each element, so any element that is not a PropertyEntry throws ClassCastException;
	 * the other fields are set to null or -1.
	 */
	StorageEntries(Object[] objarray) {
		this.entries = new PropertyEntry[objarray.length];
		for (var i = 0; i < objarray.length; i++) {
			this.entries[i] = (PropertyEntry) objarray[i];
		}
		root = null;
		label = null;
		index = -1;
		listener = null;
	}

	final Storage[] getStorages() {
		if (entries.length > 0)
			;
		return entries;
	}

}
