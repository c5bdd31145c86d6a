/*
 * Holds a blip's raw bytes; getBytes returns the very array given to setData, or null before that.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOIBlip extends XPOIStubObject {
	private byte[] data;
	
	public XPOIBlip(XmlPullParser p){
		super(p);
	}

	public final byte[] getBytes() {
		return data;
	}

	public final void setData(byte[] data) {
		this.data = data;
	}	
}
