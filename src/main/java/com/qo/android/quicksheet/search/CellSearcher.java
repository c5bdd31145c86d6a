/*
 * Finds the cell after or before the selection whose text contains a match for a case-insensitive
 * regular expression, scanning row by row and wrapping round the sheet. findNext searches on the
 * calling thread or a new one, findPrevious always on a new one, and both run the synchronized
 * performSearch. While the searching flag is set, further find calls do nothing. Results go to the
 * deprecated listener, then to the set.
 */
package com.qo.android.quicksheet.search;

import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.SheetInputController;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public final class CellSearcher {    
    private final SheetController2 sheet;
    /**
     * This is a HashSet, so a listener added twice is still notified only once.
     */
    private final Set<SearchListener> listeners = new HashSet<SearchListener>();
    @Deprecated private SearchListener listener;
    private boolean searching = false;
    private int lastRow;
    private int lastCol;

    public CellSearcher(SheetController2 sheet) {
        this.sheet = sheet;
    }
    
    @Deprecated
    public CellSearcher(SheetInputController host) {
        this(host.getSheetModel());
    }
    
    public final void findNext(String query, boolean async) {
        if (!searching) {
            if (!async) {
                performSearch(query, true);
            } else {
                new Thread(new ForwardSearchTask(this, query), "Search Thread").start();
            }
        }
    }
    public final void findPrevious(String query, boolean async) {
        if(!searching) {
            new Thread(new BackwardSearchTask(this, query), "Search Thread").start();
        }
    }
    final synchronized void performSearch(String query, boolean forward) {
        boolean found = false;
        int startColumn = sheet.getSelectedColumn();
        int startRow = sheet.getSelectedRow();
        
        // lastRow holds the highest column index and lastCol the highest row index. Both are
        // recomputed on each search, and the scan loops use them in that sense.
        lastRow = sheet.getMaxColumns() - 1;
        lastCol = sheet.getMaxRows() - 1;
        
        // query is a regular expression; a malformed one throws PatternSyntaxException before the
        // search is marked as running.
        Pattern searchPattern = Pattern.compile(query, Pattern.CASE_INSENSITIVE);
        searching = true;
        
        // Take columns 0 to 4. From row 2, column 4, the scan starts at row 3, column 0. From the
        // last column of the last row, it goes straight to the wrap from row 0, column 0, which
        // also covers the selected cell.
        if (forward) {
            if (startColumn != lastRow) {
                found = searchForward(startColumn + 1, startRow, searchPattern);
            } else if (startRow != lastCol) {
                found = searchForward(0, startRow + 1, searchPattern);
            }
            if (!found) {
                found = searchForward(0, 0, searchPattern);
            }
        } else {
            // Mirrors the forward case: it starts one column to the left, or else at the last
            // column of the row above, then wraps from the bottom-right cell.
            if (startColumn != 0) {
                found = searchBackward(startColumn - 1, startRow, searchPattern);
            } else if (startRow != 0) {
                found = searchBackward(lastRow, startRow - 1, searchPattern);
            }
            if (!found) {
                found = searchBackward(lastRow, lastCol, searchPattern);
            }
        }
        
        // A hit has already cleared searching and notified listeners in highlightCell; only a miss
        // reaches this block.
        if (!found) {
            searching = false;
            
            if (listener != null) {
                listener.onSearchEnded();
            }
            for (SearchListener listener : listeners) {
                listener.onSearchEnded();
            }
        }
    }
    /**
     * Scans the rest of startRow rightwards from startColumn, then every later row from column 0,
     * and stops at the first match.
     */
    @Deprecated private boolean searchForward(int startColumn, int startRow, Pattern pattern) {
        boolean found = false;
        
        for (int i = startColumn; i <= lastRow; i++) {
            if(matches(pattern, startRow, i)) {
                highlightCell(startRow, i);
                found = true;
                break;
            }
        }
        if (!found && (startRow != lastCol)) {
            for (int j = startRow + 1; j <= lastCol; j++) {
                for (int i = 0; i <= lastRow; i++) {
                    if (matches(pattern, j, i)) {
                        highlightCell(j, i);
                        return true;
                    }
                }
            }
        }
        
        return found;
    }
    /**
     * Scans startRow leftwards from startColumn, then each earlier row from its last column down
     * to 0.
     */
    private boolean searchBackward(int startColumn, int startRow, Pattern pattern) {
        boolean found = false;
        
        for (int i = startColumn; i >= 0; i--) {
            if(matches(pattern, startRow, i)) {
                highlightCell(startRow, i);
                found = true;
                break;
            }
        }
        if (!found && startRow != 0) {
            for (int j = startRow - 1; j >= 0; j--) {
                for (int i = lastRow; i >= 0; i--) {
                    if (matches(pattern, j, i)) {
                        highlightCell(j, i);
                        return true;
                    }
                }
            }
        }
        
        return found;
    }
    private boolean matches(Pattern pattern, int row, int col) {
        // find() accepts a match anywhere in the cell text, so the query a matches any cell that
        // contains that letter.
        return pattern.matcher(sheet.getCellText(row, col)).find();
    }
    private void highlightCell(int row, int col) {
        // Cleared before notifying, so a findNext called from inside onCellFound is not ignored.
        searching = false;
        
        if (listener != null) {
            listener.onCellFound(row, col);
        }
        for (SearchListener listener : listeners) {
            listener.onCellFound(row, col);
        }
    }
    @Deprecated
    public final void setListener(SearchListener listener) {
        this.listener = listener;
    }
    public final void addListener(SearchListener listener) {
        listeners.add(listener);
    }
    public final void removeListener(SearchListener listener) {
        listeners.remove(listener);
    }
}
