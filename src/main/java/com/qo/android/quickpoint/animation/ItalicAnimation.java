/*
 * Overrides the italic flag of character runs for a text animation; the flag is fixed at
 * construction, and apply writes it unchanged whatever progress it is given, while reset writes
 * null.
 */
package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

public final class ItalicAnimation extends TextAnimation
{
	private boolean italic = false;

	public ItalicAnimation(AbstractShape shape, SetTimeNodeBehavior setTimeNodeBehavior)
	{
		super(shape, setTimeNodeBehavior);
		// Only the exact string "italic" sets true; any other value, null included, gives false.
		italic = "italic".equals(setTimeNodeBehavior.getTo().getValue());
	}
	
	@Override
	protected boolean hasDuration()
	{
		return duration!=-1;
	}

	@Override
	public void apply(CharacterRunProperties props, float deltaT)
	{
		props.setAnimationItalic(Boolean.valueOf(italic));
	}

	@Override
	public void reset(CharacterRunProperties props)
	{
		props.setAnimationItalic((Boolean)null);
	}
}
