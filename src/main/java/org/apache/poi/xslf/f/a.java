/*
 * Builds a table that maps presentation XML element names to handler objects, by extending
 * DefaultPropertyRegistry and calling addHandler or addHandlerIfAbsent once per name in its
 * constructor. Each call creates a new handler and passes it the element name it is meant for,
 * taken from constant classes such as PmlElementNames, DrawingMlNames, DiagramNames,
 * MarkupCompatNames and Ppt2010ElementNames. A few handler types are created with no name
 * argument, so the element they cover is set inside their own classes. The calls run in a fixed
 * order, and the addHandlerIfAbsent calls sit after the addHandler calls that use the same names.
 * A single shared table comes from getInstance, which builds it on the first call and keeps it in
 * a static field.
 */
package org.apache.poi.xslf.f;

import org.apache.poi.xslf.model2.DefaultPropertyRegistry;
import org.apache.poi.xslf.parser.*;


/**
 * Handler registry filled with the default element handlers; the shared
 * instance is created lazily by {@link #getInstance()}.
 */
public class a extends DefaultPropertyRegistry
{
    /**
     * Stays null until getInstance() is first called.
     */
    private static a instance;

    /**
     * Returns the shared registry. The first call runs the whole constructor, which creates and
     * registers every handler below, so that first call costs far more than later ones. Each later
     * call returns the stored object without building anything. Callers that share this object see
     * the same handler table, so any handler added to it after construction is visible to all of
     * them.
     */
    public static a getInstance()
    {
        // The static field is checked on every call. Only when it is still empty is a registry
        // built, so repeated calls do not rebuild the table or create new handler objects.
        if(instance == null)
        {
            // The new registry is fully built, with every handler registered, before it is stored
            // in the field.
            instance = new a();
        }
        // The object returned here is the one held in the static field, so two callers that both
        // go through getInstance get the same registry.
        return instance;
    }

