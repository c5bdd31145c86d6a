package com.qo.android.quickpoint.animation;

import android.graphics.RectF;

import com.qo.android.quickpoint.QPUtils;
import com.qo.android.text.TextLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.HslColor;
import org.apache.poi.xslf.model.SchemeColor;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.model.effect.color.Alpha;
import org.apache.poi.xslf.model.effect.color.ColorEffect;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Paragraph;

/**
 * Static helpers shared by the animation classes: formula text, color conversion and blending,
 * progress timing and per-run text effects.
 */
public final class AnimationUtils
{
	/** The effect a new entrance animation gets: preset 10, "Fade". */
	public static final class Effect
	{
		public final int presetId;

		Effect(int presetId)
		{
			this.presetId = presetId;
		}
	}

	public static final Effect entranceEffect = new Effect(10);

	public static int percentScale = 100000;
	public static int fullPercent = 100000;
	public static int zero = 0;
	public static int one = 1;

	/**
	 * This method takes the formula and does the appropriate replacements for the fields and value.
	 * 
	 * @param fromRect
	 *            rect used for the "#ppt_" fields
	 * @param toRect
	 *            rect used for the "ppt_" fields
	 * @param dimensionX
	 *            width the x values are relative to
	 * @param dimensionY
	 *            height the y values are relative to
	 * @param formula
	 *            the formula to fill in
	 * @param value
	 *            value replacing "$"
	 * @return the formula with the replacements done
	 */
	public static String formatFormula(RectF fromRect, RectF toRect, float dimensionX, float dimensionY, String formula, double value)
	{
		// The "#ppt_" keys must be replaced before the "ppt_" keys. Otherwise "ppt_x" would match
		// inside "#ppt_x" and leave a stray "#" in front of the number. Values are fractions of
		// the dimensions: centerX 300 over dimensionX 1200 gives "0.25000".
		formula = formula.replaceAll("#ppt_x", formatNumber(fromRect.centerX() / dimensionX));
		formula = formula.replaceAll("#ppt_y", formatNumber(fromRect.centerY() / dimensionY));
		formula = formula.replaceAll("#ppt_w", formatNumber(fromRect.width() / dimensionX));
		formula = formula.replaceAll("#ppt_h", formatNumber(fromRect.height() / dimensionY));

		formula = formula.replaceAll("ppt_x", formatNumber(toRect.centerX() / dimensionX));
		formula = formula.replaceAll("ppt_y", formatNumber(toRect.centerY() / dimensionY));
		formula = formula.replaceAll("ppt_w", formatNumber(toRect.width() / dimensionX));
		formula = formula.replaceAll("ppt_h", formatNumber(toRect.height() / dimensionY));

		// "$" is a regex end anchor, so it is wrapped in a character class to match the literal
		// sign.
		formula = formula.replaceAll("[$]", formatNumber(value));

		// The numbers inserted above are fixed-point with no exponent, and neither constant's text
		// contains an "e". So the "e" replacement only reaches letters that came from the formula
		// itself, and only an "e" standing alone, not the one in exp, ceil or deg.
		formula = formula.replaceAll("pi", String.valueOf(Math.PI));
		formula = formula.replaceAll("\\be\\b", String.valueOf(Math.E));

		return formula;
	}

	/**
	 * Formats the number passed in as a String according to the required format.
	 */
	private static String formatNumber(double value)
	{
		// The separator is forced to '.' so the output is the same in every locale. There are
		// always five decimals: 0.5 gives "0.50000" and 12.345678 gives "12.34568".
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');

		DecimalFormat df = new DecimalFormat("#0.00000", symbols);

		return df.format(value);
	}

