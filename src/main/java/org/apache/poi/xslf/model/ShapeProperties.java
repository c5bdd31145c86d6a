package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.effect.EffectDag;
import org.apache.poi.xslf.model.effect.EffectList;
import org.apache.poi.xslf.model.geom.CustGeom;
import org.apache.poi.xslf.model.geom.PrstGeom;
import org.apache.poi.xslf.model.xfrm.Transform;
import org.xmlpull.v1.XmlPullParser;

/**
 * Common ShapeType properties (e.g. position)
 *
 */

public class ShapeProperties extends XSLFFullRoundtripContainer {
    /** The transformation applied to this shape */
    private Transform transform;

    /** The preset geometry for this object */
    private PrstGeom prstGeom;

    /** The custom geometry for this object */
    private CustGeom custGeom;

    /** Any fill for the shape */
    private Fill fill;

    /** The line for this shape */
    private Line line;

    /** The bwMode attribute of the shape */
    private String bwMode;

    /** The 3D scene in the shape */
    private Scene3d scene3d;

    /** The 3D Shape in the shape */
    private Sp3D sp3d;

    /** The effects to apply to the shape */
    private EffectList effectLst;

    /** The effects DAG to apply to the shape */
    private EffectDag effectDag;

    /** The extensions for the shape */
    private ExtLst extLst;
    
    /** Construct the ShapeProperties with the given element name */
    public ShapeProperties(XPOIFullName i_Name) {
        // Creates empty properties under the given element name. All parts stay null until they
        // are set.
        super(i_Name);
    }

    /** Initialize the ShapeProperties with the parser */
    public ShapeProperties(XmlPullParser parser) {
        super(parser);
    }

    /** The only attribute we have is bwMode */
    @Override
    protected final void storeAttribute(String attrName, String value, String prefix) {
        if (attrName.equals("bwMode")) {
            bwMode = value;
        }
    }

    /**
     * Just store the key elements that we can modify. Toss other
     * stuff that seems unneeded.
     */
    @Override
    protected final void storeChild(XPOIStubObject child) {
        // Each kind of child is kept in one field, and a repeat replaces the earlier one. Unlisted
        // children are dropped and will not be written back.
        if (child instanceof Transform) {
            transform = (Transform)child;
        } else if (child instanceof PrstGeom) {
            prstGeom = (PrstGeom)child;
        } else if (child instanceof CustGeom) {
            custGeom = (CustGeom)child;
        } else if (child instanceof Scene3d) {
            scene3d = (Scene3d)child;
        } else if (child instanceof Sp3D) {
            sp3d = (Sp3D)child;
        } else if (child instanceof Fill) {
            fill = (Fill)child;
        } else if (child instanceof Line) {
            line = (Line)child;
        } else if (child instanceof EffectDag) {
            effectDag = (EffectDag)child;
        } else if (child instanceof EffectList) {
            effectLst = (EffectList)child;
        } else if (child instanceof ExtLst) {
            extLst = (ExtLst)child;
        }
    }

    /** An outside shape wanting to update our transform values. */
    public final void setTransformBounds(int x, int y, int width, int height) {
        // Creates a Transform on demand, so bounds can be set on properties that were parsed
        // without one.
        if (transform == null) {
            transform = new Transform();
        }

        transform.setBounds(x, y, width, height);
    }

    /** An outside shape wanting to update our whole transform. */
    public final void setTransform(Transform xfrm) {
        // Stores the reference as given, and null removes the transform from output.
        this.transform = xfrm;
    }

    /** Return the list of attributes that we want to serialize. */
    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();

        if (bwMode != null) {
            attributes.put("bwMode", bwMode);
        }

