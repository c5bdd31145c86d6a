package com.qo.android.quicksheet.dialogs.fxbuilder;

/**
 * Told when the function builder comes up, so that the panels and popups over the sheet close.
 */
public interface FormulaBuilderListener {
    void hidePanels();
}
