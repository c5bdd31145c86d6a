/*
 * Replaces matches of a case-insensitive regular expression in cell text through undoable actions
 * from ActionsFactory. replaceInCell changes one cell as its own action. replaceAll scans every
 * row and column and groups each changed cell into one ReplaceAllAction.
 */
package com.qo.android.quicksheet.search;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.SheetInputController;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.actions.ReplaceAllAction;
import com.qo.android.quicksheet.actions.ReplaceAllAction.Callback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ReplaceHelper {
	private final SheetInputController host;
	
	public ReplaceHelper(SheetInputController host) {
		this.host = host;
	}
	
	protected final void replaceInCell(org.apache.poi.ss.util.a address, String term, String newTerm) {
	    if (address != null) {
	        // newTerm follows Matcher.replaceAll rules, so $ and backslash in it are special. For
	        // example, term a+ with newTerm b turns caab into cbb.
	        Pattern p = Pattern.compile(term, Pattern.CASE_INSENSITIVE);

	        String originalText = host.getSheetModel().getCellText(address.a(), address.b());
	        String cellText = p.matcher(originalText).replaceAll(newTerm);
	        
	        Undoable action = ActionsFactory.getInstance().createCellContentChangeAction(address, originalText, cellText, host.getSheetModel().getActiveSheetIndex(), false);
	        // A null action from the factory means nothing is executed.
	        if (action != null) {
	        	ActionsFactory.getInstance().executeUndoableAction(action);
	        }
        }
    }

	/**
	 * As in replaceInCell, term is a case-insensitive regex and newTerm a replacement string. All
	 * changed cells go into one ReplaceAllAction.
	 */
	protected final void replaceAll(String term, String newTerm, Callback callback) {
	    Pattern p = Pattern.compile(term, Pattern.CASE_INSENSITIVE);
	    
	    int maxRows = host.getSheetModel().getRowCount() - 1;
	    int maxCols = host.getSheetModel().getColumnCount() - 1;
	    
	    ReplaceAllAction replaceAllAction = (ReplaceAllAction)ActionsFactory.getInstance().createReplaceAllAction(callback);
	    
	    for (int row = 0; row <= maxRows; row++) {
	        for (int col = 0; col <= maxCols; col++) {
	            Matcher matcher = p.matcher(host.getSheetModel().getCellText(row, col));
	            if (matcher.find()) {
	                org.apache.poi.ss.util.a address = new org.apache.poi.ss.util.a(row, col, host.getSheetModel().getActiveSheetIndex());
	                
	                String origText = host.getSheetModel().getCellText(address.a(), address.b());
	                String newText = p.matcher(origText).replaceAll(newTerm);
	                
	                Undoable cellChange = ActionsFactory.getInstance().createCellContentChangeAction(address, origText, newText, host.getSheetModel().getActiveSheetIndex(), true);
	                replaceAllAction.add(cellChange);
	            }
	        }
	    }
	    // With no matches, the callback is called here with 0. Otherwise the grouped action is
	    // executed, and this method does not call the callback.
	    if (replaceAllAction.getCount() == 0) {
	        callback.onReplaceAllFinished(0);
	    }
	    else {
	        ActionsFactory.getInstance().executeUndoableAction(replaceAllAction);
	    }
    }
}
