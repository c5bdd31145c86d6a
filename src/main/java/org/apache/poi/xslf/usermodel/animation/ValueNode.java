/*
 * Base for elements whose only content is the val attribute: the string is stored as read, written
 * back unchanged, and no children are kept.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Node holding a single "val" attribute.
 */
public abstract class ValueNode extends AnimationNode {
	private String value;

	public ValueNode(final XmlPullParser parser) {
		super(parser);
	}

	public ValueNode(final XPOIFullName nodeName) {
		super(nodeName);
	}

	@Override
	public final void onChildrenRead() {
		// Declared final, so subclasses cannot change what happens after children are read.
		super.onChildrenRead();
	}

	@Override
	protected final void storeChild(final XPOIStubObject child) {
	}

	@Override
	protected final void storeAttribute(final String key, final String value, final String namespace) {
		// Other attributes are ignored, and a repeated val replaces the earlier one.
		if ("val".equals(key)) {
			this.value = value;
		}

	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		final Hashtable<String, String> attr = new Hashtable<>();
		// Without a val the table is empty rather than null.
		if (this.value != null) {
			attr.put("val", this.value);
		}
		return attr;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		// Callers get null rather than an empty list.
		return null;
	}

	public final String getValue() {
		return this.value;
	}
}
