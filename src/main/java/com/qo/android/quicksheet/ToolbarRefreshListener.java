/*
 * On an edit commit, commits the formula bar and then clears the workbook's secondary mode.
 */
package com.qo.android.quicksheet;

final class ToolbarRefreshListener implements EditCallback {
    private Quicksheet quicksheet;

    ToolbarRefreshListener( final Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public void onCommit() {
        this.quicksheet.formulaBar.commit();

        this.quicksheet.workbookController.clearSecondaryMode();
    }
}
