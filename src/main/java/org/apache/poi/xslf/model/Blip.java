/*
 * Models an image reference element: it keeps relationship ids read from the embed and link
 * attributes, a cstate string, an optional ExtLst and an ordered list of effect children. Helper
 * methods read and change particular effects in that list, alpha through AlphaModFix and
 * brightness through Lum, creating the effect when none exists, and isGrayscale checks for a
 * Grayscl entry. After its children are read, the blip finds the nearest enclosing AbstractSlide
 * by walking parent links and remembers it.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.effect.Grayscl;
import org.apache.poi.xslf.model.effect.alpha.AlphaModFix;
import org.apache.poi.xslf.model.effect.color.Lum;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.xmlpull.v1.XmlPullParser;

public class Blip extends XSLFFullRoundtripContainer {

    /**
     * Enclosing slide, found in onChildrenRead or given through setAbstractSlide; it stays null if
     * no ancestor is a slide.
     */
    private AbstractSlide abstractSlide;
    private String embed;
    private String link;
    private String cstate;
    private ExtLst extLst;
    /**
     * Every container child other than ExtLst, in the order read; getChildObjects returns them in
     * this order ahead of extLst. It is package-private, so classes in this package can reach it
     * directly.
     */
    ArrayList<XSLFFullRoundtripContainer> effects = new ArrayList<>();

    public Blip() {
        super(DrawingMlNames.blipName);
    }

    public Blip(XmlPullParser in) {
        super(in);
    }

    /**
     * Walks up from the parent, stopping at the first AbstractSlide or where the chain ends; if
     * none is found the current value is left as it was. The base implementation runs afterwards.
     */
    @Override
    public void onChildrenRead() {
        // set reference to the enclosing slide
        XPOIStubObject parent = getParent();
        while (!(parent instanceof AbstractSlide) && parent != null) {
            parent = parent.getParent();
        }
        if (parent != null) {
            this.abstractSlide = (AbstractSlide) parent;
        }
        super.onChildrenRead();
    }

    /**
     * Only the first AlphaModFix is updated; if there is none, a new one is appended at the end of
     * the effect list, after any effects already present.
     */
    public void setAlpha(Integer alpha) {
        boolean found = false;
        for (XSLFFullRoundtripContainer effect : this.effects) {
            if (effect instanceof AlphaModFix) {
                AlphaModFix alphaMod = (AlphaModFix) effect;
                found = true;
                alphaMod.setAmt(alpha);
                break;
            }
        }
        if (!
                found) {
            // does not exist yet
            AlphaModFix alphaModFix = new AlphaModFix();
            alphaModFix.setAmt(alpha);
            effects.add(alphaModFix);
        }
    }

    /**
     * Returns the amount of the first AlphaModFix that has one set, skipping those whose amount is
     * null; with no match it falls back to 100000, so a blip holding only a Lum effect reports
     * 100000.
     */
    public int getAlpha() {
        for (XSLFFullRoundtripContainer effect : this.effects) {
            if (effect instanceof AlphaModFix) {
                AlphaModFix alphaMod = (AlphaModFix) effect;
                if (alphaMod.getAmt() != null) {
                    return alphaMod.getAmt();
                }
            }
        }
        return 100000;
    }

    public void setAbstractSlide(AbstractSlide abstractSlide) {
        this.abstractSlide = abstractSlide;
    }

    public AbstractSlide getAbstractSlide() {
        return abstractSlide;
    }

    public void setEmbed(String embed) {
        this.embed = embed;
    }

    /**
     * Reads only the first Lum found and returns its bright value even if that is null, so null
     * can mean either no Lum or a Lum with no brightness.
     */
    public Integer getLuminance() {
        for (XSLFFullRoundtripContainer effect : this.effects) {
            if (effect instanceof Lum) {
                Lum aLum = (Lum) effect;
                return aLum.getBright();
            }
        }
        return null;
    }

    /**
     * Same scheme as setAlpha: it updates the first Lum or appends a new one holding the value.
     */
    public void setLuminance(Integer luminance) {
        boolean found = false;
        for (XSLFFullRoundtripContainer effect : this.effects) {
            if (effect instanceof Lum) {
                found = true;
                Lum aLum = (Lum) effect;
                aLum.setBright(luminance);
                break;
            }
        }
        if (!(found)) {
            // does not exist yet
            Lum aLum = new Lum();
            aLum.setBright(luminance);
            effects.add(aLum);
        }
    }

    public String getEmbed() {
        return embed;
    }

    public boolean isGrayscale() {
        for (XSLFFullRoundtripContainer effect : this.effects) {
            if (effect instanceof Grayscl) {
                return true;
            }
        }
        return false;
    }

    /**
     * ExtLst is kept apart and any other container child is treated as an effect; children that
     * are not XSLFFullRoundtripContainer are dropped.
     */
    @Override
    protected void storeChild(XPOIStubObject n) {
        if (n instanceof ExtLst) {
            this.extLst = (ExtLst) n;
        } else if (n instanceof XSLFFullRoundtripContainer) {
            effects.add((XSLFFullRoundtripContainer) n);
        }
    }

    /**
     * Attributes are matched in storeAttribute by bare local name but written back with an r:
     * prefix for embed and link; cstate keeps no prefix.
     */
    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> result = new Hashtable<>();
        if (embed != null) {
            result.put("r:embed", embed);
        }
        if (link != null) {
            result.put("r:link", link);
        }
        if (cstate != null) {
            result.put("cstate", cstate);
        }
        return result;
    }

    @Override
    protected void storeAttribute(String attribute, String aValue, String aNamespace) {
        if (attribute.equals("embed")) {
            embed = aValue;
        }
        if (attribute.equals("link")) {
            link = aValue;
        }
        if (attribute.equals("cstate")) {
            cstate = aValue;
        }
    }

    @Override
    public List<XPOIStubObject> getChildObjects() {
        List<XPOIStubObject> aChildren = new ArrayList<>();
        aChildren.addAll(effects);
        if (this.extLst != null) {
            aChildren.add(this.extLst);
        }
        return aChildren;
    }

    /**
     * Only the effect list is replaced; extLst, the attributes and the slide reference keep their
     * values.
     */
    @Override
    protected void clearStore() {
        effects = new ArrayList<>();
    }
}
