package org.apache.poi.xslf.model;

import java.util.Hashtable;

import org.apache.poi.xslf.drawingml.ColorTransforms;
import org.xmlpull.v1.XmlPullParser;

/**
 * A presentationML preset color. These are interpreted by
 * DrawingML.
 *
 */

public class PresetColor extends Color {
    /** The value of this preset color */
    private Integer value;
    
    /**
     * Nothing is stored until storeAttribute receives "val"; until then value is null.
     */
    public PresetColor(XmlPullParser parser) {
        super(parser);
    }

    /** Store the "val" attribute. */
    @Override
    protected final void storeAttribute(String attrName, String value, String prefix) {
        if (attrName.equals("val")) {
            // Only "val" is kept. Any other attribute is dropped and is not written back by
            // getAttributes().
            this.value = android.support.v4.content.a.g(value);
        }
    }

    /** We serialize back the "val" attribute. */
    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();

        // With no "val", the map is empty and the element is written without attributes.
        if (value != null) {
            attributes.put("val", android.support.v4.content.a.h(value));
        }

        return attributes;
    }

    /**
     * A preset color does not depend on the slide, so this returns itself.
     */
    @Override
    public final Color transform(SlideContainer presentationSlide) {
        // Preset colors don't depend on the slide's color map, so the same instance can be shared
        // across slides.
        return this;
    }

    /**
     * Applies the color effects (if any) to the preset value.
     */
    @Override
    public final Integer getValue() {
            // Effects are applied on every call, and value may be null here when no "val" was
            // parsed.
            return ColorTransforms.applyEffects(value, colorEffects);
    }
}
