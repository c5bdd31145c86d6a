/*
 * Holds one shared XPOIFullName per PresentationML element, each pairing the PresentationML 2006
 * main namespace URI with the element's local name, so other code can name an element by constant
 * instead of building the pair each time. The class has no methods or instance state. Every field
 * is public, static and final, and is set once, in declaration order, when the class is first
 * initialised. Constants are kept in ordinal (character code) order of their local names and
 * grouped by first letter, so a new name has exactly one correct slot.
 */
package org.apache.poi.xslf.drawingml;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * PresentationML element names.
 */
public final class PmlElementNames
{
    /**
     * Every constant here passes the same namespace URI string, so changing the namespace means
     * editing each initialiser. Within this group, the bare "anim" comes first because a string
     * sorts before any longer string it prefixes; the suffixes then follow in capital-letter
     * order, C < E < M < R < S.
     */
    public static final XPOIFullName ANIM = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "anim");
    public static final XPOIFullName ANIM_CLR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "animClr");
    public static final XPOIFullName ANIM_EFFECT = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "animEffect");
    public static final XPOIFullName ANIM_MOTION = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "animMotion");
    public static final XPOIFullName ANIM_ROT = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "animRot");
    public static final XPOIFullName ANIM_SCALE = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "animScale");
    /**
     * The prefix rule puts attrName before attrNameLst. Then audio follows both because 't' sorts
     * before 'u'.
     */
    public static final XPOIFullName ATTR_NAME = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "attrName");
    public static final XPOIFullName ATTR_NAME_LST = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "attrNameLst");
    public static final XPOIFullName AUDIO = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "audio");
    /**
     * Here bg prefixes the other two names, and bgPr comes before bgRef since 'P' sorts before
     * 'R'.
     */
    public static final XPOIFullName BG = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bg");
    public static final XPOIFullName BG_PR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bgPr");
    public static final XPOIFullName BG_REF = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bgRef");
    /**
     * The bld names are ordered by the capital that follows the prefix: A < D < G < L < O < P < S.
     * bldOleChart therefore comes before the shorter bldP, because 'O' sorts before 'P'.
     */
    public static final XPOIFullName BLD_AS_ONE = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldAsOne");
    public static final XPOIFullName BLD_DGM = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldDgm");
    public static final XPOIFullName BLD_GRAPHIC = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldGraphic");
    public static final XPOIFullName BLD_LST = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldLst");
    public static final XPOIFullName BLD_OLE_CHART = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldOleChart");
    public static final XPOIFullName BLD_P = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldP");
    public static final XPOIFullName BLD_SUB = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bldSub");
    /**
     * After the bld names, blinds and then blipFill follow, because 'd' < 'i' at the fourth
     * character and 'n' < 'p' at the fourth character of the pair "blin"/"blip".
     */
    public static final XPOIFullName BLINDS = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "blinds");
    public static final XPOIFullName BLIP_FILL = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "blipFill");
    public static final XPOIFullName BODY_STYLE = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bodyStyle");
    /**
     * The name bodyStyle sorts before bold because "bod" beats "bol" ('d' < 'l'). bold prefixes
     * boldItalic, and boolVal comes after both because 'l' < 'o'.
     */
    public static final XPOIFullName BOLD = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "bold");
    public static final XPOIFullName BOLD_ITALIC = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "boldItalic");
    public static final XPOIFullName BOOL_VAL = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "boolVal");
    public static final XPOIFullName BY = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "by");

    /**
     * Field names split the local name at each capital and join with underscores, except that a
     * single leading lowercase letter is merged into the next part. So cBhvr becomes CBHVR,
     * cMediaNode becomes CMEDIA_NODE and cNvPr becomes CNV_PR. The same rule gives PRG for pRg and
     * RCTR for rCtr.
     */
    public static final XPOIFullName CBHVR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cBhvr");
    public static final XPOIFullName CMEDIA_NODE = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cMediaNode");
    /**
     * These six cNv names share their suffixes, in the same order, with the six nv names further
     * down: CxnSpPr, GraphicFramePr, GrpSpPr, PicPr, Pr and SpPr. Within the group, GraphicFramePr
     * precedes GrpSpPr ('a' < 'r'), and PicPr precedes Pr ('i' < 'r').
     */
    public static final XPOIFullName CNV_CXN_SP_PR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvCxnSpPr");
    public static final XPOIFullName CNV_GRAPHIC_FRAME_PR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvGraphicFramePr");
    public static final XPOIFullName CNV_GRP_SP_PR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvGrpSpPr");
    public static final XPOIFullName CNV_PIC_PR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvPicPr");
    public static final XPOIFullName CNV_PR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvPr");
    public static final XPOIFullName CNV_SP_PR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvSpPr");
    public static final XPOIFullName CSLD = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cSld");
    public static final XPOIFullName CTN = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cTn");
    /**
     * The name charRg follows every c-plus-capital name above it, because capital letters (codes
     * 65 to 90) sort before lowercase 'h' (104) in ordinal order.
     */
    public static final XPOIFullName CHAR_RG = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "charRg");
    public static final XPOIFullName CHECKER = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "checker");
    public static final XPOIFullName CHILD_TN_LST = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "childTnLst");
    public static final XPOIFullName CIRCLE = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "circle");
    /**
     * In this group clrMapOvr comes before clrVal because 'M' sorts before 'V'. Further on, cond
     * precedes contentPart ('d' < 't'), and custData and custDataLst precede cut ('s' < 't').
     */
    public static final XPOIFullName CLR_MAP = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "clrMap");
    public static final XPOIFullName CLR_MAP_OVR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "clrMapOvr");
    public static final XPOIFullName CLR_VAL = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "clrVal");
    public static final XPOIFullName CMD = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cmd");
    public static final XPOIFullName COMB = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "comb");
    public static final XPOIFullName COND = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cond");
    public static final XPOIFullName CONTENT_PART = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "contentPart");
    public static final XPOIFullName COVER = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cover");
    public static final XPOIFullName CUST_DATA = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "custData");
    public static final XPOIFullName CUST_DATA_LST = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "custDataLst");
    public static final XPOIFullName CUT = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cut");
    public static final XPOIFullName CXN_SP = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "cxnSp");

    /**
     * Here diamond precedes dissolve because 'a' sorts before 's' at the second character.
     */
    public static final XPOIFullName DIAMOND = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "diamond");
    public static final XPOIFullName DISSOLVE = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "dissolve");

    /**
     * The name end prefixes its three longer forms. endCondLst comes before endCxn because they
     * differ at the fifth character, 'o' < 'x', and endSync is last because 'S' follows 'C'.
     */
    public static final XPOIFullName EMBEDDED_FONT = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "embeddedFont");
    public static final XPOIFullName END = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "end");
    public static final XPOIFullName END_COND_LST = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "endCondLst");
    public static final XPOIFullName END_CXN = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "endCxn");
    public static final XPOIFullName END_SYNC = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "endSync");
    /**
     * Both excl and ext start with "ex", and 'c' < 't' decides their order. ext prefixes extLst.
     */
    public static final XPOIFullName EXCL = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "excl");
    public static final XPOIFullName EXT = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "ext");
    public static final XPOIFullName EXT_LST = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "extLst");

    /**
     * In this group fade precedes fltVal ('a' < 'l'), fltVal precedes font ('l' < 'o'), and from
     * comes last ('o' < 'r').
     */
    public static final XPOIFullName FADE = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "fade");
    public static final XPOIFullName FLT_VAL = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "fltVal");
    public static final XPOIFullName FONT = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "font");
    public static final XPOIFullName FROM = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "from");

    /**
     * Here graphicEl precedes graphicFrame because 'E' sorts before 'F'. The grp names follow
     * because 'a' < 'r' at the third character.
     */
    public static final XPOIFullName GRAPHIC_EL = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "graphicEl");
    public static final XPOIFullName GRAPHIC_FRAME = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "graphicFrame");
    public static final XPOIFullName GRP_SP = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "grpSp");
    public static final XPOIFullName GRP_SP_PR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "grpSpPr");

    /**
     * The prefix rule puts handoutMasterId just before handoutMasterIdLst. hf then follows because
     * 'a' < 'f' at the second character.
     */
    public static final XPOIFullName HANDOUT_MASTER_ID = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "handoutMasterId");
    public static final XPOIFullName HANDOUT_MASTER_ID_LST = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "handoutMasterIdLst");
    public static final XPOIFullName HF = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "hf");
    /**
     * Both hlink names differ first at the sixth character, and 'C' < 'H' puts hlinkClick first.
     * hsl follows because 'l' < 's'.
     */
    public static final XPOIFullName HLINK_CLICK = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "hlinkClick");
    public static final XPOIFullName HLINK_HOVER = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "hlinkHover");
    public static final XPOIFullName HSL = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "hsl");

    /**
     * The name inkTgt precedes intVal because 'k' sorts before 't' at the third character.
     */
    public static final XPOIFullName INK_TGT = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "inkTgt");
    public static final XPOIFullName INT_VAL = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "intVal");

    static
    {
        // The isNarration name is created here but not kept in a field.
        new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "isNarration");
    }

    /**
     * Both italic and iterate start with "it", and 'a' < 'e' at the third character sets their
     * order.
     */
    public static final XPOIFullName ITALIC = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "italic");
    public static final XPOIFullName ITERATE = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "iterate");

    /**
     * The name newsflash precedes nextCondLst because 'w' < 'x' at the third character. notes and
     * its master-id names follow because 'e' < 'o' at the second character.
     */
    public static final XPOIFullName NEWSFLASH = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "newsflash");
    public static final XPOIFullName NEXT_COND_LST = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "nextCondLst");
    public static final XPOIFullName NOTES = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "notes");
    public static final XPOIFullName NOTES_MASTER_ID = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "notesMasterId");
    public static final XPOIFullName NOTES_MASTER_ID_LST = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "notesMasterIdLst");
    /**
     * These nv names come after the notes names because "nv" beats "no" ('o' < 'v'). Their inner
     * order matches the cNv group above.
     */
    public static final XPOIFullName NV_CXN_SP_PR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "nvCxnSpPr");
    public static final XPOIFullName NV_GRAPHIC_FRAME_PR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "nvGraphicFramePr");
    public static final XPOIFullName NV_GRP_SP_PR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "nvGrpSpPr");
    public static final XPOIFullName NV_PIC_PR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "nvPicPr");
    public static final XPOIFullName NV_PR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "nvPr");
    public static final XPOIFullName NV_SP_PR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "nvSpPr");

    /**
     * Here oleChartEl precedes oleObj ('C' < 'O'), and otherStyle ends the group because 'l' < 't'
     * at the second character.
     */
    public static final XPOIFullName OLE_CHART_EL = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "oleChartEl");
    public static final XPOIFullName OLE_OBJ = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "oleObj");
    public static final XPOIFullName OTHER_STYLE = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "otherStyle");

    /**
     * pRg comes before par because 'R' sorts before 'a' in ordinal order. The same rule puts rCtr
     * before random.
     */
    public static final XPOIFullName PRG = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "pRg");
    public static final XPOIFullName PAR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "par");
    /**
     * Among the names after pRg and par, presentation precedes prevCondLst because "pres" beats
     * "prev" ('s' < 'v'). progress follows because 'e' < 'o' at the third character, and pull and
     * push close the group because 'l' < 's'.
     */
    public static final XPOIFullName PH = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "ph");
    public static final XPOIFullName PIC = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "pic");
    public static final XPOIFullName PLUS = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "plus");
    public static final XPOIFullName PRESENTATION = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "presentation");
    public static final XPOIFullName PREV_COND_LST = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "prevCondLst");
    public static final XPOIFullName PROGRESS = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "progress");
    public static final XPOIFullName PULL = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "pull");
    public static final XPOIFullName PUSH = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "push");

    public static final XPOIFullName RCTR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "rCtr");
    public static final XPOIFullName RANDOM = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "random");
    /**
     * The prefix rule puts random before randomBar. regular, rgb and rtn then follow by their
     * second characters, 'e' < 'g' < 't'.
     */
    public static final XPOIFullName RANDOM_BAR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "randomBar");
    public static final XPOIFullName REGULAR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "regular");
    public static final XPOIFullName RGB = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "rgb");
    public static final XPOIFullName RTN = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "rtn");

    /**
     * Here seq precedes set ('q' < 't'), and the sld names follow because 'e' < 'l' at the second
     * character.
     */
    public static final XPOIFullName SEQ = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "seq");
    public static final XPOIFullName SET = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "set");
    /**
     * The sld names are ordered by the capital after the prefix: I < L < M < S < T. Each Id name
     * comes just before its IdLst form, so sldLayoutId precedes sldLayoutIdLst.
     */
    public static final XPOIFullName SLD = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sld");
    public static final XPOIFullName SLD_ID = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldId");
    public static final XPOIFullName SLD_ID_LST = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldIdLst");
    public static final XPOIFullName SLD_LAYOUT = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldLayout");
    public static final XPOIFullName SLD_LAYOUT_ID = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldLayoutId");
    public static final XPOIFullName SLD_LAYOUT_ID_LST = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldLayoutIdLst");
    public static final XPOIFullName SLD_MASTER = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldMaster");
    public static final XPOIFullName SLD_MASTER_ID = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldMasterId");
    public static final XPOIFullName SLD_MASTER_ID_LST = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldMasterIdLst");
    public static final XPOIFullName SLD_SZ = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldSz");
    public static final XPOIFullName SLD_TGT = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sldTgt");
    /**
     * The snd names come after the sld names because 'l' < 'n'. sndAc precedes sndTgt ('A' < 'T'),
     * and sp follows them all because 'n' < 'p'.
     */
    public static final XPOIFullName SND = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "snd");
    public static final XPOIFullName SND_AC = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sndAc");
    public static final XPOIFullName SND_TGT = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sndTgt");
    /**
     * Under ordinal order, sp, spPr, spTgt, spTree and split appear in that sequence, since 'P' <
     * 'T' < 'l'. Likewise st, stCondLst, stCxn, strVal and strips.
     */
    public static final XPOIFullName SP = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "sp");
    public static final XPOIFullName SP_PR = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "spPr");
    public static final XPOIFullName SP_TGT = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "spTgt");
    public static final XPOIFullName SP_TREE = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "spTree");
    public static final XPOIFullName SPLIT = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "split");
    public static final XPOIFullName ST = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "st");
    public static final XPOIFullName ST_COND_LST = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "stCondLst");
    public static final XPOIFullName ST_CXN = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "stCxn");
    public static final XPOIFullName STR_VAL = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "strVal");
    public static final XPOIFullName STRIPS = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "strips");
    /**
     * The name style follows strips because "str" beats "sty" ('r' < 'y'). subSp then precedes
     * subTnLst because 'S' sorts before 'T'.
     */
    public static final XPOIFullName STYLE = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "style");
    public static final XPOIFullName SUB_SP = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "subSp");
    public static final XPOIFullName SUB_TN_LST = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "subTnLst");

    /**
     * Here tags precedes tav ('g' < 'v' at the third character), and tgtEl follows both because
     * 'a' < 'g' at the second character. timing precedes titleStyle because 'm' < 't'.
     */
    public static final XPOIFullName TAGS = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tags");
    public static final XPOIFullName TAV = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tav");
    public static final XPOIFullName TAV_LST = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tavLst");
    public static final XPOIFullName TGT_EL = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tgtEl");
    public static final XPOIFullName TIMING = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "timing");
    public static final XPOIFullName TITLE_STYLE = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "titleStyle");
    /**
     * These three tm names show capitals sorting first: 'A' (65) < 'P' (80) < 'p' (112). That
     * gives tmAbs, then tmPct, then tmplLst.
     */
    public static final XPOIFullName TM_ABS = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tmAbs");
    public static final XPOIFullName TM_PCT = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tmPct");
    public static final XPOIFullName TMPL_LST = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tmplLst");
    /**
     * The prefix rule puts tn before tnLst. to follows because 'n' < 'o', and transition and the
     * tx names follow because 'o' < 'r' < 'x'.
     */
    public static final XPOIFullName TN = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tn");
    public static final XPOIFullName TN_LST = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "tnLst");
    public static final XPOIFullName TO = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "to");
    public static final XPOIFullName TRANSITION = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "transition");
    /**
     * The three tx names are ordered by the capital after "tx": B < E < S.
     */
    public static final XPOIFullName TX_BODY = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "txBody");
    public static final XPOIFullName TX_EL = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "txEl");
    public static final XPOIFullName TX_STYLES = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "txStyles");

    /**
     * Here val precedes video because 'a' < 'i' at the second character.
     */
    public static final XPOIFullName VAL = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "val");
    public static final XPOIFullName VIDEO = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "video");

    /**
     * The w names are ordered by their second character: 'e' < 'h' < 'i'.
     */
    public static final XPOIFullName WEDGE = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "wedge");
    public static final XPOIFullName WHEEL = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "wheel");
    public static final XPOIFullName WIPE = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "wipe");

    /**
     * The name xfrm is alone in its group, and zoom ends the list as the only name starting with
     * 'z'.
     */
    public static final XPOIFullName XFRM = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "xfrm");

    public static final XPOIFullName ZOOM = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "zoom");
}
