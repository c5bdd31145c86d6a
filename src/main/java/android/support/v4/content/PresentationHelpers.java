package android.support.v4.content;

import java.util.ArrayList;

import org.apache.poi.hslf.model.ShapeTypes;
import org.apache.poi.xslf.drawingml.ColorTransforms;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.PresetDash;
import org.apache.poi.xslf.model.ShapeProperties;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.model.effect.color.ColorEffect;
import org.apache.poi.xslf.model.effect.color.Shade;
import org.apache.poi.xslf.model.geom.PrstGeom;
import org.apache.poi.xslf.model.nonvisual.CNonVisualSpPicPr;
import org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic;
import org.apache.poi.xslf.model.nonvisual.NvPr;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.BodyProperties;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.ListStyle;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.ShapeAutoFit;
import org.apache.poi.xslf.usermodel.TextBody;
import org.apache.poi.xslf.usermodel.g;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

/**
 * The presentation's helpers of {@link a} that name presentation model classes: they move into
 * the presentation section of {@code a} in the step that brings the presentation model into the
 * build (until then {@code a} could not compile with them).
 */
final class PresentationHelpers {

    private PresentationHelpers() {
    }

    /**
     * A new text body with one empty paragraph; a text box's body (not a placeholder's) wraps its
     * text and grows the shape to fit it.
     */
    public static TextBody a(boolean placeholder) {
        final TextBody body = new TextBody();
        final BodyProperties properties = new BodyProperties();
        if (!placeholder) {
            properties.setWrap("square");
            properties.setShapeAutoFit(new ShapeAutoFit());
        }
        body.setProperties(properties);
        body.setListStyle(new ListStyle());
        final Paragraph paragraph = new Paragraph(new ParagraphProperties());
        final CharacterRun run = new CharacterRun();
        run.setText("");
        paragraph.addRun(run);
        body.addParagraph(paragraph, 0);
        return body;
    }

    /**
     * A new preset shape (a DrawingML preset name such as "rect" or "ellipse") of 140 by 140 pt
     * centred on a point given in points, filled with the accent colour and outlined in a darker
     * shade of it, with an empty centred text body. Binary presentations also get the shape type
     * and geometry of their own format.
     */
    public static Frame a(String preset, int sid, int x, int y, boolean binary) {
        final AbstractShape shape = new AbstractShape(PmlElementNames.SP);
        final NonVisualPropSpPic nvSpPr = new NonVisualPropSpPic(PmlElementNames.NV_SP_PR);
        nvSpPr.setId(sid);
        nvSpPr.setName(preset + " " + sid);
        nvSpPr.setCNvSpPr(new CNonVisualSpPicPr(PmlElementNames.CNV_SP_PR));
        nvSpPr.setNvPr(new NvPr());
        shape.setNonVisualProps(nvSpPr);

        final ShapeProperties spPr = new ShapeProperties(PmlElementNames.SP_PR);
        spPr.setTransformBounds((x - 70) * 12700, (y - 70) * 12700, (x + 70) * 12700, (y + 70) * 12700);
        final PrstGeom geometry = new PrstGeom();
        geometry.setPrst(preset);
        spPr.setPrstGeom(geometry);
        spPr.setFill(new SolidFill(new SrgbColor(ColorTransforms.accentColor)));
        final Line line = new Line(DrawingMlNames.lnName);
        final ArrayList<ColorEffect> effects = new ArrayList<ColorEffect>();
        final Shade shade = new Shade();
        shade.setVal(50000);
        effects.add(shade);
        final Color lineColor = new SrgbColor(ColorTransforms.accentColor);
        lineColor.setColorEffects(effects);
        line.setFill(new SolidFill(lineColor));
        line.setWidth(12700);
        final PresetDash dash = new PresetDash();
        dash.setVal("solid");
        line.setPrstDash(dash);
        spPr.setLine(line);
        shape.setShapeProperties(spPr);

        if (binary) {
            final g style = new g();
            final int typeId = ShapeTypes.getShapeTypeId(preset);
            style.e = com.qo.android.quickpoint.SlideshowOverlay.createShape(typeId);
            style.c = typeId;
            style.d = new int[0];
            shape.a(style);
        }

        final TextBody body = a(true);
        body.setAnchor("ctr");
        body.getParagraphs().get(0).s("ctr");
        shape.setTextBody(body);
        return shape;
    }

    /** Ends a running transition on the slide: its offsets, clip paths and shader are dropped. */
    public static void a(org.apache.poi.xslf.usermodel.AbstractSlide slide) {
        if (slide == null) {
            return;
        }
        slide.clearTransitionInfo();
        slide.clearClipPaths();
        slide.setTransitionShader(null, null);
    }

    /** The paragraphs of the shape from the one of from to the one of to, both included. */
    public static ArrayList<Paragraph> b(com.qo.android.quickpoint.ParagraphPosition from,
            com.qo.android.quickpoint.ParagraphPosition to, AbstractShape shape) {
        final ArrayList<Paragraph> result = new ArrayList<Paragraph>();
        final java.util.List<Paragraph> paragraphs = shape.j();
        final int first = Math.min(from.paragraph, to.paragraph);
        final int last = Math.max(from.paragraph, to.paragraph);
        for (int i = first; i <= last && i < paragraphs.size(); i++) {
            result.add(paragraphs.get(i));
        }
        return result;
    }
}
