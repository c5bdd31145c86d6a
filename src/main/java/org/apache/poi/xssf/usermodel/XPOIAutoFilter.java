/*
 * Holds the left-top and right-bottom values of an auto filter. Parsing only runs the superclass
 * code, so both values stay null until their setters are called.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOIAutoFilter extends XPOIStubObject{
	private String leftTopValue;
	private String rightBottomValue;
	
	public XPOIAutoFilter(XmlPullParser p){
		super(p);
	}
	
	@Override
	public final void onChildrenRead(){
		super.onChildrenRead();
	}
	
	private XPOIAutoFilter(){
		
	}
	
	public final String getLeftTopValue() {
		return leftTopValue;
	}
	
	public final void setLeftTopValue(String leftTopValue) {
		this.leftTopValue = leftTopValue;
	}
	
	public final String getRightBottomValue() {
		return rightBottomValue;
	}
	
	public final void setRightBottomValue(String rightBottomValue) {
		this.rightBottomValue = rightBottomValue;
	}		
}
