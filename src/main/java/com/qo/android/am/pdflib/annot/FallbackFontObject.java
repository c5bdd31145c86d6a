/*
 * Builds the PDF objects for a Type1 font with WinAnsiEncoding and a fixed set of descriptor
 * metrics, for use in annotation appearances. writeFontData writes one indirect object per index,
 * taking the object number and generation from refs at that index: index 0 writes the font
 * dictionary and index 1 the font descriptor. getNumRefs reports three references. The
 * dictionary's /BaseFont and /Name values come from getName and getFontName of the AppearanceFont
 * base. Subclasses can override getEncoding to change or drop the /Encoding entry.
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.PdfArray;
import com.qo.android.pdflib.pdf.PdfPageRenderer;
import com.qo.android.pdflib.pdf.PdfValue;
import com.qo.android.am.pdflib.render.RenderKey;

import java.io.DataOutputStream;
import java.io.IOException;

class FallbackFontObject extends AppearanceFont {

	FallbackFontObject(RenderKey renderKey, PdfPageRenderer renderer) {
		super(renderKey, renderer);
	}

	FallbackFontObject(String url, float scale, int id, String name,
			PdfPageRenderer renderer) {
		super(url, scale, id, null, renderer);

	}

	@Override
	public int getNumRefs() {
		return 3;
	}

	@Override
	protected final void writeFontData(int index, DataOutputStream stream)
			throws IOException {
		PDFDict fo = null;

		if (index == 0) {
			// Index 0 asks getFontDict for index 2, and that index is what reaches getEncoding.
			fo = getFontDict(2);

		} else if (index == 1) {
			fo = createFontDescriptor();
		}

		// Output follows the PDF indirect object form: for a reference 12 0 it writes "12 0 obj",
		// then the dictionary text, then "endobj".
		stream.writeBytes(Integer.toString(refs.get(index).getNum()));
		stream.write(' ');
		stream.writeBytes(Integer.toString(refs.get(index).getGen()));
		stream.writeBytes(" obj\n");

		stream.writeBytes(fo.toString());
		stream.writeBytes("\nendobj\n");
	}

	@Override
	protected final PDFDict getFontDict(int index) {
		PDFDict info = new PDFDict(null);
		PdfValue truevalue = new PdfValue();
		truevalue.type = 5; // name
		truevalue.value = "/Font";
		info.putValue("/Type", truevalue);
		truevalue.value = "/Type1";
		info.putValue("/Subtype", truevalue);
		truevalue.value = "/" + this.getName();
		info.putValue("/BaseFont", truevalue);
		truevalue.value = "/" + this.getFontName();
		info.putValue("/Name", truevalue);

		// A null encoding leaves /Encoding out of the dictionary; here getEncoding returns the
		// /WinAnsiEncoding name for every index.
		Object encoding = getEncoding(index);
		if (encoding != null) {
			putEntry(info, "/Encoding", encoding);
		}

		return info;
	}

	protected Object getEncoding(int index) {
		return "/WinAnsiEncoding";
	}

	PDFDict createFontDescriptor() {
		PDFDict info = new PDFDict(null);
		PdfValue truevalue = new PdfValue();
		truevalue.type = 5; // name
		truevalue.value = "/FontDescriptor";
		info.putValue("/Type", truevalue);
		truevalue.value = "/" + this.getName();
		info.putValue("/FontName", truevalue);
		truevalue.value = "/Normal";
		info.putValue("/FontStretch", truevalue);
		// One PdfValue is retyped before each group of entries; type 6 marks a string, whose value
		// already carries its parentheses.
		truevalue.type = 6; // string
		truevalue.value = "(Droid Sans Fallback)";
		info.putValue("/FontFamily", truevalue);
		truevalue.type = 1; // number
		truevalue.intValue = 60;
		info.putValue("/StemV", truevalue);
		truevalue.intValue = 400;
		info.putValue("/FontWeight", truevalue);
		truevalue.intValue = 32;
		info.putValue("/Flags", truevalue);

		truevalue.intValue = -265;
		info.putValue("/Descent", truevalue);
		truevalue.intValue = 1042;
		info.putValue("/Ascent", truevalue);
		truevalue.intValue = 535;
		info.putValue("/XHeight", truevalue);
		truevalue.intValue = 714;
		info.putValue("/CapHeight", truevalue);
		truevalue.intValue = 0;
		info.putValue("/ItalicAngle", truevalue);

		// FontBBox is lower-left x, lower-left y, upper-right x, upper-right y; its y values match
		// the /Descent -265 and /Ascent 1042 set above.
		PdfArray a = new PdfArray(null);

		a.add(Integer.valueOf(-207));
		a.add(Integer.valueOf(-265));
		a.add(Integer.valueOf(1218));
		a.add(Integer.valueOf(1042));

		truevalue.type = 7; // array
		truevalue.value = a;
		info.putValue("/FontBBox", truevalue);

		return info;
	}

}
