/*
 * Common base for arrays and dictionaries: both iterate over their child values and are filled
 * through addChild while they are built. createObject sends a PDFArray or PDFDict to the matching
 * subclass.
 */
package com.qo.android.am.pdflib.cpdf;

import com.qo.android.am.pdflib.pdf.PDFArray;
import com.qo.android.am.pdflib.pdf.PDFDict;

abstract public class ParseObject$ParseContainer extends ParseObject 
		implements Iterable<ParseObject> {
	ParseObject$ParseContainer(Object xpdfObj) {
		super(xpdfObj);
	}

	static public ParseObject createObject(Object pdfObj)
	{
		if (pdfObj instanceof PDFArray)
			return new ParseObject$ParseArray(pdfObj);
		else if (pdfObj instanceof PDFDict)
			return new ParseObject$ParseDictionary(pdfObj);
		
		// Any other input gives null.
		return null;
	}
	
	abstract void addChild(ParseObject$ParseName key, ParseObject value);
	
	abstract int size();
}
