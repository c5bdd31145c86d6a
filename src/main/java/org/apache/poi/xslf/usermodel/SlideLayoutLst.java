package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 *
 * PmlElementNames.
 *
 * sldLayoutIdLst (List of Slide Layout IDs)
 */
public class SlideLayoutLst extends XSLFFullRoundtripContainer {

	public SlideLayoutLst(XmlPullParser parser) {
		super(parser);
	}

	public SlideLayoutLst() {
		super(PmlElementNames.SLD_LAYOUT_ID_LST);
	}

	// list of layouts
	private ArrayList<SlideLayoutId> slideLayoutIds = new ArrayList<SlideLayoutId>();

	/**
	 * Adds a parsed child element
	 *
	 * @param obj child object
	 */
	@Override
	protected final void storeChild(XPOIStubObject obj) {
		// Keeps only layout id entries, in file order; any other child is dropped.
		if (obj instanceof SlideLayoutId) {
			slideLayoutIds.add((SlideLayoutId) obj);
		}
	}

	/**
	 * Stores an attribute of this element; this element keeps none.
	 *
	 * @param attributename String name of attribute
	 * @param value String text value of attribute
	 * @param namespace String namespace prefix if supplied
	 */
	@Override
	protected final void storeAttribute(String attributename, String value, String namespace) {
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		// This element has no attributes to write.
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
		children.addAll(slideLayoutIds);
		return children;
	}

	/**
	 * Returns all slide layout IDs.  These IDs may then
	 * be used as relation id's to retrieve slide layouts.
	 *
	 * @return a list of slide layout ids
	 */
	public final ArrayList<SlideLayoutId> getSlideLayoutIds() {
		// Returns the live list, so changes made by a caller show up in getChildren.
		return slideLayoutIds;
	}

	@Override
	protected final void clearStore() {
		// Starts a fresh list rather than clearing the old one, so a list handed out earlier keeps
		// its entries.
		slideLayoutIds = new ArrayList<SlideLayoutId>();
	}
}
