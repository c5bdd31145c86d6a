/*
 * Runnable that CellSearcher starts on a new thread to search backward from the selected cell.
 */
package com.qo.android.quicksheet.search;

final class BackwardSearchTask implements Runnable {
    private CellSearcher searcher;
    private String query;
    
    BackwardSearchTask(CellSearcher searcher, String query) {
        super();
        
        this.searcher = searcher;
        this.query = query;
    }
    @Override
    public final void run() {
        searcher.performSearch(query, false);
    }
}
