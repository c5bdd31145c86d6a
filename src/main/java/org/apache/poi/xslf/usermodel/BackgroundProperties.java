/*
 * Keeps the children of a background-properties element and its shadeToTitle attribute. The fill
 * is matched by type; the effect DAG, effect list and extension list are matched by element name.
 * getChildObjects writes them back in a fixed order (fill, effect DAG, effect list, extension
 * list) and leaves out any that were never stored. getAttributes emits shadeToTitle only when it
 * was read or set. Unmatched children and attributes are not kept.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.Ext;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.model.effect.EffectDag;
import org.apache.poi.xslf.model.effect.EffectList;
import org.xmlpull.v1.XmlPullParser;

public class BackgroundProperties extends XSLFFullRoundtripContainer
{
    /** The single allowed Fill child. */
    private Fill fill;

    private EffectDag effectDag;

    private EffectList effectLst;

    private Ext extLst;

    private String shadeToTitle;

    public BackgroundProperties()
    {
        super(PmlElementNames.BG_PR);
    }

    public BackgroundProperties(XmlPullParser parser)
    {
        super(parser);
    }

    @Override
    protected final void storeChild(XPOIStubObject childObject)
    {
        // Fill is tested first and by type, so any Fill object lands here before the name checks
        // run.
        if (childObject instanceof Fill)
        {
            fill = (Fill) childObject;
        }
        else if (childObject.getFullName().equals(DrawingMlNames.effectDagName))
        {
            effectDag = (EffectDag) childObject;
        }
        else if (childObject.getFullName().equals(DrawingMlNames.effectLstName))
        {
            effectLst = (EffectList) childObject;
        }
        else if (childObject.getFullName().equals(DrawingMlNames.extLstName))
        {
            extLst = (Ext) childObject;
        }
    }

    @Override
    protected final void storeAttribute(String localName, String value, String space)
    {
        if (localName.equals("shadeToTitle"))
        {
            this.shadeToTitle = value;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes()
    {
        Hashtable<String, String> atts = new Hashtable<String, String>();
        if (shadeToTitle != null)
            atts.put("shadeToTitle", shadeToTitle);
        return atts;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects()
    {
        List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
        if (fill != null)
            list.add(fill);
        if (effectDag != null)
            list.add(effectDag);
        if (effectLst != null)
            list.add(effectLst);
        if (extLst != null)
            list.add(extLst);
        return list;
    }

    public final Fill getFill()
    {
        return fill;
    }

    public final void setFill(Fill fill2)
    {
        // Replacing the fill changes what getChildObjects writes. Null removes the fill from the
        // output.
        this.fill = fill2;

    }
}
