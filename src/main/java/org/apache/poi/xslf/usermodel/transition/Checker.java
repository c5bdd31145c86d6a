package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The checker transition (dir: horz or vert).
 */
public class Checker extends TransitionWithDirection
{
    public Checker(XPOIFullName p)
    {
        super(p);
    }

    public Checker(final XmlPullParser r)
    {
        super(r);
    }
}
