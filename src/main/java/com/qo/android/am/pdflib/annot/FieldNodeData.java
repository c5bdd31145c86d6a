/*
 * Raw /FT name, /Parent reference and /Kids array that writeDict writes back.
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.pdflib.pdf.PdfArray;

final class FieldNodeData {
	String		typeName;
	PDFRef		parentRef;
	PdfArray	kidsArray;
}
