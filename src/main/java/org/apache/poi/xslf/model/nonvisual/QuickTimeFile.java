package org.apache.poi.xslf.model.nonvisual;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Represents the quickTimeFile element
 *
 */
public class QuickTimeFile extends XSLFFullRoundtripContainer {

	private ExtLst extLst;

	/**
	 * link
	 * (ID)
	 * 
	 * This attribute specifies the relationship to the linked
	 * QuickTime file. It is written as r:link.
	 */
	private String link;

	/**
	 * Create feature-loaded class
	 * 
	 * @param parser
	 */
	public QuickTimeFile(XmlPullParser parser) {
		super(parser);
	}

	/**
	 * Creates an empty class. Do not forget to set the link !
	 */
	public QuickTimeFile() {
		super(DrawingMlNames.quickTimeFileName);
	}

	@Override
	protected final void storeChild(XPOIStubObject obj) {
		if (obj instanceof ExtLst) {
			this.extLst = (ExtLst) obj;
		}
	}

	@Override
	protected final void storeAttribute(final String name,
			final String value, String namespace) {
		// The relationship id is matched as link, without regard to namespace.
		if (name.equals("link")) {
			this.link = value;
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		// Written back with the r: prefix; when link is unset the element is written with no
		// attributes.
		if (link != null)
			ht.put("r:link", link);
		return ht;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
		if (this.extLst != null)
			list.add(this.extLst);
		return list;
	}

	/**
	 * Overrides a setter declared by the superclass, so callers holding the base type can set the
	 * link.
	 */
	public final void setLink(String link) {
		this.link = link;
	}

}
