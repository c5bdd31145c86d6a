/*
 * Holds the id and idx attributes of a connection-site element as Integers, parsing them when read
 * and writing them back as decimal text; no child elements are kept.
 */
package org.apache.poi.xslf.model.nonvisual;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class StCxn extends XSLFFullRoundtripContainer {

	private Integer id;
	private Integer idx;

	public StCxn() {
		super(PmlElementNames.ST_CXN);
	}

	public StCxn(XmlPullParser par) {
		super(par);
	}

	/**
	 * Discards every child, so nothing nested under this element is kept or written back.
	 */
	@Override
	protected final void storeChild(XPOIStubObject xPOIStubObject) {

	}

	@Override
	protected final void storeAttribute(String name, String value, String namespace) {
		if (name.equals("id")) {
			// A non-numeric value throws NumberFormatException from parseInt, and the text is not
			// kept as given: "007" is written back as "7".
			this.id = Integer.parseInt(value);
		}
		else if (name.equals("idx")) {
			this.idx = Integer.parseInt(value);
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		if (this.idx != null) {
			attributes.put("idx", this.idx.toString());
		}
		if (this.id != null) {
			attributes.put("id", this.id.toString());
		}
		return attributes;
	}

	/**
	 * Returns null rather than an empty list.
	 */
	@Override
	public final List<XPOIStubObject> getChildObjects() {
		return null;
	}

}
