package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 *
 * PmlElementNames.
 *
 * sldLayoutId (Slide Layout Id)
 * extLst: Extension Elements Information
 * id: Explicit Relationship ID
 */
public class SlideLayoutId extends XSLFFullRoundtripContainer {
	public SlideLayoutId() {
		super(PmlElementNames.SLD_LAYOUT_ID);
	}

	public SlideLayoutId(XmlPullParser parser) {
		super(parser);
	}

	// ----------------------

	private ExtLst extLst;

	private String id;

	private String rId;

	/**
	 * Adds a parsed child element
	 *
	 * @param obj child object
	 */
	@Override
	protected final void storeChild(XPOIStubObject obj) {
		// Only an extension list is kept; any other child is dropped.
		if (obj instanceof ExtLst) {
			extLst = (ExtLst) obj;
		}
	}

	/**
	 * Stores an attribute of this element.
	 *
	 * @param attributename String name of attribute
	 * @param value String text value of attribute
	 * @param namespace String namespace prefix if supplied
	 */
	@Override
	protected final void storeAttribute(String attributename, String value, String namespace) {
		// The plain 'id' and the relationship 'r:id' share a local name and are told apart only by
		// the namespace prefix.
		if (attributename.equals("id") && ((namespace == null) || (namespace.length() == 0))) {
			id = value;
		}
		if (attributename.equals("id") && ((namespace != null) && namespace.equals("r"))) {
			rId = value;
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> tbl = new Hashtable<String, String>();
		if (id != null) tbl.put("id", id);
		// The relationship id goes under the prefixed key "r:id", so both values are kept.
		if (rId != null) tbl.put("r:id", rId);
		return tbl;
	}

	/**
	 * Returns the child elements of this element.
	 *
	 * @return list of children
	 */
	@Override
	public final List<XPOIStubObject> getChildObjects() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		// Ordering is very important here, the schema enforces this ordering
		if (extLst != null) children.add(extLst);
		return children;
	}

	/**
	 * Returns the r:id value, which points to the layout part; it is null if the element had no
	 * r:id.
	 */
	public final String getRelationId() {
		return rId;
	}

}
