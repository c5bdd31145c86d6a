package org.apache.poi.xslf.usermodel.transition;

import java.util.Hashtable;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * The TransitionWithDirection class.<br>
 * <p/>
 * This class is an extension of TransitionEffect and it gives the ability to change the direction of the transition.
 */
public abstract class TransitionWithDirection extends TransitionEffect
{
    private String dir;

    public TransitionWithDirection(XPOIFullName p)
    {
        super(p);
    }

    public TransitionWithDirection(final XmlPullParser r)
    {
        super(r);
    }

    @Override
    protected void storeAttribute(String namespace, String value, String name)
    {
        // dir is stored as raw text; parsing and setDir accept any string, and only d()
        // checks it.
        if ("dir".equals(namespace))
            dir = value;
    }

    @Override
    public Hashtable<String, String> getAttributes()
    {
        Hashtable<String, String> close = new Hashtable<String, String>();
        // Null dir means no direction and is not written.
        if (dir != null)
            close.put("dir", dir);
        return close;
    }

    /**
     * Returns an int representing the stored direction value.
     *
     * @return The direction represented by the transtion, or null if the direction is unknown.
     */
    public final Integer d()
    {
        // Exact, case-sensitive matches only; null or any other text gives null. Codes do not
        // follow list order: "l" is 5, "r" 6, "u" 7, "horz" 10, "vert" 11.
        return "ld".equals(dir) ? Integer.valueOf(0) : "lu".equals(dir) ? Integer.valueOf(1) : "rd".equals(dir) ? Integer.valueOf(2)
                : "ru".equals(dir) ? Integer.valueOf(3) : "d".equals(dir) ? Integer.valueOf(4) : "u".equals(dir) ? Integer.valueOf(7) : "r".equals(dir) ? Integer.valueOf(6)
                : "l".equals(dir) ? Integer.valueOf(5) : "in".equals(dir) ? Integer.valueOf(8) : "out".equals(dir) ? Integer.valueOf(9) : "vert".equals(dir) ? Integer.valueOf(11)
                : "horz".equals(dir) ? Integer.valueOf(10) : "hin".equals(dir) ? Integer.valueOf(12) : "hout".equals(dir) ? Integer.valueOf(13) : "vin".equals(dir) ? Integer.valueOf(14)
                : "vout".equals(dir) ? Integer.valueOf(15) : null;
    }

    /**
     * Sets the direction value.
     *
     * @param direction Can be 'in', 'out', 'hin', 'hout', 'vin', 'vout', 'vert', 'horz', 'ld', 'lu', 'rd', 'ru', 'd', 'u', 'r', 'l'
     */
    public final void setDir(String direction)
    {dir = direction;}
}
