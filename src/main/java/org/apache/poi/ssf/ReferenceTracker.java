/*
 * Rebuilds a set of formula references for a workbook and passes it to registered listeners.
 * Listeners are added through a(f). a(p, b_2) stores the workbook and active cell, builds the set
 * with the calculator matching the workbook's runtime type, and notifies each listener. b() and
 * c() later use the stored workbook's type to start recalculation or to ask whether it is running.
 */
package org.apache.poi.ssf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.poi.hssf.usermodel.M;
import org.apache.poi.hssf.usermodel.s;
import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.xssf.usermodel.FormulaCalculator;
import org.apache.poi.xssf.usermodel.WorkbookDocument;

public class ReferenceTracker {
	private p workbook;

	private b_2 cell;

	private HashSet<c> references;

	private final List<f> listeners = new ArrayList<>();

	public void a(f l) {
		listeners.add(l);
	}

	/**
	 * With a null workbook, or one of neither type, the set from the earlier call is kept, and it
	 * stays null if none was built.
	 */
	public void a(p wb, b_2 activeCell) {
		workbook = wb;
		cell=activeCell;
		if (wb != null) {
			if (wb instanceof WorkbookDocument) {
				WorkbookDocument cd = (WorkbookDocument) wb;
				FormulaCalculator fc = new FormulaCalculator(cd);
				references = FormulaCalculator.recalculateAll(cd, fc);
			} else if (wb instanceof M) {
				M sd = (M) wb;
				s fc = new s(sd);
				references = s.recalculateAll(sd, fc);
			}
		}
		System.gc();
		// The active cell's reference is added before each listener call, so with no listeners it
		// is never added to the set.
		for (f l : listeners) {
			if(cell!=null){
				CellReference cr=new CellReference(workbook.g_(wb.getActiveSheetIndex()), cell.d(), cell.f(), true, true);
				references.add(cr);
			}
			l.a(references);
		}
	}
	
	public HashSet<c> getReferences() {
		return references;
	}

	public void b() {
		if (workbook != null) {
			if (workbook instanceof WorkbookDocument) {
				FormulaCalculator.beginRecalculation();
			} else if (workbook instanceof M) {
				s.beginRecalculation();
			}
		}
	}
	
	public synchronized boolean c(){
		if (workbook != null) {
			if (workbook instanceof WorkbookDocument) {
				return FormulaCalculator.isRecalculating();
			} else if (workbook instanceof M) {
				return s.isRecalculating();
			}
		}
		return false;
	}
}
