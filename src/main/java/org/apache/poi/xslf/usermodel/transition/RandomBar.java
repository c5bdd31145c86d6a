/*
 * Adds no fields or methods of its own; both constructors pass an element name or a pull parser on
 * to TransitionWithDirection.
 */
package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The randomBar transition (dir: horz or vert).
 */
public class RandomBar extends TransitionWithDirection
{
    public RandomBar(XPOIFullName p)
    {
        super(p);
    }

    public RandomBar(final XmlPullParser r)
    {
        super(r);
    }
}
