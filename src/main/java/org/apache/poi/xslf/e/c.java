package org.apache.poi.xslf.e;

import org.apache.poi.commonxml.XPOIFullName;

// Qualified names of the DrawingML main namespace elements.
public final class c {
    /**
     * Every constant pairs the same namespace URI with one local name. Namespaced XML matches
     * elements on that URI plus the local name; the prefix a document happens to use plays no
     * part. Local names are case-sensitive, so one letter of the wrong case names a different
     * element or none.
     */
    public static final XPOIFullName a = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "accent1");
    /**
     * Declarations are sorted by local name in plain character order, so uppercase sorts before
     * lowercase (tabLst comes before tableStyleId). Field names follow a running sequence a to z,
     * A to Z, aa to az, aA to aZ, ba and on, so a field name says nothing about the element it
     * holds.
     */
    public static final XPOIFullName b = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "accent2");
    /**
     * Inside this class the simple name c resolves to this field (accent3), not to the class.
     * Elsewhere c.c names accent3.
     */
    public static final XPOIFullName c = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "accent3");
    public static final XPOIFullName d = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "accent4");
    public static final XPOIFullName e = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "accent5");
    public static final XPOIFullName f = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "accent6");
    public static final XPOIFullName g = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "ahLst");
    public static final XPOIFullName h = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alpha");
    public static final XPOIFullName i = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alphaBiLevel");
    public static final XPOIFullName j = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alphaCeiling");
    public static final XPOIFullName k = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alphaFloor");
    public static final XPOIFullName l = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alphaInv");
    public static final XPOIFullName m = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alphaMod");
    /**
     * alphaModFix differs from alphaMod only by its suffix. Code testing one must not assume the
     * other.
     */
    public static final XPOIFullName n = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alphaModFix");
    static { new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alphaOff"); }
    public static final XPOIFullName o = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alphaOutset");
    /**
     * The field p holds alphaRepl. The paragraph element p is held by cq.
     */
    public static final XPOIFullName p = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alphaRepl");
    public static final XPOIFullName q = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "anchor");
    /**
     * The field r holds arcTo. The run element r is held by cF.
     */
    public static final XPOIFullName r = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "arcTo");
    public static final XPOIFullName s = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "audioCd");
    /**
     * The field t holds audioFile. The text element t is held by dm.
     */
    public static final XPOIFullName t = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "audioFile");
    public static final XPOIFullName u = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "avLst");
    public static final XPOIFullName v = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "backdrop");
    /**
     * In band1H, band1V, band2H and band2V the direction letter is uppercase. Together with
     * firstRow, lastRow, firstCol, lastCol and wholeTbl they name the parts of a table style.
     */
    public static final XPOIFullName w = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "band1H");
    public static final XPOIFullName x = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "band1V");
    public static final XPOIFullName y = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "band2H");
    public static final XPOIFullName z = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "band2V");
    public static final XPOIFullName A = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bevel");
    public static final XPOIFullName B = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bevelB");
    public static final XPOIFullName C = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bevelT");
    public static final XPOIFullName D = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bgClr");
    /**
     * bgFillStyleLst and fillStyleLst (aM) are separate lists. Matching on the ending would catch
     * both.
     */
    public static final XPOIFullName E = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bgFillStyleLst");
    public static final XPOIFullName F = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "biLevel");
    public static final XPOIFullName G = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "blend");
    public static final XPOIFullName H = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "blip");
    public static final XPOIFullName I = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "blipFill");
    public static final XPOIFullName J = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "blue");
    public static final XPOIFullName K = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "blueMod");
    public static final XPOIFullName L = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "blueOff");
    public static final XPOIFullName M = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "blur");
    public static final XPOIFullName N = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bodyPr");
    public static final XPOIFullName O = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bottom");
    public static final XPOIFullName P = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "br");
    public static final XPOIFullName Q = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buAutoNum");
    public static final XPOIFullName R = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buBlip");
    public static final XPOIFullName S = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buChar");
    public static final XPOIFullName T = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buClr");
    public static final XPOIFullName U = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buClrTx");
    public static final XPOIFullName V = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buFont");
    public static final XPOIFullName W = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buFontTx");
    public static final XPOIFullName X = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buNone");
    /**
     * buSzPct and buSzPts differ only in their last letters. buSzTx (aa) is a third, separate
     * bullet-size choice.
     */
    public static final XPOIFullName Y = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buSzPct");
    public static final XPOIFullName Z = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buSzPts");
    public static final XPOIFullName aa = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "buSzTx");
    public static final XPOIFullName ab = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "camera");
    /**
     * chExt and chOff are the child extents and offsets of a group transform. They differ from ext
     * and off (aF, cn), which a lookup must not treat as interchangeable.
     */
    public static final XPOIFullName ac = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "chExt");
    public static final XPOIFullName ad = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "chOff");
    public static final XPOIFullName ae = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "close");
    static { new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "clr"); }
    public static final XPOIFullName af = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "clrChange");
    public static final XPOIFullName ag = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "clrFrom");
    public static final XPOIFullName ah = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "clrRepl");
    public static final XPOIFullName ai = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "clrTo");
    public static final XPOIFullName aj = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "comp");
    public static final XPOIFullName ak = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "cont");
    public static final XPOIFullName al = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "contourClr");
    public static final XPOIFullName am = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "cs");
    public static final XPOIFullName an = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "cubicBezTo");
    public static final XPOIFullName ao = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "custDash");
    public static final XPOIFullName ap = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "custGeom");
    public static final XPOIFullName aq = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "cxn");
    public static final XPOIFullName ar = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "cxnLst");
    public static final XPOIFullName as = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "cxnSpLocks");
    public static final XPOIFullName at = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "defPPr");
    public static final XPOIFullName au = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "defRPr");
    /**
     * dk1, dk2, lt1, lt2 (bS, bT), accent1 to accent6 (a to f), hlink (bn) and folHlink (aS) are
     * the theme colour slots. Each is looked up by its exact name.
     */
    public static final XPOIFullName av = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "dk1");
    public static final XPOIFullName aw = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "dk2");
    public static final XPOIFullName ax = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "ds");
    public static final XPOIFullName ay = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "duotone");
    public static final XPOIFullName az = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "ea");
    public static final XPOIFullName aA = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "effect");
    public static final XPOIFullName aB = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "effectDag");
    public static final XPOIFullName aC = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "effectLst");
    public static final XPOIFullName aD = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "effectRef");
    /**
     * endParaRPr keeps an uppercase R before Pr. rPr (cG) starts in lowercase.
     */
    public static final XPOIFullName aE = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "endParaRPr");
    /**
     * ext is also the local name used inside extLst (aG). The same name appears under different
     * parents, so the parent must be checked when the meaning matters.
     */
    public static final XPOIFullName aF = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "ext");
    public static final XPOIFullName aG = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "extLst");
    public static final XPOIFullName aH = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "extrusionClr");
    public static final XPOIFullName aI = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fgClr");
    static { new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fill"); }
    public static final XPOIFullName aJ = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fillOverlay");
    /**
     * fillRect, fillToRect (aN), tileRect (dB), srcRect (dh) and rect (cH) all carry rectangle
     * data. They are separate elements with different parents.
     */
    public static final XPOIFullName aK = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fillRect");
    public static final XPOIFullName aL = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fillRef");
    public static final XPOIFullName aM = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fillStyleLst");
    public static final XPOIFullName aN = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fillToRect");
    public static final XPOIFullName aO = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "firstCol");
    public static final XPOIFullName aP = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "firstRow");
    public static final XPOIFullName aQ = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "flatTx");
    public static final XPOIFullName aR = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fld");
    public static final XPOIFullName aS = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "folHlink");
    public static final XPOIFullName aT = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fontRef");
    static { new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fov"); }
    static { new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "g"); }
    public static final XPOIFullName aU = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gamma");
    public static final XPOIFullName aV = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gd");
    public static final XPOIFullName aW = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gdLst");
    public static final XPOIFullName aX = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "glow");
    public static final XPOIFullName aY = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gradFill");
    public static final XPOIFullName aZ = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "graphic");
    public static final XPOIFullName ba = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "graphicData");
    public static final XPOIFullName bb = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "graphicFrameLocks");
    public static final XPOIFullName bc = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gray");
    /**
     * grayscl is spelled without the final e. It is a different element from gray (bc).
     */
    public static final XPOIFullName bd = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "grayscl");
    public static final XPOIFullName be = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "green");
    public static final XPOIFullName bf = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "greenMod");
    public static final XPOIFullName bg = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "greenOff");
    public static final XPOIFullName bh = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gridCol");
    public static final XPOIFullName bi = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "grpFill");
    public static final XPOIFullName bj = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "grpSpLocks");
    public static final XPOIFullName bk = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gs");
    public static final XPOIFullName bl = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gsLst");
    public static final XPOIFullName bm = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "headEnd");
    static { new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "highlight"); }
    public static final XPOIFullName bn = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "hlink");
    /**
     * hlinkClick and hlinkMouseOver are hyperlink actions. hlink (bn) is a colour slot, so a match
     * on the hlink prefix alone mixes up two meanings.
     */
    public static final XPOIFullName bo = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "hlinkClick");
    public static final XPOIFullName bp = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "hlinkMouseOver");
    public static final XPOIFullName bq = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "hsl");
    /**
     * The field br holds hslClr. The line-break element br is held by P.
     */
    public static final XPOIFullName br = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "hslClr");
    public static final XPOIFullName bs = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "hue");
    public static final XPOIFullName bt = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "hueMod");
    public static final XPOIFullName bu = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "hueOff");
    static { new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "id"); }
    public static final XPOIFullName bv = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "innerShdw");
    public static final XPOIFullName bw = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "insideH");
    public static final XPOIFullName bx = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "insideV");
    public static final XPOIFullName by = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "inv");
    /**
     * invGamma and gamma (aU) are separate elements, and inv (by) is a third. Matching by prefix
     * or substring would confuse them.
     */
    public static final XPOIFullName bz = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "invGamma");
    public static final XPOIFullName bA = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lastCol");
    public static final XPOIFullName bB = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lastRow");
    public static final XPOIFullName bC = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "latin");
    public static final XPOIFullName bD = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "left");
    public static final XPOIFullName bE = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lightRig");
    public static final XPOIFullName bF = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lin");
    public static final XPOIFullName bG = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "ln");
    public static final XPOIFullName bH = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnB");
    /**
     * lnBlToTr and lnTlToBr (bP) are the two cell diagonals. They mirror each other letter for
     * letter, so a swapped pair draws the other diagonal.
     */
    public static final XPOIFullName bI = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnBlToTr");
    public static final XPOIFullName bJ = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnL");
    public static final XPOIFullName bK = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnR");
    /**
     * lnRef, fillRef (aL), fontRef (aT) and effectRef (aD) are the four style references, each
     * with its own constant.
     */
    public static final XPOIFullName bL = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnRef");
    /**
     * lnSpc is paragraph line spacing. The lnX names that follow (lnB, lnL, lnR, lnT) are cell
     * borders, and lnRef is a style reference, so the shared prefix does not mean a shared parent.
     */
    public static final XPOIFullName bM = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnSpc");
    public static final XPOIFullName bN = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnStyleLst");
    public static final XPOIFullName bO = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnT");
    public static final XPOIFullName bP = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnTlToBr");
    public static final XPOIFullName bQ = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnTo");
    public static final XPOIFullName bR = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lstStyle");
    public static final XPOIFullName bS = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lt1");
    public static final XPOIFullName bT = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lt2");
    public static final XPOIFullName bU = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lum");
    public static final XPOIFullName bV = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lumMod");
    public static final XPOIFullName bW = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lumOff");
    /**
     * In lvl1pPr through lvl9pPr (bX to cf) the digit sits between lvl and a lowercase p. The
     * constants cover levels 1 to 9 in that order.
     */
    public static final XPOIFullName bX = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl1pPr");
    public static final XPOIFullName bY = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl2pPr");
    public static final XPOIFullName bZ = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl3pPr");
    public static final XPOIFullName ca = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl4pPr");
    public static final XPOIFullName cb = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl5pPr");
    public static final XPOIFullName cc = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl6pPr");
    public static final XPOIFullName cd = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl7pPr");
    public static final XPOIFullName ce = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl8pPr");
    public static final XPOIFullName cf = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lvl9pPr");
    /**
     * masterClrMapping and overrideClrMapping (cp) are the two alternatives for a colour mapping.
     */
    public static final XPOIFullName cg = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "masterClrMapping");
    public static final XPOIFullName ch = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "miter");
    public static final XPOIFullName ci = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "moveTo");
    public static final XPOIFullName cj = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "noAutofit");
    public static final XPOIFullName ck = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "noFill");
    public static final XPOIFullName cl = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "norm");
    /**
     * norm (cl) and normAutofit are unrelated despite the shared start. Only normAutofit,
     * noAutofit and spAutoFit belong to the same autofit choice.
     */
    public static final XPOIFullName cm = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "normAutofit");
    public static final XPOIFullName cn = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "off");
    public static final XPOIFullName co = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "outerShdw");
    public static final XPOIFullName cp = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "overrideClrMapping");
    public static final XPOIFullName cq = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "p");
    /**
     * pPr and rPr (cG) start in lowercase. defPPr and defRPr (at, au) change the case of that
     * letter, and lvlNpPr keeps it lowercase.
     */
    public static final XPOIFullName cr = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "pPr");
    /**
     * The field cs holds path. The local name cs is held by am, so pick a constant by its string,
     * not by its field name.
     */
    public static final XPOIFullName cs = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "path");
    public static final XPOIFullName ct = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "pathLst");
    public static final XPOIFullName cu = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "pattFill");
    public static final XPOIFullName cv = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "picLocks");
    public static final XPOIFullName cw = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "pos");
    public static final XPOIFullName cx = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "prstClr");
    public static final XPOIFullName cy = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "prstDash");
    /**
     * prstGeom, prstShdw, prstTxWarp, prstClr (cx) and prstDash (cy) share the prst prefix but are
     * unrelated elements.
     */
    public static final XPOIFullName cz = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "prstGeom");
    public static final XPOIFullName cA = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "prstShdw");
    public static final XPOIFullName cB = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "prstTxWarp");
    public static final XPOIFullName cC = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "pt");
    public static final XPOIFullName cD = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "quadBezTo");
    public static final XPOIFullName cE = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "quickTimeFile");
    public static final XPOIFullName cF = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "r");
    public static final XPOIFullName cG = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "rPr");
    public static final XPOIFullName cH = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "rect");
    public static final XPOIFullName cI = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "red");
    public static final XPOIFullName cJ = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "redMod");
    public static final XPOIFullName cK = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "redOff");
    public static final XPOIFullName cL = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "reflection");
    /**
     * relOff is distinct from off (cn) and chOff (ad), though all three end in Off.
     */
    public static final XPOIFullName cM = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "relOff");
    public static final XPOIFullName cN = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "right");
    public static final XPOIFullName cO = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "rot");
    public static final XPOIFullName cP = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "round");
    static { new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "s"); }
    public static final XPOIFullName cQ = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "sat");
    public static final XPOIFullName cR = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "satMod");
    public static final XPOIFullName cS = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "satOff");
    public static final XPOIFullName cT = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "scene3d");
    public static final XPOIFullName cU = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "schemeClr");
    /**
     * scrgbClr and srgbClr (di) differ by a single letter and are separate colour elements.
     * Swapping them matches the wrong colour model without any error.
     */
    public static final XPOIFullName cV = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "scrgbClr");
    public static final XPOIFullName cW = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "shade");
    public static final XPOIFullName cX = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "snd");
    public static final XPOIFullName cY = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "softEdge");
    public static final XPOIFullName cZ = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "solidFill");
    public static final XPOIFullName da = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "sp3d");
    /**
     * spAutoFit ends in Fit with an uppercase F, unlike normAutofit and noAutofit (cm, cj). The
     * case must stay as written.
     */
    public static final XPOIFullName db = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "spAutoFit");
    public static final XPOIFullName dc = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "spLocks");
    public static final XPOIFullName dd = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "spcAft");
    public static final XPOIFullName de = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "spcBef");
    /**
     * spcPct and spcPts differ only in their last letters. Both sit under spcBef and spcAft (de,
     * dd) as alternative spacing forms.
     */
    public static final XPOIFullName df = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "spcPct");
    public static final XPOIFullName dg = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "spcPts");
    public static final XPOIFullName dh = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "srcRect");
    public static final XPOIFullName di = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "srgbClr");
    public static final XPOIFullName dj = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "stretch");
    static { new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "stroke"); }
    public static final XPOIFullName dk = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "sym");
    public static final XPOIFullName dl = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "sysClr");
    public static final XPOIFullName dm = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "t");
    public static final XPOIFullName dn = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tab");
    /**
     * The field carries a suffix because do is a reserved word in Java and cannot be a field name.
     * It still holds the plain local name tabLst, so the suffix never reaches the XML.
     */
    public static final XPOIFullName do__2 = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tabLst");
    /**
     * tableStyleId spells the word in full. tblStyle and tblStyleLst (du, dv) use the short form,
     * so neither form can be derived from the other.
     */
    public static final XPOIFullName dp = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tableStyleId");
    public static final XPOIFullName dq = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tailEnd");
    public static final XPOIFullName dr = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tbl");
    /**
     * The field ds holds tblGrid. The local name ds is held by ax.
     */
    public static final XPOIFullName ds = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tblGrid");
    public static final XPOIFullName dt = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tblPr");
    public static final XPOIFullName du = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tblStyle");
    /**
     * tblStyleLst differs from tblStyle (du) only by its suffix.
     */
    public static final XPOIFullName dv = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tblStyleLst");
    public static final XPOIFullName dw = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tc");
    /**
     * tcPr and tcTxStyle share the tc prefix with the cell element tc (dw). Only tc itself is a
     * cell.
     */
    public static final XPOIFullName dx = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tcPr");
    public static final XPOIFullName dy = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tcTxStyle");
    public static final XPOIFullName dz = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "theme");
    public static final XPOIFullName dA = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tile");
    public static final XPOIFullName dB = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tileRect");
    public static final XPOIFullName dC = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tint");
    public static final XPOIFullName dD = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "top");
    /**
     * The field dE holds the table-row name tr. Local names and field names overlap only by chance
     * here.
     */
    public static final XPOIFullName dE = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tr");
    public static final XPOIFullName dF = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "txBody");
    /**
     * uFill, uFillTx, uLn, uLnTx and uTx are underline settings. The Tx forms follow the text, and
     * the others set their own fill or line.
     */
    public static final XPOIFullName dG = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "uFill");
    public static final XPOIFullName dH = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "uFillTx");
    public static final XPOIFullName dI = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "uLn");
    public static final XPOIFullName dJ = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "uLnTx");
    public static final XPOIFullName dK = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "uTx");
    public static final XPOIFullName dL = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "up");
    public static final XPOIFullName dM = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "videoFile");
    /**
     * wavAudioFile, audioFile (t), audioCd (s), videoFile (dM) and quickTimeFile (cE) are the
     * media references. Only wavAudioFile names a format.
     */
    public static final XPOIFullName dN = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "wavAudioFile");
    public static final XPOIFullName dO = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "wholeTbl");
    /**
     * Every constant here is built when c is first initialised, in textual order. Touching any one
     * field builds them all.
     */
    public static final XPOIFullName dP = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "xfrm");
}
