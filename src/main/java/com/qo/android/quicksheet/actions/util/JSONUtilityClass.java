/*
 * Converts between integer or JSON forms and the spreadsheet's font, color and border values. Two
 * lookups turn an enum ordinal back into its constant. One method turns a short array into a JSON
 * array, and another reads the first four JSON entries back as a color. Two font builders set
 * bold, italic, underline, strike, size, name and color, one on a font taken from a book and one
 * on a new font. All methods are static and share no state.
 */
package com.qo.android.quicksheet.actions.util;

import com.qo.android.quicksheet.listeners.BordersChangeListener;

import org.apache.poi.hssf.usermodel.M;
import org.apache.poi.hssf.usermodel.r;
import org.apache.poi.ssf.IFont;
import org.apache.poi.ssf.p;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.json.JSONArray;
import org.json.JSONException;

public class JSONUtilityClass {
	public static IFont.AFFECTED_PROPS toAffectedProp(int affectedPropInInt){
		
		// Each of the eight constants is compared by ordinal in turn, so the result depends only
		// on the enum's declared order.
		if(affectedPropInInt == IFont.AFFECTED_PROPS.BOLD.ordinal()){
			return IFont.AFFECTED_PROPS.BOLD;
		}else if(affectedPropInInt == IFont.AFFECTED_PROPS.FILLCOLOR.ordinal()){
			return IFont.AFFECTED_PROPS.FILLCOLOR;
		}else if(affectedPropInInt == IFont.AFFECTED_PROPS.FONTCOLOR.ordinal()){
			return IFont.AFFECTED_PROPS.FONTCOLOR;
		}else if(affectedPropInInt == IFont.AFFECTED_PROPS.FONTFACE.ordinal()){
			return IFont.AFFECTED_PROPS.FONTFACE;
		}else if(affectedPropInInt == IFont.AFFECTED_PROPS.FONTSIZE.ordinal()){
			return IFont.AFFECTED_PROPS.FONTSIZE;
		}else if(affectedPropInInt == IFont.AFFECTED_PROPS.ITALIC.ordinal()){
			return IFont.AFFECTED_PROPS.ITALIC;
		}else if(affectedPropInInt == IFont.AFFECTED_PROPS.STRIKE.ordinal()){
			return IFont.AFFECTED_PROPS.STRIKE;
		}else if(affectedPropInInt == IFont.AFFECTED_PROPS.UNDERLINE.ordinal()){
			return IFont.AFFECTED_PROPS.UNDERLINE;
		}
		// Any value matching none of the eight ordinals, such as -1, ends here, so callers must
		// handle null.
		return null;
	}
	
	public static JSONArray toJsonArray(short[] sourceArray){
		JSONArray tempArray;
		tempArray = new JSONArray();
		// Each short is stored as an int entry, and an empty array gives an empty JSON array.
		for(int i = 0; i < sourceArray.length; i++)tempArray.put(sourceArray[i]);
		return tempArray;
	}
	
	public static XPOIColor toColor(JSONArray colorArray){
		short red, green, blue, transparency;
		
		short[] tempArray = new short[4];
		try {
			// If there are fewer than four entries or an entry is not numeric, getInt throws, and
			// the untouched slots stay 0. For example, [255,0,0] gives transparency 0.
			for(int i = 0; i < tempArray.length; i++) tempArray[i] = (short) colorArray.getInt(i);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		red = tempArray[0];
		green = tempArray[1];
		blue = tempArray[2];
		transparency = tempArray[3];

		return new XPOIColor(red, green, blue, transparency);
	}
	
	/**
	 * fontSize is cast to short, so 10.5 becomes 10, and underline is passed as byte 1 or 0.
	 */
	public static IFont applyFont(p book, boolean isBold, boolean isItalic, boolean isUnderlined, boolean isStriked, float fontSize, String fontName, int fontColor){
		// The book must be an M, or this cast throws ClassCastException.
		IFont font=((M)book).g();
		// bold weight 700, normal weight 400
		((r)font).c(isBold?(short) 700:(short) 400);
		((r)font).a(isItalic);
		((r)font).a(isUnderlined?(byte) 1:(byte) 0);
		((r)font).b(isStriked);
		((r)font).a((short) fontSize);
		((r)font).a(fontName);
		((r)font).b((short)fontColor);
		return font;
	}
	
	public static IFont createFont(boolean isBold, boolean isItalic, boolean isUnderlined, boolean isStriked, float fontSize, String fontName, XPOIColor fontColor){
		// A new XPOIFont is built instead of one from a book, so size stays a float and color
		// stays an XPOIColor.
		IFont font=new XPOIFont();
		((XPOIFont)font).a(isBold);
		((XPOIFont)font).b(isItalic);
		((XPOIFont)font).e(isUnderlined);
		((XPOIFont)font).a_(isStriked);
		((XPOIFont)font).a(fontSize);
		((XPOIFont)font).a(fontName);
		((XPOIFont)font).a(fontColor);
		return  font;
	}	
	
	public static BordersChangeListener.AFFECTED_BORDERS toBorderType(int affectedPropinInt){
		if(affectedPropinInt == BordersChangeListener.AFFECTED_BORDERS.BOTTOM.ordinal()){
			return BordersChangeListener.AFFECTED_BORDERS.BOTTOM;
		}else if(affectedPropinInt == BordersChangeListener.AFFECTED_BORDERS.HORIZONTAL.ordinal()){
			return BordersChangeListener.AFFECTED_BORDERS.HORIZONTAL;
		}else if(affectedPropinInt == BordersChangeListener.AFFECTED_BORDERS.LEFT.ordinal()){
			return BordersChangeListener.AFFECTED_BORDERS.LEFT;
		}else if(affectedPropinInt == BordersChangeListener.AFFECTED_BORDERS.TOP.ordinal()){
			return BordersChangeListener.AFFECTED_BORDERS.TOP;
		}else if(affectedPropinInt == BordersChangeListener.AFFECTED_BORDERS.RIGHT.ordinal()){
			return BordersChangeListener.AFFECTED_BORDERS.RIGHT;
		}else if(affectedPropinInt == BordersChangeListener.AFFECTED_BORDERS.VERTICAL.ordinal()){
			return BordersChangeListener.AFFECTED_BORDERS.VERTICAL;
		}
		// An unmatched ordinal yields NONE rather than null.
		return BordersChangeListener.AFFECTED_BORDERS.NONE;
	}
}
