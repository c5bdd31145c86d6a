package org.apache.poi.xslf.model.effect;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Preset Shadow Effect
 * <p>
 * The PrstShdw element defines a preset shadow style with some pre-specified properties that can be applied to any
 * objects to generate a shadow effect with a unique look.
 */
public class PrstShdw extends XSLFFullRoundtripContainer {
    /**
     * Specifies the angle to offset the shadow
     * <p>
     * The shadow direction is specified as an angle and is measured from the x-axis, of the shape's rectangular (non-
     * rotated) coordinate system, to the projection vector in which the shadow is cast. Positive values are measured
     * clockwise. A value of 0 specifies that the shadow is cast from the left of the object.
     * <p>
     * The input shall be an angle that's measured in 1/60,000ths of a degree.
     */
    private String dir;

    /**
     * Specifies the distance to offset the shadow
     * <p>
     * The shadow distance is specified as the distance a shadow is set off the object behind it. The distance is
     * measured in the same direction as the shadow's angle.
     * <p>
     * The value specified shall be a positive distance measured in EMUs (English Metric Units) measured along the
     * direction specified by 'dir'.
     */
    private String dist;

    /**
     * Specifies the type of preset shadow
     * <p>
     * PrstShdw offers Preset shadow types that are more refined than the traditional outer, inner, perspective, etc.
     * shadow effects.
     */
    private String prst;
    
	private Color color;

    public PrstShdw() {
        super(DrawingMlNames.prstShdwName);
    }

    public PrstShdw(XmlPullParser p) {
        super(p);
    }

    @Override
    protected final void storeChild(XPOIStubObject object) {
        // Only a Color child is kept. A later one replaces an earlier one, and other children are
        // dropped.
        if (object instanceof Color) {
            color = (Color) object;
        }
    }

    @Override
    protected final void storeAttribute(String localName, String value, String namespace) {
        // All three values are kept as raw text and only round-tripped. Nothing here parses them,
        // so any text is accepted and written back as read. Other attribute names are ignored.
        if (localName.equals("dir")) {
            dir = value;
        } else if (localName.equals("dist")) {
            dist = value;
        } else if (localName.equals("prst")) {
            prst = value;
        }
    }
    @Override
    public final Hashtable<String, String> getAttributes() {
        // Hashtable rejects null values, so absent attributes are left out rather than written
        // empty.
        Hashtable<String, String> a = new Hashtable<String, String>();
        if (dir != null) a.put("dir", dir);
        if (dist != null) a.put("dist", dist);
        if (prst != null) a.put("prst", prst);
        return a;
    }

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		// Empty when no color was read, never null.
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if(color != null)
			children.add(color);
		return children;
	}
}
