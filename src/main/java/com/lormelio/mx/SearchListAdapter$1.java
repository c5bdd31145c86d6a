/*
 * Uri-to-Bitmap map in access order that drops its least recently used entry after 20.
 */
package com.lormelio.mx;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.SearchAdapter;

public class SearchListAdapter$1 extends LinkedHashMap<Uri, Bitmap> {
	final SearchAdapter owner;
	
	public SearchListAdapter$1(SearchAdapter owner) {
		// The last argument selects access order, which makes eviction least recently used.
		super(20, 0.75F, true);
		this.owner = owner;
	}

	// Keeps at most 20 entries, dropping the least recently accessed
	@Override
	protected boolean removeEldestEntry(Map.Entry<Uri, Bitmap> eldest) {
		return size() > 20;
	}
}