	/**
	 * Converts a {@link Color} to a {@link HslColor}.
	 * 
	 * @param source
	 *            the color to convert
	 * @param shape
	 *            the parent
	 * @return the converted color
	 */
	public static HslColor toHslColor(Color source, Frame shape)
	{
		// An HslColor source is returned as the same instance, so changing the result also changes
		// the source. Scheme colors are resolved against the theme of the slide owning shape
		// before the RGB channels are split out.
		HslColor hsl;

		if (source instanceof HslColor)
		{
			hsl = (HslColor)source;
		}
		else
		{
			int rgb;
			if (source instanceof SchemeColor)
			{
				org.apache.poi.xslf.model.SlideContainer sc = QPUtils.findOwningSlideTheme(shape);
				SchemeColor schColor = (SchemeColor)source;
				rgb = schColor.transform(sc).getValue();
			}
			else
			{
				rgb = source.getValue();
			}

			int[] hslValues = org.apache.poi.xslf.drawingml.ColorTransforms.rgbToHsl(android.graphics.Color.red(rgb), android.graphics.Color.green(rgb), android.graphics.Color.blue(rgb));
			hsl = new HslColor();
			hsl.setHue(Integer.valueOf(hslValues[0]));

			hsl.setSat(Integer.valueOf(hslValues[1]));

			hsl.setLum(Integer.valueOf(hslValues[2]));
		}

		return hsl;
	}

	/**
	 * Computes a linear interpolation of 2 {@link HslColor}s based on the 3rd quantity, t, which is time in this case.
	 * 
	 * @param t
	 *            progress of the interpolation
	 * @param clockwise
	 *            direction in which the hue turns
	 * @param toColor
	 *            the color at the end
	 * @param fromColor
	 *            the color at the start
	 * @param result
	 *            receives the interpolated color
	 * @return the result color
	 */
	public static HslColor interpolateHsl(float t, boolean clockwise, HslColor toColor, HslColor fromColor, HslColor result)
	{
		float h, s, l;

		// Clockwise always moves upward: when the end is below the start, 360 is added and the
		// result wraps. From 300 to 60 at t = 0.5: 300 + (60 + 360 - 300) * 0.5 = 360, which % 360
		// turns into 0.
		if (clockwise)
		{
			int offset = (toColor.getHue() < fromColor.getHue()) ? 360 : 0;
			h = (float)fromColor.getHue() + (toColor.getHue() + offset - fromColor.getHue()) * t;
			h = h % 360.f;
		}
		else
		{
			// Counterclockwise mirrors this, moving downward and adding 360 when the end is above
			// the start; a result below 0 wraps up. From 60 to 300 at t = 1: 60 - 120 = -60, which
			// turns into 300.
			int offset = toColor.getHue() > fromColor.getHue() ? 360 : 0;
			h = (float)fromColor.getHue() - (fromColor.getHue() + offset - toColor.getHue()) * t;
			h = (h % 360.0f + 360.0f) % 360.0f;
		}
		s = (float)fromColor.getSat() + (toColor.getSat() - fromColor.getSat()) * t;
		l = (float)fromColor.getLum() + (toColor.getLum() - fromColor.getLum()) * t;

		// The other two components are clamped to 0..100 before rounding.
		if (s < 0)
			s = 0;
		if (s > 100)
			s = 100;
		if (l < 0)
			l = 0;
		if (l > 100)
			l = 100;

		result.setHue(Integer.valueOf(Math.round(h)));
		result.setSat(Integer.valueOf(Math.round(s)));
		result.setLum(Integer.valueOf(Math.round(l)));

		// A new list is built on every call, so no effect list is shared between frames that reuse
		// result.
		Alpha alphaColor = new Alpha();
		alphaColor.setVal(Integer.valueOf(100000));
		ArrayList<ColorEffect> clorList = new ArrayList<ColorEffect>();
		clorList.add(alphaColor);
		result.setColorEffects(clorList);
		return result;
	}

