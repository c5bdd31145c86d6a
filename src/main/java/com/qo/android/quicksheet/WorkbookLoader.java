/*
 * Turns an input stream plus a callback into a p, throwing IOException when reading fails.
 */
package com.qo.android.quicksheet;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.a.b;
import org.apache.poi.ssf.p;

public interface WorkbookLoader {
	p load(final InputStream stream, final b callback) throws IOException;
}
