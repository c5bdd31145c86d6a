/*
 * Runnable that, when the controller has a search helper, runs its find-next step and then its
 * find-previous step. Without a helper it does nothing.
 */
package com.qo.android.quicksheet;

final class AutoRefreshTask implements Runnable {

    private SheetController sheet;

    AutoRefreshTask(SheetController controller) {
        sheet = controller;
    }

    @Override
    public void run() {
        
        if (sheet.getSearchHelper() != null) {
            sheet.getSearchHelper().onFindNext();
            sheet.getSearchHelper().onFindPrevious();
        }
    }
}
