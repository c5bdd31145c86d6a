/*
 * Builds the model objects of a slide's animation timing and of its transition by comparing the
 * parser's current element name with fixed literals and calling the matching constructor with the
 * parser. Several names share one class: tnLst, childTnLst and subTnLst give TimeNodeList;
 * endCondLst, stCondLst, nextCondLst and prevCondLst give ConditionsList; cond and endSync give
 * Condition. The parent is passed in but never read, so an element is modelled the same way under
 * any parent.
 */
package org.apache.poi.xslf.d;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.CharacterRange;
import org.apache.poi.xslf.usermodel.animation.*;
import org.apache.poi.xslf.usermodel.transition.*;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handler of the timing tree (time nodes, behaviours, targets, conditions, values, build list) and of the slide transition with its effect.
 */
public final class e extends NamedElementHandler {

    public e(XPOIFullName name) {
        super(name);
    }

    /**
     * Builds the object by the element's local name; an unknown name gives null.
     */
    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        // The chain is tested top to bottom with exact, case-sensitive equals, so at most one
        // branch returns. Moving branches changes nothing, but a second branch with an existing
        // literal would never be reached.
        final String name = parser.getName();
        if ("timing".equals(name)) {
            return new Timing(parser);
        } else if ("tnLst".equals(name)) {
            return new TimeNodeList(parser);
        } else if ("anim".equals(name)) {
            // The time-node kinds from anim down to video each have a class of their own, so a new
            // kind needs its own branch, because none of them falls back to a shared class.
            return new Animate(parser);
        } else if ("animClr".equals(name)) {
            return new AnimateColorBehavior(parser);
        } else if ("animEffect".equals(name)) {
            return new AnimateEffect(parser);
        } else if ("animMotion".equals(name)) {
            return new AnimateMotion(parser);
        } else if ("animRot".equals(name)) {
            return new AnimateRotation(parser);
        } else if ("animScale".equals(name)) {
            return new AnimateScale(parser);
        } else if ("audio".equals(name)) {
            return new Audio(parser);
        } else if ("cmd".equals(name)) {
            return new Command(parser);
        } else if ("excl".equals(name)) {
            return new Exclusive(parser);
        } else if ("par".equals(name)) {
            return new ParallelTimeNode(parser);
        } else if ("seq".equals(name)) {
            return new SequenceTimeNode(parser);
        } else if ("set".equals(name)) {
            return new SetTimeNodeBehavior(parser);
        } else if ("video".equals(name)) {
            return new Video(parser);
        } else if ("cBhvr".equals(name)) {
            // cBhvr and cTn carry the settings shared by behaviours and by time nodes, and
            // cMediaNode further down does the same for audio and video; each is built as a
            // separate object from its own element.
            return new CommonBehavior(parser);
        } else if ("cTn".equals(name)) {
            return new CommonTimeNodeProperties(parser);
        } else if ("tgtEl".equals(name)) {
            return new TargetElement(parser);
        } else if ("childTnLst".equals(name)) {
            return new TimeNodeList(parser);
        } else if ("endCondLst".equals(name)) {
            return new ConditionsList(parser);
        } else if ("cond".equals(name)) {
            return new Condition(parser);
        } else if ("tn".equals(name)) {
            return new TimeNode(parser);
        } else if ("inkTgt".equals(name)) {
            // inkTgt, sldTgt, sndTgt and spTgt are the alternative targets inside tgtEl, and subSp
            // and txEl narrow a shape target to a sub-shape or to part of its text.
            return new InkTarget(parser);
        } else if ("sldTgt".equals(name)) {
            return new SlideTarget(parser);
        } else if ("sndTgt".equals(name)) {
            return new SoundTarget(parser);
        } else if ("spTgt".equals(name)) {
            return new ShapeTarget(parser);
        } else if ("subSp".equals(name)) {
            return new SubShape(parser);
        } else if ("txEl".equals(name)) {
            // A text element selects either a character range (charRg) or a paragraph range (pRg);
            // charRg is built with CharacterRange from the user model package, while pRg gets
            // Range, so the two ranges are different classes.
            return new TextElement(parser);
        } else if ("charRg".equals(name)) {
            return new CharacterRange(parser);
        } else if ("pRg".equals(name)) {
            return new Range(parser);
        } else if ("endSync".equals(name)) {
            // Because endSync yields a Condition just as cond does, the type of the result alone
            // does not tell a caller which of the two elements it came from.
            return new Condition(parser);
        } else if ("stCondLst".equals(name)) {
            return new ConditionsList(parser);
        } else if ("subTnLst".equals(name)) {
            return new TimeNodeList(parser);
        } else if ("nextCondLst".equals(name)) {
            return new ConditionsList(parser);
        } else if ("prevCondLst".equals(name)) {
            return new ConditionsList(parser);
        } else if ("cMediaNode".equals(name)) {
            return new CommonMediaNodeProperties(parser);
        } else if ("bldLst".equals(name)) {
            // bldLst and its entries bldDgm, bldGraphic, bldOleChart and bldP form the build list,
            // which sits beside the time node list in timing; each entry kind has its own class.
            return new BuildList(parser);
        } else if ("bldDgm".equals(name)) {
            return new BuildDiagram(parser);
        } else if ("bldGraphic".equals(name)) {
            return new BuildGraphics(parser);
        } else if ("bldOleChart".equals(name)) {
            return new BuildEmbeddedChart(parser);
        } else if ("bldP".equals(name)) {
            return new BuildParagraph(parser);
        } else if ("transition".equals(name)) {
            // transition is the one entry here outside timing; the effect elements from blinds to
            // zoom below are its children, and each gets its own class.
            return new Transition(parser);
        } else if ("attrNameLst".equals(name)) {
            return new AttributeNameList(parser);
        } else if ("attrName".equals(name)) {
            return new AttributeName(parser);
        } else if ("to".equals(name)) {
            return new To(parser);
        } else if ("boolVal".equals(name)) {
            // boolVal, intVal, fltVal, strVal and clrVal are the alternative value forms inside
            // val or to. Only strVal has no named class: the empty braces make an anonymous
            // subclass of ValueNode that overrides nothing, which can be instantiated even if
            // ValueNode is abstract.
            return new BooleanValue(parser);
        } else if ("intVal".equals(name)) {
            return new IntValue(parser);
        } else if ("fltVal".equals(name)) {
            return new FlaotValue(parser);
        } else if ("strVal".equals(name)) {
            // a string value (for example "visible" of a set behaviour) is read like the other values
            return new ValueNode(parser) { };
        } else if ("clrVal".equals(name)) {
            return new ColorValue(parser);
        } else if ("tavLst".equals(name)) {
            // tavLst holds tav entries, each a time and a val child; that is why val, to, by and
            // from all end up in this same handler.
            return new TavLst(parser);
        } else if ("tav".equals(name)) {
            return new Tav(parser);
        } else if ("val".equals(name)) {
            return new Value(parser);
        } else if ("by".equals(name)) {
            return new By(parser);
        } else if ("from".equals(name)) {
            return new From(parser);
        } else if ("iterate".equals(name)) {
            // iterate repeats an effect over the text of its target, and its step is given by
            // exactly one of tmAbs (an absolute time) or tmPct (a percentage).
            return new Iteration(parser);
        } else if ("tmAbs".equals(name)) {
            return new AnimationTimeAbsolute(parser);
        } else if ("tmPct".equals(name)) {
            return new AnimationTimePercent(parser);
        } else if ("blinds".equals(name)) {
            // The transition effects from blinds to zoom must match their element names exactly,
            // for example randomBar with its uppercase B.
            return new Blinds(parser);
        } else if ("checker".equals(name)) {
            return new Checker(parser);
        } else if ("circle".equals(name)) {
            return new Circle(parser);
        } else if ("comb".equals(name)) {
            return new Comb(parser);
        } else if ("cover".equals(name)) {
            return new Cover(parser);
        } else if ("cut".equals(name)) {
            return new Cut(parser);
        } else if ("diamond".equals(name)) {
            return new Diamond(parser);
        } else if ("dissolve".equals(name)) {
            return new Dissolve(parser);
        } else if ("fade".equals(name)) {
            return new Fade(parser);
        } else if ("newsflash".equals(name)) {
            return new Newsflash(parser);
        } else if ("plus".equals(name)) {
            return new Plus(parser);
        } else if ("pull".equals(name)) {
            return new Pull(parser);
        } else if ("push".equals(name)) {
            return new Push(parser);
        } else if ("randomBar".equals(name)) {
            return new RandomBar(parser);
        } else if ("split".equals(name)) {
            return new Split(parser);
        } else if ("strips".equals(name)) {
            return new Strips(parser);
        } else if ("wedge".equals(name)) {
            return new Wedge(parser);
        } else if ("wheel".equals(name)) {
            return new Wheel(parser);
        } else if ("wipe".equals(name)) {
            return new Wipe(parser);
        } else if ("zoom".equals(name)) {
            return new Zoom(parser);
        }
        // Null means this handler has no class for the element; what happens to it next is up to
        // the code that called this method.
        return null;
    }
}
