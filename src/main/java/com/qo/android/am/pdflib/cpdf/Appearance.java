/*
 * Holds an annotation's appearance dictionary and parses its /N, /R and /D entries (normal,
 * rollover, down) into ParseObjects without resolving references, since lookupNF is used. writePdf
 * serializes whichever entries exist back into a PDF dictionary, in N, R, D order.
 */
package com.qo.android.am.pdflib.cpdf;

import com.qo.android.am.pdflib.pdf.PDFDict;

import java.io.DataOutput;
import java.io.IOException;

public class Appearance {
	
	PDFDict apDict;
	ParseObject normal;
	ParseObject rollover;
	ParseObject down;

	/**
	 * A null dictionary leaves every field null, so the getters return null and writePdf emits an
	 * empty dictionary.
	 */
	public Appearance(PDFDict pdfDict) {
		if (pdfDict != null)
			apDict = pdfDict;

		// Create ParseObject from Normal
		if (pdfDict != null) {
			Object obj = pdfDict.lookupNF("/N");
			if (obj != null)
				normal = ParseObject.createObject(obj);
		}

		// Create ParseObject from Rollover
		if (pdfDict != null) {
			Object obj = pdfDict.lookupNF("/R");
			if (obj != null)
				rollover = ParseObject.createObject(obj);
		}

		// Create ParseObject from Down
		if (pdfDict != null) {
			Object obj = pdfDict.lookupNF("/D");
			if (obj != null)
				down = ParseObject.createObject(obj);
		}
	}

	PDFDict getAppearanceDictionary() {
		return apDict;
	}

	ParseObject getNormal() {
		return normal;
	}

	ParseObject getRollover() {
		return rollover;
	}

	ParseObject getDown() {
		return down;
	}
	
	void writePdf(DataOutput out, EncryptionContext encryptCtx) throws IOException {
		// Each later entry carries a leading space, so with only /N and /D set the output reads
		// "<</N ... /D ... >>" and entries stay separated even when /N is absent.
		out.writeBytes("<<");
		if (normal != null) {
			out.writeBytes("/N ");
			normal.writePdf(out, encryptCtx);
		}

		if (rollover != null) {
			out.writeBytes(" /R ");
			rollover.writePdf(out, encryptCtx);
		}

		if (down != null) {
			out.writeBytes(" /D ");
			down.writePdf(out, encryptCtx);
		}
		out.writeBytes(" >>");
	}
}
