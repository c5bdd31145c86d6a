/*
 * Holds the text-body properties of a shape: nineteen optional attributes and eight kinds of child
 * element, each kept in its own field and written back only when set. storeChild and
 * storeAttribute fill the fields while the element is read. getAttributes and getChildObjects
 * rebuild the element for writing. In between, the getters and setters let callers read and change
 * the insets, anchor, wrap and shape autofit. A null field means the attribute or child was
 * absent.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.Scene3d;
import org.apache.poi.xslf.model.Sp3D;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * The body properties are dimensions persisted on deck by PowerPoint.
 */
public class BodyProperties extends XSLFFullRoundtripContainer
{

    // Attributes
    private String anchor;
    /**
     * Boxed types let null stand for an absent attribute, so getAttributes can skip it instead of
     * writing a default value.
     */
    private Boolean anchorCtr;
    private Integer bIns;
    private Boolean compatLnSpc;
    private Integer numCol;
    private Boolean forceAA;
    private Boolean fromWordArt;
    private String horzOverflow;
    private Integer lIns;
    private Integer rIns;
    private Integer rot;
    private Boolean rtlCol;
    private Integer spcCol;
    private Boolean spcFirstLastPara;
    private Integer tIns;
    private Boolean upright;
    private String vert;
    private String vertOverflow;
    private String wrap;

    // Elements
    private NoAutoFit noAutofit;

    /**
     * Source for getFontScale and getLnSpcReduction. While this is null, both return null.
     */
    private NormalAutoFit normAutofit;

    private ShapeAutoFit shapeAutoFit;

    private Scene3d scene3d;

    private Sp3D sp3d;

    private FlatText flatText;

    private ExtLst extLst;

    private PresetTextWarp prstTxWarp;

    public BodyProperties(XmlPullParser ns)
    {
        super(ns);
    }

    public BodyProperties()
    {
        super(DrawingMlNames.bodyPrName);
    }

    public final Integer getFontScale()
    {
        // Returns null when there is no normal-autofit child; otherwise returns whatever that
        // child reports.
        return normAutofit == null ? null : normAutofit.getFontScale();
    }

    public final Integer getLnSpcReduction()
    {
        return normAutofit == null ? null : normAutofit.getLnSpcReduction();
    }

    public final String getVert()
    {
        return vert;
    }

    public final boolean hasFlatText()
    {
        // True only when a flat-text child has been stored.
        return flatText != null;
    }

    @Override
    protected final void storeChild(XPOIStubObject childObject)
    {
        // Each child type fills its own slot. A second child of the same type replaces the first,
        // and children of any other type are not kept.
        if (childObject instanceof ExtLst)
        {
            this.extLst = (ExtLst) childObject;
        }
        else if (childObject instanceof FlatText)
        {
            this.flatText = (FlatText) childObject;
        }
        else if (childObject instanceof NoAutoFit)
        {
            this.noAutofit = (NoAutoFit) childObject;
        }
        else if (childObject instanceof NormalAutoFit)
        {
            this.normAutofit = (NormalAutoFit) childObject;
        }
        else if (childObject instanceof PresetTextWarp)
        {
            this.prstTxWarp = (PresetTextWarp) childObject;
        }
        else if (childObject instanceof Scene3d)
        {
            this.scene3d = (Scene3d) childObject;
        }
        else if (childObject instanceof Sp3D)
        {
            this.sp3d = (Sp3D) childObject;
        }
        else if (childObject instanceof ShapeAutoFit)
        {
            this.shapeAutoFit = (ShapeAutoFit) childObject;
        }
    }

