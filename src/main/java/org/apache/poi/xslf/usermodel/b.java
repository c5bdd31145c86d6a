package org.apache.poi.xslf.usermodel;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.qo.android.drawingml.shapes.PresetGeometry;
import com.qo.android.drawingml.shapes.presets2.EllipseShape;
import com.qo.android.drawingml.shapes.presets2.LineShape;
import com.qo.android.drawingml.shapes.presets2.RectangleShape;
import com.qo.android.drawingml.shapes.presets2.RoundRectShape;
import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.animation.ShapeTransformState;
import com.qo.android.quickpoint.painter.XBlipFill;
import com.qo.android.quickpoint.painter.geometry.Bounds;
import com.qo.android.text.TextLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.ShapeProperties;
import org.apache.poi.xslf.model.xfrm.Transform;

/**
 * The draw state of a shape: on top of the frame's, its geometry, fill, line and picture as
 * drawn, the text box with its insets, anchor and direction, and per paragraph (by uid) the laid
 * out text and the values a text animation puts over it.
 */
public final class b extends FrameTransform {

    // default insets of a text body in EMU (0.1 and 0.05 inch)
    private static final int INSET_SIDE = 91440;
    private static final int INSET_TOP_BOTTOM = 45720;

    private final AbstractShape shape;

    private final Map<Integer, ShapeTransformState> paragraphStates = new HashMap<Integer, ShapeTransformState>();

    private final Map<Integer, TextLayout> layouts = new HashMap<Integer, TextLayout>();

    private PresetGeometry geometry;

    private int cursorParagraph = -1;

    public b(AbstractShape shape) {
        super(shape);
        this.shape = shape;
    }

    // the shape's geometry, size or text changed: lay out again
    public final void invalidateLayout() {
        geometry = null;
        layouts.clear();
    }

    // whether the shape takes text
    public final boolean hasTextBody() {
        return shape.getTextBody() != null;
    }

    public final boolean c() {
        return !hasTextBody();
    }

    // preset geometry name, "custGeom" for a custom one, null without geometry
    public final String getGeometryName() {
        final ShapeProperties props = shape.getShapeProperties();
        if (props == null) {
            return null;
        }
        if (props.getPrstGeom() != null) {
            return props.getPrstGeom().prst;
        }
        return props.hasCustomGeometry() ? "custGeom" : null;
    }

    public final PresetGeometry getGeometry() {
        if (geometry == null) {
            geometry = createGeometry(getGeometryName());
            // the painter draws the geometry about the shape's centre
            final Rect rect = getDrawnRect();
            rect.offset(-rect.centerX(), -rect.centerY());
            geometry.setRect(rect);
        }
        return geometry;
    }

    private static PresetGeometry createGeometry(String name) {
        if ("ellipse".equals(name)) {
            return new EllipseShape();
        }
        if ("roundRect".equals(name)) {
            return new RoundRectShape();
        }
        if ("line".equals(name) || "straightConnector1".equals(name)) {
            return new LineShape();
        }
        return new RectangleShape();
    }

