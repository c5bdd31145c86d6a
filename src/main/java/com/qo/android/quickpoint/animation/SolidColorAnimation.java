/*
 * Overrides the color of character runs with one fixed solid color taken from the behavior's
 * target. apply writes that color's value on every call regardless of progress, and reset clears
 * it with null.
 */
package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

public final class SolidColorAnimation extends TextAnimation
{
	private final SolidFill fill;

	public SolidColorAnimation(AbstractShape shape, SetTimeNodeBehavior setTimeNodeBehavior)
	{
		super(shape, setTimeNodeBehavior);
		Color color = setTimeNodeBehavior.getTo().getColor();
		// The int value is taken once here, so apply always writes the same color.
		fill = new SolidFill(color.getValue().intValue());
	}
	
	@Override
	protected boolean hasDuration()
	{
		return duration!=-1;
	}

	@Override
	public void apply(CharacterRunProperties props, float deltaT)
	{
		props.setAnimationColor(fill.getColor().getValue());
	}

	@Override
	public void reset(CharacterRunProperties props)
	{
		props.setAnimationColor((Integer)null);
	}
}
