/*
 * Keeps a paragraph's tab stops in the order they were read, dropping any child that is not a
 * TabStop, and returns them in that same order with no attributes.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class TabList extends XSLFFullRoundtripContainer {
    /**
     * Duplicates are kept, so two stops at the same position both stay and are both returned as
     * children.
     */
    private ArrayList<TabStop> tabs = new ArrayList<TabStop>();

    public TabList() {
        super(DrawingMlNames.tabLstName);
    }

    public TabList(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(XPOIStubObject child) {
        if (child instanceof TabStop) {
            tabs.add((TabStop) child);
        }
    }

    @Override
    protected final void storeAttribute(String attName, String attrValue, String attrNameSpace) {
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // A fresh list is built on each call, so adding to or removing from the returned list
        // leaves the held stops unchanged.
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        children.addAll(tabs);
        return children;
    }

    @Override
    protected final void clearStore() {
        // Discards every held stop; getChildObjects() then returns an empty list until new TabStop children are
        // added.
        tabs = new ArrayList<TabStop>();
    }
}
