/*
 * Inserts, removes or replaces a whole row of a table found from its text position, keeping the
 * row to put in on redo and the row to put back on undo. As with the cell update, each direction
 * works in two guarded steps: the row at rowIndex is removed when the side being undone is
 * non-null, and then a copyRow result of the side being restored is inserted at the same index.
 * Each step rebuilds the grid and reports the removed or added row to the document model's a
 * method. MVBaseEditor's deleteRow and insertRow each leave one side null.
 */
package com.qo.android.quickword.editors;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.cursor.PositionNode;

import java.io.IOException;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableRow;

public class MVBaseEditor$ReplaceRowUpdate extends MVBaseEditor$ContentUpdate {

    public TextPosition tablePosition;
    public XTableRow doRow;
    public XTableRow undoRow;
    public int rowIndex;

    public MVBaseEditor$ReplaceRowUpdate() {
      this.type = MVBaseEditor$ContentUpdate$CUType.EDIT_TABLE;
    }

    @Override
    public final void undo() {
      if (doRow != null) {
        org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
        XTable table = PositionNode.getParentTable(tablePosition, doc);
        table.createTableGrid2();
        XTableRow oldRow = (XTableRow) table.getRows().get(rowIndex);
        // The old row is taken out before the new one goes in at the same index, so with both
        // sides set the row count stays the same.
        table.getRows().remove(rowIndex);
        doc.a(tablePosition, rowIndex, table, oldRow, null);
      }
      if (undoRow != null) {
        org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
        // The table receives copyRow's result rather than the stored undoRow object.
        XTableRow newRow = undoRow.copyRow();
        XTable table = PositionNode.getParentTable(tablePosition, doc);
        table.createTableGrid2();
        table.getRows().add(rowIndex, newRow);
        doc.a(tablePosition, rowIndex, table, null, newRow);

      }
    }

    @Override
    public final void redo() {
      if (undoRow != null) {
        org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
        XTable table = PositionNode.getParentTable(tablePosition, doc);
        table.createTableGrid2();
        XTableRow oldRow = (XTableRow) table.getRows().get(rowIndex);
        table.getRows().remove(rowIndex);
        doc.a(tablePosition, rowIndex, table, oldRow, null);
      }
      if (doRow != null) {
        org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
        XTableRow newRow = doRow.copyRow();
        XTable table = PositionNode.getParentTable(tablePosition, doc);
        table.createTableGrid2();
        table.getRows().add(rowIndex, newRow);
        doc.a(tablePosition, rowIndex, table, null, newRow);
      }

    }

    @Override
    public final TextPosition getPosition() {
      return tablePosition;
    }

    @Override
    public final void readFrom(JsonReader reader) throws IOException {
      super.readFrom(reader);
      this.tablePosition = (TextPosition) reader.readTagged("tableAtPos");
      // Here rowIdx is stored before the rows, and readFrom keeps the same order as writeTo.
      this.rowIndex = reader.readInteger("rowIdx");
      this.doRow = (XTableRow) reader.readTagged("doRow");
      this.undoRow = (XTableRow) reader.readTagged("undoRow");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException {
      super.writeTo(writer);
      writer.writeTagged(this.tablePosition, "tableAtPos");
      writer.writeInteger(Integer.valueOf(this.rowIndex), "rowIdx");
      writer.writeTagged(doRow, "doRow");
      writer.writeTagged(undoRow, "undoRow");
    }

  }
