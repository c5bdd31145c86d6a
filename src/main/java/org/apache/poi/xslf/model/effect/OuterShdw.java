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
 * Outer Shadow Effect
 */
public class OuterShdw extends XSLFFullRoundtripContainer {
    /**
     * Specifies the alignment point
     * <p>
     * The alignment point is located on the object and the shadow's distance from the object is calculated in relation
     * to this alignment point. A value of l signifies that the top-left corner of the shadow would be lined up to the
     * top left corner of the object and calculate the distance accordingly.
     */
    private String algn;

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

    /**
     * Specifies the angle to skew the shadow in the horizontal direction
     * <p>
     * The angle measured from the original placement of the shadow.
     * <p>
     * The input shall be an angle that's measured in 1/60,000ths of a degree.
     */
    private String kx;

    /**
     * Specifies the angle to skew the shadow in the vertical direction
     * <p>
     * The angle measured from the original placement of the shadow.
     * <p>
     * The input shall be an angle that's measured in 1/60,000ths of a degree.
     */
    private String ky;

    /** Specifies that the shadow is to move as the object is rotated */
    private String rotWithShape;

    /**
     * Specifies the amount by which the shadow is lengthened or shortened
     * <p>
     * The amount of change is specified as a percentage between the original length and the new length. A value such as
     * 400% could be used to represent that the shadow is drawn four times as far as the original, while a value of 50%
     * could be used to represent a drawing with half of the original length.
     * <p>
     * The input shall be a percentage measured in 1000ths of a percent.
     * <p>
     * Example: In the case of a shadow
     * <p>
     * ... sx="50000" ...
     * <p>
     * each dimension of the shadow would have half of its original length.
     */
    private String sx;

    /**
     * Specifies the amount by which the shadow is lengthened or shortened
     * <p>
     * The amount of change is specified as a percentage between the original length and the new length. A value such as
     * 400% could be used to represent that the shadow is drawn four times as far as the original, while a value of 50%
     * could be used to represent a drawing with half of the original length.
     * <p>
     * The input shall be a percentage measured in 1000ths of a percent.
     * <p>
     * Example: In the case of a shadow
     * <p>
     * ... sy="50000" ...
     * <p>
     * each dimension of the shadow would have half of its original length.
     */
    private String sy;

	private Color color;

	
    public OuterShdw() {
        super(DrawingMlNames.outerShdwName);
    }

    public OuterShdw(XmlPullParser p) {
        super(p);
    }

    @Override
    protected final void storeChild(XPOIStubObject object) {
        // Only a Color child is kept, and the last one read wins. Other children are dropped.
        if (object instanceof Color) {
            color = (Color) object;
        }
    }

    @Override
    protected final void storeAttribute(String localName, String value, String namespace) {
        // All nine values are kept as raw text and written back unchanged. The numeric ones are
        // parsed only by the getters below, so malformed text throws NumberFormatException on the
        // getter call, not while reading. blurRad and rotWithShape have no getter and are only
        // round-tripped.
        if (localName.equals("algn")) {
            algn = value;
        } else if (localName.equals("blurRad")) {
            blurRad = value;
        } else if (localName.equals("dir")) {
            dir = value;
        } else if (localName.equals("dist")) {
            dist = value;
        } else if (localName.equals("kx")) {
            kx = value;
        } else if (localName.equals("ky")) {
            ky = value;
        } else if (localName.equals("rotWithShape")) {
            rotWithShape = value;
        } else if (localName.equals("sx")) {
            sx = value;
        } else if (localName.equals("sy")) {
            sy = value;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // Hashtable rejects null values, so only attributes that were read are written, and absent
        // ones are left out rather than written empty.
        Hashtable<String, String> a = new Hashtable<String, String>();
        if (algn != null) a.put("algn", algn);
        if (blurRad != null) a.put("blurRad", blurRad);
        if (dir != null) a.put("dir", dir);
        if (dist != null) a.put("dist", dist);
        if (kx != null) a.put("kx", kx);
        if (ky != null) a.put("ky", ky);
        if (rotWithShape != null) a.put("rotWithShape", rotWithShape);
        if (sx != null) a.put("sx", sx);
        if (sy != null) a.put("sy", sy);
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
     * Raw alignment text, or null when absent. No default is applied here.
     */
    public final String getAlignment() {
        return algn;
    }

    /**
     * @return shadow angle in degrees
     */
    public final float getDirection() {
        // Converts 1/60,000ths of a degree to degrees, so "2700000" gives 45.0. Absent means 0.
        return dir == null ? 0 : (Integer.parseInt(dir) / 60000f);
    }

    /**
     * @return shadow distance in points
     */
    public final float getDistance() {
        // There are 12,700 EMUs per point, so "25400" gives 2.0 points. Absent means 0.
        return (dist == null ? 0 : Integer.parseInt(dist) / 12700f);
    }

    /**
     * @return horizontal skew angle in degrees
     */
    public final float getSkewX() {
        // Uses the same unit as dir, so "-600000" gives -10.0 degrees. Absent means no skew.
        return kx == null ? 0 : (Integer.parseInt(kx) / 60000f);
    }

    /**
     * @return vertical skew angle in degrees
     */
    public final float getSkewY() {
        // Same conversion as getSkewX, so "1200000" gives 20.0 degrees. Absent means 0.
        return ky == null ? 0 : (Integer.parseInt(ky) / 60000f);
    }

    /**
     * @return horizontal scaling factor
     */
    public final float getScaleX() {
        // Converts 1000ths of a percent to a factor, so "50000" gives 0.5 and "400000" gives 4.0.
        // Absent means 1 (unscaled), not 0.
        return sx == null ? 1 : (Integer.parseInt(sx) / 100000f);
    }

    /**
     * @return vertical scaling factor
     */
    public final float getScaleY() {
        // Same conversion as getScaleX, and absent also gives 1.
        return sy == null ? 1 : (Integer.parseInt(sy) / 100000f);
    }
}
