/*
 * Groups the four side borders of a cell with its diagonalDown, diagonalUp and outline flags. The
 * side borders start null and are filled through the setters; XPOIBottomBorder's parser
 * constructor calls setBottomBorder itself.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOICellBorders extends XPOIStubObject {

	private XPOILeftBorder leftBorder = null;
	private XPOIRightBorder rightBorder = null;
	private XPOITopBorder topBorder = null;
	private XPOIBottomBorder bottomBorder = null;
	private boolean diagonalDown = false;
	private boolean diagonalUp = false;
	private boolean outline = false;
	
	/**
	 * The no-argument form leaves every border null and every flag false, which is what
	 * XPOIBordersContainer.getBorders returns for missing entries.
	 */
	public XPOICellBorders(){
		
	}

	public XPOICellBorders(XmlPullParser p){
		super(p);
		String s = null;
		s = h("diagonalDown");
		// Each flag stays false when its value is absent and otherwise takes u's result for the
		// text.
		if( s != null )
		  diagonalDown = android.support.v4.content.a.u( s );
		s = h("diagonalUp");
		if( s != null )
		  diagonalUp = android.support.v4.content.a.u( s );
		s = h("outline");
		if( s != null )
		  outline = android.support.v4.content.a.u( s );
	}
	
	public final XPOILeftBorder getLeftBorder() {
		return leftBorder;
	}

	public final XPOIRightBorder getRightBorder() {
		return rightBorder;
	}

	public final XPOITopBorder getTopBorder() {
		return topBorder;
	}

	public final XPOIBottomBorder getBottomBorder() {
		return bottomBorder;
	}	
	
	public final void setLeftBorder(XPOILeftBorder leftBorder) {
		this.leftBorder = leftBorder;
	}

	public final void setRightBorder(XPOIRightBorder rightBorder) {
		this.rightBorder = rightBorder;
	}

	public final void setTopBorder(XPOITopBorder topBorder) {
		this.topBorder = topBorder;
	}

	public final void setBottomBorder(XPOIBottomBorder bottomBorder) {
		this.bottomBorder = bottomBorder;
	}	
}
