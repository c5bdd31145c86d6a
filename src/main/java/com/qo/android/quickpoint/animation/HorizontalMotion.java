package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateMotion;

/** Horizontal motion animation. */
public final class HorizontalMotion extends MotionPath {

	/** Offset in X-coordinate. */
	private float offset;

	/** X-coordinate of the shape. */
	private final float centerX;

	/** Mode to be used for animation. */
	private final int mode;
	
	/**
	 * Creates an object from the given shape and animation.
	 * @param shape shape to which animation is applicable.
	 * @param anim motion.
	 * @param mode mode to be used for animation.
	 */
	public HorizontalMotion(Frame shape, AnimateMotion anim, int mode) {
		super(shape, anim);
		centerX = shape.getFrameTransform().getLaidOutBounds().centerX();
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
		// Path values scale by the width, so 0.25 with w = 800 gives an offset of 200.
		offset *= w;
	}

	@Override
	public void applyToShape() {
		// The offset is added to the center captured at construction, then truncated to int.
		target.getFrameTransform().setCenterX(Integer.valueOf((int) (centerX + offset)), target, target);
	}

	@Override
	public void updateParagraph(int index) {
		final int horizontalDist = (int) (centerX + offset);
		// The flag passed on is only whether paragraphUids is set.
		final boolean colorScheme = paragraphUids != null;
		((AbstractShape) target).getShapeTransform().setParagraphCenterX(Integer.valueOf(index), horizontalDist, colorScheme);
	}

}
