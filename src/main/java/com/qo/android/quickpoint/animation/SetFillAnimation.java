/*
 * Sets a shape's fill to one solid color taken from the behavior's target value. The fill is built
 * once in the constructor, and applyToShape, the only method here that changes anything, hands it
 * to the frame transform.
 */
package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

public final class SetFillAnimation extends SetAnimation
{
	private final SolidFill fill;

	public SetFillAnimation(Frame shape, SetTimeNodeBehavior setTimeNodeBehavior)
	{
		super(shape, setTimeNodeBehavior);

		Color fillColor = setTimeNodeBehavior.getTo().getColor();
		int val = fillColor.getValue();
		fill = new SolidFill(val);
	}

	@Override
	public void updateParagraph(int index)
	{

	}

	@Override
	public void applyToShape()
	{
		target.getFrameTransform().setFill(fill);
	}

	@Override
	public void update(float deltaT, float targetTop, float targetLeft, long totalTime)
	{
		//not implemented
	}

}
