/*
 * Answers text-layout style queries for an XSLF character run that arrives as a plain Object and
 * is cast to CharacterRun on each call. For underline, color, font size, bold, italic, typeface
 * and font name, a value in the run's animation info wins whenever that info and its field are
 * set. Otherwise the run's own properties are read. Some queries return fixed values: there is
 * never an inline object, and the extra space is always zero.
 */
package com.qo.android.quickpoint;

import android.graphics.Color;
import android.graphics.Typeface;

import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;

import com.qo.android.text.InlineObject;
import com.qo.android.text.RunIndex;

/**
 * Adapts XSLF character runs to text run attributes.
 */
final class RunStyleAdapter implements RunIndex {

	@Override
	public final int getStartIndex(Object r) {
		return ((CharacterRun) r).getStartAt();
	}

	@Override
	public final boolean hasStrike(Object r) {
		CharacterRun xslfRun = (CharacterRun) r;
		// Single and double strikes both count as struck through.
		return xslfRun.getProps().isSingleStrike() || xslfRun.getProps().isDoubleStrike();
	}

	@Override
	public final boolean hasUnderline(Object r) {
		CharacterRun xslfRun = (CharacterRun) r;
		boolean lineMode = true;

		// An animation underline value overrides the properties; any value other than "none"
		// underlines the run.
		if (xslfRun.getProps().getAnimationInfo() != null && xslfRun.getProps().getAnimationInfo().underline != null) {
			lineMode = (xslfRun.getProps().getAnimationInfo().underline != null && !"none".equals(xslfRun.getProps().getAnimationInfo().underline));
		} else {
			// A hyperlink forces an underline even when the underline property is absent or
			// "none".
			lineMode = xslfRun.getProps().getHyperlinkAddress() != null || ((xslfRun.getProps().getUnderline() != null) && !"none".equals(xslfRun.getProps().getUnderline()));
		}

		return lineMode;
	}

	@Override
	public final int getColor(Object r) {
		CharacterRun runR = (CharacterRun) r;
		int colorRef = Color.BLACK;

		// Precedence is animation color, then blue for hyperlinks, then the solid fill value, and
		// black if none of these is set.
		if (runR.getProps().getAnimationInfo() != null && runR.getProps().getAnimationInfo().color != null) {
			colorRef = runR.getProps().getAnimationInfo().color;
		} else if (runR.getProps().getHyperlinkAddress() != null) {
			colorRef = Color.BLUE;
		} else {
			// A missing fill, or a fill without a value, leaves the color black.
			Integer ref = runR.getProps().getSolidFillColor() != null ? runR.getProps().getSolidFillColor().getValue() : null;

			if (ref != null) {
				colorRef = ref.intValue();
			}
		}

		return colorRef;
	}

	@Override
	public final String getBaselineLabel(Object r) {
		CharacterRun runr = (CharacterRun) r;
		String tmpResult = null;
		// Only "super" and "sub" map to labels; any other alignment yields null.
		if ("super".equals(runr.getProps().getVerticalAlign())) {
			tmpResult = "superscript";
		}
		else if("sub".equals(runr.getProps().getVerticalAlign())){
			tmpResult="subscript";
		}
		return tmpResult;
	}

	/** The run's text size, which the paragraph's line metrics span sizes its lines by. */
	@Override
	public final float getMinTop(Object r) {
		return getFontSize(r);
	}

	@Override
	public final float getFontSize(Object r) {
		CharacterRun runR = (CharacterRun) r;
		int fontSize = 0;
		if (runR.getProps().getAnimationInfo() != null && runR.getProps().getAnimationInfo().fontSize != null) {
			// Divides by 100 and truncates, so 2450 gives 24. Any value under 100 becomes 0 and
			// therefore takes the fallback.
			fontSize = (int) (runR.getProps().getAnimationInfo().fontSize / 100.0F);
		} else {
			if (runR.getProps().getFontSize() != null) {
				fontSize = (int) (runR.getProps().getFontSize() / 100.0F);
			}
		}

		// Falls back to 18 when no font size is set
		return fontSize == 0 ? 18 : fontSize;
	}

