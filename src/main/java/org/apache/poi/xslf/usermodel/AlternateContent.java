/*
 * Holds an alternate-content element as it is read from XML. Every Choice child is kept in reading
 * order, only the last Fallback child is kept, and each attribute is stored as an Attribute
 * record. For writing, getChildObjects returns the choices followed by the fallback, and
 * getAttributes rebuilds a map from the stored records. Children of any other type are dropped.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Attribute;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class AlternateContent extends XSLFFullRoundtripContainer
{
    private List<Choice> choiceList = new ArrayList<Choice>();
    private final List<Attribute> attributes = new ArrayList<Attribute>();
    private Fallback fallback;

    public AlternateContent(XmlPullParser theFactory)
    {
        super(theFactory);
    }

    @Override
    public final void onChildrenRead()
    {
        super.onChildrenRead();
    }

    @Override
    protected final void storeChild(XPOIStubObject theChild)
    {

        if (theChild instanceof Choice)
        {
            choiceList.add((Choice) theChild);
        }
        else if (theChild instanceof Fallback)
        {
            fallback = (Fallback) theChild;
        }
    }

    /**
     * A clone gets a choice list of its own, so its choices are not added to the original's.
     */
    @Override
    protected final void clearStore()
    {
        choiceList = new ArrayList<Choice>();
    }

    @Override
    protected final void storeAttribute(String attributeName, String value, String space)
    {
        Attribute att = new Attribute(this, attributeName, value, space);
        attributes.add(att);

    }

    @Override
    public final Hashtable<String, String> getAttributes()
    {
        Hashtable<String, String> atts = new Hashtable<String, String>();

        for (Attribute attr : attributes)
        {
            // The key is the namespace and the name joined with no separator, so namespace N with
            // name x gives the key Nx. If two records produce the same key, only the later value
            // is kept.
            String key = attr.namespace + attr.name;
            atts.put(key, attr.value);
        }
        return atts;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects()
    {
        ArrayList<XPOIStubObject> result = new ArrayList<XPOIStubObject>();
        result.addAll(this.choiceList);
        if (fallback != null)
        {
            result.add(fallback);
        }
        return result;
    }

    public final Fallback getFallback()
    {
        return fallback;
    }

    public final Choice getChoice(int aIndex)
    {
        // Any index out of range, including a negative one, returns null instead of throwing. With
        // two choices, index 2 returns null.
        final Choice result = aIndex >= 0 && aIndex < choiceList.size() ? choiceList.get(aIndex) : null;
        return result;
    }

}
