/*
 * Turns alpha-related elements into model objects by their element name: the eight alpha effects
 * each get their own class, and the alpha colour transform gets Alpha. Each constructor receives
 * the parser unchanged and the parent is ignored, so one name gives the same class wherever it
 * occurs.
 */
package org.apache.poi.xslf.d;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.effect.alpha.*;
import org.apache.poi.xslf.model.effect.color.Alpha;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handler of the alpha effects and the alpha colour transform.
 */
public final class d extends NamedElementHandler {

    public d(XPOIFullName name) {
        super(name);
    }

    /**
     * Builds the object by the element's local name; an unknown name gives null.
     */
    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        final String name = parser.getName();
        if ("alphaBiLevel".equals(name)) {
            return new AlphaBiLevel(parser);
        } else if ("alphaCeiling".equals(name)) {
            return new AlphaCeiling(parser);
        } else if ("alphaFloor".equals(name)) {
            return new AlphaFloor(parser);
        } else if ("alphaInv".equals(name)) {
            return new AlphaInv(parser);
        } else if ("alphaMod".equals(name)) {
            return new AlphaMod(parser);
        } else if ("alphaModFix".equals(name)) {
            return new AlphaModFix(parser);
        } else if ("alphaOutset".equals(name)) {
            return new AlphaOutset(parser);
        } else if ("alphaRepl".equals(name)) {
            return new AlphaRepl(parser);
        } else if ("alpha".equals(name)) {
            // The bare alpha test comes last, but every test is an exact equals, so the order of
            // the branches does not change which class is chosen.
            return new Alpha(parser);
        }
        return null;
    }
}
