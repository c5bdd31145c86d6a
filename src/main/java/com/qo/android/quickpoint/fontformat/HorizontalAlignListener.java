/*
 * Maps a click on one of the tab's four horizontal buttons to its code (1 left, 2 center, 3 right,
 * 7 justify) and checks only that button. The tab then combines it with the vertical choice and
 * reports it.
 */
package com.qo.android.quickpoint.fontformat;

import android.view.View;

final class HorizontalAlignListener implements View.OnClickListener {
    private ParagraphTab paragraphTab;

    HorizontalAlignListener(final ParagraphTab paragraphTab) {
        this.paragraphTab = paragraphTab;
    }

    @Override
    public void onClick(final View v) {
        if (v == paragraphTab.alignLeftButton) {
            paragraphTab.checkHorizontalAlign(0x01);
        } else if (v == paragraphTab.alignCenterButton) {
            paragraphTab.checkHorizontalAlign(0x02);
        } else if (v == paragraphTab.alignRightButton) {
            paragraphTab.checkHorizontalAlign(0x03);
        } else if (v == paragraphTab.alignJustifyButton) {
            paragraphTab.checkHorizontalAlign(0x07);
        }
        // Runs even when v matches no button, so the current checked state is still reported.
        paragraphTab.applyAlignment();
    }
}
