/*
 * Collects tav children in the order they are stored and lists them back in that order; attributes
 * are ignored.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class TavLst extends AnimationNode {

	private ArrayList<Tav> tavs = new ArrayList<Tav>();

	public TavLst() {
		super(PmlElementNames.TAV_LST);
	}

	public TavLst(XmlPullParser xmlpp) {
		super(xmlpp);
	}

	@Override
	protected final void storeChild(XPOIStubObject child) {
		if (child instanceof Tav)
			this.tavs.add((Tav) child);
	}

	@Override
	protected final void storeAttribute(String fullName, String a_value, String namespace) {
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		return null;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		ArrayList<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		children.addAll(tavs);
		return children;
	}

	/**
	 * Returns the live list, so a caller's changes alter what getChildObjects later reports.
	 */
	public final ArrayList<Tav> getTavs() {
		return tavs;
	}

	@Override
	protected final void clearStore() {
		tavs = new ArrayList<Tav>();
		super.reset();
	}
}
