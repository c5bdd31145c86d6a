package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The blinds transition (dir: horz or vert).
 */
public class Blinds extends TransitionWithDirection
{
    public Blinds(XPOIFullName p)
    {
        super(p);
    }

    public Blinds(final XmlPullParser r)
    {
        super(r);
    }
}
