package org.apache.poi.xslf.e;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * PresentationML element names.
 */
public final class g
{
    /**
     * Every field pairs the PresentationML main namespace with one local name, and all of them are
     * built when the class is first initialized. If any of these constructor calls throws, class
     * initialization fails with ExceptionInInitializerError, and every later use of g fails with
     * NoClassDefFoundError. The namespace literal is repeated, but identical string literals are
     * interned, so all fields share one String instance for it.
     */
    public static final XPOIFullName a = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "anim");
    public static final XPOIFullName b = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "animClr");
    public static final XPOIFullName c = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "animEffect");
    public static final XPOIFullName d = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "animMotion");
    public static final XPOIFullName e = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "animRot");
    public static final XPOIFullName f = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "animScale");
    public static final XPOIFullName g = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "attrName");
    public static final XPOIFullName h = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "attrNameLst");
    public static final XPOIFullName i = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "audio");
    /**
     * Field names carry no meaning and do not match local names. The field called bg holds "seq",
     * and the field called by holds "spTgt". The element "bg" is j and the element "by" is z. Look
     * fields up by the string they hold, never by their identifier.
     */
    public static final XPOIFullName j = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bg");
    public static final XPOIFullName k = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bgPr");
    public static final XPOIFullName l = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bgRef");
    public static final XPOIFullName m = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldAsOne");
    public static final XPOIFullName n = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldDgm");
    public static final XPOIFullName o = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldGraphic");
    public static final XPOIFullName p = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldLst");
    public static final XPOIFullName q = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldOleChart");
    public static final XPOIFullName r = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldP");
    public static final XPOIFullName s = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldSub");
    public static final XPOIFullName t = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "blinds");
    public static final XPOIFullName u = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "blipFill");
    public static final XPOIFullName v = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bodyStyle");
    public static final XPOIFullName w = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bold");
    public static final XPOIFullName x = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "boldItalic");
    public static final XPOIFullName y = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "boolVal");
    /**
     * "by" is the last single lowercase letter. Uppercase fields start with the next local name,
     * cBhvr.
     */
    public static final XPOIFullName z = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "by");

    /**
     * Fields are listed in ordinal String order of their local names, where uppercase sorts before
     * lowercase. That is why cBhvr through cTn come before charRg: 'B', 'M', 'N', 'S' and 'T' all
     * precede 'h'. Letters run a to z, then A to Z, then two-letter pairs.
     */
    public static final XPOIFullName A = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cBhvr");
    public static final XPOIFullName B = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cMediaNode");
    public static final XPOIFullName C = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvCxnSpPr");
    public static final XPOIFullName D = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvGraphicFramePr");
    public static final XPOIFullName E = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvGrpSpPr");
    public static final XPOIFullName F = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvPicPr");
    public static final XPOIFullName G = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvPr");
    public static final XPOIFullName H = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvSpPr");
    public static final XPOIFullName I = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cSld");
    public static final XPOIFullName J = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cTn");
    public static final XPOIFullName K = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "charRg");
    public static final XPOIFullName L = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "checker");
    public static final XPOIFullName M = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "childTnLst");
    public static final XPOIFullName N = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "circle");
    public static final XPOIFullName O = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "clrMap");
    public static final XPOIFullName P = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "clrMapOvr");
    public static final XPOIFullName Q = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "clrVal");
    public static final XPOIFullName R = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cmd");
    public static final XPOIFullName S = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "comb");
    public static final XPOIFullName T = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cond");
    public static final XPOIFullName U = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "contentPart");
    public static final XPOIFullName V = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cover");
    public static final XPOIFullName W = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "custData");
    public static final XPOIFullName X = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "custDataLst");
    public static final XPOIFullName Y = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cut");
    public static final XPOIFullName Z = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cxnSp");

    /**
     * Two-letter fields start here and continue the same sort order: aa to az, aA to aZ, ba to bz,
     * bA to bZ, then ca onward.
     */
    public static final XPOIFullName aa = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "diamond");
    public static final XPOIFullName ab = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "dissolve");

    public static final XPOIFullName ac = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "embeddedFont");
    public static final XPOIFullName ad = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "end");
    public static final XPOIFullName ae = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "endCondLst");
    public static final XPOIFullName af = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "endCxn");
    public static final XPOIFullName ag = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "endSync");
    public static final XPOIFullName ah = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "excl");
    public static final XPOIFullName ai = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "ext");
    public static final XPOIFullName aj = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "extLst");

    public static final XPOIFullName ak = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "fade");
    public static final XPOIFullName al = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "fltVal");
    public static final XPOIFullName am = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "font");
    public static final XPOIFullName an = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "from");

    public static final XPOIFullName ao = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "graphicEl");
    public static final XPOIFullName ap = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "graphicFrame");
    public static final XPOIFullName aq = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "grpSp");
    public static final XPOIFullName ar = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "grpSpPr");

    public static final XPOIFullName as = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "handoutMasterId");
    public static final XPOIFullName at = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "handoutMasterIdLst");
    public static final XPOIFullName au = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "hf");
    public static final XPOIFullName av = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "hlinkClick");
    public static final XPOIFullName aw = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "hlinkHover");
    public static final XPOIFullName ax = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "hsl");

    public static final XPOIFullName ay = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "inkTgt");
    public static final XPOIFullName az = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "intVal");

    /**
     * Java runs static initializers and static field initializers in source order, so this block
     * runs after az is assigned and before aA. The isNarration name sits here in the alphabetical
     * run, between intVal and italic, without taking a field letter.
     */
    static
    {
        // The isNarration name is created here but not kept in a field.
        new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "isNarration");
    }

    /**
     * The field letters go straight from az to aA because the isNarration name above has no field.
     */
    public static final XPOIFullName aA = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "italic");
    public static final XPOIFullName aB = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "iterate");

    public static final XPOIFullName aC = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "newsflash");
    public static final XPOIFullName aD = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "nextCondLst");
    public static final XPOIFullName aE = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "notes");
    public static final XPOIFullName aF = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "notesMasterId");
    public static final XPOIFullName aG = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "notesMasterIdLst");
    public static final XPOIFullName aH = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "nvCxnSpPr");
    public static final XPOIFullName aI = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "nvGraphicFramePr");
    public static final XPOIFullName aJ = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "nvGrpSpPr");
    public static final XPOIFullName aK = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "nvPicPr");
    public static final XPOIFullName aL = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "nvPr");
    public static final XPOIFullName aM = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "nvSpPr");

    public static final XPOIFullName aN = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "oleChartEl");
    public static final XPOIFullName aO = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "oleObj");
    public static final XPOIFullName aP = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "otherStyle");

    /**
     * pRg comes before par because 'R' sorts before 'a' in ordinal order. The same rule puts rCtr
     * before random.
     */
    public static final XPOIFullName aQ = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "pRg");
    public static final XPOIFullName aR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "par");
    public static final XPOIFullName aS = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "ph");
    public static final XPOIFullName aT = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "pic");
    public static final XPOIFullName aU = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "plus");
    public static final XPOIFullName aV = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "presentation");
    public static final XPOIFullName aW = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "prevCondLst");
    public static final XPOIFullName aX = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "progress");
    public static final XPOIFullName aY = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "pull");
    public static final XPOIFullName aZ = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "push");

    public static final XPOIFullName ba = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "rCtr");
    public static final XPOIFullName bb = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "random");
    public static final XPOIFullName bc = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "randomBar");
    public static final XPOIFullName bd = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "regular");
    public static final XPOIFullName be = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "rgb");
    public static final XPOIFullName bf = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "rtn");

    /**
     * The identifier bg here is only the next letter pair in sequence. This field holds the "seq"
     * element, not the background element, which is j.
     */
    public static final XPOIFullName bg = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "seq");
    public static final XPOIFullName bh = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "set");
    public static final XPOIFullName bi = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sld");
    public static final XPOIFullName bj = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldId");
    public static final XPOIFullName bk = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldIdLst");
    public static final XPOIFullName bl = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldLayout");
    public static final XPOIFullName bm = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldLayoutId");
    public static final XPOIFullName bn = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldLayoutIdLst");
    public static final XPOIFullName bo = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldMaster");
    public static final XPOIFullName bp = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldMasterId");
    public static final XPOIFullName bq = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldMasterIdLst");
    public static final XPOIFullName br = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldSz");
    public static final XPOIFullName bs = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldTgt");
    public static final XPOIFullName bt = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "snd");
    public static final XPOIFullName bu = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sndAc");
    public static final XPOIFullName bv = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sndTgt");
    /**
     * Under ordinal order, sp, spPr, spTgt, spTree and split appear in that sequence, since 'P' <
     * 'T' < 'l'. Likewise st, stCondLst, stCxn, strVal and strips.
     */
    public static final XPOIFullName bw = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sp");
    public static final XPOIFullName bx = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "spPr");
    /**
     * The identifier by is only the next letter pair in sequence. This field holds "spTgt", while
     * the "by" element is z.
     */
    public static final XPOIFullName by = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "spTgt");
    public static final XPOIFullName bz = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "spTree");
    public static final XPOIFullName bA = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "split");
    public static final XPOIFullName bB = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "st");
    public static final XPOIFullName bC = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "stCondLst");
    public static final XPOIFullName bD = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "stCxn");
    public static final XPOIFullName bE = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "strVal");
    public static final XPOIFullName bF = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "strips");
    public static final XPOIFullName bG = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "style");
    public static final XPOIFullName bH = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "subSp");
    public static final XPOIFullName bI = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "subTnLst");

    public static final XPOIFullName bJ = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tags");
    public static final XPOIFullName bK = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tav");
    public static final XPOIFullName bL = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tavLst");
    public static final XPOIFullName bM = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tgtEl");
    public static final XPOIFullName bN = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "timing");
    public static final XPOIFullName bO = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "titleStyle");
    public static final XPOIFullName bP = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tmAbs");
    public static final XPOIFullName bQ = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tmPct");
    public static final XPOIFullName bR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tmplLst");
    public static final XPOIFullName bS = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tn");
    public static final XPOIFullName bT = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tnLst");
    public static final XPOIFullName bU = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "to");
    public static final XPOIFullName bV = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "transition");
    public static final XPOIFullName bW = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "txBody");
    public static final XPOIFullName bX = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "txEl");
    public static final XPOIFullName bY = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "txStyles");

    /**
     * An XML name is the pair of namespace and local name. So this "val" differs from any "val" in
     * another namespace, even though the local name alone is generic. The same holds for "to",
     * "from", "by" and "end".
     */
    public static final XPOIFullName bZ = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "val");
    public static final XPOIFullName ca = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "video");

    public static final XPOIFullName cb = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "wedge");
    public static final XPOIFullName cc = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "wheel");
    public static final XPOIFullName cd = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "wipe");

    public static final XPOIFullName ce = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "xfrm");

    public static final XPOIFullName cf = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "zoom");
}