    @Override
    protected final void storeAttribute(String localName, String value, String space)
    {

        if (localName.equals("anchor"))
        {
            this.anchor = value;
        }
        else if (localName.equals("anchorCtr"))
        {
            // Only the strings "true" and "1" give true. Anything else, including "false", "0" or
            // "TRUE", gives false. The other boolean attributes below follow the same rule.
            anchorCtr = value.equals("true") || value.equals("1") ? true : false;
        }
        else if (localName.equals("bIns"))
        {
            // Integer.parseInt throws NumberFormatException for a value that is not numeric or
            // does not fit in an int. The same applies to every integer attribute here.
            bIns = Integer.parseInt(value);
        }
        else if (localName.equals("compatLnSpc"))
        {
            compatLnSpc = value.equals("true") || value.equals("1") ? true : false;
        }
        else if (localName.equals("forceAA"))
        {
            forceAA = value.equals("true") || value.equals("1") ? true : false;
        }
        else if (localName.equals("fromWordArt"))
        {
            fromWordArt = value.equals("true") || value.equals("1") ? true : false;
        }
        else if (localName.equals("horzOverflow"))
        {
            horzOverflow = value;
        }
        else if (localName.equals("lIns"))
        {
            lIns = Integer.parseInt(value);
        }
        else if (localName.equals("numCol"))
        {
            numCol = Integer.parseInt(value);
        }
        else if (localName.equals("rIns"))
        {
            rIns = Integer.parseInt(value);
        }
        else if (localName.equals("rot"))
        {
            rot = Integer.parseInt(value);
        }
        else if (localName.equals("rtlCol"))
        {
            rtlCol = value.equals("true") || value.equals("1") ? true : false;
        }
        else if (localName.equals("spcCol"))
        {
            spcCol = Integer.parseInt(value);
        }
        else if (localName.equals("spcFirstLastPara"))
        {
            spcFirstLastPara = value.equals("true") || value.equals("1") ? true : false;
        }
        else if (localName.equals("tIns"))
        {
            tIns = Integer.parseInt(value);
        }
        else if (localName.equals("upright"))
        {
            upright = value.equals("true") || value.equals("1") ? true : false;
        }
        else if (localName.equals("vert"))
        {
            vert = value;
        }
        else if (localName.equals("vertOverflow"))
        {
            vertOverflow = value;
        }
        else if (localName.equals("wrap"))
        {
            wrap = value;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes()
    {
        // Booleans are written with Boolean.toString, so an anchorCtr read as "1" is written back
        // as "true". Integers are written in plain decimal.
        Hashtable<String, String> atts = new Hashtable<String, String>();
        if (anchor != null)
            atts.put("anchor", anchor);
        if (anchorCtr != null)
            atts.put("anchorCtr", anchorCtr.toString());
        if (bIns != null)
            atts.put("bIns", bIns.toString());
        if (compatLnSpc != null)
            atts.put("compatLnSpc", compatLnSpc.toString());
        if (forceAA != null)
            atts.put("forceAA", forceAA.toString());
        if (fromWordArt != null)
            atts.put("fromWordArt", fromWordArt.toString());
        if (horzOverflow != null)
            atts.put("horzOverflow", horzOverflow);
        if (lIns != null)
            atts.put("lIns", lIns.toString());
        if (numCol != null)
            atts.put("numCol", numCol.toString());
        if (rIns != null)
            atts.put("rIns", rIns.toString());
        if (rot != null)
            atts.put("rot", rot.toString());
        if (rtlCol != null)
            atts.put("rtlCol", rtlCol.toString());
        if (spcCol != null)
            atts.put("spcCol", spcCol.toString());
        if (spcFirstLastPara != null)
            atts.put("spcFirstLastPara", spcFirstLastPara.toString());
        if (tIns != null)
            atts.put("tIns", tIns.toString());
        if (upright != null)
            atts.put("upright", upright.toString());
        if (vert != null)
            atts.put("vert", vert);
        if (vertOverflow != null)
            atts.put("vertOverflow", vertOverflow);
        if (wrap != null)
            atts.put("wrap", wrap);
        return atts;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects()
    {
        // The write order is fixed and differs from the order of the checks in storeChild: text
        // warp, then the three autofit kinds, flat text, 3D scene, 3D shape, and finally the
        // extension list.
        List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();

        if (prstTxWarp != null)
            list.add(prstTxWarp);
        if (noAutofit != null)
            list.add(noAutofit);
        if (normAutofit != null)
            list.add(normAutofit);
        if (shapeAutoFit != null)
            list.add(shapeAutoFit);
        if (flatText != null)
            list.add(flatText);
        if (scene3d != null)
            list.add(scene3d);
        if (sp3d != null)
            list.add(sp3d);
        if (extLst != null)
            list.add(extLst);

        return list;
    }

    /**
     * @return the anchor
     */
    public final String getAnchor()
    {
        return anchor;
    }

    /**
     * @param anchor the anchor to set
     */
    public final void setAnchor(String anchor)
    {
        this.anchor = anchor;
    }

    /**
     * @return the bottomInset
     */
    public final Integer getBottomInset()
    {
        // Value parsed from the bIns attribute, or null when that attribute was absent.
        return bIns;
    }

    /**
     * @param bottomInset the bottomInset to set
     */
    public final void setBottomInset(Integer bottomInset)
    {
        // Writes straight into the bIns field, so getAttributes emits the new value. Null drops
        // the attribute from the output.
        this.bIns = bottomInset;
    }

    /**
     * @return the leftInset
     */
    public final Integer getLeftInset()
    {
        // Value parsed from the lIns attribute, or null when that attribute was absent.
        return lIns;
    }

    /**
     * @param leftInset the leftInset to set
     */
    public final void setLeftInset(Integer leftInset)
    {
        // Writes the lIns field. Null drops the attribute from the output.
        this.lIns = leftInset;
    }

    /**
     * @return the rightInset
     */
    public final Integer getRightInset()
    {
        // Value parsed from the rIns attribute, or null when that attribute was absent.
        return rIns;
    }

    /**
     * @param rightInset the rightInset to set
     */
    public final void setRightInset(Integer rightInset)
    {
        // Writes the rIns field. Null drops the attribute from the output.
        this.rIns = rightInset;
    }

    /**
     * @return the topInset
     */
    public final Integer getTopInset()
    {
        // Value parsed from the tIns attribute, or null when that attribute was absent.
        return tIns;
    }

    /**
     * @param topInset the topInset to set
     */
    public final void setTopInset(Integer topInset)
    {
        // Writes the tIns field. Null drops the attribute from the output.
        this.tIns = topInset;
    }

    public final void setShapeAutoFit(ShapeAutoFit shapeAutoFit)
    {
        // Sets only the shape-autofit slot. Any stored no-autofit or normal-autofit child stays in
        // place and is still written.
        this.shapeAutoFit = shapeAutoFit;
    }

    public final ShapeAutoFit getShapeAutoFit()
    {
        return shapeAutoFit;
    }

    /**
     * @return the wrap
     */
    public final String getWrap()
    {
        return wrap;
    }

    /**
     * @param wrap the wrap to set
     */
    public final void setWrap(String wrap)
    {
        // Any string is accepted as given and written back unchanged. Null removes the wrap
        // attribute.
        this.wrap = wrap;
    }
}
