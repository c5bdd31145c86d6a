/*
 * Holds one parsed animate element: storeAttribute captures the by, calcmode, from, to and
 * valueType attributes as raw strings, and storeChild captures the common behavior and TavLst
 * children. getAttributes and getChildObjects report these back, leaving out any value that was
 * never set. The no-argument constructor starts a new element under PmlElementNames.ANIM. The
 * parser constructor passes the parser to the superclass. The cBhvr field is inherited from
 * AnimationBehavior, whose timing and target accessors read it.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class Animate extends AnimationBehavior {

    private String by;
    private String calcmode;
    private String from;
    private String to;
    private String valueType;

    /**
     * Child list of timed values. Unlike the attributes, it is kept as an object, and it stays
     * null until storeChild sees one.
     */
    private TavLst tavLst;

    public Animate() {

        super(PmlElementNames.ANIM);

    }

    public Animate(XmlPullParser pullParser) {

        super(pullParser);

    }

    /**
     * Only CommonBehavior and TavLst children are kept, and a later child of either type replaces
     * the earlier one. Any other child is not kept, so getChildObjects() will not return it.
     */
    @Override
    protected final void storeChild(XPOIStubObject stubObject) {

        if (stubObject instanceof CommonBehavior) {

            cBhvr = (CommonBehavior) stubObject;

        } else if (stubObject instanceof TavLst) {

            tavLst = (TavLst) stubObject;

        }

    }

    /**
     * The first argument is matched against the attribute names exactly, so case matters.
     * Unmatched names are dropped, and a repeated name overwrites the earlier value.
     */
    @Override
    protected final void storeAttribute(final String prefix, final String value, final String fullName) {

        if (prefix.equals("by")) {

            by = value;

        } else if (prefix.equals("calcmode")) {

            calcmode = value;

        } else if (prefix.equals("from")) {

            from = value;

        } else if (prefix.equals("to")) {

            to = value;

        } else if (prefix.equals("valueType")) {

            valueType = value;

        }

    }

    /**
     * Unset fields are skipped because Hashtable rejects null values, so the table may be empty.
     */
    @Override
    public final Hashtable<String, String> getAttributes() {

        Hashtable<String, String> attributes = new Hashtable<>();

        if (by != null) {

            attributes.put("by", by);

        }

        if (calcmode != null) {

            attributes.put("calcmode", calcmode);

        }

        if (from != null) {

            attributes.put("from", from);

        }

        if (to != null) {

            attributes.put("to", to);

        }

        if (valueType != null) {

            attributes.put("valueType", valueType);

        }

        return attributes;

    }

    /**
     * The order is always cBhvr then tavLst, whatever order they were parsed in.
     */
    @Override
    public final List<XPOIStubObject> getChildObjects() {

        List<XPOIStubObject> children = new ArrayList<>();

        if (cBhvr != null) {

            children.add(cBhvr);

        }

        if (tavLst != null) {

            children.add(tavLst);

        }

        return children;

    }

    public final TavLst getTavLst() {
        return tavLst;
    }

    public final String getTo() {
        return to;
    }

    public final String getBy() {
        return by;
    }

    public final String getFrom() {
        return from;
    }

}
