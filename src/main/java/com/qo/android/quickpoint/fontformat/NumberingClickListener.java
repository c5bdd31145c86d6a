/*
 * Turns a click on the numbered-list toggle into a list type. It writes listType and lastListType
 * on the shared ParagraphTab and unchecks the bulleted toggle when numbered is on. The result then
 * goes to the tab's ParagraphListener.
 */
package com.qo.android.quickpoint.fontformat;

import android.view.View;

import com.qo.logger.Logger;

final class NumberingClickListener implements View.OnClickListener {
    private ParagraphTab paragraphTab;

    NumberingClickListener(final ParagraphTab paragraphTab) {
        this.paragraphTab = paragraphTab;
    }

    @Override
    public void onClick(final View v) {
        if (paragraphTab.numberedButton.isChecked()) {
            // The remembered lastListType is reused only when a.d accepts it; otherwise 102 is
            // used, so it is never 0 after this.
            paragraphTab.lastListType = android.support.v4.content.a.d(paragraphTab.lastListType) ? paragraphTab.lastListType
                    : 102;
            paragraphTab.listType = paragraphTab.lastListType;
            paragraphTab.bulletedButton.setChecked(false);
            Logger.verbose("TESTPOINT: Numbering button is checked");
        } else {
            paragraphTab.listType = 0;
            Logger.verbose("TESTPOINT: Numbering button is unchecked");
        }
        paragraphTab.listener.setListType(paragraphTab.listType);
    }
}
