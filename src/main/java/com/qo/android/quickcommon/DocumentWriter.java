/*
 * Writes content into a given stream; SaveMxTask uses it to fill its temporary save file.
 */
package com.qo.android.quickcommon;

import java.io.IOException;
import java.io.OutputStream;

public interface DocumentWriter {
	void write(OutputStream stream) throws IOException;
}
