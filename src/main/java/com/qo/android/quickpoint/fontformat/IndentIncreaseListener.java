/*
 * Forwards a click on the indent-increase button to the tab's ParagraphListener as a level offset
 * of +1.
 */
package com.qo.android.quickpoint.fontformat;

import android.view.View;

final class IndentIncreaseListener implements View.OnClickListener {
    private ParagraphTab paragraphTab;

    IndentIncreaseListener(final ParagraphTab paragraphTab) {
        this.paragraphTab = paragraphTab;
    }

    @Override
    public void onClick(final View v) {
        paragraphTab.listener.changeIndent(1);
    }
}
