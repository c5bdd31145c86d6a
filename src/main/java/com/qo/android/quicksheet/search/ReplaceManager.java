/*
 * Runs replace-one and replace-all for a sheet and reports results to two listener sets.
 * Replace-one first checks the selected cell, then registers itself with its CellSearcher and runs
 * a search on a separate thread; the searcher's onCellFound or onSearchEnded then performs the
 * replacement or reports not-found and unregisters. Replace-all goes to the ReplaceHelper with a
 * ReplaceAllCallback, bracketed by onReplaceStart and onReplaceEnd on the replace listeners. The
 * last search and replace strings are kept in fields because onCellFound needs them later.
 */
package com.qo.android.quicksheet.search;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import com.qo.android.quicksheet.SheetController2;

public final class ReplaceManager implements SearchListener {
    /**
     * Listeners get onReplaced with a count or onNotFound; the HashSet keeps one entry when the
     * same listener is added twice.
     */
    private final Set<SearchResultListener> searchListeners = new HashSet();
    /**
     * Package-visible so ReplaceAllCallback can send onReplaceEnd.
     */
    final Set<SearchBarListener> replaceListeners = new HashSet();
    private String searchText;
    final SheetController2 sheet;
    private String replaceText;
    private final ReplaceHelper executor;
    /**
     * Package-visible so ReplaceOnceRunnable can run its search on it.
     */
    final CellSearcher engine;

    public ReplaceManager(SheetController2 sheetController2, ReplaceHelper replaceHelper) {
        this.sheet = sheetController2;
        this.executor = replaceHelper;
        this.engine = new CellSearcher(sheetController2);
        // The chart controller is cast to both listener types, so it must implement both or
        // construction throws ClassCastException.
        addSearchListener((SearchResultListener) this.sheet.getChartController());
        addReplaceListener((SearchBarListener) this.sheet.getChartController());
    }

    public final void replaceOne(String str, String str2, boolean wrappedAround) {
        this.searchText = str;
        this.replaceText = str2;
        // Flag 2 is Pattern.CASE_INSENSITIVE and find() matches anywhere in the text, so "ab"
        // matches a cell holding "xABy".
        Pattern compile = Pattern.compile(str, 2);
        int activeRowValue = this.sheet.getSelectedRow();
        int activeColumnValue = this.sheet.getSelectedColumn();
        if (compile.matcher(this.sheet.getCellText(activeRowValue, activeColumnValue)).find()) {
            // Registration comes before the thread starts so the manager is already listening when
            // the searcher reports.
            this.engine.addListener(this);
            new Thread(new ReplaceOnceRunnable(this, str), "Replace Once Thread").start();
            return;
        }
        // When the selected cell holds no match, no search is started and listeners hear not-found
        // at once.
        notifyNotFound();
    }

    public final void replaceAll(String str, String str2) {
        this.searchText = str;
        this.replaceText = str2;
        Set<SearchBarListener> set = this.replaceListeners;
        if (set != null && set.size() > 0) {
            for (SearchBarListener onReplaceStart : set) {
                onReplaceStart.onReplaceStart();
            }
        }
        ReplaceAllCallback replaceAllCallback = new ReplaceAllCallback(this);
        if (this.executor != null) {
            this.executor.replaceAll(this.searchText, this.replaceText, replaceAllCallback);
        }
    }

    public final void addSearchListener(SearchResultListener searchResultListener) {
        this.searchListeners.add(searchResultListener);
    }

    public final void addReplaceListener(SearchBarListener searchBarListener) {
        this.replaceListeners.add(searchBarListener);
    }

    public final void removeSearchListener(SearchResultListener searchResultListener) {
        this.searchListeners.remove(searchResultListener);
    }

    @Override
    public final void onCellFound(int i, int i2) {
        // The replacement targets the sheet's current selection address; i and i2 are only passed
        // on to listeners, with a count of 1.
        org.apache.poi.ss.util.a activeCell = this.sheet.getSelectionAddress();
        if (this.executor != null) {
            this.executor.replaceInCell(activeCell, this.searchText, this.replaceText);
        }
        notifySearchListeners(i, i2, 1);
        // Unregistering after each result means each replaceOne call handles one searcher
        // callback.
        this.engine.removeListener(this);
    }

    @Override
    public final void onSearchEnded() {
        notifyNotFound();
        this.engine.removeListener(this);
    }

    void notifySearchListeners(int i, int i2, int i3) {
        for (SearchResultListener searchResultListener : this.searchListeners) {
            searchResultListener.onReplaced(i, i2, i3);
        }
    }

    protected final void notifyNotFound() {
        for (SearchResultListener onNotFound : this.searchListeners) {
            onNotFound.onNotFound();
        }
    }
}
