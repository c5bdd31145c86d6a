/*
 * Holds one tav entry: optional tm and fmla attributes plus a single Value child, whose ValueNode
 * is exposed through getValueNode.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class Tav extends AnimationNode {

	private Integer tm;
	private String fmla;

	private Value val;

	public Tav(XmlPullParser xmlpp) {
		super(xmlpp);
	}

	public Tav() {
		super(PmlElementNames.TAV);
	}

	/**
	 * Adds nothing to the inherited behavior; it only makes the method final.
	 */
	@Override
	public final void onChildrenRead() {
		super.onChildrenRead();
	}

	@Override
	protected final void storeChild(XPOIStubObject child) {
		if (child instanceof Value)
			this.val = (Value) child;
	}

	@Override
	protected final void storeAttribute(String fullName, String a_value, String namespace) {
		// tm goes through Integer.parseInt, so a non-integer throws NumberFormatException, while
		// fmla is kept as text. Other attributes are dropped.
		if ("fmla".equals(fullName))
			this.fmla = a_value;
		else if ("tm".equals(fullName))
			this.tm = Integer.parseInt(a_value);
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		// Only attributes that were set are listed; a tm of 500 is written back as "500".
		Hashtable<String, String> attrs = new Hashtable<String, String>();
		if (this.fmla != null)
			attrs.put("fmla", this.fmla);
		if (this.tm != null)
			attrs.put("tm", this.tm.toString());
		return attrs;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		ArrayList<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (val != null)
			children.add(val);
		return children;
	}

	/**
	 * Requires a Value child to have been stored, since getValueNode is called on it directly.
	 */
	public final ValueNode getValueNode() {
		return val.getValueNode();
	}

	public final String getFmla() {
		return this.fmla;
	}

	public final Integer getTm() {
		return this.tm;
	}
}
