package org.apache.poi.xslf.model;

import java.util.Hashtable;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.ColorTransforms;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

/**
 * This color type references an entry of the color scheme.
 * 
 */

public class SchemeColor extends Color {
    /** the id of the scheme color to look up */
    private String schemeColorId;
    
    /** The colorMap for this color (not serialized) */
    transient private SlideContainer colorMap;
    
    /** Set when we finish looking up the color from the colorMap */
    private Integer calculatedValue;
    
    /** Remember if we have calculated the value */
    private boolean colorKnown;
    
    public SchemeColor(XmlPullParser parser) {
     super(parser);
    }

    /**
     * Creates a new SchemeColor.<br>
     */
    public SchemeColor() {
        // Built from scratch with no id. getValue() returns null until a color map is set through
        // withColorMap or transform.
        super(DrawingMlNames.schemeClrName);
    }
    
    public final String getSchemeColorId() {
        return schemeColorId;
    }

    /** find the enclosing colorMap once parsing is done */
    @Override
    public final void onChildrenRead() {
        // Called once the subtree is complete, so the parent chain is in place.
        super.onChildrenRead();

        // now, search up to find if we have a colorMap
        XPOIStubObject parent = this;
        // Starts with the parent, so this object itself is never taken as the map. If no
        // SlideContainer ancestor exists, colorMap ends up null.
        do {
            parent = parent.getParent();
        } while (parent != null && !(parent instanceof SlideContainer));

        // If we found a colorMap set it
        colorMap = (SlideContainer)parent;
    }

    /**
     * For lazy lookup of theme values we must dynamically change the color we point to.
     */
    public final SchemeColor withColorMap(SlideContainer presentationSlide) {
        // The copy gets the given map, and this instance keeps its own. The null check guards
        // against clone() giving nothing back.
        SchemeColor newColor = (SchemeColor)clone();

        if (newColor != null) {
            newColor.colorMap = presentationSlide;
        }

        return newColor;
    }
    
    /** Store the "val" attribute. */
    @Override
    protected final void storeAttribute(String attrName, String value, String prefix) {
        if (attrName.equals("val")) {
            schemeColorId = value;
        }
    }

    /** We serialize back the "val" attribute. */
    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();

        if (schemeColorId != null) {
            attributes.put("val", schemeColorId);
        }

        return attributes;
    }

    /** A color transform will modify the color */
    @Override
    public final Color transform(SlideContainer presentationSlide) {
        // Unlike preset and sRGB colors, the result depends on the slide, so a per-slide copy is
        // returned.
        return (withColorMap(presentationSlide));
    }

    /**
     * Looks up the color in the colorMap once and applies the color effects.
     */
    @Override
    public final Integer getValue() {
        // The lookup and effects are computed once and then cached, even when the result is null.
        // Later changes to the map or the effects on this instance are not seen.
        if (!colorKnown && (colorMap != null)) {
            calculatedValue = colorMap.lookupColorIndex(schemeColorId);
            calculatedValue = ColorTransforms.applyEffects(calculatedValue,
                                                           colorEffects);
            colorKnown = true;
        }

        return (calculatedValue);
    }
}
