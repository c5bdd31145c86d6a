/*
 * Undoes and redoes paragraph inserts, removals and replacements at a text position, choosing the
 * case from which of doBlock and undoBlock is null.
 */
package com.qo.android.quickword.editors;

import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.XParagraph;

public class MVBaseEditor$ParagraphUpdate extends MVBaseEditor$ContentUpdate {

    @Override
    public final void undo() {
      org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
      // A null doBlock comes from removeParagraph2, a null undoBlock from insertParagraph2, and
      // both are set by replaceParagraph2; undo takes the opposite branch to redo.
      if (doBlock == null) {
        // The fonts of the paragraph's runs are registered before the paragraph is handed to the
        // model.
        MVBaseEditor.registerParagraphStyles(doc, (XParagraph) undoBlock);
        doc.b(position, (XParagraph) undoBlock);
      } else if (undoBlock == null) {
        doc.c(position);
      } else {
        MVBaseEditor.registerParagraphStyles(doc, (XParagraph) undoBlock);
        doc.a(position, (XParagraph) undoBlock);
      }
    }

    @Override
    public final void redo() {
      org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
      if (doBlock == null) {
        doc.c(position);
      } else if (undoBlock == null) {
        MVBaseEditor.registerParagraphStyles(doc, (XParagraph) doBlock);
        doc.b(position, (XParagraph) doBlock);
      } else {
        MVBaseEditor.registerParagraphStyles(doc, (XParagraph) doBlock);
        doc.a(position, (XParagraph) doBlock);
      }
    }

  }
