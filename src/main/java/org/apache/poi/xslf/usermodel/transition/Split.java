/*
 * Models the split transition, adding an orient attribute to the direction its base class handles;
 * each override deals with orient and then uses the base, so one table carries both orient and
 * dir.
 */
package org.apache.poi.xslf.usermodel.transition;

import java.util.Hashtable;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The Split class.<br>
 * <p/>
 * The split transition.
 * <p/>
 * The orient attribute specifies the orientation to split the transition from (horizontal/vertical).
 *
 */
public class Split extends TransitionWithDirection
{
    private String orientation;

    public Split(XPOIFullName p)
    {
        super(p);
    }

    public Split(final XmlPullParser r)
    {
        super(r);
    }

    @Override
    protected final void storeAttribute(String namespace, String value, String name)
    {
        if ("orient".equals(namespace))
            orientation = value;
        // Passing every attribute on lets the base class also capture dir.
        super.storeAttribute(namespace, value, name);
    }

    @Override
    public final Hashtable<String, String> getAttributes()
    {
        // Starts from the base table, which holds dir when it is set, then adds orient to it.
        Hashtable<String, String> close = super.getAttributes();
        if (orientation != null)
        {
            close.put("orient", orientation);
        }
        return close;
    }

    /**
     * Returns the stored orientation text, or null when none was parsed or set.
     */
    public final String c()
    {
        return orientation;
    }

    public final void setOrientation(String orientation)
    {
        this.orientation = orientation;
    }
}
