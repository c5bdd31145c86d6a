package org.apache.poi.commonxml.container;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * One Relationship element of a .rels part: its Id, Type, Target and, for a target outside the
 * package, TargetMode="External". The values are the element's attributes.
 */
public class XPOIRelationship extends XPOIStubObject {

    private static final long serialVersionUID = 1L;

    static final XPOIFullName NAME = XPOIFullName.of(
        "http://schemas.openxmlformats.org/package/2006/relationships", "Relationship");

    public XPOIRelationship(XmlPullParser parser) {
        super(parser);
    }

    private XPOIRelationship() {
        super(NAME);
    }

    /** A new relationship with the given id and nothing else set. */
    public static XPOIRelationship create(String id) {
        XPOIRelationship relationship = new XPOIRelationship();
        relationship.setId(id);
        return relationship;
    }

    public final String getId() {
        return getAttribute("Id");
    }

    public final void setId(String id) {
        setAttribute("Id", id);
    }

    public final String getType() {
        return getAttribute("Type");
    }

    public final void setType(String type) {
        setAttribute("Type", type);
    }

    public final String getTarget() {
        return getAttribute("Target");
    }

    public final void setTarget(String target) {
        setAttribute("Target", target);
    }

    public final boolean isExternal() {
        return "External".equals(getAttribute("TargetMode"));
    }

    public final void setExternal(boolean external) {
        if (external) {
            setAttribute("TargetMode", "External");
        } else {
            removeAttribute("TargetMode");
        }
    }
}
