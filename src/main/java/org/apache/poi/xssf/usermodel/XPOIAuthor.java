/*
 * Holds a comment author name, taken from h("text") after the children are read.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOIAuthor extends XPOIStubObject{
	private String author;
	
	public XPOIAuthor(XmlPullParser p){
		super(p);
	}

	@Override
	public final void onChildrenRead(){
		super.onChildrenRead();
		String s = h("text");
		// A null value keeps the previous author, which is null by default.
		if (s != null){
			author = s;
		}
		reset();
	}

	public final String getAuthor() {
		return author;
	}
}
