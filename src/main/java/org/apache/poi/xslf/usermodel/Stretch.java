package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 *
 * DrawingMLNames.
 *
 * CT_StretchInfoProperties
 *
 * stretch (Stretch)
 */

public class Stretch extends XSLFFullRoundtripContainer {
	public Stretch() {
		super(DrawingMlNames.stretchName);
	}

	public Stretch(XmlPullParser parser) {
		super(parser);
	}

	FillRectangle fillRect;

	@Override
	protected final void storeChild(XPOIStubObject obj) {
		// Only a fill rectangle is kept; any other child is dropped and not written back.
		if (obj instanceof FillRectangle) {
			fillRect = (FillRectangle) obj;
		}

	}

	/**
	 * Stores an attribute of this element; this element keeps none.
	 *
	 * @param attributename
	 *            String name of attribute
	 * @param value
	 *            String text value of attribute
	 * @param namespace
	 *            String namespace prefix if supplied
	 */
	@Override
	protected final void storeAttribute(String attributename, String value,
			String namespace) {

	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		// Stretch keeps no attributes, so there is nothing to write.
		return null;
	}

	/**
	 * Returns the child elements of this element.
	 *
	 * @return list of children
	 */
	@Override
	public final List<XPOIStubObject> getChildObjects() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (fillRect != null)
			children.add(fillRect);
		return children;
	}

	public final FillRectangle getFillRect() {
		return fillRect;
	}

	public final void setFillRect(FillRectangle fillRect) {
		this.fillRect = fillRect;
	}

}
