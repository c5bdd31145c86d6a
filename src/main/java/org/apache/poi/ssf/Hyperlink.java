package org.apache.poi.ssf;

/**
 * Anchored to a block of cells by first and last row and column.
 */
public interface Hyperlink {

	int getFirstColumn();

	int getLastRow();

	void setAddress(String href);

	int getLastColumn();

	int getFirstRow();

	void setLabel(String href);

	String getAddress();

	String getLabel();

	int getLinkType();

}
