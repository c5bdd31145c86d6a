/*
 * Animates the text color of runs through HSL space, between a start color and an end color. The
 * constructor resolves whichever of from, to and by the behavior supplies. begin fills in a
 * missing start from the first paragraph's text color and a missing end from the by offset. It
 * then creates the fill and the reusable result color that apply needs, so begin must run before
 * apply. Each apply interpolates hue, saturation and lightness at the given progress and stores
 * the resulting color value on the run properties; reset clears it.
 */
package com.qo.android.quickpoint.animation;

import java.util.List;

import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.model.HslColor;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.effect.Hsl;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.AnimateColorBehavior;

import com.qo.logger.Logger2;

/**
 * This class follows the Paragraph and does the necessary calculations for applying the effect.
 * 
 */
public final class HslColorAnimation extends TextAnimation
{

	private final boolean clockwise;
	private SolidFill fill;
	private HslColor resultColor;

	/**
	 * holds the color the animation starts from
	 */
	private HslColor fromColor = null;
	/**
	 * holds the color the animation ends at
	 */
	private HslColor toColor = null;
	private Hsl hslEffect = null;

	public HslColorAnimation(AbstractShape txBox, AnimateColorBehavior animateColor)
	{
		super(txBox, animateColor);
		if (animateColor.getFrom() != null)
		{
			fromColor = AnimationUtils.toHslColor(animateColor.getFrom().getColor(), txBox);
		}

		if (animateColor.getTo() != null)
		{
			toColor = AnimationUtils.toHslColor(animateColor.getTo().getColor(), txBox);

			Logger2.debug("Setting TO " + String.valueOf(toColor.getHue()) + ":" + String.valueOf(toColor.getSat()) + ":" + String.valueOf(toColor.getLum()));
		}

		if (animateColor.getBy() != null)
		{
			hslEffect = animateColor.getBy().hslColor;
		}

		// With no direction the hue turns clockwise; otherwise only the exact value "cw" does.
		clockwise = animateColor.getDir() != null ? "cw".equals(animateColor.getDir()) : true;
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
				fromColor = AnimationUtils.toHslColor(headColor, target);
			}
			else if ((theFill != null) && (theFill instanceof GradientFill))
			{
				// set fill to last stop color (assume clockwise)
				GradientFill gradient = (GradientFill)theFill;
				Color headColor = gradient.getStop(gradient.getStopCount() - 1).getColor();
				fromColor = AnimationUtils.toHslColor(headColor, target);
			}
			else
			{
				// Without a solid or gradient fill, the start is white: hue 0, saturation 0,
				// lightness 100.
				fromColor = new HslColor();
				fromColor.setHue(Integer.valueOf(0));
				fromColor.setSat(Integer.valueOf(0));
				fromColor.setLum(Integer.valueOf(100));
			}
		}

		if (toColor == null)
		{
			toColor = new HslColor();
			// hslEffect must be non-null when no end color was given. Its offsets use DrawingML
			// units: 60000ths of a degree for hue and 1000ths of a percent for the rest. Hue wraps
			// into 0..359, so a start of 60 with h of -7200000 gives -60 and then 300. Saturation
			// and lightness are not clamped here; interpolateHsl clamps them.
			toColor.setHue(Integer.valueOf(((fromColor.getHue() + hslEffect.getH() / 60000) % 360 + 360) % 360));
			toColor.setSat(Integer.valueOf(fromColor.getSat() + hslEffect.getS() / 1000));
			toColor.setLum(Integer.valueOf(fromColor.getLum() + hslEffect.getL() / 1000));
		}

		fill = new SolidFill(fromColor);
		resultColor = new HslColor();

		super.begin();
	}

	@Override
	public void apply(CharacterRunProperties props, float deltaT)
	{
		// interpolateHsl writes into the shared resultColor and sets an alpha effect with value
		// 100000 on it on every call.
		HslColor result = AnimationUtils.interpolateHsl(deltaT, clockwise, toColor, fromColor, resultColor);
		fill.a(result);
		props.setAnimationColor(fill.getColor().getValue());
	}

	@Override
	public void reset(CharacterRunProperties props)
	{
		props.setAnimationColor(null);
	}

}
