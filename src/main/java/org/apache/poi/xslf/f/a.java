package org.apache.poi.xslf.f;

import org.apache.poi.xslf.parser.A;
import org.apache.poi.xslf.parser.B;
import org.apache.poi.xslf.parser.C;
import org.apache.poi.xslf.parser.D;
import org.apache.poi.xslf.parser.E;
import org.apache.poi.xslf.parser.F;
import org.apache.poi.xslf.parser.G;
import org.apache.poi.xslf.parser.I;
import org.apache.poi.xslf.parser.J;
import org.apache.poi.xslf.parser.K;
import org.apache.poi.xslf.parser.L;
import org.apache.poi.xslf.parser.M;
import org.apache.poi.xslf.parser.N;
import org.apache.poi.xslf.parser.O;
import org.apache.poi.xslf.parser.Q;
import org.apache.poi.xslf.parser.R;
import org.apache.poi.xslf.parser.h;
import org.apache.poi.xslf.parser.i;
import org.apache.poi.xslf.parser.j;
import org.apache.poi.xslf.parser.k;
import org.apache.poi.xslf.parser.l;
import org.apache.poi.xslf.parser.m;
import org.apache.poi.xslf.parser.n;
import org.apache.poi.xslf.parser.o;
import org.apache.poi.xslf.parser.p;
import org.apache.poi.xslf.parser.q;
import org.apache.poi.xslf.parser.r;
import org.apache.poi.xslf.parser.s;
import org.apache.poi.xslf.parser.t;
import org.apache.poi.xslf.parser.u;
import org.apache.poi.xslf.parser.v;
import org.apache.poi.xslf.parser.w;
import org.apache.poi.xslf.parser.x;
import org.apache.poi.xslf.parser.y;
import org.apache.poi.xslf.parser.z;

/**
 * Handler registry filled with the default element handlers; the shared
 * instance is created lazily by {@link #a()}.
 */
public class a extends g
{
    /**
     * Stays null until a() is first called. The field, this class and the static method all use
     * the name a, and Java tells them apart by where each use appears.
     */
    private static a a;

    /**
     * Returns the shared registry. The first call builds it and caches it in the field, and every
     * later call returns that same object. Nothing shown here ever sets the field back to null, so
     * it is built at most once per cache lifetime.
     */
    public static a a()
    {
        if(a == null)
        {
            a = new a();
        }
        return a;
    }

