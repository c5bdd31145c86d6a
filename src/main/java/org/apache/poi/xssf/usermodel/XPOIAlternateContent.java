/*
 * Carries the fallback object of alternate content; nothing here fills it while parsing, so it
 * stays null until setFallback is called.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOIAlternateContent extends XPOIStubObject {
    private XPOIFallback fallback;
	
    public XPOIAlternateContent(XmlPullParser p){
		super(p);
	}

	public final XPOIFallback getFallback() {
		return fallback;
	}

	public final void setFallback(XPOIFallback fallback) {
		this.fallback = fallback;
	}
}