	/*
	 * Get the elapsed time as a fraction. In case we took more time than radioAnimationDuration, reverse
	 * if needed.
	 */
	public static float computeProgress(long elapsedTime, long radioAnimationDuration, boolean resetAtEnd)
	{
		// Without resetAtEnd, progress runs from 0 to 1 over the duration and then stays at 1.
		// With resetAtEnd, it rises over one duration, falls back over a second one and then stays
		// at 0. For duration 1000 and elapsed 1500 that is (2000 - 1500) / 1000 = 0.5. A negative
		// elapsed time gives 0.
		float progress;
		//for inbuilt animation if elapsedtime is greater than radioAnimationDuration
		//set progress as 1 (i.e radioAnimationDuration)
		if ((elapsedTime > radioAnimationDuration) && (resetAtEnd == false))
		{
			progress = 1.0f;
		}
		else if ((elapsedTime > 2 * radioAnimationDuration) && (resetAtEnd == true))
		{
			// the reversed effect is over
			progress = 0.0f;
		}
		else if (elapsedTime < 0)
		{
			progress = 0.0f;
		}
		else if ((elapsedTime > radioAnimationDuration) && resetAtEnd)
		{
		   
			// reverse the effects: from (2*duration) down to 0
			progress = (float)((2 * radioAnimationDuration) - elapsedTime) / radioAnimationDuration;
		}
		else
		{
			progress = (float)elapsedTime / radioAnimationDuration;
		}
		return progress;
	}

	/**
	 * Converts a {@link Color} to a {@link SrgbColor}.
	 * 
	 * @param source
	 *            the color to convert
	 * @param targetShape
	 *            the parent
	 * @return the converted color
	 */
	public static SrgbColor toSrgbColor(Color source, Frame targetShape)
	{
		// An SrgbColor source is returned as the same instance. Scheme colors are first resolved
		// against the theme of the owning slide.
		SrgbColor source2;

		if (source instanceof SrgbColor)
		{
			source2 = (SrgbColor)source;
		}
		else
		{
			int rgb;
			if (source instanceof SchemeColor)
			{

				org.apache.poi.xslf.model.SlideContainer sc = QPUtils.findOwningSlideTheme(targetShape);
				SchemeColor schColor = (SchemeColor)source;
				rgb = schColor.transform(sc).getValue();
			}
			else
			{
				rgb = source.getValue();
			}

			source2 = new SrgbColor(rgb);
		}
		return source2;
	}

	/**
	 * Computes a linear interpolation of 2 {@link SrgbColor}s based on the 3rd quantity, t, which is time in this case.
	 * 
	 * @param alpha
	 *            progress of the interpolation
	 * @param fromColor
	 *            the color at the start
	 * @param toColor
	 *            the color at the end
	 * @param resultColor
	 *            receives the interpolated color
	 * @return the result color
	 */
	public static SrgbColor interpolateSrgb(float alpha, SrgbColor fromColor, SrgbColor toColor, SrgbColor resultColor)
	{
		int src_argb = fromColor.getValue();
		int dst_argb = toColor.getValue();

		int src_red = android.graphics.Color.red(src_argb);
		int src_green = android.graphics.Color.green(src_argb);
		int src_blue = android.graphics.Color.blue(src_argb);
		int src_alpha = android.graphics.Color.alpha(src_argb);

		int dst_red = android.graphics.Color.red(dst_argb);
		int dst_green = android.graphics.Color.green(dst_argb);
		int dst_blue = android.graphics.Color.blue(dst_argb);
		int dst_alpha = android.graphics.Color.alpha(dst_argb);

		// Each ARGB channel, alpha included, is blended separately and rounded: red from 0 to 255
		// at 0.5 gives 128. Progress is expected in 0..1, so every channel stays within 0..255 and
		// the shifted fields don't overlap.
		int result = Math.round((dst_red - src_red) * alpha + src_red);
		int green = Math.round((dst_green - src_green) * alpha + src_green);
		int blue = Math.round((dst_blue - src_blue) * alpha + src_blue);
		int alpha1 = Math.round((dst_alpha - src_alpha) * alpha + src_alpha);

		resultColor.setValue(alpha1 << 24 | result << 16 | green << 8 | blue);
		return resultColor;
	}

