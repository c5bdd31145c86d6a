package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The cover transition (dir: the side the new slide comes from).
 */
public class Cover extends TransitionWithDirection
{
    public Cover(XPOIFullName p)
    {
        super(p);
    }

    public Cover(final XmlPullParser r)
    {
        super(r);
    }
}
