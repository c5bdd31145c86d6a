/*
 * Animates the text color of runs by interpolating each ARGB channel, alpha included, between a
 * start color and an end color. The constructor converts whichever of from, to and by the behavior
 * supplies. begin derives a missing start from the first paragraph's text color and a missing end
 * from the by offsets. It then creates the fill and the result color that apply reuses, so begin
 * must run before apply; reset clears the stored color with null.
 */
package com.qo.android.quickpoint.animation;

import java.util.List;

import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.model.effect.Rgb;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.AnimateColorBehavior;

public final class RgbColorAnimation extends TextAnimation
{
	private SolidFill fill;
	private SrgbColor resultColor;

	/**
	 * holds the color the animation starts from
	 */
	private SrgbColor fromColor = null;
	/**
	 * holds the color the animation ends at
	 */
	private SrgbColor toColor = null;
	private Rgb rgbEffect = null;

	public RgbColorAnimation(AbstractShape shape, AnimateColorBehavior setTimeNodeBehavior)
	{
		super(shape, setTimeNodeBehavior);

		if (setTimeNodeBehavior.getFrom() != null)
		{
			fromColor = AnimationUtils.toSrgbColor(setTimeNodeBehavior.getFrom().getColor(), shape);
		}

		if (setTimeNodeBehavior.getTo() != null)
		{
			toColor = AnimationUtils.toSrgbColor(setTimeNodeBehavior.getTo().getColor(), shape);
		}

		if (setTimeNodeBehavior.getBy() != null)
		{
			rgbEffect = setTimeNodeBehavior.getBy().rgbColor;
		}

		boolean clockwise = true;
		if (setTimeNodeBehavior.getDir() != null)
		{
			clockwise = "cw".equals(setTimeNodeBehavior.getDir());
		}
	}

	@Override
	public void begin()
	{
		if (fromColor == null)
		{
			Paragraph p;
			if (paragraphUids == null)
			{
				p = ((AbstractShape)target).j().get(0);

			}
			else
			{
				p = ((AbstractShape)target).getParagraphById(paragraphUids.get(0));
			}

			List<CharacterRun> textRuns = ((AbstractShape)target).getShapeTransform().e(p.uid, (AbstractShape)target).getRuns();
			// Runs are searched for the first one with text other than spaces, falling back to the
			// first run when all are blank.
			CharacterRun firstNonBlankRun = AnimationUtils.findFirstNonBlankRun(textRuns);
			CharacterRunProperties props = firstNonBlankRun.getProps();
			Fill theFill;
			// An animation color already stored on the run takes precedence over its own fill.
			if ((props.getAnimationInfo() != null) && (props.getAnimationInfo().color != null))
			{
				theFill = new SolidFill(props.getAnimationInfo().color.intValue());
			}
			else
			{
				theFill = props.getFill();
			}

			if ((theFill != null) && (theFill instanceof SolidFill))
			{
				Color headColor = ((SolidFill)theFill).getColor();
				fromColor = AnimationUtils.toSrgbColor(headColor, target);
			}
			else if ((theFill != null) && (theFill instanceof GradientFill))
			{
				// set fill to last stop color (assume clockwise)
				GradientFill gradient = (GradientFill)theFill;
				Color headColor = gradient.getStop(gradient.getStopCount() - 1).getColor();
				fromColor = AnimationUtils.toSrgbColor(headColor, target);
			}
			else
			{
				// Without a solid or gradient fill, the start is opaque white.
				fromColor = new SrgbColor(0xffffffff);
			}
		}

		if (toColor == null)
		{
			// rgbEffect must be set when no end color is given. Each offset is added to its own
			// channel, which stays within 0..0xFF: blue 0xF0 plus 0x20 gives 0xFF, and green and
			// alpha are kept.
			int fromColorValue = fromColor.getValue();
			int red = Math.max(0, Math.min(0xFF, android.graphics.Color.red(fromColorValue) + rgbEffect.getRed()));
			int green = Math.max(0, Math.min(0xFF, android.graphics.Color.green(fromColorValue) + rgbEffect.getGreen()));
			int blue = Math.max(0, Math.min(0xFF, android.graphics.Color.blue(fromColorValue) + rgbEffect.getBlue()));
			toColor = new SrgbColor(fromColorValue & 0xFF000000 | red << 16 | green << 8 | blue);
		}

		fill = new SolidFill(org.apache.poi.xslf.drawingml.DrawingMlNames.solidFillName);
		// resultColor is reused by every apply and starts as a new color holding the start value;
		// interpolateSrgb overwrites its value each time.
		resultColor = new SrgbColor(fromColor.getValue().intValue());

		super.begin();
	}

	@Override
	public void apply(CharacterRunProperties props, float deltaT)
	{
		// Each channel is rounded separately. From 0xFF000000 to 0xFFFFFFFF at progress 0.5, each
		// color channel gives 127.5, which rounds to 128, so the result is 0xFF808080; alpha stays
		// 0xFF.
		SrgbColor result = AnimationUtils.interpolateSrgb(deltaT, fromColor, toColor, resultColor);
		fill.setColor(result);
		props.setAnimationColor(fill.getColor().getValue());
	}

	@Override
	public void reset(CharacterRunProperties props)
	{
		props.setAnimationColor(null);
	}

}