	/**
	 * Applies the effect to the text of the paragraphs: all at once if animatedOn or unit is 0, word by word if
	 * animatedOn is 1, character by character if animatedOn is 2.
	 * 
	 * @param paras
	 *            the paragraphs to animate
	 * @param progress
	 *            application progress
	 * @param animatedOn
	 *            index by animatedOn
	 * @param unit
	 *            index by unit
	 * @param deltaT
	 *            elapsed time
	 * @param duration
	 *            amount of time each word or character takes to fade in
	 * @param characterPropertySetter
	 *            applies the change
	 * @return the paragraphs
	 */
	public static ArrayList<Paragraph> applyTextProgress(ArrayList<Paragraph> paras, float progress, int animatedOn, int unit, long deltaT, int duration, CharacterPropertySetter characterPropertySetter)
	{
		// In whole-text mode every paragraph gets the same progress over its full length.
		if ((animatedOn == 0) || (unit == 0))
		{
			for (Paragraph p : paras)
			{
				String paraText = p.getText();
				applyRunAlpha(p, 0, paraText.length(), progress, characterPropertySetter);
			}
		}
		else if (animatedOn == 1)
		{// this is by word

			// The word count spans all paragraphs, and wordsCovered is not reset per paragraph, so
			// word timing runs on across paragraph borders.
			String joinedParagraphText = joinParagraphText(paras);
			int totalWords = (new StringTokenizer(joinedParagraphText)).countTokens();

			@SuppressWarnings("unused")
			int toTal = Math.round(totalWords * progress);

			// select the words which could potentially be animated
			float maxSel = Math.min(totalWords, deltaT / unit);

			// maxSel comes from integer division of deltaT by unit. With deltaT 250 and unit 100
			// it is 2, so the loop returns after word index 2 and leaves later words untouched.
			int wordsCovered = 0;
			for (Paragraph p : paras)
			{
				int from = 0;
				int removeFrom = 0;
				String paraText = p.getText();
				StringTokenizer st = new StringTokenizer(paraText);
				int wordsOfSection = st.countTokens();
				for (int sectionWordNumber = 0; sectionWordNumber < wordsOfSection; sectionWordNumber++)
				{
					String word = st.nextToken();

					// Searching from the end of the previous word maps a repeated word to its next
					// occurrence rather than its first.
					int wordStartIndex = paraText.indexOf(word, from);
					int wordEnd = wordStartIndex + word.length();

					// Word i starts at i * unit and is complete after duration. With unit 100,
					// duration 500 and deltaT 250, words 0, 1 and 2 get 0.5, 0.3 and 0.1. Words at
					// 1 or above are only written once a later range is written.
					float ratio = (float)(deltaT - unit * wordsCovered) / duration;
					// Set the from properly.
					if (ratio < 1.0f && removeFrom != from)
					{
						// The previous selection already has an animation applied to it
						applyRunAlpha(p, removeFrom, from, 1.0f, characterPropertySetter);
						removeFrom = from;
					}
					if (ratio < 1.0f)
					{
						applyRunAlpha(p, removeFrom, wordEnd, ratio, characterPropertySetter);
						removeFrom = wordEnd;
					}

					from = wordEnd;
					if (wordsCovered >= maxSel)
					{
						return paras;
					}
					wordsCovered++;
				}
				// Fully shown words left at the end of the paragraph get alpha 1.
				if (removeFrom != from)
				{
					applyRunAlpha(p, removeFrom, from, 1.0f, characterPropertySetter);
				}
			}
		}
		else if (animatedOn == 2)
		{
			// animate by character

			String joinedParagraphText = joinParagraphText(paras);
			// Only ' ' is stripped, so other whitespace still counts as a character. Paragraph
			// breaks were already turned into spaces by joinParagraphText.
			String noWhiteSpaceText = joinedParagraphText.replaceAll(" ", "");
			int totalCharacters = noWhiteSpaceText.length();
			float maxSel = Math.min(totalCharacters, deltaT / unit);

			int charactersCovered = 0;
			for (Paragraph p : paras)
			{
				String paraText = p.getText();
				String noWhiteSpace = paraText.replaceAll(" ", "");
				int len = noWhiteSpace.length();
				int removeFrom = 0;
				int from = 0;
				for (int sectionWordNumber = 0; sectionWordNumber < len; sectionWordNumber++)
				{
					// Same timing as word mode, applied per non-space character: character i
					// starts at i * unit.
					float ratio = (float)(deltaT - unit * charactersCovered) / duration;
					if (ratio < 1.0f && removeFrom != from)
					{
						// The previous selection already has an animation applied to it
						applyRunAlpha(p, removeFrom, from, 1.0f, characterPropertySetter);
						removeFrom = from;
					}

					// The search starts after the previous character, so equal characters map to
					// successive positions, and skipped spaces fall into the next range.
					int wordStartIndex = paraText.indexOf(noWhiteSpace.charAt(sectionWordNumber), from);
					int wordEnd = wordStartIndex + 1;

					from = wordEnd;
					if (ratio < 1.0f)
					{
						applyRunAlpha(p, removeFrom, from, ratio, characterPropertySetter);
						removeFrom = from;
					}
					if (charactersCovered >= maxSel)
					{
						return paras;
					}
					charactersCovered++;
				}
				if (removeFrom != from)
				{
					applyRunAlpha(p, removeFrom, from, 1.f, characterPropertySetter);
				}
			}
		}
		return paras;
	}

