package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The push transition (dir: the side the new slide pushes from).
 */
public class Push extends TransitionWithDirection
{
    public Push(XPOIFullName p)
    {
        super(p);
    }

    public Push(final XmlPullParser r)
    {
        super(r);
    }
}