    /**
     * The constructor is public, so new a() still builds a separate registry that is not the one
     * cached by a(). Each run creates a fresh object for every entry below, so no object made here
     * is shared between two instances of this class.
     */
    public a()
    {
        // d.b, d.a and the other d.* classes are written with their full package. In this file a
        // plain a means this class, and a plain b means the class b in this same package.
        a(new org.apache.poi.xslf.d.b(
                org.apache.poi.xslf.drawingml.PmlElementNames.SP));
        // The constants come from several classes: e.g, e.c, e.e, e.f and e.h. A matching short
        // name in two of them refers to two separate fields. For example, e.g.Z here and e.c.Z in
        // the E group are different constants, as are e.g.ce and e.c.ce, and e.g.bW and e.c.bW.
        a(new org.apache.poi.xslf.d.b(
                org.apache.poi.xslf.drawingml.PmlElementNames.CXN_SP));
        a(new org.apache.poi.xslf.d.b(
                org.apache.poi.xslf.drawingml.PmlElementNames.PIC));
        a(new org.apache.poi.xslf.d.a(
                org.apache.poi.xslf.drawingml.PmlElementNames.GRP_SP));
        a(new org.apache.poi.xslf.d.a(
                org.apache.poi.xslf.drawingml.PmlElementNames.SP_TREE));
        a(new u(
                org.apache.poi.xslf.drawingml.PmlElementNames.GRAPHIC_FRAME));
        a(new u(
                org.apache.poi.xslf.drawingml.DrawingMlNames.graphicDataName));
        a(new u(
                org.apache.poi.xslf.drawingml.DrawingMlNames.graphicName));
        // This is the only entry built from an e.e constant. The other u entries use e.g and e.c.
        a(new u(
                org.apache.poi.xslf.e.e.a));

        // e.c.dP is passed here with Q and again with o near the end of the o group. Both calls
        // reach a(...), and this one runs first. Swapping their positions changes the order in
        // which that constant is seen.
        a(new Q(
                org.apache.poi.xslf.drawingml.DrawingMlNames.xfrmName));
        a(new Q(
                org.apache.poi.xslf.drawingml.PmlElementNames.XFRM));
        a(new Q(
                org.apache.poi.xslf.drawingml.DrawingMlNames.offName));
        a(new Q(
                org.apache.poi.xslf.drawingml.DrawingMlNames.chOffName));
        a(new Q(
                org.apache.poi.xslf.drawingml.DrawingMlNames.chExtName));

        a(new I(
                org.apache.poi.xslf.drawingml.PmlElementNames.SP_PR));
        a(new I(
                org.apache.poi.xslf.drawingml.PmlElementNames.GRP_SP_PR));

        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.NV_SP_PR));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.NV_PIC_PR));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.NV_CXN_SP_PR));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.NV_GRP_SP_PR));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.NV_GRAPHIC_FRAME_PR));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.CNV_GRAPHIC_FRAME_PR));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.CNV_PR));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.CNV_SP_PR));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.CNV_PIC_PR));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.CNV_GRP_SP_PR));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.CNV_CXN_SP_PR));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.NV_PR));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.HLINK_CLICK));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.HLINK_HOVER));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.SND));
        a(new A(
                org.apache.poi.xslf.drawingml.DrawingMlNames.spLocksName));
        a(new A(
                org.apache.poi.xslf.drawingml.DrawingMlNames.picLocksName));
        a(new A(
                org.apache.poi.xslf.drawingml.DrawingMlNames.cxnSpLocksName));
        a(new A(
                org.apache.poi.xslf.drawingml.DrawingMlNames.grpSpLocksName));
        a(new A(
                org.apache.poi.xslf.drawingml.DrawingMlNames.graphicFrameLocksName));
        a(new A(
                org.apache.poi.xslf.drawingml.DrawingMlNames.audioCdName));
        a(new A(
                org.apache.poi.xslf.drawingml.DrawingMlNames.audioFileName));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.CUST_DATA_LST));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.PH));
        a(new A(
                org.apache.poi.xslf.drawingml.DrawingMlNames.quickTimeFileName));
        a(new A(
                org.apache.poi.xslf.drawingml.DrawingMlNames.videoFileName));
        a(new A(
                org.apache.poi.xslf.drawingml.DrawingMlNames.wavAudioFileName));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.END));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.ST));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.CUST_DATA));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.TAGS));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.END_CXN));
        a(new A(
                org.apache.poi.xslf.drawingml.PmlElementNames.ST_CXN));

        a(new t(
                org.apache.poi.xslf.drawingml.DrawingMlNames.prstGeomName));
        a(new t(
                org.apache.poi.xslf.drawingml.DrawingMlNames.custGeomName));
        a(new t(
                org.apache.poi.xslf.drawingml.DrawingMlNames.ahLstName));
        a(new t(
                org.apache.poi.xslf.drawingml.DrawingMlNames.avLstName));
        a(new t(
                org.apache.poi.xslf.drawingml.DrawingMlNames.cxnLstName));
        a(new t(
                org.apache.poi.xslf.drawingml.DrawingMlNames.cxnName));
        a(new t(
                org.apache.poi.xslf.drawingml.DrawingMlNames.posName));
        a(new t(
                org.apache.poi.xslf.drawingml.DrawingMlNames.gdLstName));
        a(new t(
                org.apache.poi.xslf.drawingml.DrawingMlNames.gdName));
        a(new t(
                org.apache.poi.xslf.drawingml.DrawingMlNames.pathLstName));
        a(new t(
                org.apache.poi.xslf.drawingml.DrawingMlNames.pathName));
        a(new t(
                org.apache.poi.xslf.drawingml.DrawingMlNames.arcToName));
        a(new t(
                org.apache.poi.xslf.drawingml.DrawingMlNames.closeName));
        a(new t(
                org.apache.poi.xslf.drawingml.DrawingMlNames.cubicBezToName));
        a(new t(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lnToName));
        a(new t(
                org.apache.poi.xslf.drawingml.DrawingMlNames.moveToName));
        a(new t(
                org.apache.poi.xslf.drawingml.DrawingMlNames.quadBezToName));
        a(new t(
                org.apache.poi.xslf.drawingml.DrawingMlNames.ptName));
        a(new t(
                org.apache.poi.xslf.drawingml.DrawingMlNames.rectName));

        a(new p(
                org.apache.poi.xslf.drawingml.DrawingMlNames.extLstName));
        a(new p(
                org.apache.poi.xslf.drawingml.DrawingMlNames.extName));
        // Two entries in the p group take e.g constants while the rest take e.c constants. When
        // adding to a group, check which class the new constant lives in.
        a(new p(org.apache.poi.xslf.drawingml.PmlElementNames.EXT_LST));
        a(new p(org.apache.poi.xslf.drawingml.PmlElementNames.EXT));

        a(new O(
                org.apache.poi.xslf.drawingml.PmlElementNames.TX_BODY));
        a(new O(
                org.apache.poi.xslf.drawingml.DrawingMlNames.txBodyName));

        a(new h(
                org.apache.poi.xslf.drawingml.DrawingMlNames.bodyPrName));
        a(new h(
                org.apache.poi.xslf.drawingml.DrawingMlNames.flatTxName));
        a(new h(
                org.apache.poi.xslf.drawingml.DrawingMlNames.noAutofitName));
        a(new h(
                org.apache.poi.xslf.drawingml.DrawingMlNames.normAutofitName));
        a(new h(
                org.apache.poi.xslf.drawingml.DrawingMlNames.prstTxWarpName));
        a(new h(
                org.apache.poi.xslf.drawingml.DrawingMlNames.spAutoFitName));

        a(new M(org.apache.poi.xslf.drawingml.PmlElementNames.STYLE));
        a(new M(org.apache.poi.xslf.drawingml.DrawingMlNames.lstStyleName));

        a(new G(
                org.apache.poi.xslf.drawingml.DrawingMlNames.scene3dName));
        a(new G(
                org.apache.poi.xslf.drawingml.DrawingMlNames.backdropName));
        a(new G(
                org.apache.poi.xslf.drawingml.DrawingMlNames.anchorName));
        a(new G(
                org.apache.poi.xslf.drawingml.DrawingMlNames.normName));
        a(new G(
                org.apache.poi.xslf.drawingml.DrawingMlNames.upName));
        a(new G(
                org.apache.poi.xslf.drawingml.DrawingMlNames.cameraName));
        a(new G(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lightRigName));
        a(new G(
                org.apache.poi.xslf.drawingml.DrawingMlNames.rotName));

        a(new L(
                org.apache.poi.xslf.drawingml.DrawingMlNames.sp3dName));
        a(new L(
                org.apache.poi.xslf.drawingml.DrawingMlNames.bevelTName));
        a(new L(
                org.apache.poi.xslf.drawingml.DrawingMlNames.bevelBName));
        a(new L(
                org.apache.poi.xslf.drawingml.DrawingMlNames.extrusionClrName));
        a(new L(
                org.apache.poi.xslf.drawingml.DrawingMlNames.contourClrName));

        a(
                new y(org.apache.poi.xslf.drawingml.DrawingMlNames.lnName));
        a(
                new y(org.apache.poi.xslf.drawingml.DrawingMlNames.uLnName));
        a(
                new y(org.apache.poi.xslf.drawingml.DrawingMlNames.lnLName));
        a(
                new y(org.apache.poi.xslf.drawingml.DrawingMlNames.lnTName));
        a(
                new y(org.apache.poi.xslf.drawingml.DrawingMlNames.lnRName));
        a(
                new y(org.apache.poi.xslf.drawingml.DrawingMlNames.lnBName));
        a(new y(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lnRefName));
        a(new y(
                org.apache.poi.xslf.drawingml.DrawingMlNames.tailEndName));
        a(new y(
                org.apache.poi.xslf.drawingml.DrawingMlNames.headEndName));
        a(new y(
                org.apache.poi.xslf.drawingml.DrawingMlNames.miterName));
        a(
                new y(org.apache.poi.xslf.drawingml.DrawingMlNames.roundName));

        a(new n(
                org.apache.poi.xslf.drawingml.DrawingMlNames.prstDashName));
        a(new n(
                org.apache.poi.xslf.drawingml.DrawingMlNames.custDashName));

        a(new q(org.apache.poi.xslf.drawingml.DrawingMlNames.solidFillName));
        a(new q(org.apache.poi.xslf.drawingml.DrawingMlNames.gradFillName));
        a(new q(org.apache.poi.xslf.drawingml.DrawingMlNames.grpFillName));
        a(new q(org.apache.poi.xslf.drawingml.DrawingMlNames.fillRefName));
        a(new q(org.apache.poi.xslf.drawingml.DrawingMlNames.noFillName));
        a(new q(org.apache.poi.xslf.drawingml.DrawingMlNames.pattFillName));
        // This is the only e.g constant in the long run of q entries, apart from e.g.u further
        // down.
        a(new q(org.apache.poi.xslf.drawingml.PmlElementNames.BG_REF));
        a(new q(
                org.apache.poi.xslf.drawingml.DrawingMlNames.fillRectName));
        a(new q(org.apache.poi.xslf.drawingml.DrawingMlNames.gsLstName));
        a(new q(org.apache.poi.xslf.drawingml.DrawingMlNames.gsName));
        a(new q(org.apache.poi.xslf.drawingml.DrawingMlNames.linName));
        a(new q(
                org.apache.poi.xslf.drawingml.DrawingMlNames.fillToRectName));
        a(new q(
                org.apache.poi.xslf.drawingml.DrawingMlNames.tileRectName));
        a(new q(
                org.apache.poi.xslf.drawingml.DrawingMlNames.blipFillName));
        a(new q(
                org.apache.poi.xslf.drawingml.PmlElementNames.BLIP_FILL));
        a(new q(
                org.apache.poi.xslf.drawingml.DrawingMlNames.blipName));
        a(new q(
                org.apache.poi.xslf.drawingml.DrawingMlNames.tileName));
        a(new q(
                org.apache.poi.xslf.drawingml.DrawingMlNames.srcRectName));
        a(new q(
                org.apache.poi.xslf.drawingml.DrawingMlNames.stretchName));
        a(new q(
                org.apache.poi.xslf.drawingml.DrawingMlNames.bgClrName));
        a(new q(
                org.apache.poi.xslf.drawingml.DrawingMlNames.fgClrName));

        a(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.drawingml.DrawingMlNames.alphaBiLevelName));
        a(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.drawingml.DrawingMlNames.alphaCeilingName));
        a(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.drawingml.DrawingMlNames.alphaFloorName));
        a(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.drawingml.DrawingMlNames.alphaInvName));
        a(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.drawingml.DrawingMlNames.alphaModName));
        a(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.drawingml.DrawingMlNames.alphaModFixName));
        a(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.drawingml.DrawingMlNames.alphaOutsetName));
        a(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.drawingml.DrawingMlNames.alphaReplName));
        a(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.drawingml.DrawingMlNames.alphaName));

        a(
                new o(org.apache.poi.xslf.drawingml.DrawingMlNames.biLevelName));
        a(
                new o(org.apache.poi.xslf.drawingml.DrawingMlNames.blendName));
        a(
                new o(org.apache.poi.xslf.drawingml.DrawingMlNames.blurName));
        a(new o(
                org.apache.poi.xslf.drawingml.DrawingMlNames.clrChangeName));
        a(new o(
                org.apache.poi.xslf.drawingml.DrawingMlNames.clrFromName));
        a(new o(
                org.apache.poi.xslf.drawingml.DrawingMlNames.clrReplName));
        a(
                new o(org.apache.poi.xslf.drawingml.DrawingMlNames.clrToName));
        a(
                new o(org.apache.poi.xslf.drawingml.DrawingMlNames.contName));
        a(
                new o(org.apache.poi.xslf.drawingml.DrawingMlNames.duotoneName));
        a(
                new o(org.apache.poi.xslf.drawingml.DrawingMlNames.effectName));
        a(new o(
                org.apache.poi.xslf.drawingml.DrawingMlNames.effectRefName));
        a(new o(
                org.apache.poi.xslf.drawingml.DrawingMlNames.effectDagName));
        a(new o(
                org.apache.poi.xslf.drawingml.DrawingMlNames.effectLstName));
        a(new o(
                org.apache.poi.xslf.drawingml.DrawingMlNames.fillOverlayName));
        a(
                new o(org.apache.poi.xslf.drawingml.DrawingMlNames.glowName));
        a(
                new o(org.apache.poi.xslf.drawingml.DrawingMlNames.graysclName));
        a(
                new o(org.apache.poi.xslf.drawingml.DrawingMlNames.hslName));
        a(new o(
                org.apache.poi.xslf.drawingml.DrawingMlNames.innerShdwName));
        a(new o(
                org.apache.poi.xslf.drawingml.DrawingMlNames.outerShdwName));
        a(new o(
                org.apache.poi.xslf.drawingml.DrawingMlNames.prstShdwName));
        a(new o(
                org.apache.poi.xslf.drawingml.DrawingMlNames.reflectionName));
        a(
                new o(org.apache.poi.xslf.drawingml.DrawingMlNames.relOffName));
        a(new o(
                org.apache.poi.xslf.drawingml.DrawingMlNames.softEdgeName));
        // This is the second use of e.c.dP. The call with Q earlier in the constructor runs before
        // this one.
        a(
                new o(org.apache.poi.xslf.drawingml.DrawingMlNames.xfrmName));

        a(new m(
                org.apache.poi.xslf.drawingml.DrawingMlNames.sysClrName));
        a(new m(
                org.apache.poi.xslf.drawingml.DrawingMlNames.srgbClrName));
        a(new m(
                org.apache.poi.xslf.drawingml.DrawingMlNames.schemeClrName));
        a(new m(
                org.apache.poi.xslf.drawingml.DrawingMlNames.prstClrName));
        a(new m(
                org.apache.poi.xslf.drawingml.DrawingMlNames.hslClrName));
        a(new m(
                org.apache.poi.xslf.drawingml.DrawingMlNames.scrgbClrName));
        a(new m(
                org.apache.poi.xslf.drawingml.DrawingMlNames.shadeName));
        a(
                new m(org.apache.poi.xslf.drawingml.DrawingMlNames.tintName));
        a(
                new m(org.apache.poi.xslf.drawingml.DrawingMlNames.blueName));
        a(
                new m(org.apache.poi.xslf.drawingml.DrawingMlNames.blueModName));
        a(
                new m(org.apache.poi.xslf.drawingml.DrawingMlNames.blueOffName));
        a(
                new m(org.apache.poi.xslf.drawingml.DrawingMlNames.compName));
        a(
                new m(org.apache.poi.xslf.drawingml.DrawingMlNames.gammaName));
        a(new m(
                org.apache.poi.xslf.drawingml.DrawingMlNames.grayName));
        a(new m(
                org.apache.poi.xslf.drawingml.DrawingMlNames.greenName));
        a(new m(
                org.apache.poi.xslf.drawingml.DrawingMlNames.greenModName));
        a(new m(
                org.apache.poi.xslf.drawingml.DrawingMlNames.greenOffName));
        a(
                new m(org.apache.poi.xslf.drawingml.DrawingMlNames.hueName));
        a(
                new m(org.apache.poi.xslf.drawingml.DrawingMlNames.hueModName));
        a(
                new m(org.apache.poi.xslf.drawingml.DrawingMlNames.hueOffName));
        a(
                new m(org.apache.poi.xslf.drawingml.DrawingMlNames.invName));
        a(new m(
                org.apache.poi.xslf.drawingml.DrawingMlNames.invGammaName));
        a(
                new m(org.apache.poi.xslf.drawingml.DrawingMlNames.lumName));
        a(new m(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lumModName));
        a(new m(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lumOffName));
        a(
                new m(org.apache.poi.xslf.drawingml.DrawingMlNames.redName));
        a(
                new m(org.apache.poi.xslf.drawingml.DrawingMlNames.redModName));
        a(
                new m(org.apache.poi.xslf.drawingml.DrawingMlNames.redOffName));
        a(
                new m(org.apache.poi.xslf.drawingml.DrawingMlNames.satName));
        a(new m(
                org.apache.poi.xslf.drawingml.DrawingMlNames.satModName));
        a(new m(
                org.apache.poi.xslf.drawingml.DrawingMlNames.satOffName));
        a(new m(org.apache.poi.xslf.drawingml.PmlElementNames.HSL));
        a(new m(org.apache.poi.xslf.drawingml.PmlElementNames.RGB));

        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.pPrName));
        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.endParaRPrName));
        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.defPPrName));
        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.spcPctName));
        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.spcPtsName));
        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buAutoNumName));
        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buBlipName));
        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buCharName));
        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buClrName));
        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buClrTxName));
        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buFontName));
        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buFontTxName));
        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buNoneName));
        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buSzPctName));
        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buSzPtsName));
        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buSzTxName));
        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.defRPrName));
        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lnSpcName));
        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.spcAftName));
        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.spcBefName));
        a(new E(
                org.apache.poi.xslf.drawingml.DrawingMlNames.tabLstName));
        a(
                new E(org.apache.poi.xslf.drawingml.DrawingMlNames.tabName));

        // The second argument runs 0 to 8 in step with the constants e.c.bX through e.c.cf, in the
        // order listed. A new entry after e.c.cf would take 9. Reordering the constants without
        // renumbering them pairs each constant with a different number.
        a(new x(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lvl1pPrName, 0));
        a(new x(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lvl2pPrName, 1));
        a(new x(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lvl3pPrName, 2));
        a(new x(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lvl4pPrName, 3));
        a(new x(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lvl5pPrName, 4));
        a(new x(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lvl6pPrName, 5));
        a(new x(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lvl7pPrName, 6));
        a(new x(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lvl8pPrName, 7));
        a(new x(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lvl9pPrName, 8));

        // D is built with no constant, as are s, C, k, l, F and K further down. They are the only
        // entries here that take no constructor argument.
        a(new D());

        a(new i(
                org.apache.poi.xslf.drawingml.DrawingMlNames.runName));
        a(
                new i(org.apache.poi.xslf.drawingml.DrawingMlNames.fldName));
        a(
                new i(org.apache.poi.xslf.drawingml.DrawingMlNames.brName));

        a(
                new j(org.apache.poi.xslf.drawingml.DrawingMlNames.rPrName));
        a(new j(
                org.apache.poi.xslf.drawingml.DrawingMlNames.csName));
        a(new j(
                org.apache.poi.xslf.drawingml.DrawingMlNames.eaName));
        a(new j(
                org.apache.poi.xslf.drawingml.DrawingMlNames.hlinkMouseOverName));
        a(new j(
                org.apache.poi.xslf.drawingml.DrawingMlNames.hlinkClickName));
        a(new j(
                org.apache.poi.xslf.drawingml.DrawingMlNames.symName));
        a(new j(
                org.apache.poi.xslf.drawingml.DrawingMlNames.uFillName));
        // R is used for two constants only, e.c.dH and e.c.dJ, and s right after it takes no
        // argument.
        a(new R(
                org.apache.poi.xslf.drawingml.DrawingMlNames.uFillTxName));
        a(
                new R(org.apache.poi.xslf.drawingml.DrawingMlNames.uLnTxName));
        a(new s());

        a(new w(
                org.apache.poi.xslf.drawingml.DrawingMlNames.latinName));

        // d.f and d.g each appear exactly once, with e.g.j and e.g.k respectively.
        a(new org.apache.poi.xslf.d.f(
                org.apache.poi.xslf.drawingml.PmlElementNames.BG));

        a(new org.apache.poi.xslf.d.g(
                org.apache.poi.xslf.drawingml.PmlElementNames.BG_PR));

        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TIMING));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TN_LST));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ANIM));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ANIM_CLR));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ANIM_EFFECT));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ANIM_MOTION));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ANIM_ROT));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ANIM_SCALE));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.AUDIO));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.CMD));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.EXCL));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.PAR));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.SEQ));

        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.SET));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.VIDEO));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.CBHVR));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.CTN));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TGT_EL));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.CHILD_TN_LST));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.END_COND_LST));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.COND));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TN));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.INK_TGT));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.SLD_TGT));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.SND_TGT));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.SP_TGT));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.SUB_SP));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TX_EL));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.CHAR_RG));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.PRG));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.END_SYNC));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ST_COND_LST));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.SUB_TN_LST));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.NEXT_COND_LST));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.PREV_COND_LST));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.CMEDIA_NODE));

        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.BLD_LST));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.BLD_DGM));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.BLD_GRAPHIC));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.BLD_OLE_CHART));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.BLD_P));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TRANSITION));

        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ATTR_NAME_LST));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ATTR_NAME));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TO));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.BOOL_VAL));

        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.INT_VAL));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.FLT_VAL));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.STR_VAL));

        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.CLR_VAL));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TAV_LST));

        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TAV));

        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.VAL));

        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.BY));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.FROM));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ITERATE));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TM_ABS));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TM_PCT));

        // From here to the end of this group, the d.e objects go to b(...) instead of a(...),
        // unlike the long d.e run above. Moving an entry across that boundary changes which
        // inherited method receives it.
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.BLINDS));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.CHECKER));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.CIRCLE));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.COMB));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.COVER));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.CUT));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.DIAMOND));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.DISSOLVE));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.FADE));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.NEWSFLASH));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.PLUS));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.PULL));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.PUSH));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.RANDOM));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.RANDOM_BAR));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.SPLIT));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.STRIPS));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.WEDGE));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.WHEEL));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.WIPE));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ZOOM));

        // This plain b is the class b from this package, not the inherited method b(...) used just
        // above. These three are the only entries built from e.f constants.
        a(new b(
                org.apache.poi.xslf.e.f.a));
        a(new b(
                org.apache.poi.xslf.e.f.b));
        a(new b(
                org.apache.poi.xslf.e.f.c));

        a(
                new N(org.apache.poi.xslf.drawingml.DrawingMlNames.tblName));
        a(new N(
                org.apache.poi.xslf.drawingml.DrawingMlNames.tblGridName));
        a(new N(
                org.apache.poi.xslf.drawingml.DrawingMlNames.tblPrName));
        a(
                new N(org.apache.poi.xslf.drawingml.DrawingMlNames.trName));
        a(
                new N(org.apache.poi.xslf.drawingml.DrawingMlNames.tcName));
        a(
                new N(org.apache.poi.xslf.drawingml.DrawingMlNames.tcPrName));
        a(new N(
                org.apache.poi.xslf.drawingml.DrawingMlNames.gridColName));

        // These entries come from org.apache.poi.commonxml.b rather than the xslf packages. Their
        // constructor taking one e.c constant must stay compatible with these calls.
        a(new org.apache.poi.commonxml.b.b(
                org.apache.poi.xslf.drawingml.DrawingMlNames.tableStyleIdName));
        a(new org.apache.poi.commonxml.b.b(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lnBlToTrName));
        a(new org.apache.poi.commonxml.b.b(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lnTlToBrName));

        a(new C());

        // k takes no argument, and the d.c entries that follow mix one e.c constant, e.c.cp, in
        // with e.g constants.
        a(new k());
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.SLD));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.SLD_LAYOUT));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.SLD_MASTER));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.NOTES));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.CSLD));

        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.CLR_MAP));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.CLR_MAP_OVR));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.DrawingMlNames.overrideClrMappingName));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.HF));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.TX_STYLES));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.TITLE_STYLE));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.BODY_STYLE));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.OTHER_STYLE));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.SLD_LAYOUT_ID_LST));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.SLD_LAYOUT_ID));

        a(new l());
        a(new F());
        // J, B, v and r each take e.g constants only. The neighbouring l, F and K take none.
        a(new J(
                org.apache.poi.xslf.drawingml.PmlElementNames.SLD_ID));
        a(new J(
                org.apache.poi.xslf.drawingml.PmlElementNames.SLD_ID_LST));
        a(new J(
                org.apache.poi.xslf.drawingml.PmlElementNames.SLD_MASTER_ID));
        a(new J(
                org.apache.poi.xslf.drawingml.PmlElementNames.SLD_MASTER_ID_LST));
        a(new K());
        a(new B(
                org.apache.poi.xslf.drawingml.PmlElementNames.NOTES_MASTER_ID));
        a(new B(
                org.apache.poi.xslf.drawingml.PmlElementNames.NOTES_MASTER_ID_LST));
        a(new v(
                org.apache.poi.xslf.drawingml.PmlElementNames.HANDOUT_MASTER_ID));
        a(new v(
                org.apache.poi.xslf.drawingml.PmlElementNames.HANDOUT_MASTER_ID_LST));
        a(new r(
                org.apache.poi.xslf.drawingml.PmlElementNames.EMBEDDED_FONT));
        a(
                new r(org.apache.poi.xslf.drawingml.PmlElementNames.FONT));
        a(
                new r(org.apache.poi.xslf.drawingml.PmlElementNames.BOLD));
        a(
                new r(org.apache.poi.xslf.drawingml.PmlElementNames.BOLD_ITALIC));
        a(
                new r(org.apache.poi.xslf.drawingml.PmlElementNames.ITALIC));
        a(
                new r(org.apache.poi.xslf.drawingml.PmlElementNames.REGULAR));

        // This is the last call, and the only one using a constant from e.h.
        a(new z(org.apache.poi.xslf.e.h.a));
    }
}
