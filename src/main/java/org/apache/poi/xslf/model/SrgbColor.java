package org.apache.poi.xslf.model;

import java.util.Hashtable;

import org.apache.poi.xslf.drawingml.ColorTransforms;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

/**
 * This is a RGB color type.
 * 
 */

public class SrgbColor extends Color {
    /** RGB representation of the color. */
    private Integer value;
    
    /**
     * Builds an srgbClr from a known RGB int without parsing.
     */
    public SrgbColor(int rgb) {
        super(DrawingMlNames.srgbClrName);
        
        value = rgb;
    }

    public SrgbColor(XmlPullParser parser) {
        super(parser);
    }
    
    /** This color does not change with the slide, so return ourselves */
    @Override
    public final Color transform(SlideContainer presentationSlide) {
        return (this);
    }

    /** Store the "val" attribute. */
    @Override
    protected final void storeAttribute(String attrName, String value, String prefix) {
        if (attrName.equals("val")) {
            // Only "val" is kept and is converted by the helper. A missing "val" leaves value
            // null.
            this.value = android.support.v4.content.a.g(value);
        }
    }

    /** We serialize back the "val" attribute. */
    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();

        if (value != null) {
            // Written back through a helper from the stored value, so the original text may not be
            // reproduced exactly.
            attributes.put("val", android.support.v4.content.a.i(value));
        }

        return attributes;
    }

    @Override
    public final Integer getValue() {
        // Effects are applied on each call. The stored value itself is never changed by them.
        return (ColorTransforms.applyEffects(value, colorEffects));
    }

    // Export this so we can set it from outside
    public final void setValue(int value) {
        // Replaces the base value, and effects still apply on top when it is read.
        this.value = value;
    }

    /**
     * Output a description of the Object
     *
     * @return a string describing the color.
     */
    @Override
    public String toString() {
        return ("SrgbColor{" + "value=" + value + "}");
    }
}
