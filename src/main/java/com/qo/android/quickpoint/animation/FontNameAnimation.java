/*
 * Overrides the font of character runs with the name taken from the behavior's target value; apply
 * writes that same name on every call, ignoring progress, and reset writes null back.
 */
package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

public final class FontNameAnimation extends TextAnimation
{
	private final String fontName;

	@Override
	public void begin()
	{
		super.begin();
	}

	public FontNameAnimation(AbstractShape shape, SetTimeNodeBehavior setTimeNodeBehavior)
	{
		super(shape, setTimeNodeBehavior);
		// The name is read once here, and apply never consults the behavior again.
		fontName = setTimeNodeBehavior.getTo().getValue();
	}

	@Override
	protected boolean hasDuration()
	{
		return duration!=-1;
	}

	@Override
	public void apply(CharacterRunProperties props, float deltaT)
	{
		props.setAnimationFont(fontName);
	}

	@Override
	public void reset(CharacterRunProperties props)
	{
		props.setAnimationFont((String)null);
	}
}