	// Resets the animated properties of all runs of the paragraph
	public static void collectRunColors(Paragraph para, CharacterPropertySetter characterPropertySetter)
	{
		List<CharacterRun> runs = para.getRuns();
		for (CharacterRun run : runs)
		{
			CharacterRunProperties props = run.getProps();
			characterPropertySetter.reset(props);
		}
	}

	// Method to efficiently set and animate a potentially huge number of words/chars per paragraph
	private static void applyRunAlpha(Paragraph p, int start, int end, float alpha, CharacterPropertySetter characterPropertySetter)
	{
		// Splitting at end first keeps start a valid offset within the first piece. The paragraph
		// ends up as three pieces (before, target, after), and only the target's runs get the
		// effect.
		Paragraph[] splitLast = QPUtils.splitParagraphAt(p, end);
		Paragraph[] splitTarget = QPUtils.splitParagraphAt(splitLast[0], start);
		List<CharacterRun> targetRuns = splitTarget[1].getRuns();
		for (CharacterRun run : targetRuns)
		{
			CharacterRunProperties props = run.getProps();
			characterPropertySetter.apply(props, alpha);
		}
		// The runs of the three pieces go back to p in text order: before, target, after.
		p.clearRuns();
		for (CharacterRun run : splitTarget[0].getRuns())
		{
			p.addRun(run);
		}
		for (CharacterRun run : splitTarget[1].getRuns())
		{
			p.addRun(run);
		}
		for (CharacterRun run : splitLast[1].getRuns())
		{
			p.addRun(run);
		}
	}

	public static String joinParagraphText(ArrayList<Paragraph> paras)
	{
		// Each paragraph is followed by a separator, and every newline becomes a space, so words
		// at paragraph borders stay apart: "ab" and "cd" give "ab cd ".
		StringBuilder sb = new StringBuilder();
		for (Paragraph p : paras)
		{
			sb.append(p.getText()).append("\n");
		}
		String joinedParagraphText = sb.toString();
		joinedParagraphText = joinedParagraphText.replaceAll("\n", " ");
		return joinedParagraphText;
	}

	public static ArrayList<Paragraph> getParagraphs(AbstractShape txBoxShape, ArrayList<Integer> textUids)
	{
		// With null textUids every paragraph of the shape is used; otherwise only the listed uids,
		// in list order. Each paragraph is looked up again through the shape by its uid.
		ArrayList<Paragraph> paras = new ArrayList<Paragraph>();
		if (textUids == null)
		{
			List<Paragraph> srcParas = txBoxShape.j();
			for (Paragraph p : srcParas)
			{
				p = txBoxShape.getShapeTransform().e(p.uid, txBoxShape);
				paras.add(p);
			}
		}
		else
		{
			for (int cellTextUid : textUids)
			{
				Paragraph p = txBoxShape.getShapeTransform().e(cellTextUid, txBoxShape);
				paras.add(p);
			}
		}
		return paras;
	}