	@Override
	public final boolean isBold(Object r) {
		CharacterRun runr = (CharacterRun) r;
		boolean boldMode = false;

		if (runr.getProps().getAnimationInfo() != null && runr.getProps().getAnimationInfo().bold != null) {
			// An animation value of false overrides a bold property.
			boldMode = runr.getProps().getAnimationInfo().bold.booleanValue();
		} else {
			boldMode = runr.getProps().isBold();
		}

		return boldMode;
	}

	@Override
	public final boolean isItalic(Object r) {
		CharacterRun runR = (CharacterRun) r;
		boolean italicMode = false;

		if (runR.getProps().getAnimationInfo() != null && runR.getProps().getAnimationInfo().italic != null) {
			// An animation value of false overrides an italic property.
			italicMode = runR.getProps().getAnimationInfo().italic.booleanValue();
		} else {
			italicMode = runR.getProps().isItalic();
		}

		return italicMode;
	}

	@Override
	public final boolean isBoldStyle(Object r) {
		CharacterRunProperties runProps = ((CharacterRun) r).getProps();
		// The result works out to BOLD & flags & ~style, where flags is what combineFlags derives
		// from the bold and italic properties. So it is true only when bold is requested and the
		// typeface's style lacks it; a typeface that is already bold always yields false.
		int propStyle = runProps.getTypeface().getStyle() | QPUtils.combineFlags(runProps.isBold(), runProps.isItalic());
		int bitStyle = Typeface.BOLD;
		bitStyle &= ~runProps.getTypeface().getStyle() & propStyle;
		return bitStyle != 0;
	}

	@Override
	public final boolean isItalicStyle(Object r) {
		CharacterRunProperties runProps = ((CharacterRun) r).getProps();
		// This uses the same masking as isBoldStyle, applied to the ITALIC bit.
		int propStyle = runProps.getTypeface().getStyle() | QPUtils.combineFlags(runProps.isBold(), runProps.isItalic());
		int bitStyle = Typeface.ITALIC;
		bitStyle &= ~runProps.getTypeface().getStyle() & propStyle;
		return bitStyle != 0;
	}

	@Override
	public final InlineObject getInlineObject(Object r) {
		return null;
	}

	@Override
	public final int getExtraSpace(Object r2) {
		return 0;
	}

	@Override
	public final Typeface getTypeface(Object r) {
        CharacterRun runDt = (CharacterRun) r;
		Typeface fontFace = null;

		// The result may be null when neither source sets a typeface.
		if (runDt.getProps().getAnimationInfo() != null && runDt.getProps().getAnimationInfo().typeface != null) {
			fontFace = runDt.getProps().getAnimationInfo().typeface;
		} else {
			fontFace = runDt.getProps().getTypeface();
		}

		return fontFace;
	}

	@Override
	public final String getFontName(Object r) {
		CharacterRun runR = (CharacterRun) r;
		String fontName = null;

		// An animation east-Asian font name takes precedence over the Latin typeface.
		if (runR.getProps().getAnimationInfo() != null && runR.getProps().getAnimationInfo().eastAsiaFont != null) {
			fontName = runR.getProps().getAnimationInfo().eastAsiaFont;
		} else {
			// With no Latin typeface, the default name from QPUtils is used, so the result is
			// never the missing property itself.
			fontName = runR.getProps().getLatinTypeface() != null ? runR.getProps().getLatinTypeface() : QPUtils.getDefaultFontName();
		}

		return fontName;
	}

	public final boolean hasLatinFont(Object r) {
		// Lets callers tell a real Latin typeface apart from the default name that getFontName
		// substitutes.
		return ((CharacterRun) r).getProps().getLatinTypeface() != null;
	}

	public final boolean isSuperscript(Object r) {
		// Depends on the exact label that getBaselineLabel returns for "super".
		return "superscript".equals(getBaselineLabel(r));
	}

	public final boolean isDoubleStrikethrough(Object r) {
		return ((CharacterRun) r).getProps().isDoubleStrike();
	}
}