    // shape bounds as drawn, in whole units
    public final Rect getDrawnRect() {
        final RectF bounds = getDrawnBounds();
        return new Rect(Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.right),
                Math.round(bounds.bottom));
    }

    // text box: the shape bounds less the insets
    public final Rect getTextBox() {
        final BodyProperties props = bodyProperties();
        final Rect margins = new Rect(inset(props == null ? null : props.getLeftInset(), INSET_SIDE),
                inset(props == null ? null : props.getTopInset(), INSET_TOP_BOTTOM),
                inset(props == null ? null : props.getRightInset(), INSET_SIDE),
                inset(props == null ? null : props.getBottomInset(), INSET_TOP_BOTTOM));
        final Rect bounds = getDrawnRect();
        return new Rect(bounds.left + margins.left, bounds.top + margins.top, bounds.right - margins.right,
                bounds.bottom - margins.bottom);
    }

    private BodyProperties bodyProperties() {
        final TextBody body = shape.getTextBody();
        return body == null ? null : body.getProperties();
    }

    // an inset of the text body in points (the file holds EMU, 12700 a point)
    private static int inset(Integer value, int defaultValue) {
        return Math.round((value != null ? value.intValue() : defaultValue) / 12700f);
    }

    // text box as drawn (the callers measure taps, the caret and the text height against it)
    public final void a(Rect box) {
        box.set(getTextBox());
    }

    // text box as drawn
    public final void a(RectF out) {
        out.set(getTextBox());
    }

    public final int getLeftInset() {
        final BodyProperties props = bodyProperties();
        return inset(props == null ? null : props.getLeftInset(), INSET_SIDE);
    }

    public final int getTopInset() {
        final BodyProperties props = bodyProperties();
        return inset(props == null ? null : props.getTopInset(), INSET_TOP_BOTTOM);
    }

    public final float getRightInset() {
        final BodyProperties props = bodyProperties();
        return inset(props == null ? null : props.getRightInset(), INSET_SIDE);
    }

    @Override
    public final int getVerticalTextMode() {
        final BodyProperties props = bodyProperties();
        final String vert = props == null ? null : props.getVert();
        if ("vert".equals(vert) || "eaVert".equals(vert)) {
            return 1;
        }
        return "vert270".equals(vert) ? 2 : 0;
    }

    // vertical anchor of the text: "t", "ctr" or "b"
    public final String getVerticalAnchor() {
        final BodyProperties props = bodyProperties();
        final String anchor = props == null ? null : props.getAnchor();
        return anchor == null ? "t" : anchor;
    }

    @Override
    public final String getAnchorSide() {
        return getVerticalAnchor();
    }

    // whether the shape grows to fit its text
    public final boolean isAutoFit() {
        final BodyProperties props = bodyProperties();
        return props != null && props.getShapeAutoFit() != null;
    }

    // the child coordinates of the group the shape is in, null at the top of the tree
    public final Bounds getGroupChildBounds() {
        final AbstractShapeGroup group = shape.getShapeGroup();
        if (!(group instanceof ShapeGroup) || group.getTransform() == null) {
            return null;
        }
        final Rect child = group.getChildBounds();
        return new Bounds(child.left, child.top, child.right, child.bottom, 0);
    }

    @Override
    public final Fill getFill() {
        if (state.fill != null) {
            return state.fill;
        }
        final ShapeProperties props = shape.getShapeProperties();
        return props == null ? null : props.getFill();
    }

    @Override
    public final Fill getLineFill() {
        if (state.stroke != null) {
            return state.stroke;
        }
        final ShapeProperties props = shape.getShapeProperties();
        return props == null || props.getLine() == null ? null : props.getLineFill();
    }

    private Line line() {
        final ShapeProperties props = shape.getShapeProperties();
        return props == null ? null : props.getLine();
    }

    // line dash type and width
    public final int getDashType() {
        return line() == null ? 0 : line().getDashType();
    }

    public final float getLineWidth() {
        final ShapeProperties props = shape.getShapeProperties();
        return props == null ? 0f : props.getLineWidth();
    }

    // arrow heads: type, width and length of the tail (end) and head (start)
    public final int getTailEndType() {
        return line() == null ? 0 : line().getTailEndType();
    }

    public final int getHeadEndType() {
        return line() == null ? 0 : line().getHeadEndType();
    }

    public final float getTailEndWidth() {
        return line() == null ? 0f : line().getTailEndWidth();
    }

    public final float getHeadEndWidth() {
        return line() == null ? 0f : line().getHeadEndWidth();
    }

    public final float getTailEndLength() {
        return line() == null ? 0f : line().getTailEndLength();
    }

    public final float getHeadEndLength() {
        return line() == null ? 0f : line().getHeadEndLength();
    }

    private XBlipFill picture() {
        return shape.hasPictureFill() ? shape.pictureBlipFill : null;
    }

    private float crop(Integer value) {
        return value == null ? 0f : value.intValue() / 100000f;
    }

    // crop of the picture on each side, as a fraction of its size
    public final float getCropLeft() {
        return picture() == null ? 0f : crop(picture().getSourceRectLeft());
    }

    public final float getCropTop() {
        return picture() == null ? 0f : crop(picture().getSourceRectTop());
    }

    public final float getCropRight() {
        return picture() == null ? 0f : crop(picture().getSourceRectRight());
    }

    public final float getCropBottom() {
        return picture() == null ? 0f : crop(picture().getSourceRectBottom());
    }

    // brightness added to the picture's colour channels; none is stored
    public final float getBrightness() {
        return 0f;
    }

    public final Drawable getPictureDrawable(int width, int height) {
        return picture() == null ? null : picture().getDrawable(width, height);
    }

    // ---- paragraphs, by uid

    private Paragraph paragraph(int uid) {
        final List<Paragraph> paragraphs = shape.j();
        if (paragraphs != null) {
            for (Paragraph p : paragraphs) {
                if (p.uid == uid) {
                    return p;
                }
            }
        }
        return null;
    }

    public final Paragraph e(int uid, AbstractShape owner) {
        return paragraph(uid);
    }

    public final ShapeTransformState getParagraphState(int uid) {
        ShapeTransformState result = paragraphStates.get(Integer.valueOf(uid));
        if (result == null) {
            result = new ShapeTransformState();
            paragraphStates.put(Integer.valueOf(uid), result);
        }
        return result;
    }

    public final Shader getParagraphShader(int uid) {
        final ShapeTransformState paragraphState = paragraphStates.get(Integer.valueOf(uid));
        return paragraphState == null ? null : paragraphState.shader;
    }

    // rotation a text animation puts on the paragraph
    public final float getParagraphRotation(int uid) {
        final ShapeTransformState paragraphState = paragraphStates.get(Integer.valueOf(uid));
        return paragraphState == null || paragraphState.rotation == null ? 0f : paragraphState.rotation.floatValue();
    }

    // the paragraph's text changed: lay it out again
    public final void a(int uid) {
        layouts.remove(Integer.valueOf(uid));
    }

    public final void a(Paragraph paragraph) {
        a(paragraph.uid);
    }

    // the laid out text of a paragraph, by uid
    public final TextLayout getParagraphLayout(int uid, AbstractShape owner) {
        TextLayout layout = layouts.get(Integer.valueOf(uid));
        if (layout == null) {
            final List<Paragraph> paragraphs = owner.j();
            final Paragraph p = paragraph(uid);
            final Rect box = getTextBox();
            final int width = getVerticalTextMode() == 0 ? box.width() : box.height();
            // the paragraph's links (from its runs' link addresses) as it is laid out
            QPUtils.applyHyperlinks(p, owner.getAbstractSlide());
            layout = QPUtils.createLayout(owner.getTextBody(), p, paragraphs.indexOf(p), width);
            layouts.put(Integer.valueOf(uid), layout);
        }
        return layout;
    }

    // the laid out text of a paragraph, by index
    public final TextLayout getParagraphLayoutAt(int index, AbstractShape owner) {
        return getParagraphLayout(owner.j().get(index).uid, owner);
    }

    public final TextLayout a(int uid, AbstractShape owner, int compatibilityFlag) {
        return getParagraphLayout(uid, owner);
    }

    // the paragraph drawn now, and whether the cursor is in it
    public final void setCursorParagraph(int index, boolean hasCursor, AbstractShape owner) {
        if (hasCursor) {
            cursorParagraph = index;
        } else if (cursorParagraph == index) {
            cursorParagraph = -1;
        }
    }

    // bounds of a paragraph in the text box, as laid out
    public final RectF getParagraphBounds(int uid, AbstractShape owner) {
        final Rect box = getTextBox();
        float top = box.top;
        for (Paragraph p : owner.j()) {
            final TextLayout layout = getParagraphLayout(p.uid, owner);
            if (p.uid == uid) {
                return new RectF(box.left, top, box.left + layout.getWidth(), top + layout.getHeight());
            }
            top += layout.getHeight();
        }
        return new RectF(box);
    }

    // bounds of a paragraph as drawn, moved to the centre an animation gives it
    public final RectF getDrawnParagraphBounds(int uid, AbstractShape owner) {
        final RectF result = getParagraphBounds(uid, owner);
        final ShapeTransformState paragraphState = paragraphStates.get(Integer.valueOf(uid));
        if (paragraphState != null) {
            if (paragraphState.xPosition != null) {
                result.offset(paragraphState.xPosition - result.centerX(), 0);
            }
            if (paragraphState.yPosition != null) {
                result.offset(0, paragraphState.yPosition - result.centerY());
            }
        }
        return result;
    }

    public final void setParagraphCenterX(int uid, int centerX, boolean byUid) {
        getParagraphState(uid).xPosition = Integer.valueOf(centerX);
    }

    public final void setParagraphCenterY(int uid, int centerY, boolean byUid) {
        getParagraphState(uid).yPosition = Integer.valueOf(centerY);
    }

    public final void setParagraphWidth(int uid, int width, boolean byUid) {
        getParagraphState(uid).width = Integer.valueOf(width);
    }

    public final void setParagraphHeight(int uid, int height, boolean byUid) {
        getParagraphState(uid).height = Integer.valueOf(height);
    }

    public final void setParagraphRotation(int uid, float rotation, boolean byUid) {
        getParagraphState(uid).rotation = Float.valueOf(rotation);
    }

    public final void setParagraphOpacity(int uid, float opacity, boolean byUid) {
        getParagraphState(uid).opacity = Float.valueOf(opacity);
    }

    public final void setParagraphXScale(int uid, float xScale) {
        getParagraphState(uid).xScale = Float.valueOf(xScale);
    }

    public final void setParagraphYScale(int uid, float yScale) {
        getParagraphState(uid).yScale = Float.valueOf(yScale);
    }

    public final void setParagraphVisible(int uid, boolean visible) {
        getParagraphState(uid).visible = Boolean.valueOf(visible);
    }

    // a hidden paragraph drops the shader of a running effect
    public final void clearParagraphShader(int uid) {
        final ShapeTransformState paragraphState = paragraphStates.get(Integer.valueOf(uid));
        if (paragraphState != null) {
            paragraphState.shader = null;
            paragraphState.matrix = null;
        }
    }

    public final void setParagraphShader(int uid, Shader shader, Matrix matrix, AbstractShape owner, boolean byUid, boolean children) {
        final ShapeTransformState paragraphState = getParagraphState(uid);
        paragraphState.shader = shader;
        paragraphState.matrix = matrix;
    }

    @Override
    public final void detachFrame(Frame removed) {
        super.detachFrame(removed);
        paragraphStates.clear();
        invalidateLayout();
    }
}
