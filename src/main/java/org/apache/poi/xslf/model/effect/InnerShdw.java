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
 * Inner Shadow Effect
 */
public class InnerShdw extends XSLFFullRoundtripContainer {
    /**
     * Specifies the maximum blur radius
     * <p>
     * The maximum blur radius is specified as a distance in EMUs. A large value specifies that the blur bleeds out a
     * great deal from the shadow, while smaller values specify a tighter more sharply defined blur. A value of 0
     * specifies a sharply defined shadow, one with no blurring effect implied.
     */
    private String blurRad;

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

	private Color color;

    public InnerShdw() {
        super(DrawingMlNames.innerShdwName);
    }

    public InnerShdw(XmlPullParser p) {
        super(p);
    }

    @Override
    protected final void storeChild(XPOIStubObject object) {
        if (object instanceof Color) {
            color = (Color) object;
        }
    }

    /**
     * Values are kept as raw text and parsed only by getDirection and getDistance. Malformed text
     * therefore fails on those calls, not while reading.
     */
    @Override
    protected final void storeAttribute(String localName, String value, String namespace) {
        if (localName.equals("blurRad")) {
            blurRad = value;
        } else if (localName.equals("dir")) {
            dir = value;
        } else if (localName.equals("dist")) {
            dist = value;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> a = new Hashtable<String, String>();
        if (blurRad != null) a.put("blurRad", blurRad);
        if (dir != null) a.put("dir", dir);
        if (dist != null) a.put("dist", dist);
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

	public final Color getColor() {
        return color;
    }

    /**
     * @return shadow angle in degrees
     */
    public final float getDirection() {
        // Converts 1/60,000ths of a degree to degrees, so "5400000" gives 90.0. Absent means 0.
        // Decimal or out-of-range text throws NumberFormatException.
        return dir == null ? 0 : (Integer.parseInt(dir) / 60000f);
    }

    /**
     * @return shadow distance in points
     */
    public final float getDistance() {
        // There are 12,700 EMUs in a point, so "38100" gives 3.0 points. Absent means 0.
        return (dist == null ? 0 : Integer.parseInt(dist) / 12700f);
    }
}
