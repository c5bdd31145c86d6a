/*
 * Colour given by hue, saturation and luminance, which are parsed from XML, written back, and
 * turned into a packed colour value with the inherited effects applied.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;

import org.apache.poi.xslf.drawingml.ColorTransforms;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class HslColor extends Color {
    private Integer hue;
    private Integer lum;
    private Integer sat;

    public HslColor() {
        super(DrawingMlNames.hslClrName);
    }

    public HslColor(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeAttribute(String name, String value, String namespace) {
        // Both long and one-letter names are accepted, but getAttributes always writes the long
        // form, so h="5" comes back as hue="5"; non-integer text throws NumberFormatException.
        if (name.equals("hue") || name.equals("h"))
            hue = Integer.parseInt(value);
        else if (name.equals("lum") || name.equals("l"))
            lum = Integer.parseInt(value);
        else if (name.equals("sat") || name.equals("s"))
            sat = Integer.parseInt(value);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        final Hashtable<String, String> hashtable = new Hashtable<String, String>();
        if (hue != null) {
            hashtable.put("hue", hue.toString());
        }
        if (lum != null) {
            hashtable.put("lum", lum.toString());
        }
        if (sat != null) {
            hashtable.put("sat", sat.toString());
        }
        return hashtable;
    }

    /**
     * All of hue, sat and lum must be set before this is called. They are passed in hue, sat, lum
     * order, and the result then goes through ColorTransforms.applyEffects with colorEffects.
     */
    @Override
    public final Integer getValue() {
        final short c[] = android.support.v4.content.a.a((double)hue.intValue(), (double)sat.intValue(), (double)lum.intValue());
        return ColorTransforms.applyEffects(android.support.v4.content.a.a(c[0], c[1], c[2]).intValue(), colorEffects);
    }

    /**
     * Returns null; no slide-specific copy is produced.
     */
    @Override
    public final Color transform(final SlideContainer slide) {
        return null;
    }

    public final Integer getHue() {
        return hue;
    }

    public final void setHue(Integer hue) {
        this.hue = hue;
    }

    public final Integer getLum() {
        return lum;
    }

    public final void setLum(Integer lum) {
        this.lum = lum;
    }

    public final Integer getSat() {
        return sat;
    }

    public final void setSat(Integer sat) {
        this.sat = sat;
    }
}
