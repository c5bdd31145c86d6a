/*
 * Orders CellRegion objects by p() and then o(). Among regions equal in p, o, r and q, the one
 * larger in both extents comes first.
 */
package org.apache.poi.ssf;

import java.util.Comparator;

final class RegionOrderComparator implements Comparator {

	@Override
	public final int compare(Object arg0, Object arg1) {
		CellRegion range1 = (CellRegion)arg0;
		CellRegion range2 = (CellRegion)arg1;
		
		int result = -1;

		if (range1.p() < range2.p()) {
		    result = -1;
		} else if (range1.p() > range2.p()) {
		    result = 1;
		} else if (range1.p() == range2.p() && range1.o() < range2.o()) {
		    result = -1;
		} else if (range1.p() == range2.p() && range1.o() > range2.o()) {
		    result = 1;
		} else if (range1.o() == range2.o() && range1.p() == range2.p() && range1.r() == range2.r() && range1.q() == range2.q()) {
	        long width1 = range1.u() - range1.s();
	        long height1 = range1.v() - range1.t();
		    
		    long width2 = range2.u() - range2.s();
		    long height2 = range2.v() - range2.t();
		    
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
