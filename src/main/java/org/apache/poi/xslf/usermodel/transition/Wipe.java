package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The wipe transition (dir: the side the wipe starts from).
 */
public class Wipe extends TransitionWithDirection
{
    public Wipe(XPOIFullName p)
    {
        super(p);
    }

    public Wipe(final XmlPullParser r)
    {
        super(r);
    }
}
