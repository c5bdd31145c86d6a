/*
 * Keeps the effects of an effect list, holding at most one object of each of eight effect types in
 * its own field. storeChild sorts each incoming object into a field by its runtime type.
 * getChildObjects rebuilds the child list from those fields. The list has no attributes of its
 * own: storeAttribute ignores every attribute and getAttributes returns null.
 */
package org.apache.poi.xslf.model.effect;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Effect container
 */
public class EffectList extends XSLFFullRoundtripContainer {
    private Blur blur;
    private FillOverlay fillOverlay;
    private Glow glow;
    private InnerShdw innerShdw;
    private OuterShdw outerShadow;
    private PrstShdw prstShdw;
    private Reflection reflection;
    private SoftEdge softEdge;

    public EffectList() {
        super(DrawingMlNames.effectLstName);
    }

    public EffectList(XmlPullParser p) {
        super(p);
    }

    @Override
    protected final void storeChild(XPOIStubObject object) {
        // A later object of the same type overwrites the earlier one, and an object that matches
        // none of these types is silently dropped.
        if (object instanceof Blur)
            blur = (Blur) object;
        else if (object instanceof FillOverlay)
            fillOverlay = (FillOverlay) object;
        else if (object instanceof Glow)
            glow = (Glow) object;
        else if (object instanceof InnerShdw)
            innerShdw = (InnerShdw) object;
        else if (object instanceof OuterShdw)
            outerShadow = (OuterShdw) object;
        else if (object instanceof PrstShdw)
            prstShdw = (PrstShdw) object;
        else if (object instanceof Reflection)
            reflection = (Reflection) object;
        else if (object instanceof SoftEdge)
            softEdge = (SoftEdge) object;
    }

    @Override
    protected final void storeAttribute(String localName, String value, String namespace) {
    }

    public final Reflection getReflection() {
        return reflection;
    }

    public final OuterShdw getOuterShadow() {
        return outerShadow;
    }

    public final InnerShdw getInnerShadow() {
        return innerShdw;
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // This returns null rather than an empty table, so callers must handle null.
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        //many possible children
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        // The output order is fixed by these checks (blur, fill overlay, glow, inner shadow, outer
        // shadow, preset shadow, reflection, soft edge), not by the order children were stored.
        // With nothing stored, the result is an empty list, not null.
        if(blur != null)
        	children.add(blur);
        if(fillOverlay != null)
        	children.add(fillOverlay);
        if(glow != null)
        	children.add(glow);
        if(innerShdw != null)
        	children.add(innerShdw);
        if(outerShadow != null)
        	children.add(outerShadow);
        if(prstShdw != null)
        	children.add(prstShdw);
        if(reflection != null)
        	children.add(reflection);
        if(softEdge != null)
        	children.add(softEdge);
        return children;
    }
}