        return attributes;
    }

    /** An outside shape wanting to update our preset geometry. */
    public final void setPrstGeom(PrstGeom prstGeom) {
        this.prstGeom = prstGeom;
    }
    
    /** Return all children of this element so they can be serialized */
    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // Output order is fixed by this sequence, not by the parse order. prstGeom and custGeom
        // are both written if both are set.
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

        if (transform != null) {
            children.add(transform);
        }

        if (prstGeom != null) {
            children.add(prstGeom);
        }

        if (custGeom != null) {
            children.add(custGeom);
        }

        if (fill != null) {
            children.add(fill);
        }

        if (line != null) {
            children.add(line);
        }

        if (effectDag != null) {
            children.add(effectDag);
        }

        if (effectLst != null) {
            children.add(effectLst);
        }

        if (extLst != null) {
            children.add(extLst);
        }

        if (scene3d != null) {
            children.add(scene3d);
        }

        if (sp3d != null) {
            children.add(sp3d);
        }

        return children;
    }

    /**
     * Getter for property fill.
     *
     * @return Value of property fill.
     */
    public final Fill getFill() {
        return fill;
    }

    /**
     * Setter for property fill.
     *
     * @param fill New value of property fill.
     */
    public final void setFill(Fill fill) {
        this.fill = fill;
    }

    /**
     * Getter for property line fill.
     *
     * @return Value of property line fill.
     */
    public final Fill getLineFill() {
        // Requires a line to be set. Unlike the getters below, there is no default when line is
        // null.
        return line.getFill();
    }

    /**
     * Getter for property line.
     *
     * @return Value of property line.
     */
    public final Line getLine() {
        return line;
    }

    /**
     * Setter for property line.
     *
     * @param line New value of property line.
     */
    public final void setLine(Line line) {
        this.line = line;
    }

    /**
     * Getter for property lineWidth.
     *
     * @return Value of property lineWidth.
     */
    public final int getLineWidth() {
        // Returns 0 when there is no line.
        return (line == null) ? 0 : line.getWidth();
    }

    /**
     * Getter for property lineCompound.
     *
     * @return Value of property lineCompound.
     */
    public final int getLineCompound() {
        return (line == null) ? 0 : line.getCompoundType();
    }

    /**
     * Getter for property lineHeadLength.
     *
     * @return Value of property lineHeadLength.
     */
    public final int getLineHeadLength() {
        // Returns 16 when there is no line. The next three getters share this default.
        return (line == null) ? 16 : line.getHeadEndLength();
    }

    /**
     * Getter for property lineHeadWidth.
     *
     * @return Value of property lineHeadWidth.
     */
    public final int getLineHeadWidth() {
        return (line == null) ? 16 : line.getHeadEndWidth();
    }

    /**
     * Getter for property lineTailLength.
     *
     * @return Value of property lineTailLength.
     */
    public final int getLineTailLength() {
        return (line == null) ? 16 : line.getTailEndLength();
    }

    /**
     * Getter for property lineTailWidth.
     *
     * @return Value of property lineTailWidth.
     */
    public final int getLineTailWidth() {
        return (line == null) ? 16 : line.getTailEndWidth();
    }

    /**
     * Getter for property customGeometry.
     *
     * @return Value of property customGeometry.
     */
    public final boolean hasCustomGeometry() {
        // True only when a custGeom child was parsed or set. A prstGeom alone does not count.
        return custGeom != null;
    }
    
    /**
     * Getter for property transform.
     *
     * @return Value of property transform.
     */
    public final Transform getTransform() {
        return this.transform;
    }

    /**
     * Getter for property prstGeom.
     *
     * @return Value of property prstGeom.
     */
    public final PrstGeom getPrstGeom() {
        return this.prstGeom;
    }

    /**
     * Getter for property custGeom.
     *
     * @return Value of property custGeom.
     */
    public final CustGeom getCustGeom() {
        return this.custGeom;
    }

    /**
     * Getter for property scene3d.
     *
     * @return Value of property scene3d.
     */
    public final Scene3d getScene3d() {
        return this.scene3d;
    }

    /**
     * Getter for property sp3d.
     *
     * @return Value of property sp3d.
     */
    public final Sp3D getSp3d() {
        return this.sp3d;
    }

    /**
     * Getter for property effectLst.
     *
     * @return Value of property effectLst.
     */
    public final EffectList getEffectList() {
        return this.effectLst;
    }

    /**
     * Return a string representation of the shape properties.
     *
     * @return string representing the transform
     */
    @Override
    public String toString() {
        return "ShapeProperties{" + "transform=" + transform + "}";
    }
    
    /**
     * Some shape information is omitted from properties.
     * For properties that are omitted, use this fills in the information from where
     * the original shape's properties are found.
     *
     * @param prop Shape properties from the owner of the shape property
     */
    public final void mergeFrom(ShapeProperties prop) {
        // Only transform, fill, scene3d and sp3d are inherited. Line, geometry and effects are
        // never taken from prop. prop must be non-null, and its objects are shared, not copied.
        if (transform == null) {
            transform = prop.transform;
        }
        
        // A GroupFill is also replaced by the owner's fill, even when one is already set.
        if ((fill == null) || ((fill != null) && fill instanceof GroupFill)) {
            fill = prop.fill;
        }

        if (scene3d == null) {
            scene3d = prop.scene3d;
        }

        if (sp3d == null) {
            sp3d = prop.sp3d;
        }
    }
}
