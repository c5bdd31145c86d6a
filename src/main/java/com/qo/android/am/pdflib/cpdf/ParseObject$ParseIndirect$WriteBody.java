/*
 * Callback that writes an indirect object's body between its obj header and endobj.
 */
package com.qo.android.am.pdflib.cpdf;

import java.io.DataOutput;

public interface ParseObject$ParseIndirect$WriteBody {
	void writeBody(DataOutput oStrm, EncryptionContext context);
}
