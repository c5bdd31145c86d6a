/*
 * Builds DrawingML effect stub objects by matching the current element name against a fixed list
 * and building the matching class from the parser. The list covers single effects such as blur,
 * glow, shadows, reflection and soft edges. It also covers the color change pieces clrChange,
 * clrFrom and clrTo, the containers effectLst and effectDag, and the effectRef reference. The
 * caller supplies the registered name.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.EffectRef;
import org.apache.poi.xslf.model.effect.BiLevel;
import org.apache.poi.xslf.model.effect.Blend;
import org.apache.poi.xslf.model.effect.Blur;
import org.apache.poi.xslf.model.effect.ClrChange;
import org.apache.poi.xslf.model.effect.ClrFrom;
import org.apache.poi.xslf.model.effect.ClrRepl;
import org.apache.poi.xslf.model.effect.ClrTo;
import org.apache.poi.xslf.model.effect.Cont;
import org.apache.poi.xslf.model.effect.Duotone;
import org.apache.poi.xslf.model.effect.Effect;
import org.apache.poi.xslf.model.effect.EffectDag;
import org.apache.poi.xslf.model.effect.EffectList;
import org.apache.poi.xslf.model.effect.FillOverlay;
import org.apache.poi.xslf.model.effect.Glow;
import org.apache.poi.xslf.model.effect.Grayscl;
import org.apache.poi.xslf.model.effect.Hsl;
import org.apache.poi.xslf.model.effect.InnerShdw;
import org.apache.poi.xslf.model.effect.OuterShdw;
import org.apache.poi.xslf.model.effect.PrstShdw;
import org.apache.poi.xslf.model.effect.Reflection;
import org.apache.poi.xslf.model.effect.RelOff;
import org.apache.poi.xslf.model.effect.SoftEdge;
import org.xmlpull.v1.XmlPullParser;

public final class EffectHandler extends NamedElementHandler {

    /**
     * The caller's full name goes to the base class; createStubObject never looks at it and
     * chooses classes only by parser.getName().
     */
    public EffectHandler(XPOIFullName fName) {
        super(fName); 
    }

    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        // Matches are exact and case-sensitive, and the first one wins. For example, outerShdw
        // fails sixteen tests before it yields an OuterShdw.
        if (parser.getName().equals("biLevel")){
            return new BiLevel(parser);
        } else if (parser.getName().equals("blend")) {
            return new Blend(parser);
        } else if (parser.getName().equals("blur")) {
            return new Blur(parser);
        } else if (parser.getName().equals("clrChange")) {
            return new ClrChange(parser);
        } else if (parser.getName().equals("clrFrom")) {
            return new ClrFrom(parser);
        } else if (parser.getName().equals("clrRepl")) {
            return new ClrRepl(parser);
        } else if (parser.getName().equals("clrTo")) {
            return new ClrTo(parser);
        } else if (parser.getName().equals("cont")) {
            return new Cont(parser);
        } else if (parser.getName().equals("duotone")) {
            return new Duotone(parser);
        } else if (parser.getName().equals("effect")) {
            return new Effect(parser);
        } else if (parser.getName().equals("effectDag")) {
            return new EffectDag(parser);
        } else if (parser.getName().equals("effectLst")) {
            return new EffectList(parser);
        } else if (parser.getName().equals("fillOverlay")) {
            return new FillOverlay(parser);
        } else if (parser.getName().equals("glow")) {
            return new Glow(parser);
        } else if (parser.getName().equals("grayscl")) {
            return new Grayscl(parser);
        } else if (parser.getName().equals("innerShdw")) {
            return new InnerShdw(parser);
        } else if (parser.getName().equals("outerShdw")) {
            return new OuterShdw(parser);
        } else if (parser.getName().equals("prstShdw")) {
            return new PrstShdw(parser);
        } else if (parser.getName().equals("reflection")) {
            return new Reflection(parser);
        } else if (parser.getName().equals("relOff")) {
            return new RelOff(parser);
        } else if (parser.getName().equals("softEdge")) {
            return new SoftEdge(parser);
        } else if (parser.getName().equals("effectRef")) {
            return new EffectRef(parser);
        } else if (parser.getName().equals("hsl")) {
            return new Hsl(parser);
        } else {
            return null;
        }
    }
}
