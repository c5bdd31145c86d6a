/*
 * Gives a stub object a shared id and records the object in a registry under that id; the id stays
 * -1 until register is called. The registry field is transient, so default Java serialization does
 * not keep it, and setRegistry can supply it again.
 */
package org.apache.poi.commonxml.model;

import org.xmlpull.v1.XmlPullParser;

public class XPOICachedObject extends XPOIStubObject {

    protected int m_sharedID = -1;

    protected transient org.apache.poi.commonxml.b.a registry;

    public XPOICachedObject(final org.apache.poi.commonxml.b.a reg) {
        registry = reg;
    }

    public XPOICachedObject(XmlPullParser xpr, final org.apache.poi.commonxml.b.a reg) {
        super(xpr);
        registry = reg;
    }

    public final void setRegistry(final org.apache.poi.commonxml.b.a iRegistry) {
        registry = iRegistry;
    }

    // takes a new shared id from the registry and stores this object under it
    public void register() {
        m_sharedID = registry.nextId();
        registry.put(this, Integer.valueOf(m_sharedID));
    }
}
