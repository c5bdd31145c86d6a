/*
 * Only forwards: its constructors hand an element name or a pull parser straight to
 * TransitionEffect.
 */
package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The plus transition.
 */
public class Plus extends TransitionEffect
{
    public Plus(XPOIFullName p)
    {
        super(p);
    }

    public Plus(final XmlPullParser r)
    {
        super(r);
    }
}
