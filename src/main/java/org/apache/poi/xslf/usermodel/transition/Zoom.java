package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The zoom transition (dir: in or out).
 */
public class Zoom extends TransitionWithDirection
{
    public Zoom(XPOIFullName p)
    {
        super(p);
    }

    public Zoom(final XmlPullParser r)
    {
        super(r);
    }
}
