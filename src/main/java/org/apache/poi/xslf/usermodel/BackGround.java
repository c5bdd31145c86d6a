/*
 * Models a slide background element and keeps three things: one background-properties child, one
 * fill-reference child and the bwMode attribute. Only these are written back. If more than one
 * child of a kind is stored, the last replaces the earlier ones. Children of other types and all
 * other attributes are not kept.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.FillReference;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class BackGround extends XSLFFullRoundtripContainer
{
    /** The single allowed BackgroundProperties child. */
    private BackgroundProperties bgPr;

    /** The single allowed FillReference child. */
    private FillReference bgRef;

    private String bwMode;

    public BackGround()
    {
        super(PmlElementNames.BG);
    }

    public BackGround(XmlPullParser parser)
    {
        super(parser);
    }

    @Override
    protected final void storeChild(XPOIStubObject childObject)
    {
        if (childObject instanceof FillReference)
        {
            bgRef = (FillReference) childObject;
        }
        else if (childObject instanceof BackgroundProperties)
        {
            bgPr = (BackgroundProperties) childObject;
        }
    }

    @Override
    protected final void storeAttribute(String localName, String value, String space)
    {
        // Only bwMode is kept. Every other attribute name is ignored and is therefore missing from
        // getAttributes.
        if (localName.equals("bwMode"))
        {
            this.bwMode = value;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes()
    {
        Hashtable<String, String> atts = new Hashtable<String, String>();
        if (bwMode != null)
            atts.put("bwMode", bwMode);
        return atts;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects()
    {
        // Properties are always listed before the reference, whatever order they were read in.
        List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
        if (bgPr != null)
            list.add(bgPr);
        if (bgRef != null)
            list.add(bgRef);
        return list;
    }

    public final BackgroundProperties getBackgroundProperties()
    {
        return bgPr;
    }

    public final FillReference getFillReference()
    {
        return bgRef;
    }

    public final void setBackgroundProperties(BackgroundProperties bgPr2)
    {
        // Replaces the properties child that getChildObjects writes. Passing null removes it from
        // the output.
        this.bgPr = bgPr2;

    }

}
