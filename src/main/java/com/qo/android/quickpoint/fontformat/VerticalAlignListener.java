/*
 * Maps a click on the top, middle or bottom button to code 4, 5 or 6 and checks only that button.
 * The tab then rebuilds the combined alignment and reports it.
 */
package com.qo.android.quickpoint.fontformat;

import android.view.View;

final class VerticalAlignListener implements View.OnClickListener {
    private ParagraphTab paragraphTab;

    VerticalAlignListener(final ParagraphTab paragraphTab) {
        this.paragraphTab = paragraphTab;
    }

    @Override
    public void onClick(final View v) {
        if (v == paragraphTab.alignTopButton) {
            paragraphTab.checkVerticalAlign(0x04);
        } else if (v == paragraphTab.alignMiddleButton) {
            paragraphTab.checkVerticalAlign(0x05);
        } else if (v == paragraphTab.alignBottomButton) {
            paragraphTab.checkVerticalAlign(0x06);
        }
        // Runs even when v matches no button, so the current checked state is still reported.
        paragraphTab.applyAlignment();
    }
}
