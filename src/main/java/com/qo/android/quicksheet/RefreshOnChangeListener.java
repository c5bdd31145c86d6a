/*
 * Data change listener that refreshes the Quicksheet formula bar on each change notification.
 */
package com.qo.android.quicksheet;

final class RefreshOnChangeListener implements OnDataChangedListener {
    private Quicksheet quicksheet;

    RefreshOnChangeListener(final Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public void onDataChanged() {
        this.quicksheet.formulaBar.refresh();
    }
}
