/*
 * Overrides the bold flag of character runs for a text animation; the flag is fixed at
 * construction, and apply writes it unchanged whatever progress it is given.
 */
package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

public final class BoldAnimation extends TextAnimation
{
	private boolean bold = false;

	public BoldAnimation(AbstractShape textBoxShape, SetTimeNodeBehavior setTimeNodeBehavior)
	{
		super(textBoxShape, setTimeNodeBehavior);
		// Only the exact string "bold" sets true; any other value, null included, gives false.
		bold = "bold".equals(setTimeNodeBehavior.getTo().getValue());
	}
	
	@Override
	protected boolean hasDuration()
	{
		return duration!=-1;
	}

	@Override
	public void apply(CharacterRunProperties props, float deltaT)
	{
		props.setAnimationBold(Boolean.valueOf(bold));
	}

	@Override
	public void reset(CharacterRunProperties props)
	{
		props.setAnimationBold((Boolean)null);
	}
}
