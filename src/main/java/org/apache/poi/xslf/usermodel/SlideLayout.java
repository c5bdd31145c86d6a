package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.shape.ShapeData;
import org.xmlpull.v1.XmlPullParser;

/**
 *
 * PmlElementNames.
 *
 * sldLayout (Slide Layout)
 * cSld: Common slide data
 * clrMapOvr: Color Map Override
 * hf: Header Footer Elements
 */

public class SlideLayout extends AbstractSlide {

	/**
	 * Shape descriptions registered for this layout
	 */
	private List<ShapeData> shapeDescriptions;

	public SlideLayout(XmlPullParser parser) {
		super(parser);
	}

	public SlideLayout() {
		super(PmlElementNames.SLD_LAYOUT);
	}

	// ------------------------------------------------------------------------

	/** Color map override of the layout */
	private ColorSchemeMapOverride clrMapOvr;

	/** Header and footer information on this slide layout */
	private HeaderFooterInfo hf;

	/** Name of this slide layout for identification */
	private String matchingName;

	/** Whether to preserve this slide or not */
	private Boolean preserve;

	/**
	 * Specifies the type of slide layout that a given slide layout represents.
	 */
	private String type;

	/** Value of the userDrawn attribute */
	private Boolean userDrawn;

	/** Master slide of this slide layout */
	private SlideMaster slideMaster;

	/**
	 * Set a relationship to the Master Slide.
	 *
	 * @param slideMaster master slide
	 */
	public final void setMaster(final SlideMaster slideMaster) {
		this.slideMaster = slideMaster;
	}

	/**
	 * Registers the shape descriptions of this slide layout
	 *
	 * @param descrls list of shape descriptions
	 */
	public final void registerBlipFills(List<ShapeData> descrls) {
		shapeDescriptions = descrls;
	}

	/**
	 * Returns the master slide associated with this slide layout
	 *
	 * @return Master slide
	 */
	@Override
	public final AbstractSlide getMasterSlide() {
		return slideMaster;
	}

	public final List<ShapeData> getShapeDescriptions() {
		return shapeDescriptions;
	}

	@Override
	public final int lookupColorIndex(String index) {
		// The same lookup as on a slide: the override maps the name, the theme resolves it, and
		// the master is used when there is no override.
		HashMap<String, String> clrMap = clrMapOvr != null ? clrMapOvr.getColorMap() : null;
		int idx;
		if (clrMap != null) {
			String idxs_s = clrMap.get(index);
			String index2_s = (idxs_s != null) ? idxs_s : index;
			idx = getTheme().getSchemeColorIndex(index2_s);
		} else {
			// Requires setMaster to have been called when the layout has no color map override.
			idx = slideMaster.lookupColorIndex(index);
		}
		return idx;
	}

	public final String getName() {
		// Requires cSld to have been parsed or set.
		return cSld.getName();
	}

	/**
	 * Adds a parsed child element to this slide layout
	 *
	 * @param obj child object
	 */
	@Override
	protected final void storeChild(XPOIStubObject obj) {
		// Header and footer info is kept here and still passed to the base class; the color map
		// override is kept only here.
		if (obj instanceof HeaderFooterInfo) {
			hf = (HeaderFooterInfo) obj;
		}
		if (obj instanceof ColorSchemeMapOverride) {
			clrMapOvr = (ColorSchemeMapOverride) obj;
		} else {
			super.storeChild(obj);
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
		if ("matchingName".equals(attributename)) {
			matchingName = value;
		} else if ("preserve".equals(attributename)) {
			// Only "1" or "true" count as true, and the value is written back through
			// Boolean.toString, so "1" is saved as "true".
			preserve = ("1".equals(value) || "true".equals(value));
		} else if ("type".equals(attributename)) {
			type = value;
		} else if ("userDrawn".equals(attributename)) {
			userDrawn = ("1".equals(value) || "true".equals(value));
		} else {
			super.storeAttribute(attributename, value, namespace);
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> tbl = new Hashtable<String, String>(super.getAttributes());
		if (matchingName != null) tbl.put("matchingName", matchingName);
		if (preserve != null) tbl.put("preserve", preserve.toString());
		if (type != null) tbl.put("type", type);
		if (userDrawn != null) tbl.put("userDrawn", userDrawn.toString());
		return tbl;
	}

	/** 
	 * Returns the child elements of this slide layout.
	 *
	 * @return list of children
	 */
	@Override
	public final List<XPOIStubObject> getChildObjects() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>(super.getChildObjects());
		// Ordering is very important here, the schema enforces this ordering
		if (hf != null) children.add(hf);
		if (clrMapOvr != null) children.add(clrMapOvr);
		return children;
	}

    /**
     * Returns the color map override, or null if there is none.
     */
    @Override
    public final HashMap<String, String> getImageTargets() {
		// Despite the name, this returns the override's color map.
		return (clrMapOvr == null) ? null : clrMapOvr.getColorMap();
	}
}
