/*
 * Abstract base for the fill kinds, each of which must give its own form once a colour has been
 * applied for a slide.
 */
package org.apache.poi.xslf.model;

import java.util.Set;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * Base class for Fill* classes
 */
public abstract class Fill extends XSLFFullRoundtripContainer {
    public Fill(final XPOIFullName name) {
        super(name);
    }

    public Fill(XmlPullParser parser) {
        super(parser);
    }

    public void collectNames(Set<String> tokens) {
    }

    /**
     * The shown subclasses return either a recoloured clone or the same instance.
     */
    public abstract Fill applyColor(Color color, SlideContainer slide);
}
