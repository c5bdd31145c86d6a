/*
 * Records one change to the abstract numbering stored under an id in the document model, keeping
 * the value before the change and the value after it. redo and undo each put one of the two into
 * the model under the same id through putAbstractNumbering, so running either one repeatedly
 * leaves the same state. readFrom and writeTo add the id and both numberings to the base
 * ContentUpdate fields under fixed keys, in the same order.
 */
package com.qo.android.quickword.editors;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;
import com.qo.android.quickword.Quickword;

import java.io.IOException;

import org.apache.poi.xwpf.model.AbstractNumbering;

public class MVBaseEditor$AbstractNumberingUpdate extends MVBaseEditor$ContentUpdate {

    private int abstractNumId;
    private AbstractNumbering undoNumbering;
    private AbstractNumbering doNumbering;

    public MVBaseEditor$AbstractNumberingUpdate(int abstractNumId, AbstractNumbering undoNumbering, AbstractNumbering doNumbering) {
      this.abstractNumId = abstractNumId;
      this.undoNumbering = undoNumbering;
      this.doNumbering = doNumbering;
    }

    @Override
    public final void undo() {
      Quickword.getInstance().getDocumentModel().putAbstractNumbering(Integer.valueOf(abstractNumId), undoNumbering);
    }

    @Override
    public final void redo() {
      Quickword.getInstance().getDocumentModel().putAbstractNumbering(Integer.valueOf(abstractNumId), doNumbering);
    }

    @Override
    public final void readFrom(JsonReader reader) throws IOException {
      // The base fields are read first, in the order writeTo writes them, so a record produced by
      // writeTo reads back field by field.
      super.readFrom(reader);
      abstractNumId = reader.readInteger("abstractNumId");
      undoNumbering = (AbstractNumbering) reader.readTagged("undoAbstractNumbering");
      doNumbering = (AbstractNumbering) reader.readTagged("doAbstractNumbering");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException {
      super.writeTo(writer);
      writer.writeInteger(Integer.valueOf(abstractNumId), "abstractNumId");
      writer.writeTagged(undoNumbering, "undoAbstractNumbering");
      writer.writeTagged(doNumbering, "doAbstractNumbering");
    }
  }
