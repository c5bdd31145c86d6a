/*
 * Keeps the single id attribute of a tags element and writes it back under the r:id key; any
 * children are dropped.
 */
package org.apache.poi.xslf.model.nonvisual;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class Tags extends XSLFFullRoundtripContainer {

	private String id;

	public Tags() {
		super(PmlElementNames.TAGS);
	}

	public Tags(XmlPullParser par) {
		super(par);
	}

	@Override
	protected final void storeChild(XPOIStubObject xPOIStubObject) {

	}

	@Override
	protected final void storeAttribute(String name, String value, String namespace) {
		// Matches the bare name id, and the namespace argument plays no part; any other attribute
		// is ignored.
		if (name.equals("id")) {
			this.id = value;
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		if (this.id != null) {
			// The id goes out with the r: prefix even though it was read under the unprefixed
			// name.
			attributes.put("r:id", this.id);
		}
		return attributes;
	}

	/**
	 * No children: returns null, not an empty list.
	 */
	@Override
	public final List<XPOIStubObject> getChildObjects() {
		return null;
	}

}
