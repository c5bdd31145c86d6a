/*
 * Callbacks for a new selection range or a changed selection index.
 */
package com.qo.android.quicksheet;

import org.apache.poi.ss.util.b;

public interface SelectionListener {
	void onSelectionIndexChanged(final int index);
	
	void onSelectionChanged(final b range);
}
