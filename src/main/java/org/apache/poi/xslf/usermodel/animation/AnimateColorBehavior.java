/*
 * Holds one parsed color animation. clrSpc and dir are kept as strings, while by, from and to are
 * child objects rather than attributes. storeChild routes each child into its own slot, and
 * getChildObjects returns the slots in a fixed order. Unset attributes and children are left out
 * on the way back.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

/**
 * Getters return null for any part that was absent in the source.
 */
public class AnimateColorBehavior extends AnimationBehavior {

    private String clrSpc;
    private By by;
    private From from;
    private To to;
    private String dir;

    public AnimateColorBehavior(XmlPullParser pullParser) {

        super(pullParser);

    }

    public AnimateColorBehavior() {

        super(PmlElementNames.ANIM_CLR);

    }

    /**
     * CommonBehavior is chosen by type. The by, from and to children are chosen by comparing P_()
     * with the PmlElementNames constants and are then cast. A child whose P_() matches but whose
     * class differs throws ClassCastException. Children matching none of these are not kept, and a
     * repeat of any kind replaces the earlier one.
     */
    @Override
    protected final void storeChild(final XPOIStubObject stubObject) {

        if (stubObject instanceof CommonBehavior) {

            cBhvr = (CommonBehavior) stubObject;

        } else if (stubObject.P_().equals(PmlElementNames.BY)) {

            by = (By) stubObject;

        } else if (stubObject.P_().equals(PmlElementNames.FROM)) {

            from = (From) stubObject;

        } else if (stubObject.P_().equals(PmlElementNames.TO)) {

            to = (To) stubObject;

        }

    }

    /**
     * Only clrSpc and dir are recognized. Any other attribute name is ignored.
     */
    @Override
    protected final void storeAttribute(final String prefix, final String value, final String fullName) {

        if (prefix.equals("clrSpc")) {

            clrSpc = value;

        } else if (prefix.equals("dir")) {

            dir = value;

        }

    }

    /**
     * A fresh table on each call, holding only the attributes that were set.
     */
    @Override
    public final Hashtable<String, String> getAttributes() {

        Hashtable<String, String> attributes = new Hashtable<>();

        if (clrSpc != null) {

            attributes.put("clrSpc", clrSpc);

        }

        if (dir != null) {

            attributes.put("dir", dir);

        }

        return attributes;

    }

    /**
     * The order is fixed as cBhvr, by, from, to, and null slots are skipped.
     */
    @Override
    public final List<XPOIStubObject> getChildObjects() {

        List<XPOIStubObject> children = new ArrayList<>();

        if (cBhvr != null) {

            children.add(cBhvr);

        }

        if (by != null) {

            children.add(by);

        }

        if (from != null) {

            children.add(from);

        }

        if (to != null) {

            children.add(to);

        }

        return children;

    }

    public final String getClrSpc() {
        return clrSpc;
    }

    public final By getBy() {
        return by;
    }

    public final From getFrom() {
        return from;
    }

    public final To getTo() {
        return to;
    }

    public final String getDir() {
        return dir;
    }

}
