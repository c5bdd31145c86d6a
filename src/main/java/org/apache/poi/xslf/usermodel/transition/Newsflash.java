/*
 * Adds nothing to TransitionEffect: one constructor passes an element name to it, the other a pull
 * parser.
 */
package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The newsflash transition.
 */
public class Newsflash extends TransitionEffect
{
    public Newsflash(XPOIFullName p)
    {
        super(p);
    }

    public Newsflash(final XmlPullParser r)
    {
        super(r);
    }
}
