/*
 * Holds a PDF dictionary as a HashMap from key names, stored without the leading slash, to
 * ParseObject values. Lookups by string go through ParseName, so "/Type" and "Type" reach the same
 * entry. Building from a PDFDict converts each value with ParseObject.createObject. Because a
 * HashMap is used, toString and writePdf list keys in hash order, not source order.
 */
package com.qo.android.am.pdflib.cpdf;

import com.qo.android.am.pdflib.pdf.PDFDict;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ParseObject$ParseDictionary extends ParseObject$ParseContainer {
	Map<String, ParseObject> map = new HashMap<String, ParseObject>();
	
	ParseObject$ParseDictionary(Object pdfDict) {
		super(pdfDict);
		if (pdfDict instanceof PDFDict) {
			PDFDict xpdfDict = (PDFDict)pdfDict;
			for (String k : (Set<String>) xpdfDict.keySet())
				addChild(new ParseObject$ParseName(k), ParseObject.createObject(xpdfDict.get(k)));
		}
	}

	ParseObject getValue(String key) {
		// Wrapping the key in ParseName strips a leading slash, so getValue("/Length") and
		// getValue("Length") both look up the key Length.
		ParseObject$ParseName k = new ParseObject$ParseName(key);
		return map.get(k.str);
	}

	void setValue(String key, ParseObject value) {
		ParseObject$ParseName k = new ParseObject$ParseName(key);
		map.put(k.str, value);
	}

	void removeValue(String key) {
		ParseObject$ParseName k = new ParseObject$ParseName(key);
		map.remove(k.str);
	}
	
	Iterable<String> keys() {
		return map.keySet();
	}
	
	Iterable<Map.Entry<String, ParseObject>> entries() {
		return map.entrySet();
	}

	public String toString() {
		StringBuffer s = new StringBuffer("{");
		PdfUtils$Separator sep = new PdfUtils$Separator(", ");
		for (String k : map.keySet())
		{
			s.append(sep);
			s.append(k);
			s.append(":");
			s.append(map.get(k).toString());
		}
		s.append("}");
		return s.toString();
	}

	int size() {
		return map.size();
	}

	void addChild(ParseObject$ParseName key, ParseObject value) {
		map.put(key.str, value);
	}

	public Iterator<ParseObject> iterator() {
		return map.values().iterator();
	}

	public void writePdf(DataOutput outPdf,EncryptionContext context) throws IOException {
		outPdf.writeBytes("<<");
		for (String k : map.keySet())
		{
			// Each key is written as a name, with the slash added back and the text passed through
			// PdfUtils.encodeName, then a space, then the value.
			new ParseObject$ParseName(k).writePdf(outPdf, context);
			outPdf.writeBytes(" ");
			map.get(k).writePdf(outPdf, context);
		}
		// The closing delimiter is preceded by a space, so an empty map writes << >>.
		outPdf.writeBytes(" >>");
	}
}
