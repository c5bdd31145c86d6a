/*
 * Abstract base for color elements, which carry an ordered list of ColorEffect children and no
 * attributes. Subclasses supply getValue and transform, which takes a SlideContainer; the effect
 * list can be replaced, cleared or copied from another color.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.effect.color.ColorEffect;
import org.xmlpull.v1.XmlPullParser;

public abstract class Color extends XSLFFullRoundtripContainer implements Cloneable {

    protected ArrayList<ColorEffect> colorEffects = new ArrayList<>();

    public Color(XPOIFullName fullName) {
        super(fullName);
    }

    public Color(XmlPullParser in) {
        super(in);
    }

    /**
     * Each kept effect is re-parented to this color before being added, so its parent link points
     * here; children that are not ColorEffect are dropped.
     */
    @Override
    protected void storeChild(XPOIStubObject n) {
        if (n instanceof ColorEffect) {
            n.setParent(this);
            colorEffects.add((ColorEffect) n);
        }
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    protected void storeAttribute(String attribute, String aValue, String aNamespace) {
    }

    @Override
    public List<XPOIStubObject> getChildObjects() {
        List<XPOIStubObject> aChildren = new ArrayList<>();
        aChildren.addAll(colorEffects);
        return aChildren;
    }

    public abstract Integer getValue();

    /**
     * Stores the given list itself, so later changes the caller makes to it show up here.
     */
    public void setColorEffects(ArrayList<ColorEffect> colorEffects) {
        this.colorEffects = colorEffects;
    }

    @Override
    protected void clearStore() {
        colorEffects = new ArrayList<>();
    }

    public abstract Color transform(SlideContainer slide);

    /**
     * Builds a new list holding the same effect objects as the source, so adding or removing
     * effects afterwards does not affect the other color, but changes to an effect object are
     * shared. The effects' parent links are left unchanged.
     */
    public void copyFrom(Color clone) {
        Iterator<ColorEffect> iterator = clone.colorEffects.iterator();
        this.colorEffects = new ArrayList<>();

        while(iterator.hasNext()) {
            ColorEffect c = iterator.next();
            this.colorEffects.add(c);
        }
    }
}
