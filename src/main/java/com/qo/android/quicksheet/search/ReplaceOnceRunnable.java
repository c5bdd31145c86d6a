/*
 * Body of the replace-one thread: runs the manager's CellSearcher findNext with the stored pattern
 * and false, so results reach the manager through its listener callbacks.
 */
package com.qo.android.quicksheet.search;

final class ReplaceOnceRunnable implements Runnable {
    private ReplaceManager manager;
    private String pattern;
    
    ReplaceOnceRunnable(ReplaceManager replaceManager, String str) {
        this.manager = replaceManager;
        this.pattern = str;
    }

    @Override
    public final void run() {
        this.manager.engine.findNext(this.pattern, false);
    }
}