    /**
     * The constructor is public, so new a() still builds a separate registry that is not the one
     * cached by getInstance(). Each run creates a fresh object for every entry below, so no object made here
     * is shared between two instances of this class.
     */
    public a()
    {
        // Every statement in this constructor has the same pattern: create a handler object with
        // the element name it serves, then pass it to addHandler or addHandlerIfAbsent. Statements
        // run top to bottom, so the order of the registry's entries follows this file. The first
        // handler type below is built three times, for the SP, CXN_SP and PIC names.
        addHandler(new org.apache.poi.xslf.d.b(
                org.apache.poi.xslf.drawingml.PmlElementNames.SP));
        addHandler(new org.apache.poi.xslf.d.b(
                org.apache.poi.xslf.drawingml.PmlElementNames.CXN_SP));
        addHandler(new org.apache.poi.xslf.d.b(
                org.apache.poi.xslf.drawingml.PmlElementNames.PIC));
        // A second handler type is given the GRP_SP and SP_TREE names. Each of the two statements
        // builds its own object, so the two registry entries do not share a handler instance.
        addHandler(new org.apache.poi.xslf.d.a(
                org.apache.poi.xslf.drawingml.PmlElementNames.GRP_SP));
        addHandler(new org.apache.poi.xslf.d.a(
                org.apache.poi.xslf.drawingml.PmlElementNames.SP_TREE));
        // GraphicHandler gets four names drawn from three constant classes: GRAPHIC_FRAME from
        // PmlElementNames, graphicDataName and graphicName from DrawingMlNames, and relIds from
        // DiagramNames. A change to any of those constant classes changes which elements reach
        // this handler.
        addHandler(new GraphicHandler(
                org.apache.poi.xslf.drawingml.PmlElementNames.GRAPHIC_FRAME));
        addHandler(new GraphicHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.graphicDataName));
        addHandler(new GraphicHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.graphicName));
        addHandler(new GraphicHandler(
                org.apache.poi.xslf.drawingml.DiagramNames.relIds));

        // TransformFactory is registered for five names. The first, xfrmName from DrawingMlNames,
        // is passed again later in the effect group, there through addHandlerIfAbsent with an
        // EffectHandler. Because this addHandler call runs first, the TransformFactory entry is
        // already present when that later call is made. Moving the effect call above this line
        // would change which handler is in place first.
        addHandler(new TransformFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.xfrmName));
        // XFRM here comes from PmlElementNames, while the entry above uses xfrmName from
        // DrawingMlNames. They are separate constants, and each one gets its own TransformFactory
        // object.
        addHandler(new TransformFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.XFRM));
        addHandler(new TransformFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.offName));
        addHandler(new TransformFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.chOffName));
        addHandler(new TransformFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.chExtName));

        // ShapePropertiesFactory gets the shape and group-shape property names, SP_PR and
        // GRP_SP_PR. Each has its own instance.
        addHandler(new ShapePropertiesFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.SP_PR));
        addHandler(new ShapePropertiesFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.GRP_SP_PR));

        // NonVisualShapeFactory is the largest single group, running from here down to ST_CXN.
        // Besides the non-visual property names it also takes hyperlink, sound, lock, media-file,
        // placeholder, custom-data, tag and connection-end names. All of them go to the same
        // handler type, so any element added to this group has to be one that
        // NonVisualShapeFactory accepts by name.
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.NV_SP_PR));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.NV_PIC_PR));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.NV_CXN_SP_PR));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.NV_GRP_SP_PR));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.NV_GRAPHIC_FRAME_PR));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.CNV_GRAPHIC_FRAME_PR));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.CNV_PR));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.CNV_SP_PR));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.CNV_PIC_PR));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.CNV_GRP_SP_PR));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.CNV_CXN_SP_PR));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.NV_PR));
        // HLINK_CLICK and HLINK_HOVER here come from PmlElementNames. The run-level hlinkClickName
        // and hlinkMouseOverName registered further down come from DrawingMlNames and go to
        // RunPropertiesHandler. These are different constants, so the two groups do not pass the
        // same name.
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.HLINK_CLICK));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.HLINK_HOVER));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.SND));
        // The lock names here (spLocksName, picLocksName, cxnSpLocksName, grpSpLocksName,
        // graphicFrameLocksName) come from DrawingMlNames. They are mixed into a group whose other
        // names mostly come from PmlElementNames, but they share the same handler type.
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.spLocksName));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.picLocksName));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.cxnSpLocksName));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.grpSpLocksName));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.graphicFrameLocksName));
        // Audio and video names (audioCd, audioFile, quickTimeFile, videoFile, wavAudioFile) go to
        // NonVisualShapeFactory here. The MEDIA name from Ppt2010ElementNames is registered
        // separately, near the end, with MediaHandler.
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.audioCdName));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.audioFileName));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.CUST_DATA_LST));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.PH));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.quickTimeFileName));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.videoFileName));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.wavAudioFileName));
        // END, ST, END_CXN and ST_CXN are the connection start and end names for connectors. They
        // sit in this group instead of the geometry group, whose cxnName and cxnLstName go to
        // GeometryHandler.
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.END));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.ST));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.CUST_DATA));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.TAGS));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.END_CXN));
        addHandler(new NonVisualShapeFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.ST_CXN));

        // GeometryHandler gets the preset and custom geometry names together with their contents:
        // adjust-value and handle lists, connection sites, guide lists and guides, path lists, and
        // the rectangle. The whole geometry subtree is sent to one handler type.
        addHandler(new GeometryHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.prstGeomName));
        addHandler(new GeometryHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.custGeomName));
        addHandler(new GeometryHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.ahLstName));
        addHandler(new GeometryHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.avLstName));
        addHandler(new GeometryHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.cxnLstName));
        addHandler(new GeometryHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.cxnName));
        addHandler(new GeometryHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.posName));
        addHandler(new GeometryHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.gdLstName));
        addHandler(new GeometryHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.gdName));
        addHandler(new GeometryHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.pathLstName));
        // Path drawing steps (arcTo, close, cubicBezTo, lnTo, moveTo, quadBezTo) and the point
        // name ptName each get a separate GeometryHandler. Any new path command name has to be
        // added here to reach the same handler type.
        addHandler(new GeometryHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.pathName));
        addHandler(new GeometryHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.arcToName));
        addHandler(new GeometryHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.closeName));
        addHandler(new GeometryHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.cubicBezToName));
        addHandler(new GeometryHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lnToName));
        addHandler(new GeometryHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.moveToName));
        addHandler(new GeometryHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.quadBezToName));
        addHandler(new GeometryHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.ptName));
        addHandler(new GeometryHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.rectName));

        // ExtHandler takes the extension-list and extension names from both DrawingMlNames and
        // PmlElementNames. That gives four entries, one per constant, so both name sets are
        // covered.
        addHandler(new ExtHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.extLstName));
        addHandler(new ExtHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.extName));
        addHandler(new ExtHandler(org.apache.poi.xslf.drawingml.PmlElementNames.EXT_LST));
        addHandler(new ExtHandler(org.apache.poi.xslf.drawingml.PmlElementNames.EXT));

        // TextBodyFactory is registered under TX_BODY from PmlElementNames and txBodyName from
        // DrawingMlNames. These are two different constants for the text body, one from each set.
        addHandler(new TextBodyFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.TX_BODY));
        addHandler(new TextBodyFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.txBodyName));

        // BodyPropertiesHandler takes bodyPrName and the child names flat text, no autofit, normal
        // autofit, preset text warp and shape autofit. Each child name gets its own handler
        // object.
        addHandler(new BodyPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.bodyPrName));
        addHandler(new BodyPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.flatTxName));
        addHandler(new BodyPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.noAutofitName));
        addHandler(new BodyPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.normAutofitName));
        addHandler(new BodyPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.prstTxWarpName));
        addHandler(new BodyPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.spAutoFitName));

        // StyleFactory is used for both STYLE from PmlElementNames and lstStyleName from
        // DrawingMlNames.
        addHandler(new StyleFactory(org.apache.poi.xslf.drawingml.PmlElementNames.STYLE));
        addHandler(new StyleFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.lstStyleName));

        // Scene3dFactory gets the scene name and the names nested under it: backdrop, anchor,
        // norm, up, camera, light rig and rotation. Eight entries in all, each with a new object.
        addHandler(new Scene3dFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.scene3dName));
        addHandler(new Scene3dFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.backdropName));
        addHandler(new Scene3dFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.anchorName));
        addHandler(new Scene3dFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.normName));
        addHandler(new Scene3dFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.upName));
        addHandler(new Scene3dFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.cameraName));
        addHandler(new Scene3dFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lightRigName));
        addHandler(new Scene3dFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.rotName));

        // Sp3dFactory takes the 3-D shape name, the top and bottom bevel names and the extrusion
        // and contour colour names. The colour values inside those elements are named in the
        // ColorHandler group further down.
        addHandler(new Sp3dFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.sp3dName));
        addHandler(new Sp3dFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.bevelTName));
        addHandler(new Sp3dFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.bevelBName));
        addHandler(new Sp3dFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.extrusionClrName));
        addHandler(new Sp3dFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.contourClrName));

        // LineHandler takes the outline name, the underline line, the four table-cell border lines
        // (left, top, right, bottom), the line reference, the line end names and the join names.
        // lnName and lnRefName are passed again near the end of the constructor through
        // addHandlerIfAbsent. By then these entries already exist, because this group runs
        // earlier.
        addHandler(new LineHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.lnName));
        addHandler(new LineHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.uLnName));
        addHandler(new LineHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.lnLName));
        addHandler(new LineHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.lnTName));
        addHandler(new LineHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.lnRName));
        addHandler(new LineHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.lnBName));
        addHandler(new LineHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lnRefName));
        addHandler(new LineHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.tailEndName));
        addHandler(new LineHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.headEndName));
        addHandler(new LineHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.miterName));
        addHandler(new LineHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.roundName));

        // DashHandler gets only the preset and custom dash names. The outline element that
        // contains them goes to LineHandler above.
        addHandler(new DashHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.prstDashName));
        addHandler(new DashHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.custDashName));

        // FillHandler gets the fill type names (solid, gradient, group, reference, none, pattern)
        // and BG_REF from PmlElementNames. The gradient and picture parts follow below: gradient
        // stop list and stops, linear shade, fill-to rectangle, tile rectangle, blip fill, blip,
        // tile, source rectangle, stretch, and the pattern foreground and background colours.
        addHandler(new FillHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.solidFillName));
        addHandler(new FillHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.gradFillName));
        addHandler(new FillHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.grpFillName));
        addHandler(new FillHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.fillRefName));
        addHandler(new FillHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.noFillName));
        addHandler(new FillHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.pattFillName));
        addHandler(new FillHandler(org.apache.poi.xslf.drawingml.PmlElementNames.BG_REF));
        addHandler(new FillHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.fillRectName));
        addHandler(new FillHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.gsLstName));
        addHandler(new FillHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.gsName));
        addHandler(new FillHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.linName));
        addHandler(new FillHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.fillToRectName));
        addHandler(new FillHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.tileRectName));
        // The picture fill appears twice, as blipFillName from DrawingMlNames and BLIP_FILL from
        // PmlElementNames. Each constant gets its own FillHandler object.
        addHandler(new FillHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.blipFillName));
        addHandler(new FillHandler(
                org.apache.poi.xslf.drawingml.PmlElementNames.BLIP_FILL));
        addHandler(new FillHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.blipName));
        addHandler(new FillHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.tileName));
        addHandler(new FillHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.srcRectName));
        addHandler(new FillHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.stretchName));
        // bgClrName and fgClrName go to FillHandler. The colour values inside them, such as
        // srgbClrName, go to ColorHandler further down.
        addHandler(new FillHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.bgClrName));
        addHandler(new FillHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.fgClrName));

        // Nine alpha-related names, from alphaBiLevelName through alphaName, are each given to a
        // handler type from the d package. Every name gets a new object.
        addHandler(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.drawingml.DrawingMlNames.alphaBiLevelName));
        addHandler(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.drawingml.DrawingMlNames.alphaCeilingName));
        addHandler(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.drawingml.DrawingMlNames.alphaFloorName));
        addHandler(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.drawingml.DrawingMlNames.alphaInvName));
        addHandler(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.drawingml.DrawingMlNames.alphaModName));
        addHandler(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.drawingml.DrawingMlNames.alphaModFixName));
        addHandler(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.drawingml.DrawingMlNames.alphaOutsetName));
        addHandler(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.drawingml.DrawingMlNames.alphaReplName));
        addHandler(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.drawingml.DrawingMlNames.alphaName));

        // EffectHandler covers the effect names listed here, from biLevel through softEdge. Among
        // them are the effect container names effectLstName and effectDagName and the reference
        // effectRefName. Each name gets its own handler object.
        addHandler(new EffectHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.biLevelName));
        addHandler(new EffectHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.blendName));
        addHandler(new EffectHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.blurName));
        addHandler(new EffectHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.clrChangeName));
        addHandler(new EffectHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.clrFromName));
        addHandler(new EffectHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.clrReplName));
        addHandler(new EffectHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.clrToName));
        addHandler(new EffectHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.contName));
        addHandler(new EffectHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.duotoneName));
        addHandler(new EffectHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.effectName));
        addHandler(new EffectHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.effectRefName));
        addHandler(new EffectHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.effectDagName));
        addHandler(new EffectHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.effectLstName));
        addHandler(new EffectHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.fillOverlayName));
        addHandler(new EffectHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.glowName));
        addHandler(new EffectHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.graysclName));
        addHandler(new EffectHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.hslName));
        addHandler(new EffectHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.innerShdwName));
        addHandler(new EffectHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.outerShdwName));
        addHandler(new EffectHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.prstShdwName));
        addHandler(new EffectHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.reflectionName));
        addHandler(new EffectHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.relOffName));
        addHandler(new EffectHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.softEdgeName));
        // a shape's xfrm (the transform above) keeps its handler; the transform effect shares the name
        addHandlerIfAbsent(new EffectHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.xfrmName));

        // ColorHandler gets the six colour model names first (system, sRGB, scheme, preset, HSL,
        // scRGB). Then come the colour modifiers, and last the HSL and RGB names from
        // PmlElementNames. Modifier names are registered on their own, with separate handler
        // objects, not as part of the colour elements they adjust.
        addHandler(new ColorHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.sysClrName));
        addHandler(new ColorHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.srgbClrName));
        addHandler(new ColorHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.schemeClrName));
        addHandler(new ColorHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.prstClrName));
        addHandler(new ColorHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.hslClrName));
        addHandler(new ColorHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.scrgbClrName));
        // From shade onward the names are colour adjustments: shade, tint, the per-channel blue,
        // green and red values with their Mod and Off variants, complement, gamma, gray, hue,
        // inverse, inverse gamma, luminance and saturation. Each name gets its own ColorHandler.
        addHandler(new ColorHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.shadeName));
        addHandler(new ColorHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.tintName));
        addHandler(new ColorHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.blueName));
        addHandler(new ColorHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.blueModName));
        addHandler(new ColorHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.blueOffName));
        addHandler(new ColorHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.compName));
        addHandler(new ColorHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.gammaName));
        addHandler(new ColorHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.grayName));
        addHandler(new ColorHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.greenName));
        addHandler(new ColorHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.greenModName));
        addHandler(new ColorHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.greenOffName));
        addHandler(new ColorHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.hueName));
        addHandler(new ColorHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.hueModName));
        addHandler(new ColorHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.hueOffName));
        addHandler(new ColorHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.invName));
        addHandler(new ColorHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.invGammaName));
        addHandler(new ColorHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.lumName));
        addHandler(new ColorHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lumModName));
        addHandler(new ColorHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lumOffName));
        addHandler(new ColorHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.redName));
        addHandler(new ColorHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.redModName));
        addHandler(new ColorHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.redOffName));
        addHandler(new ColorHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.satName));
        addHandler(new ColorHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.satModName));
        addHandler(new ColorHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.satOffName));
        // HSL and RGB come from PmlElementNames, not DrawingMlNames. They are separate from
        // hslClrName and srgbClrName above, even though they use the same handler type.
        addHandler(new ColorHandler(org.apache.poi.xslf.drawingml.PmlElementNames.HSL));
        addHandler(new ColorHandler(org.apache.poi.xslf.drawingml.PmlElementNames.RGB));

        // ParagraphPropertiesFactory gets the paragraph property names and their children: spacing
        // in percent and points, the bullet settings, line spacing, space after and before, and
        // the tab list and tabs. endParaRPrName and defRPrName are also passed here, so these
        // run-property names go to this factory and not to the RunPropertiesHandler group.
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.pPrName));
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.endParaRPrName));
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.defPPrName));
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.spcPctName));
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.spcPtsName));
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buAutoNumName));
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buBlipName));
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buCharName));
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buClrName));
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buClrTxName));
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buFontName));
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buFontTxName));
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buNoneName));
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buSzPctName));
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buSzPtsName));
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.buSzTxName));
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.defRPrName));
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lnSpcName));
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.spcAftName));
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.spcBefName));
        addHandler(new ParagraphPropertiesFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.tabLstName));
        addHandler(new ParagraphPropertiesFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.tabName));

        // Each level name is passed with a zero-based index equal to its level number minus one.
        // For example lvl1pPrName gets 0, lvl4pPrName gets 3 and lvl9pPrName gets 8. A new level
        // name would need the next index, and changing a pair would make the handler record the
        // wrong level for that name.
        addHandler(new ParagraphPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lvl1pPrName, 0));
        addHandler(new ParagraphPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lvl2pPrName, 1));
        addHandler(new ParagraphPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lvl3pPrName, 2));
        addHandler(new ParagraphPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lvl4pPrName, 3));
        addHandler(new ParagraphPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lvl5pPrName, 4));
        addHandler(new ParagraphPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lvl6pPrName, 5));
        addHandler(new ParagraphPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lvl7pPrName, 6));
        addHandler(new ParagraphPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lvl8pPrName, 7));
        addHandler(new ParagraphPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lvl9pPrName, 8));

        // ParagraphFactory is built with no name argument, so the element it registers under is
        // set in its own class, not in this table.
        addHandler(new ParagraphFactory());

        // RunHandler gets the text run, field and line break names. All three are inline items
        // inside a paragraph, and each gets its own object.
        addHandler(new RunHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.runName));
        addHandler(new RunHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.fldName));
        addHandler(new RunHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.brName));

        addHandler(new RunHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.rPrName));
        // RunPropertiesHandler takes the complex-script and East Asian font names, the two run
        // hyperlink names, the symbol font and the underline fill. The last two run-related names
        // that follow, uFillTxName and uLnTxName, go to UnderlineTextFactory instead.
        addHandler(new RunPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.csName));
        addHandler(new RunPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.eaName));
        addHandler(new RunPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.hlinkMouseOverName));
        addHandler(new RunPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.hlinkClickName));
        addHandler(new RunPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.symName));
        addHandler(new RunPropertiesHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.uFillName));
        addHandler(new UnderlineTextFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.uFillTxName));
        addHandler(new UnderlineTextFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.uLnTxName));
        // FontRefHandler, like ParagraphFactory, is built with no name. LatinHandler below is the
        // only handler that gets latinName.
        addHandler(new FontRefHandler());

        addHandler(new LatinHandler(
                org.apache.poi.xslf.drawingml.DrawingMlNames.latinName));

        // BG from PmlElementNames goes to one handler type from the d package. BG_PR goes to a
        // second d-package type right after it. Each of the two names has its own handler type.
        addHandler(new org.apache.poi.xslf.d.f(
                org.apache.poi.xslf.drawingml.PmlElementNames.BG));

        addHandler(new org.apache.poi.xslf.d.g(
                org.apache.poi.xslf.drawingml.PmlElementNames.BG_PR));

        // A single handler type from the d package is registered for a long run of PmlElementNames
        // constants. The run starts with TIMING, TN_LST and the animation, command and time-node
        // names, then goes on to the target, condition and sync names down to CMEDIA_NODE. Every
        // name gets a new object of that type.
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TIMING));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TN_LST));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ANIM));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ANIM_CLR));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ANIM_EFFECT));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ANIM_MOTION));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ANIM_ROT));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ANIM_SCALE));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.AUDIO));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.CMD));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.EXCL));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.PAR));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.SEQ));

        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.SET));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.VIDEO));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.CBHVR));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.CTN));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TGT_EL));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.CHILD_TN_LST));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.END_COND_LST));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.COND));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TN));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.INK_TGT));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.SLD_TGT));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.SND_TGT));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.SP_TGT));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.SUB_SP));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TX_EL));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.CHAR_RG));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.PRG));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.END_SYNC));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ST_COND_LST));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.SUB_TN_LST));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.NEXT_COND_LST));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.PREV_COND_LST));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.CMEDIA_NODE));

        // The same handler type continues with the build list names (BLD_LST, BLD_DGM,
        // BLD_GRAPHIC, BLD_OLE_CHART, BLD_P) and TRANSITION.
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.BLD_LST));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.BLD_DGM));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.BLD_GRAPHIC));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.BLD_OLE_CHART));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.BLD_P));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TRANSITION));

        // The same type also gets the attribute-name list, the TO target, and the typed value
        // names for bool, int, float, string and colour values. It then takes the time-value list,
        // time value, VAL, BY, FROM, ITERATE and the absolute and percent time names.
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ATTR_NAME_LST));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ATTR_NAME));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TO));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.BOOL_VAL));

        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.INT_VAL));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.FLT_VAL));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.STR_VAL));

        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.CLR_VAL));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TAV_LST));

        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TAV));

        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.VAL));

        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.BY));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.FROM));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ITERATE));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TM_ABS));
        addHandler(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.TM_PCT));

        // The transition style names, from BLINDS through ZOOM, use addHandlerIfAbsent, not
        // addHandler. They come after every earlier group, so any of these names already given by
        // an earlier call keeps that earlier entry in place when these calls run.
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.BLINDS));
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.CHECKER));
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.CIRCLE));
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.COMB));
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.COVER));
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.CUT));
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.DIAMOND));
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.DISSOLVE));
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.FADE));
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.NEWSFLASH));
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.PLUS));
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.PULL));
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.PUSH));
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.RANDOM));
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.RANDOM_BAR));
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.SPLIT));
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.STRIPS));
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.WEDGE));
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.WHEEL));
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.WIPE));
        addHandlerIfAbsent(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.drawingml.PmlElementNames.ZOOM));

        // AlternateContentParser is registered for the three markup-compatibility names:
        // alternateContent, choice and fallback. Each gets its own parser object.
        addHandler(new org.apache.poi.xslf.model2.AlternateContentParser(
                org.apache.poi.xslf.drawingml.MarkupCompatNames.alternateContent));
        addHandler(new org.apache.poi.xslf.model2.AlternateContentParser(
                org.apache.poi.xslf.drawingml.MarkupCompatNames.choice));
        addHandler(new org.apache.poi.xslf.model2.AlternateContentParser(
                org.apache.poi.xslf.drawingml.MarkupCompatNames.fallback));

        // TableFactory gets the table, grid, table properties, row, cell, cell properties and grid
        // column names. More TableFactory entries for the table style names are added near the end
        // with addHandlerIfAbsent.
        addHandler(new TableFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.tblName));
        addHandler(new TableFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.tblGridName));
        addHandler(new TableFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.tblPrName));
        addHandler(new TableFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.trName));
        addHandler(new TableFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.tcName));
        addHandler(new TableFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.tcPrName));
        addHandler(new TableFactory(
                org.apache.poi.xslf.drawingml.DrawingMlNames.gridColName));

        // tableStyleIdName and the two diagonal cell border names lnBlToTrName and lnTlToBrName go
        // to a handler type from the commonxml package. They are kept apart from the other table
        // names, which use TableFactory.
        addHandler(new org.apache.poi.commonxml.b.b(
                org.apache.poi.xslf.drawingml.DrawingMlNames.tableStyleIdName));
        addHandler(new org.apache.poi.commonxml.b.b(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lnBlToTrName));
        addHandler(new org.apache.poi.commonxml.b.b(
                org.apache.poi.xslf.drawingml.DrawingMlNames.lnTlToBrName));

        // ChartHandler, ThemeFactory, PresentationFactory, SlideSizeFactory and ViewPropsFactory
        // are built with no element name. The names they answer to are set in those classes.
        addHandler(new ChartHandler());

        addHandler(new ThemeFactory());
        // A d-package handler type is registered for the slide, slide layout, slide master, notes
        // and common slide data names. It then gets the colour map names, including
        // overrideClrMappingName from DrawingMlNames, the header-footer and text style names, and
        // the slide layout id names.
        addHandler(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.SLD));
        addHandler(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.SLD_LAYOUT));
        addHandler(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.SLD_MASTER));
        addHandler(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.NOTES));
        addHandler(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.CSLD));

        addHandler(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.CLR_MAP));
        addHandler(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.CLR_MAP_OVR));
        addHandler(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.DrawingMlNames.overrideClrMappingName));
        addHandler(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.HF));
        addHandler(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.TX_STYLES));
        addHandler(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.TITLE_STYLE));
        addHandler(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.BODY_STYLE));
        addHandler(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.OTHER_STYLE));
        addHandler(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.SLD_LAYOUT_ID_LST));
        addHandler(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.drawingml.PmlElementNames.SLD_LAYOUT_ID));

        addHandler(new PresentationFactory());
        addHandler(new SlideSizeFactory());
        // SlideIdListFactory gets both the id names and their list names for slides and slide
        // masters, four entries in total. Each entry has its own object.
        addHandler(new SlideIdListFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.SLD_ID));
        addHandler(new SlideIdListFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.SLD_ID_LST));
        addHandler(new SlideIdListFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.SLD_MASTER_ID));
        addHandler(new SlideIdListFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.SLD_MASTER_ID_LST));
        addHandler(new ViewPropsFactory());
        // Notes master and handout master ids each get their own handler type. Each type takes two
        // names: the id and the id list.
        addHandler(new NotesMasterFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.NOTES_MASTER_ID));
        addHandler(new NotesMasterFactory(
                org.apache.poi.xslf.drawingml.PmlElementNames.NOTES_MASTER_ID_LST));
        addHandler(new HandoutMasterHandler(
                org.apache.poi.xslf.drawingml.PmlElementNames.HANDOUT_MASTER_ID));
        addHandler(new HandoutMasterHandler(
                org.apache.poi.xslf.drawingml.PmlElementNames.HANDOUT_MASTER_ID_LST));
        // EmbeddedFontHandler takes the embedded font name and its children: font, bold, bold
        // italic, italic and regular. That is six entries in total.
        addHandler(new EmbeddedFontHandler(
                org.apache.poi.xslf.drawingml.PmlElementNames.EMBEDDED_FONT));
        addHandler(new EmbeddedFontHandler(org.apache.poi.xslf.drawingml.PmlElementNames.FONT));
        addHandler(new EmbeddedFontHandler(org.apache.poi.xslf.drawingml.PmlElementNames.BOLD));
        addHandler(new EmbeddedFontHandler(org.apache.poi.xslf.drawingml.PmlElementNames.BOLD_ITALIC));
        addHandler(new EmbeddedFontHandler(org.apache.poi.xslf.drawingml.PmlElementNames.ITALIC));
        addHandler(new EmbeddedFontHandler(org.apache.poi.xslf.drawingml.PmlElementNames.REGULAR));

        // MEDIA comes from Ppt2010ElementNames, the only name from that class in this table.
        addHandler(new MediaHandler(org.apache.poi.xslf.drawingml.Ppt2010ElementNames.MEDIA));

        // The theme and table style parts are read with the same table.
        addHandlerIfAbsent(new SchemeColorFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.accent1Name));
        // The scheme colour names (the six accents, the two dark and two light slots, and the
        // hyperlink and followed-hyperlink colours) are each given a SchemeColorFactory through
        // addHandlerIfAbsent. Every one runs after all the addHandler calls.
        addHandlerIfAbsent(new SchemeColorFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.accent2Name));
        addHandlerIfAbsent(new SchemeColorFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.accent3Name));
        addHandlerIfAbsent(new SchemeColorFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.accent4Name));
        addHandlerIfAbsent(new SchemeColorFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.accent5Name));
        addHandlerIfAbsent(new SchemeColorFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.accent6Name));
        addHandlerIfAbsent(new SchemeColorFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.dk1Name));
        addHandlerIfAbsent(new SchemeColorFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.dk2Name));
        addHandlerIfAbsent(new SchemeColorFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.hlinkName));
        addHandlerIfAbsent(new SchemeColorFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.folHlinkName));
        addHandlerIfAbsent(new SchemeColorFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.lt1Name));
        addHandlerIfAbsent(new SchemeColorFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.lt2Name));
        // GenericElementHandler from the commonxml package is used for the theme's style list
        // names and the font scheme names. The last three of these use constants from
        // DrawingMLNames, a class named apart from DrawingMlNames, which supplies every other
        // DrawingML name here.
        addHandlerIfAbsent(new org.apache.poi.commonxml.handler.GenericElementHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.textName));
        addHandlerIfAbsent(new org.apache.poi.commonxml.handler.GenericElementHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.fillStyleLstName));
        addHandlerIfAbsent(new org.apache.poi.commonxml.handler.GenericElementHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.lnStyleLstName));
        addHandlerIfAbsent(new org.apache.poi.commonxml.handler.GenericElementHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.bgFillStyleLstName));
        addHandlerIfAbsent(new org.apache.poi.commonxml.handler.GenericElementHandler(org.apache.poi.xslf.drawingml.DrawingMLNames.fontScheme));
        addHandlerIfAbsent(new org.apache.poi.commonxml.handler.GenericElementHandler(org.apache.poi.xslf.drawingml.DrawingMLNames.majorFont));
        addHandlerIfAbsent(new org.apache.poi.commonxml.handler.GenericElementHandler(org.apache.poi.xslf.drawingml.DrawingMLNames.minorFont));
        // The table style names (style list, style, cell text style, whole table, the horizontal
        // and vertical bands, and the first and last rows and columns) get TableFactory objects
        // through addHandlerIfAbsent. They follow the earlier TableFactory group, so names shared
        // with that group would meet an existing entry.
        addHandlerIfAbsent(new TableFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.tblStyleLstName));
        addHandlerIfAbsent(new TableFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.tblStyleName));
        addHandlerIfAbsent(new TableFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.tcTxStyleName));
        addHandlerIfAbsent(new TableFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.wholeTblName));
        addHandlerIfAbsent(new TableFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.band1HName));
        addHandlerIfAbsent(new TableFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.band2HName));
        addHandlerIfAbsent(new TableFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.band1VName));
        addHandlerIfAbsent(new TableFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.band2VName));
        addHandlerIfAbsent(new TableFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.firstColName));
        addHandlerIfAbsent(new TableFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.firstRowName));
        addHandlerIfAbsent(new TableFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.lastColName));
        addHandlerIfAbsent(new TableFactory(org.apache.poi.xslf.drawingml.DrawingMlNames.lastRowName));
        // lnName and lnRefName were already passed to LineHandler through addHandler in the line
        // group. Here each is passed again with a new LineHandler through addHandlerIfAbsent, so
        // the earlier entry is already present when these calls run.
        addHandlerIfAbsent(new LineHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.lnName));
        addHandlerIfAbsent(new LineHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.lnRefName));
        // The cell border side names (left, top, right, bottom, inside vertical, inside
        // horizontal) go to GenericElementHandler through addHandlerIfAbsent. These are the last
        // entries added before the constructor returns.
        addHandlerIfAbsent(new org.apache.poi.commonxml.handler.GenericElementHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.leftName));
        addHandlerIfAbsent(new org.apache.poi.commonxml.handler.GenericElementHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.topName));
        addHandlerIfAbsent(new org.apache.poi.commonxml.handler.GenericElementHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.rightName));
        addHandlerIfAbsent(new org.apache.poi.commonxml.handler.GenericElementHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.bottomName));
        addHandlerIfAbsent(new org.apache.poi.commonxml.handler.GenericElementHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.insideVName));
        addHandlerIfAbsent(new org.apache.poi.commonxml.handler.GenericElementHandler(org.apache.poi.xslf.drawingml.DrawingMlNames.insideHName));
    }
}
