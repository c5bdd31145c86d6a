/*
 * Base for transition effects: by default it ignores attributes, and its final child methods
 * discard every child, so no effect holds child elements. Subclasses override storeAttribute and
 * getAttributes to handle their own attributes.
 */
package org.apache.poi.xslf.usermodel.transition;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * The TransitionEffect class.<br>
 * <p/>
 * This abstract class acts as a base, and respresentation for every transition effect.
 *
 */
public abstract class TransitionEffect extends XSLFFullRoundtripContainer
{
    public TransitionEffect(XPOIFullName p)
    {
        super(p);
    }

    public TransitionEffect(final XmlPullParser r)
    {
        super(r);
    }

    @Override
    protected void storeAttribute(String namespace, String value, String name)
    {
    }

    @Override
    public Hashtable<String, String> getAttributes()
    {
        // Effects without attributes report null here rather than an empty table.
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects()
    {
        // Always null, because storeChild below discards every child.
        return null;
    }

    @Override
    protected final void storeChild(XPOIStubObject object)
    {
    }

    @Override
    public String toString()
    {
        // Includes the fully qualified name of the runtime subclass, so the result shows which
        // effect this is.
        return "TransitionEffect{" + getClass().getName() + "}";
    }
}
