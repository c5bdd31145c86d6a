package org.apache.poi.xslf.model;

import java.util.Hashtable;

import org.apache.poi.xslf.drawingml.ColorTransforms;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

/**
 * This is a high precision Red Green and Blue color type.
 * 
 */

public class ScrgbColor extends Color {
    /** red value */
    private Integer red;

    /** green value */
    private Integer green;

    /** blue value */
    private Integer blue;

    public ScrgbColor(XmlPullParser parser) {
     super(parser);
    }

    /**
     * Creates a new ScrgbColor.<br>
     */
    public ScrgbColor() {
        super(DrawingMlNames.scrgbClrName);
    }

    /**
     * Combines the red, green and blue values and applies the color effects.
     */
    @Override
    public final Integer getValue() {
        // The three components are combined by a helper. Any of them may still be null if its
        // attribute was absent.
        return (ColorTransforms.applyEffects(android.support.v4.content.a.a(red, green, blue),
                                             colorEffects));
    }

    /** A color transform will modify the color */
    @Override
    public final Color transform(SlideContainer presentationSlide) {
        // Returns null, not this, unlike SrgbColor and PresetColor. Callers must handle a null
        // result.
        return (null);
    }

    /** Store the "r", "g", and "b" attributes. */
    @Override
    protected final void storeAttribute(String attrName, String value, String prefix) {
        if (attrName.equals("r")) {
            // The attribute is read as hex, for example "ff" becomes 255. Text that is not valid
            // hex throws NumberFormatException.
            red = Integer.decode("0x" + value);
        } else if (attrName.equals("g")) {
            green = Integer.decode("0x" + value);
        } else if (attrName.equals("b")) {
            blue = Integer.decode("0x" + value);
        }
    }

    /** We serialize back the "r", "g", and "b" attributes. */
    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();

        if (red != null) {
            // Written back as lowercase hex without the prefix, for example 255 becomes "ff", so
            // "FF" and "0ff" are not preserved as written.
            attributes.put("r", Integer.toHexString(red));
        }

        if (green != null) {
            attributes.put("g", Integer.toHexString(green));
        }

        if (blue != null) {
            attributes.put("b", Integer.toHexString(blue));
        }

        return attributes;
    }
}
