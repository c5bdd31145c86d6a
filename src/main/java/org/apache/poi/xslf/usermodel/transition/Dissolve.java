/*
 * A transition with no state of its own; both constructors only pass a name or a parser to
 * TransitionEffect.
 */
package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The dissolve transition.
 */
public class Dissolve extends TransitionEffect
{
    public Dissolve(XPOIFullName p)
    {
        super(p);
    }

    public Dissolve(final XmlPullParser r)
    {
        super(r);
    }
}
