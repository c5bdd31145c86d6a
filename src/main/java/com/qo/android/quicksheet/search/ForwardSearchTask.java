/*
 * Runnable that CellSearcher starts on a new thread to search forward from the selected cell.
 */
package com.qo.android.quicksheet.search;

final class ForwardSearchTask implements Runnable {
    private CellSearcher searcher;
    private String query;
    
    ForwardSearchTask(CellSearcher searcher, String query) {
        this.searcher = searcher;
        this.query = query;
    }
    @Override
    public final void run() {
        searcher.performSearch(query, true);
    }
}
