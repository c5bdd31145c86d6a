/*
 * PDF name kept as text without its leading slash. getName and toString add the slash back, and
 * writeTo also escapes the text through AppearanceDict.escapeName.
 */
package com.qo.android.am.pdflib.annot;

import java.io.DataOutput;
import java.io.IOException;

public final class PdfName extends PdfString {

	PdfName(Object object) {
		super(object);

		// strip the '/'
		if (this.text.charAt(0) == '/') {
			this.text = this.text.substring(1);
		}
	}

	public final String getName() {
		return "/" + text;
	}

	final boolean matches(String name) {
		if (name != null) {
			// matches("/Type") and matches("Type") both compare against "Type".
			String newName = name.charAt(0) == '/' ? name.substring(1) : name;
			return text.equals(newName);
		}
		return false;
	}

	@Override
	public final String toString() {
		return getName();
	}

	@Override
	public final int hashCode() {
		return text.hashCode();
	}

	@Override
	public final void writeTo(DataOutput output, PdfStringWriter stringWriter) throws IOException {
		output.writeBytes("/" + AppearanceDict.escapeName(this.text));
	}
}
