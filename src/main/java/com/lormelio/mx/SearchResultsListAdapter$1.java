/*
 * Uri-to-Bitmap cache in access order that keeps at most 20 entries, evicting the least recently
 * used.
 */
package com.lormelio.mx;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.SearchResultsAdapter;

public class SearchResultsListAdapter$1 extends LinkedHashMap<Uri, Bitmap> {
	final SearchResultsAdapter owner;
	
	public SearchResultsListAdapter$1(SearchResultsAdapter owner) {
		// The true flag orders entries by access, so each get refreshes an entry.
		super(20, 0.75F, true);
		this.owner = owner;
	}

	// Keeps at most 20 entries, dropping the least recently accessed
	@Override
	protected boolean removeEldestEntry(Map.Entry<Uri, Bitmap> eldest) {
		return size() > 20;
	}
}
