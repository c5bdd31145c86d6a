/*
 * Runnable posted by FormulaInserter that writes a picked range's reference into the formula bar
 * text. It chooses a prefix from the text before the cursor, and when range.b(lastRange) holds it
 * first removes the owner's lastText. It then replaces any selection or inserts at the cursor, and
 * stores the new text and range on the owner for the next run.
 */
package com.qo.android.quicksheet;

import android.text.Editable;

import org.apache.poi.ss.util.b;
import org.apache.poi.ss.util.c;

final class SelectionUpdateTask implements Runnable {

    private FormulaInserter owner = null;
    private b range = null;

    SelectionUpdateTask(FormulaInserter f, b r) {
        owner = f;
        range = r;
    }

    @Override
    public void run() {

        if (owner.editor == null || owner.quicksheet.documentController == null) {
            return;
        }

        // skip a range that matches the cell being edited
        final SheetController2 document = owner.quicksheet.documentController;
        // A range equal to the active cell on the range's sheet j() is not inserted, which keeps
        // the edited cell out of its own formula.
        boolean singleCell = range.equals(new org.apache.poi.ss.util.b(document.getActiveRow(), document.getActiveColumn(), range.j()));
        if (singleCell) {
            return;
        }

        int cursor = owner.editor.getCursorPosition();
        if (cursor >= 0) {
            String prefixText = "";

            String editorText = owner.editor.getEditText().getText().toString();

            // After a letter or digit with the cursor above 1, the prefix is a separator inside a
            // function, or "+" for a single cell; after any other char there is no prefix. With
            // empty text or the cursor at 0 or 1, the prefix is "=" unless the text already starts
            // with it. For example, "=A1" with cursor 3 and range B2 gives "=A1+B2".
            if (((editorText.length() > 0) && (cursor - 1 > 0))) {
                char lastchar = editorText.charAt(cursor - 1);

                if (Character.isDigit(lastchar) || Character.isLetter(lastchar)) {

                    boolean insideFunction = false;

                    /*
                     * Inside a function the argument separator is used as
                     * prefix, otherwise a plus sign for a single cell. To check
                     * if we are inside a function, we go backward from the
                     * cursor position looking for an opening parenthesis.
                     */
                    for (int i = cursor; i > 0; i--) {
                        if (i < editorText.length()) {
                            char checkChar = editorText.charAt(i);
                            if (checkChar == '(') {
                                insideFunction = true;
                                break;
                            }
                        }
                    }

                    if (insideFunction) {
                        prefixText = String.valueOf(c.a());
                    } else if (range.d() == range.f() && range.e() == range.i()) {
                        prefixText = "+";
                    }
                }
            } else {
                prefixText = "=";
                if ((editorText.length() > 0 && cursor <= 1) && editorText.charAt(0) == '=') {
                    prefixText = "";
                }
            }

            owner.pendingText = prefixText + range.s();

            // Example: with text "=A1+B2" and lastText "+B2", the last index 3 gives l=3 and r=6,
            // the text becomes "=A1", and the cursor is 3, where the new reference then goes. If
            // lastText is not found, l is negative, the text is kept and the cursor moves to the
            // end.
            if (owner.lastText != null && owner.lastRange != null && range.b(owner.lastRange)) {
                // replace the previously inserted reference

                String currentText = owner.editor.getEditText().getText().toString();
                int tLen = currentText.length();

                StringBuilder sb = new StringBuilder();
                int n = owner.lastText.length();
                int l;
                int r = FormulaInserter.lastIndexOfRepeated(currentText, owner.lastText, tLen) + n;
                l = r - n;
                if (l > 0) {
                    sb.append(currentText.substring(0, l));

                    if (r < currentText.length()) {
                        sb.append(currentText.substring(r));
                    }
                } else {
                    sb.append(currentText);
                }
                String temp = sb.toString();

                owner.editor.getEditText().setText(temp);
                cursor =
                                FormulaInserter.lastIndexOfRepeated(currentText, owner.lastText,
                                                currentText.length());
                boolean adjust = false;
                if (cursor == -1) {
                    currentText.indexOf(')');
                    cursor = currentText.length();
                }
                char prefix = c.a();
                String prefixString = String.valueOf(prefix);

                // If the new text starts with the separator but the removed one did not, that
                // leading separator is dropped from the replacement.
                if (!owner.lastText.startsWith(prefixString)
                                && owner.pendingText.startsWith(prefixString)) {
                    adjust = true;
                }

                if (adjust) {
                    owner.pendingText = owner.pendingText.substring(1);
                }
            }

            // Remembered so the next pick can find and replace this text.
            owner.lastText = owner.pendingText;

            Editable editable = owner.editor.getEditText().getText();

            // A range selection is replaced by the range reference without its prefix, and that
            // selection is then cleared.
            if (owner.editor.getSelectionStart() != owner.editor.getSelectionEnd()) {
                editable.delete(owner.editor.getSelectionStart(), owner.editor.getSelectionEnd());
                editable.insert(owner.editor.getSelectionStart(), range.s());
                owner.editor.clearFormulaBar();
            } else if (owner.cellEditor.getEditorSelectionStart() != owner.cellEditor.getEditorSelectionEnd()) {
                editable.delete(owner.cellEditor.getEditorSelectionStart(), owner.cellEditor.getEditorSelectionEnd());
                editable.insert(owner.cellEditor.getEditorSelectionStart(), range.s());
                owner.cellEditor.getEditView().clearSelection();
            } else {
                // With no selection the prefixed reference goes in at cursor, which the
                // replacement branch may have moved.
                editable.insert(cursor, owner.pendingText);
            }

            int newCursor = cursor + owner.pendingText.length();
            owner.editor.setCursorPosition(newCursor);

            owner.lastRange = range;
        }
    }
}
