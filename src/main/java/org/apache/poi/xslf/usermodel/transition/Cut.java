/*
 * Models the cut transition effect, which carries only the optional thruBlk flag; parsing sets it
 * through storeAttribute, and getAttributes writes it back only when it is set.
 */
package org.apache.poi.xslf.usermodel.transition;

import java.util.Hashtable;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The Cut class.<br>
 * <p/>
 * The cut transition, with its optional thruBlk attribute.
 *
 */
public class Cut extends TransitionEffect
{
    /**
     * Null means the attribute was absent; the boxed type keeps that case apart from false.
     */
    private Boolean thruBlk;

    public Cut(XPOIFullName p)
    {
        super(p);
    }

    public Cut(final XmlPullParser r)
    {
        super(r);
    }

    @Override
    protected final void storeAttribute(String namespace, String value, String name)
    {
        // The first argument holds the attribute name; only "1" or "true" give true, and any other
        // text gives false.
        if ("thruBlk".equals(namespace))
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
