/*
 * On a click, commits pending formula bar and cell input, hides a visible drag toolbox panel, then
 * toggles the formula builder panel: dismissed if showing, otherwise any builder dialog is
 * dismissed and the panel is shown.
 */
package com.qo.android.quicksheet;

import android.view.View;

final class MainToolbarClickListener implements View.OnClickListener {
    private Quicksheet quicksheet;

    MainToolbarClickListener( final Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public void onClick(final View v) {
        quicksheet.formulaBar.commit();

        if (quicksheet.dragToolbox.isPanelVisible() && quicksheet.dragToolbox.isPanelVisible()) {
            quicksheet.dragToolbox.hidePanel();
        }

        quicksheet.handleFxBack();

        // Input is committed before the panel toggles, so the builder never opens over an
        // uncommitted edit.
        quicksheet.commitInput();
        if (quicksheet.fxBuilderPanel != null && quicksheet.fxBuilderPanel.isShowing()) {

            quicksheet.fxBuilderPanel.dismiss();
        } else {
            if (quicksheet.fxBuilderDialog != null) {
                quicksheet.fxBuilderDialog.dismiss();
            }
            // When no panel object exists yet, createFxBuilderPanel is called instead of show.
            if (quicksheet.fxBuilderPanel != null) {
                quicksheet.fxBuilderPanel.show();
            } else {
                quicksheet.createFxBuilderPanel();
            }
        }
    }
}
