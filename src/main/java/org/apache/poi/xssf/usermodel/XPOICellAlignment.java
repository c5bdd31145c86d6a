/*
 * Turns the horizontal, vertical, indent, wrapText and textRotation values of another stub object
 * into numeric alignment settings, remembering which of the first three were present. All work
 * happens in the constructor; the getters only report the results.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;

public class XPOICellAlignment extends XPOIStubObject{
	private short align;
	private boolean wrapText;
	private short alignVertical;
	private short indent;
	private boolean horizontalAlignmentAttrFound;
	private boolean verticalAlignmentAttrFound;
	private boolean indentAlignmentAttrFound;
	private short textRotation;
	
	public XPOICellAlignment(XPOIStubObject obj) {
		this.align = 0;
		this.indent = 0;
		this.horizontalAlignmentAttrFound = false;
		this.verticalAlignmentAttrFound = false;
		this.indentAlignmentAttrFound = false;
		String horizontalAlignment = obj.h("horizontal");
		// Strings map to codes: left 1, center 2, right 3, fill 4, justify 5, centerContinuous 6,
		// distributed 7. Absent or unrecognized values leave 0, though an unrecognized value still
		// counts as found.
		if (horizontalAlignment != null)
		{
			this.horizontalAlignmentAttrFound = true;
			if (horizontalAlignment.equals("left"))
				this.align = 1;
			else if (horizontalAlignment.equals("center"))
				this.align = 2;
			else if (horizontalAlignment.equals("right"))
				this.align = 3;
			else if (horizontalAlignment.equals("centerContinuous"))
				this.align = 6;
			else if (horizontalAlignment.equals("distributed"))
				this.align = 7;
			else if (horizontalAlignment.equals("fill"))
				this.align = 4;
			else if (horizontalAlignment.equals("justify"))
				this.align = 5;
		}		
		
		String verticalAlignment = obj.h("vertical");
		// Vertical codes are top 0, center 1, bottom 2, justify 3, distributed 4; an unrecognized
		// present value leaves 0, the same as top.
		if (verticalAlignment != null)
		{
			this.verticalAlignmentAttrFound = true;
			if (verticalAlignment.equals("top"))
				this.alignVertical = 0;
			else if (verticalAlignment.equals("center"))
				this.alignVertical = 1;
			else if (verticalAlignment.equals("distributed"))
				this.alignVertical = 4;
			else if (verticalAlignment.equals("justify"))
				this.alignVertical = 3;
			else if (verticalAlignment.equals("bottom"))
				this.alignVertical = 2;
		}
		else
		{
			// bottom is the default vertical alignment
			this.alignVertical = 2;
		}
		String indentAlignment = obj.h("indent");
		if (indentAlignment != null)
		{
			this.indentAlignmentAttrFound = true;
			// Short.parseShort throws NumberFormatException for a non-numeric value or one outside
			// -32768 to 32767, which aborts construction.
			this.indent = Short.parseShort(indentAlignment);
		}
		String wrapTextValue = obj.h("wrapText");
		// wrapText is false when the value is absent, and otherwise takes the result of u.
		if (wrapTextValue == null)
			this.wrapText = false;
		else
			this.wrapText = android.support.v4.content.a.u(wrapTextValue);

		String ligth = obj.h("textRotation");
		// Without a textRotation value the rotation stays 0; a non-numeric value throws, as indent
		// does.
		if (ligth != null)
			this.textRotation = Short.parseShort(ligth);
	}

	public final short getAlign() {
		return align;
	}

	public final short getAlignVertical() {
		return alignVertical;
	}
	
	public final boolean isWrapText() {
		return wrapText;
	}

	public final short getIndent() {
		return indent;
	}
	
	public final boolean hasHorizontalAlignment()
	{
		return horizontalAlignmentAttrFound;
	}
	
	public final boolean hasVerticalAlignment()
	{
		return verticalAlignmentAttrFound;
	}
	
	public final boolean hasIndentAlignment()
	{
		return indentAlignmentAttrFound;
	}

	public final short getTextRotation() {
		return textRotation;
	}
}
