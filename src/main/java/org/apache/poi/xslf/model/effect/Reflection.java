package org.apache.poi.xslf.model.effect;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reflection Effect
 */
public class Reflection extends XSLFFullRoundtripContainer {
    /** Specifies the alignment point. */
    private String algn;

    /** Specifies the maximum blur radius. */
    private Integer blurRad;

    /** Specifies the angle to offset the reflection */
    private Integer dir;

    /** Specifies the distance to offset the reflection */
    private Integer dist;

    /** Specifies the ending alpha */
    private Integer endA;

    /** Specifies the ending alpha position that blurred reflection ends. */
    private Integer endPos;

    /** Specifies the direction to fade the blur to or from. */
    private Integer fadeDir;

    /** Specifies the horizontal skew angle. */
    private Integer kx;

    /** Specifies the vertical skew angle. */
    private Integer ky;

    /** Specifies that the reflection is to move as the object is rotated. */
    private Boolean rotWithShape;

    /** Specifies the starting alpha */
    private Integer stA;

    /** Specifies the starting position that blurred path. */
    private Integer stPos;

    /** Specifies the horizontal amount by which the reflection is lengthened or shortened. */
    private Integer sx;

    /** Specifies the vertical amount by which the reflection is lengthened or shortened. */
    private Integer sy;

    public Reflection() {
        super(DrawingMlNames.reflectionName);
    }

    public Reflection(XmlPullParser p) {
        super(p);
    }

	@Override
    protected final void storeChild(XPOIStubObject object) {
    }

    @Override
    protected final void storeAttribute(String localName, String value, String namespace) {
        // Each name is checked on its own rather than in an else chain, and at most one matches.
        // Numeric values are parsed now, so non-integer text throws NumberFormatException while
        // reading.
        if (localName.equals("algn")) algn = value;
        if (localName.equals("blurRad")) blurRad = Integer.parseInt(value);
        if (localName.equals("dir")) dir = Integer.parseInt(value);
        if (localName.equals("dist")) dist = Integer.parseInt(value);
        if (localName.equals("endA")) endA = Integer.parseInt(value);
        if (localName.equals("endPos")) endPos = Integer.parseInt(value);
        if (localName.equals("fadeDir")) fadeDir = Integer.parseInt(value);
        if (localName.equals("kx")) kx = Integer.parseInt(value);
        if (localName.equals("ky")) ky = Integer.parseInt(value);
        // Only the exact text "1" or "true" gives true, and any other text is stored as false.
        if (localName.equals("rotWithShape")) rotWithShape = (value.equals("1") || value.equals("true")) ? true : false;
        if (localName.equals("stA")) stA = Integer.parseInt(value);
        if (localName.equals("stPos")) stPos = Integer.parseInt(value);
        if (localName.equals("sx")) sx = Integer.parseInt(value);
        if (localName.equals("sy")) sy = Integer.parseInt(value);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> a = new Hashtable<String, String>();
        if (algn != null) a.put("algn", algn);
        if (blurRad != null) a.put("blurRad", blurRad.toString());
        if (dir != null) a.put("dir", dir.toString());
        if (dist != null) a.put("dist", dist.toString());
        if (endA != null) a.put("endA", endA.toString());
        if (endPos != null) a.put("endPos", endPos.toString());
        if (fadeDir != null) a.put("fadeDir", fadeDir.toString());
        if (kx != null) a.put("kx", kx.toString());
        if (ky != null) a.put("ky", ky.toString());
        // Written back as "1" or "0".
        if (rotWithShape != null) a.put("rotWithShape", rotWithShape ? "1" : "0");
        if (stA != null) a.put("stA", stA.toString());
        if (stPos != null) a.put("stPos", stPos.toString());
        if (sx != null) a.put("sx", sx.toString());
        if (sy != null) a.put("sy", sy.toString());
        return a;
    }

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		// Returns null, not an empty list. Child elements are dropped by addChild.
		return null;
	}
	
    /**
     * @return distance in points
     */
    public final float getDistance() {
        // There are 12,700 EMUs per point, so 25400 gives 2.0. Absent means 0.
        return dist == null ? 0 : dist / 12700f;
    }

    public final int getEndAlpha() {
        // Converts 1000ths of a percent to a 0–255 alpha. For example, 50000 gives 0.5 × 255 =
        // 127.5, which rounds to 128. Absent gives 0, fully transparent.
        return endA == null ? 0 : Math.round((endA / 1000f) / 100f * 255);
    }

    public final float getEndPos() {
        // Gives a fraction of the length, so 90000 gives 0.9. Absent and 0 both give 1, the full
        // length.
        return (endPos == null || endPos == 0) ? 1 : ((endPos / 1000f) / 100f);
    }

    public final int getStartAlpha() {
        // Uses the same scale as getEndAlpha, but absent gives 255, fully opaque.
        return stA == null ? 255 : Math.round((stA / 1000f) / 100f * 255);
    }

    public final float getScaleX() {
        // 100000 means a factor of 1.0, and negative values give negative factors, e.g. -100000
        // gives -1.0. Absent gives 1.
        return sx == null ? 1 : (sx / 100000f);
    }

    public final float getScaleY() {
        return sy == null ? 1 : (sy / 100000f);
    }

}
