/*
 * Turns a click on the bulleted-list toggle into a list type. It writes listType and lastListType
 * on the shared ParagraphTab and unchecks the numbered toggle when bulleted is on. The result then
 * goes to the tab's ParagraphListener.
 */
package com.qo.android.quickpoint.fontformat;

import android.view.View;

import com.qo.logger.Logger;

final class BulletClickListener implements View.OnClickListener {
    private ParagraphTab paragraphTab;

    BulletClickListener(final ParagraphTab paragraphTab) {
        this.paragraphTab = paragraphTab;
    }

    @Override
    public void onClick(final View v) {
        if (paragraphTab.bulletedButton.isChecked()) {
            // The remembered lastListType is reused only when a.c accepts it; otherwise 1 is used.
            paragraphTab.lastListType = android.support.v4.content.a.c(paragraphTab.lastListType) ? paragraphTab.lastListType
                    : 1;
            paragraphTab.listType = paragraphTab.lastListType;
            paragraphTab.numberedButton.setChecked(false);
            Logger.verbose("TESTPOINT: Bullet button is checked");
        } else {
            paragraphTab.listType = 0;
            Logger.verbose("TESTPOINT: Bullet button is unchecked");
        }
        paragraphTab.listener.setListType(paragraphTab.listType);
    }
}
