/*
 * Models a slide transition element: its advance-on-click, advance-time, speed and duration
 * attributes, plus up to three children, namely an effect, a sound action and an extension list.
 * Parsing feeds attributes to storeAttribute and children to storeChild, and getAttributes and
 * getChildObjects rebuild them for writing, emitting only the values that are set. soundRef and
 * transitionsFlags are reached only through their accessors and are never parsed or written here.
 */
package org.apache.poi.xslf.usermodel.transition;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * The Transition class: a slide transition with its effect, speed and timing.
 *
 */
public class Transition extends XSLFFullRoundtripContainer
{
    /**
     * Builds a transition from an effect and a speed string, leaving every other attribute unset.
     */
    public Transition(TransitionEffect e, String speed)
    {
        super(PmlElementNames.TRANSITION);
        effect = e;
        spd = speed;
    }

    public Transition()
    {
        super(PmlElementNames.TRANSITION);
    }

    public Transition(final XmlPullParser r)
    {
        super(r);
    }

    @Override
    protected final void storeChild(XPOIStubObject child)
    {
        // The sound action is matched by element name before the type checks; a child that matches
        // none of the three cases is dropped and is not written back.
        if (child.getFullName().equals(PmlElementNames.SND_AC))
            sndAc = child;
        else if (child instanceof ExtLst)
        {extLst = (ExtLst) child;}
        else if (child instanceof TransitionEffect)
        {effect = (TransitionEffect) child;}
    }

    private int soundRef;
    private int transitionsFlags;
    /**
     * Boxed so that an absent advTm stays null and is left out of the output.
     */
    private Integer advTm;

    private Boolean advClick;
    private String spd;
    private String dur;

    TransitionEffect effect;
    XPOIStubObject sndAc;
    ExtLst extLst;

    @Override
    protected final void storeAttribute(String namespace, String value, String name)
    {
        if (namespace.equals("advClick")) //Advance on mouse click
            advClick = value.equals("1") || value.equals("true");
        else if (namespace.equals("advTm")) // Advance on time
            advTm = Integer.parseInt(value);
        else if (namespace.equals("spd")) // Speed
            spd = value;
        else if (namespace.equals("dur")) // Transition duration
            dur = value;
    }

    @Override
    public final Hashtable<String, String> getAttributes()
    {
        Hashtable<String, String> close = new Hashtable<String, String>();

        if (null != advClick)
            close.put("advClick", advClick.toString());
        if (null != advTm)
            close.put("advTm", advTm.toString());
        if (null != spd)
            close.put("spd", spd);
        if (null != dur) // read from p14:dur, which the 2010 transition inside mc:Choice carries
            close.put("p14:dur", dur);
        return close;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects()
    {
        // Children are written in the order effect, sound action, extension list, whatever order
        // they were read in.
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        if (null != effect)
            children.add(effect);
        if (null != sndAc)
            children.add(sndAc);
        if (null != extLst)
            children.add(extLst);
        return children;
    }

    /**
     * Null when advTm was neither parsed nor set.
     */
    public final Integer getAdvTm()
    {
        return advTm;
    }

    public final void setAdvTm(int advTm)
    {
        this.advTm = advTm;
    }

    public final TransitionEffect getEffect()
    {
        return effect;
    }

    public final String getSpd()
    {
        return spd;
    }

    public final int getSoundRef()
    {
        return soundRef;
    }

    public final void setSoundRef(int soundRef)
    {
        this.soundRef = soundRef;
    }

    public final int getTransitionsFlags()
    {
        return transitionsFlags;
    }

    public final void setTransitionsFlags(int transitionsFlags)
    {
        this.transitionsFlags = transitionsFlags;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        return sb.append("Transition{effect=")
                .append(effect)
                .append(", spd='")
                .append(spd)
                .append("', dur='")
                .append(dur)
                .append("'}")
                .toString();
    }
}
