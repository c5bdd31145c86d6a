package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The pull transition (dir: the side the old slide leaves to).
 */
public class Pull extends TransitionWithDirection
{
    public Pull(XPOIFullName p)
    {
        super(p);
    }

    public Pull(final XmlPullParser r)
    {
        super(r);
    }
}
