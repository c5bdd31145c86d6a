package org.apache.poi.ssf;

public interface CellRange {

    /**
     * Row count is int but column count is short, so widen before combining them.
     */
    int getRowCount();

    short getColumnCount();
    
    String getLabel();
}
