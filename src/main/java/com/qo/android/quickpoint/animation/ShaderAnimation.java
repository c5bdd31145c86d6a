/*
 * Base for effects drawn through an Android Shader over a shape or over one paragraph. begin()
 * measures the area to cover and stores it in bounds, centered on the origin, and subclasses build
 * the shader in that space during update(). applyToShape() and updateParagraph() install the
 * shader with a matrix. The matrix applies the shape's flips, shifts by the gap between the
 * geometry and drawn bounds centers, and then runs the adjustMatrix() hook. Once finished is set,
 * both methods pass a null shader and a null matrix instead.
 */
package com.qo.android.quickpoint.animation;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

import com.qo.android.text.TextLayout;

public abstract class ShaderAnimation extends Animation2 {
    protected Shader shader;

    protected Rect bounds = new Rect();

    protected boolean inward;

    public ShaderAnimation(Frame t, AnimateEffect eBhv) {
        super(t, eBhv);

        // Only the transition "in" counts as inward; any other value, null included, is outward.
        inward = "in".equals(eBhv.getTransition());
    }

    @Override
    public void begin() {
        super.begin();
        RectF fullBounds = new RectF();

        if (paragraphUids != null && target instanceof AbstractShape) {
            int idx = paragraphUids.get(0);

            AbstractShape as = (AbstractShape) target;
            TextLayout tLayout = as.getShapeTransform().getParagraphLayout(idx, as);

            float pHeight = tLayout.getHeight();

            float pWidth = 0;

            // The paragraph width is its widest line, measured from the horizontal position of the
            // line's first character to that of its last; for example positions 10 and 110 give
            // 100.
            for (int i = 0; i < tLayout.getLineCount(); i++) {
                int startPos = tLayout.getLineStart(i);
                int endPos = tLayout.getLineEnd(i);

                float firstWidth = tLayout.getHorizontal(startPos);
                float lastWidth = tLayout.getHorizontal(endPos - 1);

                float lineWidth = lastWidth - firstWidth;

                if (lineWidth > pWidth) {
                    pWidth = lineWidth;
                }
            }

            RectF logicalBnds = new RectF(0, 0, pWidth, pHeight);
            android.support.v4.content.a.a(fullBounds,
                                                         logicalBnds,
                                                         target.getFrameTransform().getDrawnRotation());
        } else {
            // Otherwise the frame bounds are used, passed through the helper with the getAnimatedRotation() angle
            // when that angle is not 0.
            fullBounds = target.getGeometryBounds();

            float angle = target.getFrameTransform().getAnimatedRotation();

            // A zero angle skips the helper and keeps the geometry bounds as they are.
            if (angle != 0) {
                RectF newLogicalBnds = new RectF();
                android.support.v4.content.a.a(newLogicalBnds,
                                                             fullBounds,
                                                             angle);
                fullBounds.set(newLogicalBnds);
            }
        }

        // Rounding outward keeps fractional edges covered; for example 0.4 to 10.2 becomes 0 to
        // 11.
        fullBounds.roundOut(bounds);

        // now center the bounds at the origin
        int boundsWidth = bounds.width();
        int boundsHeight = bounds.height();
        // Integer halving drops an odd pixel; for example width 101 gives -50 to 50.
        bounds.left = -boundsWidth / 2;
        bounds.right = boundsWidth / 2;
        bounds.top = -boundsHeight / 2;
        bounds.bottom = boundsHeight / 2;
    }

    @Override
    public void applyToShape() {
        // After finishing, a null shader and a null matrix are passed, and the shader is anchored
        // at the center of the drawn bounds.
        Shader sh = finished ? null : shader;
        Matrix matrix = finished ? null : buildMatrix();
        RectF shapeBounds = target.getFrameTransform().getDrawnBounds();
        target.getFrameTransform().setShader(sh, matrix, target, (int) shapeBounds.centerX(),
                                             (int) shapeBounds.centerY(), false);
    }

    @Override
    public void updateParagraph(int index) {
        Shader sh = finished ? null : shader;
        Matrix matrix = finished ? null : buildMatrix();
        ((AbstractShape) target).getShapeTransform().setParagraphShader(index, sh, matrix, (AbstractShape) target,
                                                   paragraphUids != null, false);
    }

    private Matrix buildMatrix() {
        // Translates by the offset between the centers of the logical bounds and the shape bounds.
        Matrix matrix = new Matrix();
        // Flips come before the translation, so they mirror about the shader's own origin-centered
        // space rather than about a shifted point.
        matrix = applyFlips(matrix);
        RectF shapeBounds = target.getFrameTransform().getDrawnBounds();
        RectF logicalBounds = target.getGeometryBounds();
        // For example a geometry center of (50, 40) and a drawn center of (60, 40) give a shift of
        // (-10, 0).
        matrix.postTranslate(
                             logicalBounds.centerX() - shapeBounds.centerX(),
                             logicalBounds.centerY() - shapeBounds.centerY());
        // Subclasses add their own changes last, after the flip and the shift.
        matrix = adjustMatrix(matrix);
        return matrix;
    }

    protected Matrix applyFlips(Matrix matrix) {
        if (target instanceof AbstractShape) {
            // isFlippedHorizontally() mirrors horizontally and isFlippedVertically() vertically, both about the origin; both can apply.
            if (((AbstractShape) target).getShapeTransform().isFlippedHorizontally()) {
                matrix.postScale(-1, 1);
            }
            if (((AbstractShape) target).getShapeTransform().isFlippedVertically()) {
                matrix.postScale(1, -1);
            }
        }

        return matrix;
    }

    protected Matrix adjustMatrix(Matrix matrix) {
        return matrix; // should be overridden by sub-classes, if necessary
    }
}
