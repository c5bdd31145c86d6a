/*
 * Base for target nodes that carry only a spid attribute, kept as raw text, and no children; the
 * subclasses differ only in element name.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public abstract class Target extends AnimationNode {
	protected String spid;

	public Target(XPOIFullName name) {
		super(name);
	}

	public Target(XmlPullParser xmlpp) {
		super(xmlpp);
	}

	/**
	 * Final, so subclasses cannot add attributes; any attribute other than spid is ignored.
	 */
	@Override
	protected final void storeAttribute(String fullName, String a_value, String namespace) {
		if (fullName.equals("spid"))
			spid = a_value;
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attrs = new Hashtable<String, String>();
		if (spid != null)
			attrs.put("spid", spid);
		return attrs;
	}

	@Override
	protected final void storeChild(XPOIStubObject child) {
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		// Null instead of an empty list, since no child is ever stored.
		return null;
	}
}
