/*
 * Models the fade transition effect, which carries only the optional thruBlk flag; parsing sets it
 * through storeAttribute, and getAttributes writes it back only when it is set.
 */
package org.apache.poi.xslf.usermodel.transition;

import java.util.Hashtable;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The Fade class.<br>
 * <p/>
 * The fade transition, with its optional thruBlk attribute.
 *
 */
public class Fade extends TransitionEffect
{
    /**
     * Null means the attribute was absent; the boxed type keeps that case apart from false.
     */
    private Boolean thruBlk;

    public Fade(XPOIFullName p)
    {
        super(p);
    }

    public Fade(final XmlPullParser r)
    {
        super(r);
    }

    @Override
    protected final void storeAttribute(String name, String value, String namespace)
    {
        // Only "1" or "true" give true, and any other text gives false.
        if ("thruBlk".equals(name))
            thruBlk = "1".equals(value) || "true".equals(value);
    }

    @Override
    public final Hashtable<String, String> getAttributes()
    {
        Hashtable<String, String> close = new Hashtable<String, String>();
        // An unset flag yields an empty table, not thruBlk="false".
        if (thruBlk != null)
        {
            close.put("thruBlk", thruBlk.toString());
        }
        return close;
    }

    public final Boolean getThruBlk()
    {
        return thruBlk;
    }

    public final void setThruBlk(boolean thruBlk)
    {
        this.thruBlk = thruBlk;
    }
}
