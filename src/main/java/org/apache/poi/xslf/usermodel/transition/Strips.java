package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The strips transition (dir: the corner the strips run from).
 */
public class Strips extends TransitionWithDirection
{
    public Strips(XPOIFullName p)
    {
        super(p);
    }

    public Strips(final XmlPullParser r)
    {
        super(r);
    }
}
