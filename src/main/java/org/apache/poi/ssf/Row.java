/*
 * Declares a spreadsheet row of Cell objects, with its number, height, visibility and outline
 * state. It extends raw Comparable, so compareTo takes an Object.
 */
package org.apache.poi.ssf;

import java.util.Iterator;
import java.util.List;

public interface Row extends Comparable {

	void setRowNum(int pos);

	short getLastCellNum();

	void setHeight(short height);

	int getRowNum();

	void setHidden(boolean b);

	void replaceCell(Cell cellUp);

	void addCell(Cell cellDown);

	Cell insertCell(Cell neu, int idx);

	void setCollapsed(boolean b);

	void setOutlineLevel(int outlineLevel);

	Cell getCell(int k);

	void removeCell(Cell cell);

	int getFirstCellNum();

	void setFirstCellNum(int i);

	int getPhysicalCellCount();

	Cell getCellAt(int index);

	Iterator<Cell> cellIterator();

	short getHeightInPoints();

	boolean isFormatted();

	boolean isEmpty();
	
	List<Cell> getCells();
	
	SheetStyle getRowStyle();

	// height in twips (points * 20)
	static int computeDefaultHeight(){
		final float FONTSCALE = 20;
		final float POINTS_DEFAULT = 409.5F;

		// 409.5 points times 20 gives 8190. The float product is truncated to int, which here
		// loses nothing.
		return (int)(POINTS_DEFAULT * FONTSCALE);
	}
	/**
	 * Implicitly public static final, computed once when the interface is initialized.
	 */
	int DEFAULT_HEIGHT=computeDefaultHeight();

}
