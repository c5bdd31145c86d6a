package org.apache.poi.ssf;

import java.util.Comparator;

/**
 * Orders regions by top row, then by left column. With identical anchor cells, a region larger in
 * both width and height sorts first. Anything else compares as 0.
 */
final class RegionOrderComparator implements Comparator {

	@Override
	public final int compare(Object arg0, Object arg1) {
		// Raw Comparator, so a non-CellRegion argument throws ClassCastException.
		CellRegion range1 = (CellRegion)arg0;
		CellRegion range2 = (CellRegion)arg1;
		
		int result = -1;

		if (range1.getRow1() < range2.getRow1()) {
		    result = -1;
		} else if (range1.getRow1() > range2.getRow1()) {
		    result = 1;
		} else if (range1.getRow1() == range2.getRow1() && range1.getCol1() < range2.getCol1()) {
		    result = -1;
		} else if (range1.getRow1() == range2.getRow1() && range1.getCol1() > range2.getCol1()) {
		    result = 1;
		} else if (range1.getCol1() == range2.getCol1() && range1.getRow1() == range2.getRow1() && range1.getRow2() == range2.getRow2() && range1.getCol2() == range2.getCol2()) {
	        long width1 = range1.getDx2() - range1.getDx1();
	        long height1 = range1.getDy2() - range1.getDy1();
		    
		    long width2 = range2.getDx2() - range2.getDx1();
		    long height2 = range2.getDy2() - range2.getDy1();
		    
		    if (width1 < width2 && height1 < height2) {
		        result = 1;
		    } else if (width1 > width2 && height1 > height2) {
		        result = -1;
		    } else {
			    result = 0;
		    }
		} else {
		    result = 0;
		}
		
		return result;
	}

}
