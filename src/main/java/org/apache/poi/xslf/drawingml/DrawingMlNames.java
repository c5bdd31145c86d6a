/*
 * Holds public constants, one for each DrawingML main-namespace element, each an XPOIFullName that
 * pairs the namespace URI with an element's local name. They are created once, when the class is
 * first initialised, and are final. Field names are the local name plus Name, except
 * paragraphName, runName and textName, which stand for p, r and t. The entries are listed in
 * code-point order of their local names, with uppercase letters sorting before lowercase ones, and
 * a new entry fits in at its place in that order.
 */
package org.apache.poi.xslf.drawingml;

import org.apache.poi.commonxml.XPOIFullName;

// Qualified names of the DrawingML main namespace elements.
public final class DrawingMlNames {
    /**
     * Every constant repeats the full namespace URI as its own literal instead of sharing one
     * field, so a change of namespace has to be made the same way on every line, and a typo in one
     * copy alters only that one constant.
     */
    public static final XPOIFullName accent1Name = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "accent1");
    public static final XPOIFullName accent2Name = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "accent2");
    public static final XPOIFullName accent3Name = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "accent3");
    public static final XPOIFullName accent4Name = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "accent4");
    public static final XPOIFullName accent5Name = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "accent5");
    public static final XPOIFullName accent6Name = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "accent6");
    /**
     * In DrawingML geometry, ahLst holds adjust handles, avLst adjust values, gdLst guides, cxnLst
     * connection sites and pathLst the paths; all five can sit in a custom geometry, and avLst
     * also sits in a preset geometry.
     */
    public static final XPOIFullName ahLstName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "ahLst");
    /**
     * The nine names from alpha to alphaRepl are the same local strings that the alpha-effect
     * handler compares against as literals; it does not use these constants, so renaming an
     * element means changing both places.
     */
    public static final XPOIFullName alphaName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alpha");
    public static final XPOIFullName alphaBiLevelName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alphaBiLevel");
    public static final XPOIFullName alphaCeilingName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alphaCeiling");
    public static final XPOIFullName alphaFloorName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alphaFloor");
    public static final XPOIFullName alphaInvName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alphaInv");
    public static final XPOIFullName alphaModName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alphaMod");
    /**
     * alphaModFix differs from alphaMod only by its suffix. Code testing one must not assume the
     * other.
     */
    public static final XPOIFullName alphaModFixName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alphaModFix");
    static { new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alphaOff"); }
    public static final XPOIFullName alphaOutsetName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alphaOutset");
    public static final XPOIFullName alphaReplName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alphaRepl");
    /**
     * anchor, norm and up are the children of backdrop: a point, then the normal and the up
     * vector, which together fix the backdrop plane of a 3D scene.
     */
    public static final XPOIFullName anchorName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "anchor");
    /**
     * arcTo, close, cubicBezTo, lnTo, moveTo and quadBezTo are the drawing commands of a path, and
     * pt is the point that moveTo, lnTo and the Bezier commands take as children; arcTo gives its
     * radii and angles as attributes instead.
     */
    public static final XPOIFullName arcToName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "arcTo");
    /**
     * audioCd, audioFile, quickTimeFile, videoFile and wavAudioFile are DrawingML's alternative
     * media references; snd, further down, has the same content type as wavAudioFile but is a
     * different element name.
     */
    public static final XPOIFullName audioCdName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "audioCd");
    public static final XPOIFullName audioFileName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "audioFile");
    public static final XPOIFullName avLstName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "avLst");
    public static final XPOIFullName backdropName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "backdrop");
    /**
     * In band1H, band1V, band2H and band2V the direction letter is uppercase. Together with
     * firstRow, lastRow, firstCol, lastCol and wholeTbl they name the parts of a table style.
     */
    public static final XPOIFullName band1HName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "band1H");
    public static final XPOIFullName band1VName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "band1V");
    public static final XPOIFullName band2HName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "band2H");
    public static final XPOIFullName band2VName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "band2V");
    /**
     * bevel is a line join, one choice beside miter and round, while bevelT and bevelB are the top
     * and bottom bevels of 3D shape properties, so matching on the bevel prefix would mix line
     * joins with 3D settings.
     */
    public static final XPOIFullName bevelName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bevel");
    public static final XPOIFullName bevelBName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bevelB");
    public static final XPOIFullName bevelTName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bevelT");
    /**
     * bgClr and fgClr are the background and foreground colours of a pattern fill (pattFill), and
     * each wraps one colour element such as srgbClr or schemeClr.
     */
    public static final XPOIFullName bgClrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bgClr");
    /**
     * bgFillStyleLst and fillStyleLst are separate lists. Matching on the ending would catch
     * both.
     */
    public static final XPOIFullName bgFillStyleLstName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bgFillStyleLst");
    /**
     * biLevel is the bi-level colour effect of an image, while alphaBiLevel earlier acts on
     * transparency and is the one the alpha-effect handler builds, so the two must not be swapped.
     */
    public static final XPOIFullName biLevelName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "biLevel");
    public static final XPOIFullName blendName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "blend");
    /**
     * blip is the image reference inside blipFill and also inside buBlip for picture bullets;
     * image effects such as biLevel, duotone, grayscl, clrChange and lum are its children.
     */
    public static final XPOIFullName blipName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "blip");
    public static final XPOIFullName blipFillName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "blipFill");
    /**
     * red, green and blue, each with a Mod and an Off form, set, scale or shift one colour
     * channel; hue, sat and lum follow the same three-form pattern, so a dropped suffix selects a
     * different transform.
     */
    public static final XPOIFullName blueName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "blue");
    public static final XPOIFullName blueModName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "blueMod");
    public static final XPOIFullName blueOffName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "blueOff");
    /**
     * blur is both an image effect under blip and an entry of an effect list, the same local name
     * under two parents.
     */
    public static final XPOIFullName blurName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "blur");
    /**
     * bodyPr, lstStyle and p are the children of a text body such as txBody, in that order; bodyPr
     * also holds the autofit choice and the text's 3D setting.
     */
    public static final XPOIFullName bodyPrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bodyPr");
    /**
     * bottom, left, right, top, insideH and insideV are the border slots of a table style part,
     * while a cell's own borders use lnL, lnR, lnT and lnB; the two sets cannot stand in for each
     * other.
     */
    public static final XPOIFullName bottomName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bottom");
    /**
     * br, fld and r are the three kinds of run in a paragraph: a line break, a field and a text
     * run. fld and r carry run properties (rPr) and text (t), and br carries run properties only.
     */
    public static final XPOIFullName brName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "br");
    /**
     * buAutoNum, buBlip, buChar and buNone are the alternative bullet kinds, and a paragraph's
     * properties hold at most one of them; the numbering scheme and start value of buAutoNum are
     * attributes.
     */
    public static final XPOIFullName buAutoNumName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buAutoNum");
    public static final XPOIFullName buBlipName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buBlip");
    public static final XPOIFullName buCharName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buChar");
    public static final XPOIFullName buClrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buClr");
    /**
     * buClr and buClrTx, like buFont and buFontTx, are either-or pairs: the plain form sets the
     * bullet's own colour or font, and the Tx form takes it from the text that follows.
     */
    public static final XPOIFullName buClrTxName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buClrTx");
    public static final XPOIFullName buFontName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buFont");
    public static final XPOIFullName buFontTxName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buFontTx");
    public static final XPOIFullName buNoneName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buNone");
    /**
     * buSzPct and buSzPts differ only in their last letters. buSzTx is a third, separate
     * bullet-size choice.
     */
    public static final XPOIFullName buSzPctName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buSzPct");
    public static final XPOIFullName buSzPtsName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buSzPts");
    public static final XPOIFullName buSzTxName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buSzTx");
    /**
     * camera and lightRig are the two required children of scene3d, and rot is an optional child
     * of either of them.
     */
    public static final XPOIFullName cameraName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "camera");
    /**
     * chExt and chOff are the child extents and offsets of a group transform. They differ from ext
     * and off, which a lookup must not treat as interchangeable.
     */
    public static final XPOIFullName chExtName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "chExt");
    public static final XPOIFullName chOffName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "chOff");
    /**
     * close ends the current subpath and has neither children nor attributes.
     */
    public static final XPOIFullName closeName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "close");
    static { new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "clr"); }
    /**
     * clrChange, with its clrFrom and clrTo, swaps one colour of an image for another, while
     * clrRepl replaces every colour with one; both are image effects under blip.
     */
    public static final XPOIFullName clrChangeName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "clrChange");
    public static final XPOIFullName clrFromName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "clrFrom");
    public static final XPOIFullName clrReplName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "clrRepl");
    public static final XPOIFullName clrToName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "clrTo");
    /**
     * comp, inv, gray, gamma and invGamma are colour transforms that take no value; the element
     * alone does the transform.
     */
    public static final XPOIFullName compName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "comp");
    public static final XPOIFullName contName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "cont");
    public static final XPOIFullName contourClrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "contourClr");
    /**
     * cs, ea, latin and sym name the complex-script, East Asian, Latin and symbol fonts of run
     * properties, each giving its typeface in an attribute rather than as text.
     */
    public static final XPOIFullName csName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "cs");
    public static final XPOIFullName cubicBezToName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "cubicBezTo");
    /**
     * custDash and prstDash are the two dash choices of a line (ln); custDash lists ds stops, and
     * each stop gives a dash length and a space length.
     */
    public static final XPOIFullName custDashName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "custDash");
    /**
     * custGeom and prstGeom are the two geometry choices of shape properties, and a shape holds
     * one or the other.
     */
    public static final XPOIFullName custGeomName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "custGeom");
    /**
     * cxn is one connection site inside cxnLst, with its angle as an attribute and a pos child
     * that gives its location.
     */
    public static final XPOIFullName cxnName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "cxn");
    public static final XPOIFullName cxnLstName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "cxnLst");
    /**
     * cxnSpLocks, graphicFrameLocks, grpSpLocks, picLocks and spLocks are the lock settings for
     * connectors, graphic frames, groups, pictures and shapes, one element for each kind of
     * object.
     */
    public static final XPOIFullName cxnSpLocksName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "cxnSpLocks");
    /**
     * defPPr is the default paragraph properties of a list style, beside lvl1pPr to lvl9pPr, while
     * defRPr is the default run properties held inside a paragraph properties element.
     */
    public static final XPOIFullName defPPrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "defPPr");
    public static final XPOIFullName defRPrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "defRPr");
    /**
     * dk1, dk2, lt1, lt2, accent1 to accent6, hlink and folHlink are
     * the theme colour slots. Each is looked up by its exact name.
     */
    public static final XPOIFullName dk1Name = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "dk1");
    public static final XPOIFullName dk2Name = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "dk2");
    public static final XPOIFullName dsName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "ds");
    public static final XPOIFullName duotoneName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "duotone");
    public static final XPOIFullName eaName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "ea");
    /**
     * effectLst and effectDag are the two alternative containers for a shape's effects, a plain
     * list or a graph; effect refers to another effect by name inside such a container.
     */
    public static final XPOIFullName effectName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "effect");
    public static final XPOIFullName effectDagName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "effectDag");
    public static final XPOIFullName effectLstName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "effectLst");
    public static final XPOIFullName effectRefName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "effectRef");
    /**
     * endParaRPr keeps an uppercase R before Pr. rPr starts in lowercase.
     */
    public static final XPOIFullName endParaRPrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "endParaRPr");
    /**
     * ext is also the local name used inside extLst. The same name appears under different
     * parents, so the parent must be checked when the meaning matters.
     */
    public static final XPOIFullName extName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "ext");
    public static final XPOIFullName extLstName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "extLst");
    /**
     * extrusionClr and contourClr are colours within 3D shape properties (sp3d), one for the
     * extruded depth and one for the contour outline.
     */
    public static final XPOIFullName extrusionClrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "extrusionClr");
    public static final XPOIFullName fgClrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fgClr");
    static { new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fill"); }
    public static final XPOIFullName fillOverlayName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fillOverlay");
    /**
     * fillRect, fillToRect, tileRect, srcRect and rect all carry rectangle
     * data. They are separate elements with different parents.
     */
    public static final XPOIFullName fillRectName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fillRect");
    public static final XPOIFullName fillRefName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fillRef");
    public static final XPOIFullName fillStyleLstName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fillStyleLst");
    public static final XPOIFullName fillToRectName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fillToRect");
    public static final XPOIFullName firstColName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "firstCol");
    public static final XPOIFullName firstRowName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "firstRow");
    /**
     * flatTx and sp3d are the alternative 3D settings of text body properties: flatTx keeps the
     * text flat at a z position, while sp3d gives it depth.
     */
    public static final XPOIFullName flatTxName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "flatTx");
    public static final XPOIFullName fldName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fld");
    public static final XPOIFullName folHlinkName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "folHlink");
    public static final XPOIFullName fontRefName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fontRef");
    static { new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fov"); }
    static { new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "g"); }
    public static final XPOIFullName gammaName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gamma");
    /**
     * gd is one shape guide, with its name and formula as attributes, and it appears both inside
     * avLst and inside gdLst.
     */
    public static final XPOIFullName gdName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gd");
    public static final XPOIFullName gdLstName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gdLst");
    public static final XPOIFullName glowName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "glow");
    /**
     * gradFill, blipFill, grpFill, noFill, pattFill and solidFill are the alternative fills, and
     * grpFill takes the fill of the group that contains the shape.
     */
    public static final XPOIFullName gradFillName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gradFill");
    /**
     * graphic wraps one graphicData, whose uri attribute tells what kind of content it holds, for
     * example a table (tbl).
     */
    public static final XPOIFullName graphicName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "graphic");
    public static final XPOIFullName graphicDataName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "graphicData");
    public static final XPOIFullName graphicFrameLocksName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "graphicFrameLocks");
    public static final XPOIFullName grayName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gray");
    /**
     * grayscl is spelled without the final e. It is a different element from gray.
     */
    public static final XPOIFullName graysclName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "grayscl");
    public static final XPOIFullName greenName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "green");
    public static final XPOIFullName greenModName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "greenMod");
    public static final XPOIFullName greenOffName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "greenOff");
    /**
     * tbl holds tblPr, tblGrid and tr rows in that order; tblGrid lists one gridCol per column
     * with its width, and each tr holds tc cells.
     */
    public static final XPOIFullName gridColName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gridCol");
    public static final XPOIFullName grpFillName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "grpFill");
    public static final XPOIFullName grpSpLocksName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "grpSpLocks");
    /**
     * gs is one gradient stop inside gsLst, with its position as an attribute and one colour
     * element as its child; the pos element below is unrelated, the point child of connection
     * sites and adjust handles.
     */
    public static final XPOIFullName gsName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gs");
    public static final XPOIFullName gsLstName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gsLst");
    /**
     * headEnd and tailEnd are the line ends at the two ends of a line (ln), each with type, width
     * and length as attributes.
     */
    public static final XPOIFullName headEndName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "headEnd");
    static { new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "highlight"); }
    public static final XPOIFullName hlinkName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "hlink");
    /**
     * hlinkClick and hlinkMouseOver are hyperlink actions. hlink is a colour slot, so a match
     * on the hlink prefix alone mixes up two meanings.
     */
    public static final XPOIFullName hlinkClickName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "hlinkClick");
    public static final XPOIFullName hlinkMouseOverName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "hlinkMouseOver");
    /**
     * hsl is an image effect that shifts hue, saturation and luminance, while hslClr is a colour
     * given by those three values; they differ only by the Clr suffix.
     */
    public static final XPOIFullName hslName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "hsl");
    public static final XPOIFullName hslClrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "hslClr");
    public static final XPOIFullName hueName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "hue");
    public static final XPOIFullName hueModName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "hueMod");
    public static final XPOIFullName hueOffName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "hueOff");
    static { new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "id"); }
    /**
     * innerShdw, outerShdw and prstShdw are the three shadow effects of an effect list, and
     * prstShdw chooses a preset shadow shape.
     */
    public static final XPOIFullName innerShdwName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "innerShdw");
    public static final XPOIFullName insideHName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "insideH");
    public static final XPOIFullName insideVName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "insideV");
    public static final XPOIFullName invName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "inv");
    /**
     * invGamma and gamma are separate elements, and inv is a third. Matching by prefix
     * or substring would confuse them.
     */
    public static final XPOIFullName invGammaName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "invGamma");
    public static final XPOIFullName lastColName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lastCol");
    public static final XPOIFullName lastRowName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lastRow");
    public static final XPOIFullName latinName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "latin");
    public static final XPOIFullName leftName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "left");
    public static final XPOIFullName lightRigName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lightRig");
    /**
     * lin and path are the two shading modes of gradFill, linear or path-based; that path shares
     * its local name with the geometry path inside pathLst, so the parent decides which is meant.
     */
    public static final XPOIFullName linName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lin");
    /**
     * ln is the line properties of a shape, and lnStyleLst in a theme holds ln entries; lnTo,
     * further down, is a path command and not a line property.
     */
    public static final XPOIFullName lnName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "ln");
    public static final XPOIFullName lnBName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnB");
    /**
     * lnBlToTr and lnTlToBr are the two cell diagonals. They mirror each other letter for
     * letter, so a swapped pair draws the other diagonal.
     */
    public static final XPOIFullName lnBlToTrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnBlToTr");
    public static final XPOIFullName lnLName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnL");
    public static final XPOIFullName lnRName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnR");
    /**
     * lnRef, fillRef, fontRef and effectRef are the four style references, each
     * with its own constant.
     */
    public static final XPOIFullName lnRefName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnRef");
    /**
     * lnSpc is paragraph line spacing. The lnX names that follow (lnB, lnL, lnR, lnT) are cell
     * borders, and lnRef is a style reference, so the shared prefix does not mean a shared parent.
     */
    public static final XPOIFullName lnSpcName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnSpc");
    public static final XPOIFullName lnStyleLstName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnStyleLst");
    public static final XPOIFullName lnTName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnT");
    public static final XPOIFullName lnTlToBrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnTlToBr");
    public static final XPOIFullName lnToName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnTo");
    public static final XPOIFullName lstStyleName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lstStyle");
    public static final XPOIFullName lt1Name = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lt1");
    public static final XPOIFullName lt2Name = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lt2");
    /**
     * lum is both a colour transform, next to lumMod and lumOff, and an image effect with
     * brightness and contrast under blip, so the parent decides which one is meant.
     */
    public static final XPOIFullName lumName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lum");
    public static final XPOIFullName lumModName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lumMod");
    public static final XPOIFullName lumOffName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lumOff");
    /**
     * In lvl1pPr through lvl9pPr the digit sits between lvl and a lowercase p. The
     * constants cover levels 1 to 9 in that order.
     */
    public static final XPOIFullName lvl1pPrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl1pPr");
    public static final XPOIFullName lvl2pPrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl2pPr");
    public static final XPOIFullName lvl3pPrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl3pPr");
    public static final XPOIFullName lvl4pPrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl4pPr");
    public static final XPOIFullName lvl5pPrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl5pPr");
    public static final XPOIFullName lvl6pPrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl6pPr");
    public static final XPOIFullName lvl7pPrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl7pPr");
    public static final XPOIFullName lvl8pPrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl8pPr");
    public static final XPOIFullName lvl9pPrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl9pPr");
    /**
     * masterClrMapping and overrideClrMapping are the two alternatives for a colour mapping.
     */
    public static final XPOIFullName masterClrMappingName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "masterClrMapping");
    /**
     * miter, round and bevel are the three line joins of ln, and only miter takes a limit
     * attribute.
     */
    public static final XPOIFullName miterName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "miter");
    public static final XPOIFullName moveToName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "moveTo");
    public static final XPOIFullName noAutofitName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "noAutofit");
    public static final XPOIFullName noFillName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "noFill");
    public static final XPOIFullName normName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "norm");
    /**
     * norm and normAutofit are unrelated despite the shared start. Only normAutofit,
     * noAutofit and spAutoFit belong to the same autofit choice.
     */
    public static final XPOIFullName normAutofitName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "normAutofit");
    /**
     * off gives x and y and ext gives cx and cy, both as attributes; the same attribute names
     * recur in chOff and chExt.
     */
    public static final XPOIFullName offName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "off");
    public static final XPOIFullName outerShdwName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "outerShdw");
    public static final XPOIFullName overrideClrMappingName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "overrideClrMapping");
    /**
     * paragraphName, runName and textName hold the local names p, r and t; they do not follow the
     * naming pattern of the other fields, so a search for pName, rName or tName finds nothing.
     */
    public static final XPOIFullName paragraphName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "p");
    /**
     * pPr and rPr start in lowercase. defPPr and defRPr change the case of that
     * letter, and lvlNpPr keeps it lowercase.
     */
    public static final XPOIFullName pPrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "pPr");
    public static final XPOIFullName pathName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "path");
    public static final XPOIFullName pathLstName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "pathLst");
    public static final XPOIFullName pattFillName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "pattFill");
    public static final XPOIFullName picLocksName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "picLocks");
    public static final XPOIFullName posName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "pos");
    public static final XPOIFullName prstClrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "prstClr");
    public static final XPOIFullName prstDashName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "prstDash");
    /**
     * prstGeom, prstShdw, prstTxWarp, prstClr and prstDash share the prst prefix but are
     * unrelated elements.
     */
    public static final XPOIFullName prstGeomName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "prstGeom");
    public static final XPOIFullName prstShdwName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "prstShdw");
    public static final XPOIFullName prstTxWarpName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "prstTxWarp");
    public static final XPOIFullName ptName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "pt");
    public static final XPOIFullName quadBezToName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "quadBezTo");
    public static final XPOIFullName quickTimeFileName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "quickTimeFile");
    public static final XPOIFullName runName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "r");
    public static final XPOIFullName rPrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "rPr");
    public static final XPOIFullName rectName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "rect");
    public static final XPOIFullName redName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "red");
    public static final XPOIFullName redModName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "redMod");
    public static final XPOIFullName redOffName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "redOff");
    /**
     * reflection, softEdge, glow, blur, fillOverlay and the three shadows are the effects an
     * effect list can hold, each at most once.
     */
    public static final XPOIFullName reflectionName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "reflection");
    /**
     * relOff is distinct from off and chOff, though all three end in Off.
     */
    public static final XPOIFullName relOffName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "relOff");
    public static final XPOIFullName rightName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "right");
    public static final XPOIFullName rotName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "rot");
    public static final XPOIFullName roundName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "round");
    static { new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "s"); }
    public static final XPOIFullName satName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "sat");
    public static final XPOIFullName satModName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "satMod");
    public static final XPOIFullName satOffName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "satOff");
    public static final XPOIFullName scene3dName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "scene3d");
    /**
     * schemeClr, hslClr, prstClr, scrgbClr, srgbClr and sysClr are the six colour models, and a
     * colour holds one of them; schemeClr takes its value from a theme slot such as accent1 or
     * dk1.
     */
    public static final XPOIFullName schemeClrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "schemeClr");
    /**
     * scrgbClr and srgbClr differ by a single letter and are separate colour elements.
     * Swapping them matches the wrong colour model without any error.
     */
    public static final XPOIFullName scrgbClrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "scrgbClr");
    public static final XPOIFullName shadeName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "shade");
    /**
     * snd is the sound that goes with a hyperlink action such as hlinkClick, pointing to embedded
     * audio by a relationship id.
     */
    public static final XPOIFullName sndName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "snd");
    public static final XPOIFullName softEdgeName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "softEdge");
    public static final XPOIFullName solidFillName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "solidFill");
    public static final XPOIFullName sp3dName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "sp3d");
    /**
     * spAutoFit ends in Fit with an uppercase F, unlike normAutofit and noAutofit. The
     * case must stay as written.
     */
    public static final XPOIFullName spAutoFitName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "spAutoFit");
    public static final XPOIFullName spLocksName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "spLocks");
    /**
     * spcAft, spcBef and lnSpc are the paragraph spacings after, before and between lines, and
     * each holds one spcPct or spcPts.
     */
    public static final XPOIFullName spcAftName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "spcAft");
    public static final XPOIFullName spcBefName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "spcBef");
    /**
     * spcPct and spcPts differ only in their last letters. Both sit under spcBef and spcAft
     * as alternative spacing forms.
     */
    public static final XPOIFullName spcPctName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "spcPct");
    public static final XPOIFullName spcPtsName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "spcPts");
    public static final XPOIFullName srcRectName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "srcRect");
    public static final XPOIFullName srgbClrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "srgbClr");
    /**
     * stretch and tile are the two fill modes of blipFill; stretch holds a fillRect, while tile
     * gives its offsets, scales and alignment as attributes.
     */
    public static final XPOIFullName stretchName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "stretch");
    static { new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "stroke"); }
    public static final XPOIFullName symName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "sym");
    public static final XPOIFullName sysClrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "sysClr");
    public static final XPOIFullName textName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "t");
    /**
     * tabLst sits in paragraph properties and holds tab stops, each giving its position and
     * alignment as attributes.
     */
    public static final XPOIFullName tabName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tab");
    public static final XPOIFullName tabLstName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tabLst");
    /**
     * tableStyleId spells the word in full. tblStyle and tblStyleLst use the short form,
     * so neither form can be derived from the other.
     */
    public static final XPOIFullName tableStyleIdName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tableStyleId");
    public static final XPOIFullName tailEndName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tailEnd");
    public static final XPOIFullName tblName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tbl");
    public static final XPOIFullName tblGridName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tblGrid");
    public static final XPOIFullName tblPrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tblPr");
    public static final XPOIFullName tblStyleName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tblStyle");
    /**
     * tblStyleLst differs from tblStyle only by its suffix.
     */
    public static final XPOIFullName tblStyleLstName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tblStyleLst");
    public static final XPOIFullName tcName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tc");
    /**
     * tcPr and tcTxStyle share the tc prefix with the cell element tc. Only tc itself is a
     * cell.
     */
    public static final XPOIFullName tcPrName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tcPr");
    public static final XPOIFullName tcTxStyleName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tcTxStyle");
    /**
     * theme is the root element of a theme part; its fill, line, effect and background fill style
     * lists are what the style references elsewhere point into by index.
     */
    public static final XPOIFullName themeName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "theme");
    public static final XPOIFullName tileName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tile");
    public static final XPOIFullName tileRectName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tileRect");
    /**
     * tint and shade move a colour toward white or toward black and take a percentage value,
     * unlike comp or inv, which take none.
     */
    public static final XPOIFullName tintName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tint");
    public static final XPOIFullName topName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "top");
    public static final XPOIFullName trName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tr");
    /**
     * txBody here is the DrawingML text body, used for example by table cells; an element with the
     * same local name in the PresentationML namespace has a different namespace URI.
     */
    public static final XPOIFullName txBodyName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "txBody");
    /**
     * uFill, uFillTx, uLn, uLnTx and uTx are underline settings. The Tx forms follow the text, and
     * the others set their own fill or line.
     */
    public static final XPOIFullName uFillName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "uFill");
    public static final XPOIFullName uFillTxName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "uFillTx");
    public static final XPOIFullName uLnName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "uLn");
    public static final XPOIFullName uLnTxName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "uLnTx");
    public static final XPOIFullName uTxName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "uTx");
    public static final XPOIFullName upName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "up");
    public static final XPOIFullName videoFileName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "videoFile");
    public static final XPOIFullName wavAudioFileName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "wavAudioFile");
    public static final XPOIFullName wholeTblName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "wholeTbl");
    /**
     * xfrm is the 2D transform holding off, ext and, for groups, chOff and chExt; its rotation and
     * flips are attributes, so the rot element earlier is not part of it.
     */
    public static final XPOIFullName xfrmName = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "xfrm");
}
