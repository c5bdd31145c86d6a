package org.apache.poi.ssf;

/**
 * A CellRegion describing columns from getFirstColumn to getLastColumn.
 */
public interface ColumnInfo extends CellRegion{

	int getOutlineLevel();

	short getWidth();

	int getFirstColumn();

	boolean isHidden();

	short getStyleIndex();

	int getLastColumn();

	String getName();

	boolean isCollapsed();

    short getDefaultWidth();
}
