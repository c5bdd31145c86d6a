/*
 * Circle slide transition; it takes no direction, so it extends the plain effect base.
 */
package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The circle transition.
 */
public class Circle extends TransitionEffect
{
    /**
     * Builds the transition from a qualified element name instead of a parser.
     */
    public Circle(XPOIFullName p)
    {
        super(p);
    }

    public Circle(final XmlPullParser r)
    {
        super(r);
    }
}
