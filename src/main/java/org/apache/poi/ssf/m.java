package org.apache.poi.ssf;

import java.util.Iterator;
import java.util.List;

/**
 * A row of a sheet: its cells, height, style and hidden flag.
 */
public interface m extends Comparable {
    /** The highest row height, 409.5 points, in twips. */
    int DEFAULT_HEIGHT = (int) (409.5F * 20);

    void a(b_2 cell);

    b_2 a(b_2 sgCell, int n);

    void setHidden(boolean hidden);

    void a(short n);

    int getRowNum();

    short getFirstCellNum();

    void c(b_2 cell);

    /** Files the cell under its column, in place of a cell there. */
    void b(b_2 cell);

    void setCustomHeight(boolean customHeight);

    void setHeight(int rowHeight);

    int getLastCellNum();

    void setLastCellNum(int lastCellNum);

    boolean isHidden();

    void setStyleIndex(int styleIndex);

    int getHeight();

    b_2 createCell(int n);

    boolean isCustomHeight();

    b_2 getCell(int n);

    Iterator<b_2> cellIterator();

    short getDefaultHeight();

    List<b_2> getCells();

    d getRowStyle();
}
