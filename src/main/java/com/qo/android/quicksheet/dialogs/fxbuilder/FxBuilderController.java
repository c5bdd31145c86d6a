/*
 * Wires the activity's formula helper buttons to the formula bar and shows or hides the panel that
 * holds them. Each operator button's listener calls insertText, which splices one string into the
 * formula at the caret. Backspace reads the package-private sheet field directly. The panel's
 * visibility is the only state here, and isActive reports it.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.text.Selection;
import android.widget.Button;

import com.qo.android.quickcommon.dialogs.ReplacePanel;
import com.qo.android.quickcommon.dialogs.ReplacePanelListener;
import com.qo.android.quicksheet.FormulaBarController;
import com.qo.android.quicksheet.Quicksheet;
import com.lormelio.android.R;

import java.util.ArrayList;

public final class FxBuilderController {
    private final Quicksheet quicksheet;
    private final ReplacePanel replacePanel;
    /**
     * Package-private so BackspaceClickListener can read the text and send key events to the same
     * formula bar.
     */
    final FormulaBarController sheet;

    /**
     * The activity's layout must contain the replacePanel view and every button id used below,
     * otherwise these calls fail on a null or a wrong cast.
     */
    public FxBuilderController(Quicksheet quicksheet, FormulaBarController sheet) {
        new ArrayList();
        this.quicksheet = quicksheet;
        this.sheet = sheet;
        this.replacePanel = (ReplacePanel) this.quicksheet.findViewById(R.id.replacePanel);
        // 8 is View.GONE, so the panel starts hidden until show is called.
        this.replacePanel.setVisibility(8);
        // The activity is registered as the panel listener only when it implements
        // ReplacePanelListener; otherwise the panel is given no listener.
        if (this.quicksheet instanceof ReplacePanelListener) {
            this.replacePanel.setReplacePanelListener(this.quicksheet);
        }
        ((Button) this.quicksheet.findViewById(R.id.button_plus)).setOnClickListener(new PlusClickListener(this));
        ((Button) this.quicksheet.findViewById(R.id.button_minus)).setOnClickListener(new MinusClickListener(this));
        ((Button) this.quicksheet.findViewById(R.id.button_divide)).setOnClickListener(new DivideClickListener(this));
        ((Button) this.quicksheet.findViewById(R.id.button_multiply)).setOnClickListener(new MultiplyClickListener(this));
        ((Button) this.quicksheet.findViewById(R.id.button_comma)).setOnClickListener(new CommaClickListener(this));
        ((Button) this.quicksheet.findViewById(R.id.button_dollar)).setOnClickListener(new DollarClickListener(this));
        ((Button) this.quicksheet.findViewById(R.id.button_exclam)).setOnClickListener(new ExclamClickListener(this));
        ((Button) this.quicksheet.findViewById(R.id.button_colon)).setOnClickListener(new ColonClickListener(this));
        ((Button) this.quicksheet.findViewById(R.id.button_backspace)).setOnClickListener(new BackspaceClickListener(this));
    }

    public final void show() {
        // 0 is View.VISIBLE.
        this.replacePanel.setVisibility(0);
    }

    public final void hide() {
        // The panel's state is reset to false, false before it is hidden, so it holds that state
        // the next time show makes it visible.
        this.replacePanel.setState(false, false);
        this.replacePanel.setVisibility(8);
    }

    /**
     * Rebuilds the formula with text spliced in at the selection start, writes it back, and puts
     * the caret after the insertion; for example "=A1B1" with caret 3 and ":" becomes "=A1:B1"
     * with caret 4.
     */
    public final void insertText(String text) {
        // With no formula bar view there is no caret to read, so the call does nothing.
        if (this.sheet.getFormulaBarView() != null) {
            int cursorPositionInit = this.sheet.getFormulaBarView().getSelectionStart();
            StringBuilder undo = new StringBuilder(this.sheet.getText());
            // The caret is clamped into 0..length, so StringBuilder.insert cannot throw when the
            // view's selection and the sheet text disagree.
            if (cursorPositionInit > undo.length()) {
                cursorPositionInit = undo.length();
            }
            // getSelectionStart returns -1 when the view has no selection; in that case the text
            // is inserted at the start.
            if (cursorPositionInit < 0) {
                cursorPositionInit = 0;
            }
            undo.insert(cursorPositionInit, text);
            this.sheet.setText((CharSequence) undo.toString());
            // The caret moves exactly one character past the insertion point, which puts it right
            // after the text only when text is one character long, as with every button in this
            // controller.
            Selection.setSelection(this.sheet.getFormulaBarView().getEditableText(), cursorPositionInit + 1);
        }
    }

    /**
     * Only VISIBLE counts as active; GONE and INVISIBLE both report false.
     */
    public final boolean isActive() {
        return this.replacePanel.getVisibility() == 0;
    }

    public final ReplacePanel getReplacePanel() {
        return this.replacePanel;
    }
}
