/*
 * Reads and writes the start and end offsets of a character range, taken from the st and end
 * attributes.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;

import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.usermodel.animation.Range;
import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * The CharacterRange element specifies a contiguous range of text within a
 * character run.
 */
public class CharacterRange extends Range
{
    protected Long end;
    private Long start;

    public CharacterRange()
    {
        super(PmlElementNames.CHAR_RG);
    }
    
    public CharacterRange(XmlPullParser parser)
    {
        super(parser);
    }

    @Override
    protected final void storeAttribute(String attName, String value, String space)
    {
        if (attName.equals("st"))
        {
            // Long.valueOf throws NumberFormatException on a value that is not numeric. Attributes
            // other than st and end are ignored and never written back.
            start = Long.valueOf(value);
        }
        else if (attName.equals("end"))
        {
            end = Long.valueOf(value);
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes()
    {
        // Only offsets that were read or set are written, so a range read with just st is written
        // back with just st.
        Hashtable<String, String> atts = new Hashtable<String, String>();
        if (start != null)
            atts.put("st", start.toString());
        if (end != null)
            atts.put("end",end.toString());
        return atts;
    }
}
