package org.apache.poi.xslf.usermodel.transition;

import java.util.Hashtable;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The Wheel class.<br>
 * <p/>
 * Transition looks like spokes on a wheel coming together or rolling apart.
 * <p/>
 * The spokes attribute determines how many spokes to use as part of the wheel transition
 */
public class Wheel extends TransitionEffect
{
    private Integer spokes;

    public Wheel(XPOIFullName p)
    {
        super(p);
    }

    public Wheel(final XmlPullParser r)
    {
        super(r);
    }

    @Override
    protected final void storeAttribute(String namespace, String value, String name)
    {
        // A non-numeric value makes parseInt throw NumberFormatException.
        if ("spokes".equals(namespace))
            spokes = Integer.parseInt(value);
    }

    @Override
    public final Hashtable<String, String> getAttributes()
    {
        Hashtable<String, String> close = new Hashtable<String, String>();
        if (spokes != null)
            close.put("spokes", spokes.toString());
        return close;
    }

    /**
     * Falls back to 4 when the attribute is absent; that default is not written back.
     */
    public final int c()
    {return spokes == null ? 4 : spokes;}

    /**
     * Passing null restores the default of 4.
     */
    public final void setSpokes(Integer spokes)
    {this.spokes = spokes;}
}
