/*
 * Records a change to the numbering stored under a numbering id, keeping the value before the
 * change and the value after it. redo and undo put one of the two into the document model through
 * putNumbering and then call QuickwordDrawUtils.applyNumberingTemplate with the same id, so that
 * call follows the model write in both directions. readFrom and writeTo add the id and both
 * numberings to the base fields, in matching order.
 */
package com.qo.android.quickword.editors;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.QuickwordDrawUtils;

import java.io.IOException;

import org.apache.poi.xwpf.model.Numbering;

public class MVBaseEditor$NumberingUpdate extends MVBaseEditor$ContentUpdate {

    private int numId;
    private Numbering undoNumbering;
    private Numbering doNumbering;

    /**
     * The first parameter is stored as numId; MVBaseEditor.updateNumbering passes a numbering id
     * here.
     */
    public MVBaseEditor$NumberingUpdate(int abstractNumId, Numbering undoNumbering, Numbering doNumbering) {
      this.numId = abstractNumId;
      this.undoNumbering = undoNumbering;
      this.doNumbering = doNumbering;
    }

    @Override
    public final void undo() {
      Quickword.getInstance().getDocumentModel().putNumbering(Integer.valueOf(numId), undoNumbering);
      QuickwordDrawUtils.applyNumberingTemplate(numId);
    }

    @Override
    public final void redo() {
      Quickword.getInstance().getDocumentModel().putNumbering(Integer.valueOf(numId), doNumbering);
      QuickwordDrawUtils.applyNumberingTemplate(numId);
    }

    @Override
    public final void readFrom(JsonReader reader) throws IOException {
      super.readFrom(reader);
      numId = reader.readInteger("numId");
      doNumbering = (Numbering) reader.readTagged("doNumbering");
      undoNumbering = (Numbering) reader.readTagged("undoNumbering");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException {
      super.writeTo(writer);
      writer.writeInteger(Integer.valueOf(numId), "numId");
      writer.writeTagged(doNumbering, "doNumbering");
      writer.writeTagged(undoNumbering, "undoNumbering");
    }
  }
