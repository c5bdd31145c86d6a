/*
 * Holds the style references of a shape element. As the parser hands over child objects,
 * storeChild keeps the last line, fill, effect and font reference it sees, each in its own field.
 * Attributes are discarded on read and none are reported on write. getChildObjects rebuilds the
 * child list from those fields. The getters expose the fill and font references, plus the font
 * color and line fill reached through them.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stub class to represent and transform incoming object.
 * 
 * 
 */
public class Style extends XSLFFullRoundtripContainer {
    private EffectRef effectRef;
    private FillReference fillRef;
    private FontRef fontRef;
    private LnRef lnRef;

    public Style() {
        super(PmlElementNames.STYLE);
    }

    public Style(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(XPOIStubObject child) {
        // Each check is separate, so a child of a type already seen replaces the earlier one.
        if (child instanceof EffectRef) {
            effectRef = (EffectRef) child;
        }
        if (child instanceof FillReference) {
            fillRef = (FillReference) child;
        }
        if (child instanceof FontRef) {
            fontRef = (FontRef) child;
        }
        if (child instanceof LnRef) {
            lnRef = (LnRef) child;
        }
    }

    @Override
    protected final void storeAttribute(String key, String value, String prefix) {
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // The order is fixed as line, fill, effect, font, whatever order the children arrived in.
        // Absent references are skipped, so a style with none gives an empty list.
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        if (lnRef != null) {
            children.add(lnRef);
        }
        if (fillRef != null) {
            children.add(fillRef);
        }
        if (effectRef != null) {
            children.add(effectRef);
        }
        if (fontRef != null) {
            children.add(fontRef);
        }
        return children;
    }

    public final FillReference getFillRef() {
        return fillRef;
    }

    public final FontRef getFontRef() {
        return fontRef;
    }

    public final Color getFontColor() {
        return fontRef != null ? fontRef.getColor() : null;
    }

    public final Fill getLineFill() {
        return lnRef != null ? lnRef.getFill() : null;
    }
}
