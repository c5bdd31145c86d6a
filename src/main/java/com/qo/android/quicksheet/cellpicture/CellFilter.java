/*
 * Predicate the cache consults to decide which cells may keep their slots.
 */
package com.qo.android.quicksheet.cellpicture;

import org.apache.poi.ss.util.a;

public interface CellFilter {
	boolean accepts(a ref);
}