	public static RectF computeTextBounds(RectF destRect, ShapeTransformState shapeXf, TextLayout tl)
	{
		// The width is that of the widest layout line, so a layout with no lines gives 0. The
		// height is the layout's height, rounded. Without a layout, destRect's size is used. The
		// box is centered on the transform position where set, else on destRect's center.
		RectF bounds = new RectF(destRect);

		float maxTextWidth = 0;
		if (tl == null)
		{
			maxTextWidth = destRect.width();
		}
		else
		{
			for (int lineCount = 0; lineCount < tl.getLineCount(); lineCount++)
			{
				float lineBeg = tl.getPrimaryHorizontal(tl.getLineStart(lineCount));
				float lineEnd = tl.getPrimaryHorizontal(tl.getLineEnd(lineCount) - 1);
				float lineWidth = lineEnd - lineBeg;
				if (lineWidth > maxTextWidth)
				{
					maxTextWidth = lineWidth;
				}
			}
			
		}
		float textHeight;
		if (tl == null)
		{
			textHeight = destRect.height();
		}
		else
		{
			textHeight = Math.round(tl.getHeight());
		}

		float cx = shapeXf.xPosition == null ? destRect.centerX() : (float)shapeXf.xPosition;
		float cy = shapeXf.yPosition == null ? destRect.centerY() : (float)shapeXf.yPosition;
		bounds.left = cx - maxTextWidth / 2.f;
		bounds.right = cx + maxTextWidth / 2.f;
		bounds.top = cy - textHeight / 2.f;
		bounds.bottom = cy + textHeight / 2.f;
		return bounds;
	}

	/**
	 * This method parses the keypoints and returns a list with the FloatPairs.
	 * 
	 * @param keypoints
	 *            "from,to" pairs separated by ';'
	 * @return the parsed pairs
	 */
	static ArrayList<FloatPair> parseKeyPoints(String keypoints)
	{
		// "0,0;0.5,1" gives (0,0) and (0.5,1). A token without a comma throws
		// StringIndexOutOfBoundsException, and a non-number throws NumberFormatException.
		ArrayList<FloatPair> keyPoints = new ArrayList<FloatPair>();

		StringTokenizer st = new StringTokenizer(keypoints, ";");
		while (st.hasMoreTokens())
		{
			String keyPoint = st.nextToken();
			Float fnumfrom = Float.parseFloat(keyPoint.substring(0, keyPoint.indexOf(",")));
			Float fnumTo = Float.parseFloat(keyPoint.substring(keyPoint.indexOf(",") + 1));
			keyPoints.add(new FloatPair(fnumfrom, fnumTo));
		}
		return keyPoints;
	}

	/**
	 * This interpolates the keyPoints to return the value corresponding to the time passed in.
	 * 
	 * @param time
	 *            the time to look up
	 * @param keyPoints
	 *            the key points to interpolate
	 * @return the interpolated value, or the time if it lies outside the key points
	 */
	public static float interpolateKeyPoints(float time, ArrayList<FloatPair> keyPoints)
	{
		// Points are expected in ascending order of first. A time before the first point, at or
		// past the last one, or with only one point comes back unchanged. With (0,0), (0.5,1),
		// (1,0), the time 0.25 maps to 0.5, but 1 stays 1.
		if (keyPoints.size() == 0)
			return time;

		Iterator<FloatPair> it = keyPoints.iterator();
		FloatPair prevPoint = it.next();
		while (it.hasNext())
		{
			FloatPair currPoint = it.next();
			if (time >= prevPoint.first && time < currPoint.first)
			{
				float t = (time - prevPoint.first) / (currPoint.first - prevPoint.first);
				time = prevPoint.second + (currPoint.second - prevPoint.second) * t;
				return time;
			}
			prevPoint = currPoint;
		}
		return time;
	}

	/**
	 * This returns the first non blank run from the list, or the first run if all are blank.
	 * 
	 * @param runs
	 *            the runs to search
	 * @return the run found
	 */
	public static CharacterRun findFirstNonBlankRun(List<CharacterRun> runs)
	{
		// Only spaces count as blank. An empty list makes the fallback get(0) throw
		// IndexOutOfBoundsException.
		CharacterRun firstNonBlankRun;
		for (int i = 0; i < runs.size(); i++)
		{
			String runText = runs.get(i).getText().replace(" ", "");
			if (runText.length() > 0)
			{
				firstNonBlankRun = runs.get(i);
				return firstNonBlankRun;
			}
		}

		return runs.get(0);
	}

	public static void finishSlide(AbstractSlide slide)
	{
		// A null slide is ignored.
		if (slide != null)
		{
			slide.getShapeTree().aw();
		}
	}
}
