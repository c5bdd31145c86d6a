/*
 * Brings the paragraph toolbar in line with the document. It checks which paragraphs under the
 * selection or cursor have a non-null n(), and from that, page layout mode and position validity
 * it enables the indent controls. It then copies spacing and lock state from the page control.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.qo.android.quickword.cursor.PositionNode;
import com.qo.android.quickword.editors.TextSelectionController;
import com.qo.android.quickword.ui.TextBoxToolbar;

import org.apache.poi.xwpf.usermodel.TextPosition;

final class ToolbarStateUpdater implements Runnable {
    private ParagraphTabFactory outer;
    private TextBoxToolbar toolbar;

    ToolbarStateUpdater(ParagraphTabFactory paragraphTabFactory, TextBoxToolbar textBoxToolbar) {
        this.outer = paragraphTabFactory;
        this.toolbar = textBoxToolbar;
    }

    @Override
    public final void run() {
        boolean isCurrentPositionValid = this.outer.owner.pageControl.isCurrentPositionValid();
        boolean isPageLayoutMode = this.outer.owner.pageControl.isPageLayoutMode();
        TextSelectionController selectionController = this.outer.owner.pageControl.getSelectionController();
        int allNumbered;
        int anyNumbered;
        if (selectionController.isActive()) {
            TextPosition[] orderedPositions = selectionController.getOrderedPositions();
            // The ordered positions are used as start and end, so there must be at least two;
            // every item index between their last item indices, inclusive, is visited.
            int itemIndex = orderedPositions[0].getLastItemIdx();
            // For three paragraphs where only the middle one has a non-null n(), the loop ends
            // with allNumbered 0 and anyNumbered 1.
            allNumbered = 1;
            anyNumbered = 0;
            // Walk every paragraph in the selection and track whether all or any of them are numbered
            for (; itemIndex <= orderedPositions[1].getLastItemIdx(); itemIndex++) {
                TextPosition textPosition = new TextPosition(orderedPositions[0], itemIndex, 0);
                if (PositionNode.getParagraph(textPosition).n() != null) {
                    anyNumbered = 1;
                } else {
                    allNumbered = 0;
                }
            }
        } else {
            TextPosition cursorPosition = this.outer.owner.pageControl.getTextEditor().getCursorPosition();
            allNumbered = PositionNode.getParagraph(cursorPosition).n() != null ? 1 : 0;
            // With no selection, both flags come from the single cursor paragraph, so they are
            // equal.
            anyNumbered = allNumbered;
        }
        this.toolbar.setDocument(this.outer.owner.textState);
        TextBoxToolbar textBoxToolbar = this.toolbar;
        int sizeIndex = this.outer.owner.sizeIndex;
        boolean indentEnabled = isPageLayoutMode || isCurrentPositionValid || anyNumbered != 0;
        this.toolbar.setParagraphIndentEnabled(indentEnabled, indentEnabled);
        // Paragraph indent needs just one paragraph with n() set, while first-line indent turns
        // off as soon as every paragraph has it. Each flag is passed twice.
        boolean firstLineIndentEnabled = (isPageLayoutMode || isCurrentPositionValid) && allNumbered == 0;
        this.toolbar.setFirstLineIndentEnabled(firstLineIndentEnabled, firstLineIndentEnabled);
        this.toolbar.setParagraphSpacing(this.outer.owner.pageControl.getFontSize());
        this.toolbar.setAutoSpacing(this.outer.owner.pageControl.isEditingLocked());
    }
}
