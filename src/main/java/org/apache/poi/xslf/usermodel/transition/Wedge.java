/*
 * A transition that keeps nothing itself; each constructor passes its name or its parser to
 * TransitionEffect.
 */
package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The wedge transition.
 */
public class Wedge extends TransitionEffect
{
    public Wedge(XPOIFullName p)
    {
        super(p);
    }

    public Wedge(final XmlPullParser r)
    {
        super(r);
    }
}
