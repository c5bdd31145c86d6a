/*
 * Ordered collection of AttributeName children. storeChild appends each one as it is parsed,
 * getChildObjects returns a copy in that same order, and getAttrNameList exposes the underlying
 * list. clearStore swaps in a new list. After that, a list obtained earlier from getAttrNameList
 * no longer reflects this object's contents. The element carries no attributes, and getAttributes
 * returns null.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class AttributeNameList extends AnimationNode {

    private ArrayList<AttributeName> attrNameList = new ArrayList<>();

    public AttributeNameList() {

        super(PmlElementNames.ATTR_NAME_LST);

    }

    public AttributeNameList(XmlPullParser pullParser) {

        super(pullParser);

    }

    /**
     * Appends in parse order and keeps duplicates. Children of any other type are dropped.
     */
    @Override
    protected final void storeChild(final XPOIStubObject stubObject) {

        if (stubObject instanceof AttributeName) {

            attrNameList.add((AttributeName) stubObject);

        }

    }

    @Override
    protected final void storeAttribute(final String prefix, final String value, final String fullName) {

    }

    /**
     * A new list is assigned instead of clearing the old one, so references handed out earlier
     * keep their old entries.
     */
    @Override
    protected final void clearStore() {

        super.clearStore();

        attrNameList = new ArrayList<>();

    }

    @Override
    public final Hashtable<String, String> getAttributes() {

        return null;

    }

    /**
     * A new list on every call, so changes to the returned list do not alter the stored names.
     */
    @Override
    public final List<XPOIStubObject> getChildObjects() {

        ArrayList<XPOIStubObject> children = new ArrayList<>();

        children.addAll(attrNameList);

        return children;

    }

    /**
     * Returns the live list, so additions to it show up in getChildObjects(), which copies it.
     */
    public final ArrayList<AttributeName> getAttrNameList() {
        return attrNameList;
    }

}
