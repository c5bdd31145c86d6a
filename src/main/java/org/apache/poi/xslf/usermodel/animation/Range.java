/*
 * Base node for elements with integer st and end attributes. It stores no children, and
 * getChildObjects returns null. Subclasses may override the attribute methods, but child handling
 * is final.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class Range extends AnimationNode {
	protected Integer start;
	protected Integer end;

	public Range(final XPOIFullName tagName) {
		super(tagName);
	}

	public Range(final XmlPullParser xpp) {
		super(xpp);
	}

	@Override
	protected void storeAttribute(final String aName, final String aValue,
			final String aNamespaceUri) {
		if (aName.equals("st")) {
			// Non-numeric text throws NumberFormatException.
			start = Integer.valueOf(aValue);
		} else if (aName.equals("end")) {
			end = Integer.valueOf(aValue);
		}
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		final Hashtable<String, String> result = new Hashtable<String, String>();
		if (start != null) {
			// Written back under the name st, not start.
			result.put("st", start.toString());
		}
		if (end != null) {
			result.put("end", end.toString());
		}
		return result;
	}

	@Override
	protected final void storeChild(final XPOIStubObject stubChild) {
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		return null;
	}
}
