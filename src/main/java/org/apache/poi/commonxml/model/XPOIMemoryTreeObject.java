/*
 * Extends the cached object with a table from integer ids to objects of type T, which both
 * constructors create empty; getById returns null for an id not in the table, and as a Hashtable
 * lookup it throws NullPointerException for a null id.
 */
package org.apache.poi.commonxml.model;

import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

public class XPOIMemoryTreeObject<T> extends XPOICachedObject {

    protected Hashtable<Integer, T> m_objIds;

    public XPOIMemoryTreeObject(final org.apache.poi.commonxml.b.a reg) {
        super(reg);
        m_objIds = new Hashtable<Integer, T>();
    }

    public XPOIMemoryTreeObject(XmlPullParser xpr, final org.apache.poi.commonxml.b.a reg) {
        super(xpr, reg);
        m_objIds = new Hashtable<Integer, T>();
    }

    public final T getById(final Integer ID) {
        return m_objIds.get(ID);
    }
}
