package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateMotion;

/** Vertical motion animation. */
public final class VerticalMotion extends MotionPath {

	/** Offset in Y-coordinate. */
	private double offset;

	/** Y-coordinate of the shape. */
	private final double centerY;

	/** Mode to be used for animation. */
	private final int mode;
	
	/**
	 * Creates an object from the given shape and motion and applies mode to it.
	 * @param shape shape to which animation is applicable.
	 * @param anim motion.
	 * @param mode mode to be used for animation.
	 */
	public VerticalMotion(Frame shape, AnimateMotion anim, int mode) {
		super(shape, anim);
		centerY = shape.getFrameTransform().getLaidOutBounds().centerY();
		this.mode = mode;
	}

	@Override
	public void update(float t, float w, float h, long cxt) {
		offset = 0;
		// mode 0 follows the path's x values, any other mode its y values
		if (mode == 0) {
			offset = getXAt(t);
		} else {
			offset = getYAt(t);
		}
		// Path values scale by the height, so 0.25 with h = 600 gives an offset of 150.
		offset *= h;
	}

	@Override
	public final void applyToShape() {
		// The offset is added to the center captured at construction, then truncated to int.
		target.getFrameTransform().setCenterY(Integer.valueOf((int) (centerY + offset)), target, target);
	}

	@Override
	public final void updateParagraph(int index) {
		final int verticalDist = (int) (centerY + offset);
		// The flag passed on is only whether paragraphUids is set.
		final boolean colorScheme = paragraphUids != null;
		((AbstractShape) target).getShapeTransform().setParagraphCenterY(Integer.valueOf(index), verticalDist, colorScheme);
	}

}
