/*
 * Diamond slide transition; it takes no direction, so it extends the plain effect base.
 */
package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The diamond transition.
 */
public class Diamond extends TransitionEffect
{
    /**
     * Builds the transition from a qualified element name instead of a parser.
     */
    public Diamond(XPOIFullName p)
    {
        super(p);
    }

    public Diamond(final XmlPullParser r)
    {
        super(r);
    }
}
