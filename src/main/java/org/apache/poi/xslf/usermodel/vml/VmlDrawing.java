/*
 * Holds the shapes of a VML drawing together with its other child elements, so shapes can be found
 * by name, hidden, given bounds and written back. Parsed children reach storeChild, which keeps
 * shapes in a list and indexes those with a relationship, while all other children are kept for
 * roundtrip. Every lookup keys a shape by its spid, or by its id when spid is null. Hidden shapes
 * stay in the list but are left out by getChildObjects, so hiding a shape drops it from the
 * output.
 */
package org.apache.poi.xslf.usermodel.vml;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.container.RelationshipsPart;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFRootObject;
import org.apache.poi.xslf.usermodel.VmlShape;
import org.xmlpull.v1.XmlPullParser;

/**
 * VmlDrawing is the top level VML object which contains a collection of shapes.
 *
 */
public class VmlDrawing extends XSLFRootObject
{
    /**
     * Maps each shape key to its relationship id; a later shape with the same key replaces the
     * earlier entry.
     */
    private final HashMap<String, String> spidToRel = new HashMap<String, String>();
    private final ArrayList<VmlShape> shapes;
    private final ArrayList<XPOIStubObject> roundtrip;
    private RelationshipsPart relationshipOleOojectManager;

    public VmlDrawing(final XmlPullParser r)
    {
        super(r);
        shapes = new ArrayList<VmlShape>();
        roundtrip = new ArrayList<XPOIStubObject>();
    }

    /**
     * Given a relationship id, returns the corresponding shape id.
     *
     * @param relId The relationship id to search.
     *
     * @return The retrieved shape id.
     */
    public final String findSpidByRelId(String relId)
    {
        // The containsValue check skips the scan when relId is absent; if several keys share
        // relId, which one is returned depends on HashMap iteration order.
        if (spidToRel.containsValue(relId))
            for (Map.Entry<String, String> e : spidToRel.entrySet())
                if (e.getValue().equals(relId))
                    return e.getKey();
        return null;
    }

    @Override
    protected final void storeAttribute(String name, String value, String namespace)
    {
    }

    @Override
    public final Hashtable<String, String> getAttributes()
    {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects()
    {
        List<XPOIStubObject> all = new ArrayList<XPOIStubObject>();
        // Non-shape children come first, then the visible shapes in parse order, so the output
        // order can differ from the input when the two kinds were mixed.
        all.addAll(roundtrip);
        for (int i = 0; i < shapes.size(); ++i)
        {
            if (!shapes.get(i).isHidden())
                all.add(shapes.get(i));
        }
        return all;
    }

    @Override
    protected final void storeChild(XPOIStubObject object)
    {
        if (object instanceof VmlShape)
        {
            VmlShape s = (VmlShape) object;
            String sname = s.getSpid();
            if (sname == null)
                sname = s.getId();

            // A shape without a relationship is still listed but can't be found through
            // findSpidByRelId.
            if (s.getRelationship() != null)
            {
                String rel = s.getRelationship().getRelId();
                spidToRel.put(sname, rel);
            }
            shapes.add(s);
        }
        else
        {
            roundtrip.add(object);
        }
    }

    /**
     * Hides only the first shape whose key matches; an unknown name changes nothing.
     */
    public final void hideShape(String name)
    {
        for (int i = 0; i < shapes.size(); ++i)
        {
            VmlShape s = shapes.get(i);
            String sname = s.getSpid();
            if (sname == null)
                sname = s.getId();

            if (sname.equals(name))
            {
                s.hide();
                break;
            }
        }
    }

    /**
     * Returns null when no shape has the given key.
     */
    public final Integer getShapeLeft(String name)
    {
        VmlShape s = findShape(name);
        if (s != null)
            return s.getLeft();
        else
            return null;
    }

    public final Integer getShapeTop(String name)
    {
        VmlShape s = findShape(name);
        if (s != null)
            return s.getTop();
        else
            return null;
    }

    public final Float getShapeOpacity(String name)
    {
        VmlShape s = findShape(name);
        if (s != null)
            return s.getOpacity();
        else
            return null;
    }

    /**
     * Linear search returning the first shape whose key equals name, or null.
     */
    private VmlShape findShape(String name)
    {
        for (int i = 0; i < shapes.size(); ++i)
        {
            VmlShape s = shapes.get(i);
            String sname = s.getSpid();
            if (sname == null)
                sname = s.getId();

            if (sname.equals(name))
                return s;
        }
        return null;
    }

    public final boolean isAllHidden()
    {
        // Counts down from the total for each hidden shape, so an empty drawing reports true; for
        // example, three shapes with two hidden leave 1 and give false.
        int shouldBeTherCount = shapes.size();
        for (int i = 0; i < shapes.size(); ++i)
        {
            if (shapes.get(i).isHidden())
                --shouldBeTherCount;
        }
        return shouldBeTherCount == 0;
    }

    public final void setRelationshipOleOojectManager(RelationshipsPart relationshipOleOojectManager)
    {
        this.relationshipOleOojectManager = relationshipOleOojectManager;
    }

    public final RelationshipsPart getRelationshipOleOojectManager()
    {return relationshipOleOojectManager;}

    /**
     * Shapes whose key is not in the map keep their current bounds, and map keys that match no
     * shape are ignored.
     */
    public final void applyShapeBounds(HashMap<String, RectF> shapeBounds)
    {
        for (int i = 0; i < shapes.size(); ++i)
        {
            VmlShape shape = shapes.get(i);

            String key = shape.getSpid();
            if (key == null)
                key = shape.getId();

            if (shapeBounds.containsKey(key))
                shape.setBounds(shapeBounds.get(key));
        }
    }
}
