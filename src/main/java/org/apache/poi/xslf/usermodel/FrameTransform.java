package org.apache.poi.xslf.usermodel;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Shader;

import com.qo.android.quickpoint.animation.ShapeTransformState;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.xfrm.Transform;

/**
 * The draw state of one frame: its bounds, rotation and scale as laid out, with the values that
 * a running animation or transition puts over them (position, size, rotation, scale, opacity,
 * visibility, fill, line fill and shader). Every frame hands out its own through {@link Frame#getFrameTransform()};
 * shapes hand out the subclass {@link b}, which adds the text state.
 */
public class FrameTransform {

    protected final Frame frame;

    protected ShapeTransformState state = new ShapeTransformState();

    private RectF bounds;

    public FrameTransform(Frame frame) {
        this.frame = frame;
    }

    // whether the frame is flipped horizontally
    public final boolean isFlippedHorizontally() {
        final org.apache.poi.xslf.model.xfrm.Transform xfrm = frame.getTransform();
        return xfrm != null && Boolean.TRUE.equals(xfrm.getFlipH());
    }

    // whether the frame is flipped vertically
    public final boolean isFlippedVertically() {
        final org.apache.poi.xslf.model.xfrm.Transform xfrm = frame.getTransform();
        return xfrm != null && Boolean.TRUE.equals(xfrm.getFlipV());
    }

    // bounds as laid out, in slide points (groups applied; the file holds EMU, 12700 a point)
    public RectF getLaidOutBounds() {
        if (bounds == null) {
            final android.graphics.Rect emu = frame.getTransformedBounds();
            bounds = new RectF(emu.left / 12700f, emu.top / 12700f, emu.right / 12700f, emu.bottom / 12700f);
        }
        return new RectF(bounds);
    }

    // bounds as drawn: the animated size about the centre, then the animated centre
    public RectF getDrawnBounds() {
        final RectF result = getLaidOutBounds();
        if (state.width != null) {
            final float cx = result.centerX();
            result.left = cx - state.width / 2f;
            result.right = cx + state.width / 2f;
        }
        if (state.height != null) {
            final float cy = result.centerY();
            result.top = cy - state.height / 2f;
            result.bottom = cy + state.height / 2f;
        }
        if (state.xPosition != null) {
            result.offset(state.xPosition - result.centerX(), 0);
        }
        if (state.yPosition != null) {
            result.offset(0, state.yPosition - result.centerY());
        }
        return result;
    }

    public final RectF getBounds() {
        return getDrawnBounds();
    }

    // rotation as laid out, in degrees
    protected final float getLaidOutRotation() {
        final Transform xfrm = frame.getTransform();
        return xfrm == null ? 0f : xfrm.getRot() / 60000f;
    }

    // rotation as drawn, in degrees
    public final float getDrawnRotation() {
        return state.rotation != null ? state.rotation.floatValue() : getLaidOutRotation();
    }

    // rotation an animation adds to the laid out one
    public final float getAnimatedRotation() {
        return state.rotation != null ? state.rotation.floatValue() - getLaidOutRotation() : 0f;
    }

    public final boolean isVisible() {
        return state.visible == null || state.visible.booleanValue();
    }

    // horizontal and vertical scale an animation puts on the frame
    public final float getAnimatedScaleX() {
        return state.scaleX(getLaidOutBounds().width());
    }

    public final float getAnimatedScaleY() {
        return state.scaleY(getLaidOutBounds().height());
    }

    public final Float P() {
        return state.xScale;
    }

    public final Float Q() {
        return state.yScale;
    }

    // drops the animated state: the frame is drawn as the file has it
    public final void resetState() {
        state = new ShapeTransformState();
    }

    public final ShapeTransformState getState() {
        return state;
    }

    public final Shader getShader() {
        return state.shader;
    }

    // whether an animated fill shows on this frame when it has no fill of its own
    public boolean showsAnimatedFill() {
        return !frame.isTextBox();
    }

    // fill as drawn
    public Fill getFill() {
        return state.fill;
    }

    public final void setFill(Fill fill) {
        state.fill = fill instanceof SolidFill ? (SolidFill) fill : null;
    }

    // line fill as drawn
    public Fill getLineFill() {
        return state.stroke;
    }

    public final void setLineFill(SolidFill stroke) {
        state.stroke = stroke;
    }

    public final void setVisible(boolean visible) {
        state.visible = Boolean.valueOf(visible);
    }

    public final void b(boolean visible) {
        setVisible(visible);
    }

    // a hidden frame drops the shader of a running effect
    public final void clearShader(Frame target) {
        state.shader = null;
        state.matrix = null;
    }

    public final void setRotation(float rotation) {
        state.rotation = Float.valueOf(rotation);
    }

    public final void setXScale(Float xScale) {
        state.xScale = xScale;
    }

    public final void setYScale(float yScale) {
        state.yScale = Float.valueOf(yScale);
    }

    public final void b(float opacity) {
        state.opacity = Float.valueOf(opacity);
    }

    public final void b(Float opacity) {
        state.opacity = opacity;
    }

    // animated centre; the frames name the moved frame and the one whose bounds it follows
    public final void setCenterX(Integer centerX, Frame target, Frame reference) {
        state.xPosition = centerX;
    }

    public final void setCenterY(Integer centerY, Frame target, Frame reference) {
        state.yPosition = centerY;
    }

    public final void setWidth(Integer width) {
        state.width = width;
    }

    public final void setHeight(Integer height) {
        state.height = height;
    }

    /**
     * Puts the shader of a transition or effect on the frame, with its matrix about (centerX,
     * centerY). With children set, the frames of a group take it too.
     */
    public final void setShader(Shader shader, Matrix matrix, Frame target, int centerX, int centerY, boolean children) {
        state.shader = shader;
        state.matrix = matrix;
        if (children && target instanceof AbstractShapeGroup) {
            for (Frame child : ((AbstractShapeGroup) target).getFrames()) {
                child.getFrameTransform().setShader(shader, matrix, child, centerX, centerY, true);
            }
        }
    }

    // the frame leaves its tree: nothing of a running animation stays on it
    public void detachFrame(Frame removed) {
        state = new ShapeTransformState();
        bounds = null;
    }

    // 0, or 1 and 2 for text turned by 90 and 270 degrees
    public int getVerticalTextMode() {
        return 0;
    }

    // side the turned text is anchored at ("t", "ctr", "b"), or null
    public String getAnchorSide() {
        return null;
    }

    public final Matrix getShaderMatrix() {
        return state.matrix;
    }
}
