package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

/**
 *
 * PmlElementNames.
 *
 * notes (Notes Slide)
 * cSld
 * clrMapOvr
 */

public class SlideNotes extends AbstractSlide {

	/**
	 * clrMapOvr
	 */
	private ColorSchemeMapOverride clrMapOvr;

	/**
	 * Adds a parsed child element to this notes slide
	 *
	 * @param obj child object
	 */
	@Override
	protected final void storeChild(XPOIStubObject obj) {
		// The override is kept only here; getChildren puts it back between cSld and extLst.
		if (obj instanceof ColorSchemeMapOverride) {
			clrMapOvr = (ColorSchemeMapOverride) obj;
		} else {
			super.storeChild(obj);
		}
	}

	/** 
	 * Returns the child elements of this notes slide.
	 *
	 * @return list of children
	 */
	@Override
	public final List<XPOIStubObject> getChildObjects() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		// Ordering is very important here, the schema enforces this ordering
		if (cSld != null) children.add(cSld);
		if (clrMapOvr != null) children.add(clrMapOvr);
		if (extLst != null) children.add(extLst);
		return children;
	}

	/**
	 * @param parser XML for slide
	 */
	public SlideNotes(XmlPullParser parser) {
		super(parser);
	}

	public SlideNotes() {
		super(PmlElementNames.NOTES);
	}

	/**
	 * Return the indexed color
	 *
	 * @return The index corresponding to this color string
	 */
	@Override
	public final int lookupColorIndex(String index) {
		// Notes never resolve scheme colors here and always return 0.
		return 0;
	}

	/**
	 * Return the body shape if it is present
	 *
	 * @return slide notes body - it may be null if it wasn't found
	 */
	public final AbstractShape getBodyShape() {
		// Requires cSld; the first shape whose placeholder type is "body" or "NotesBody" wins, and
		// null means neither was found.
		for (Frame frame : cSld.getShapeTree().getFrames()) {
			if (frame instanceof AbstractShape) {
				if ("body".equals(((AbstractShape) frame).getPlaceholderType())) {
					return (AbstractShape) frame;
				} else if ("NotesBody".equals(((AbstractShape) frame).getPlaceholderType())) {
					return (AbstractShape) frame;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the color map override, or null if there is none.
	 */
	@Override
	public final HashMap<String, String> getImageTargets() {
        return (clrMapOvr == null) ? null : clrMapOvr.getColorMap();
    }
}
