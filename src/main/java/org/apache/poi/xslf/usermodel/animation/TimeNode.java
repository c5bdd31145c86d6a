/*
 * Node that keeps a single val attribute as text and no children.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class TimeNode extends AnimationNode {

	public TimeNode(XmlPullParser xmlpp) {
		super(xmlpp);
	}

	public TimeNode() {
		super(PmlElementNames.TN);
	}

	/**
	 * Raw text of the val attribute. It stays null until one is parsed and is left out of
	 * getAttributes while null.
	 */
	private String val;

	@Override
	protected final void storeChild(XPOIStubObject child) {
	}

	@Override
	protected final void storeAttribute(String fullName, String a_value, String namespace) {
		if (fullName.equals("val"))
			this.val = a_value;
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attrs = new Hashtable<String, String>();
		if (val != null)
			attrs.put("val", val);
		return attrs;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		// Null instead of an empty list, since storeChild discards every child.
		return null;
	}

	public final String getVal() {
		return val;
	}
}
