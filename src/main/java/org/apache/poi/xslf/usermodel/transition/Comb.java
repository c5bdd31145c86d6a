package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The comb transition (dir: horz or vert).
 */
public class Comb extends TransitionWithDirection
{
    public Comb(XPOIFullName p)
    {
        super(p);
    }

    public Comb(final XmlPullParser r)
    {
        super(r);
    }
}
