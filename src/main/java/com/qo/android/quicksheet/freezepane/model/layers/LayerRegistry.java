/*
 * Keeps one layer per freeze-pane location in a hash map, so a lookup for a location that was
 * never set returns null.
 */
package com.qo.android.quicksheet.freezepane.model.layers;

import android.support.v4.content.g;

import com.qo.android.quicksheet.freezepane.model.FreezePane;

import java.util.HashMap;

public final class LayerRegistry implements g {
	private final HashMap<FreezePane.Location, g> layers = new HashMap<FreezePane.Location, g>();
	
	public LayerRegistry() {}
	
	public final void putLayer(FreezePane.Location position, g layer) {
		// Null layers are ignored, so an existing entry is never cleared; a second put for the
		// same location replaces the first.
		if(layer != null) layers.put(position, layer);
	}
	
	public final g getLayer(FreezePane.Location position) {
		return layers.get(position);
	}
}
