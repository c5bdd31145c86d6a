/*
 * Keeps one static list of cell borders that every caller shares until clear() runs; getInstance
 * only creates the singleton, which holds no state of its own.
 */
package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;

import org.apache.poi.commonxml.model.XPOIStubObject;

public class XPOIBordersContainer extends XPOIStubObject {

	private static XPOIBordersContainer instance;
	private static ArrayList<XPOICellBorders> borders = new ArrayList<XPOICellBorders>();

	private XPOIBordersContainer() {
		
	}

	public static XPOIBordersContainer getInstance() {
		if (instance == null) {
			instance = new XPOIBordersContainer();
		}

		return instance;
	}

	public static XPOICellBorders getBorders(int index) {
		// An empty list or a bad index gives a new, unstored XPOICellBorders; with three entries,
		// index 3 or -1 gets one.
		if (borders.size() == 0)
			return new XPOICellBorders();
		else if (index >= 0 && index < borders.size())
			return borders.get(index);
		else
			return new XPOICellBorders();		
	}
	
	public static void addBorders(XPOICellBorders xpoiCellBorders) {
		borders.add(xpoiCellBorders);
	}	
	
	public static void clear() {
		borders.clear();
	}
	
	public static int size(){
		return borders.size();
	}
}
