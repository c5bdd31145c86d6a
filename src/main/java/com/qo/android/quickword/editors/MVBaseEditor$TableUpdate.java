/*
 * Undoes and redoes table inserts, removals and replacements at a text position, choosing the case
 * from which of doBlock and undoBlock is null, as the paragraph update does. Every table handed to
 * the model here is a copyTable result, so the stored blocks themselves are not placed into the
 * document.
 */
package com.qo.android.quickword.editors;

import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.XTable;

public class MVBaseEditor$TableUpdate extends MVBaseEditor$ContentUpdate {

    @Override
    public final void undo() {
      if (doBlock == null) {
        MVBaseEditor.insertTableContent(position, ((XTable) undoBlock).copyTable());
      } else if (undoBlock == null) {
        Quickword.getInstance().getDocumentModel().d(position);
      } else {
        Quickword.getInstance().getDocumentModel().b(position,
            ((XTable) undoBlock).copyTable());
      }
    }

    @Override
    public final void redo() {
      if (doBlock == null) {
        Quickword.getInstance().getDocumentModel().d(position);
      } else if (undoBlock == null) {
        MVBaseEditor.insertTableContent(position, ((XTable) doBlock).copyTable());
      } else {
        Quickword.getInstance().getDocumentModel().b(position,
            ((XTable) doBlock).copyTable());
      }
    }
  }
