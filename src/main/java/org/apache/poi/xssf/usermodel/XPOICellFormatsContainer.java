/*
 * Numbers cell styles in the order they are added, keeping static maps from index to style and
 * from style to index. Both constructors make the new object the one getInstance returns.
 */
package org.apache.poi.xssf.usermodel;

import java.util.HashMap;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOICellFormatsContainer extends XPOIStubObject {

	private static XPOICellFormatsContainer instance;
	private int nextCellStyleIndex = 0;
	private static HashMap<Integer, CellStyle> indexToFormat = new HashMap<Integer, CellStyle>();
	private static HashMap<CellStyle, Integer> formatToIndex = new HashMap<CellStyle, Integer>();
	
	private XPOICellFormatsContainer() {
		instance = this;
	}
	
	public XPOICellFormatsContainer(XmlPullParser p){
		super(p);
		instance = this;
	}

	public static synchronized XPOICellFormatsContainer getInstance() {
		if (instance == null) {
			instance = new XPOICellFormatsContainer();
		}

		return instance;
	}

	/**
	 * An unknown index returns CellStyle.DEFAULT rather than null.
	 */
	public static CellStyle getFormat(int index) {
		if (indexToFormat.containsKey(index)){
			return indexToFormat.get(index);
		}else{
			return CellStyle.DEFAULT;
		}		
	}
	
	/**
	 * Indexes come from the instance counter while the maps are static, so clear() empties the
	 * maps but the count goes on: after two adds (0 and 1) and a clear, the next style gets 2.
	 * Adding the same style twice maps it to the newer index.
	 */
	public final int addFormat(CellStyle cellStyle) {
		indexToFormat.put(nextCellStyleIndex, cellStyle);			
		formatToIndex.put(cellStyle, nextCellStyleIndex);
		cellStyle.setXfIndex(nextCellStyleIndex);
		return nextCellStyleIndex++;
	}	
	
	public static void clear() {
		indexToFormat.clear();
		formatToIndex.clear();
	}
	
	public static int size(){
		return indexToFormat.size();
	}
}
