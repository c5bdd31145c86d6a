/*
 * Inserts, removes or replaces one cell of a table, found from the table's position plus a row
 * index and a cell index. Each direction works in two guarded steps: if the side being undone is
 * non-null, the cell now at that index is removed from its row, and if the side being restored is
 * non-null, a copyCell result of it is inserted at the same index. Each step rebuilds the table
 * grid and reports to the document model's a method, passing the removed cell and null, or null
 * and the added cell. MVBaseEditor builds these updates through clearCell, insertCell and
 * replaceCell, and the constructor marks them EDIT_TABLE.
 */
package com.qo.android.quickword.editors;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.cursor.PositionNode;

import java.io.IOException;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableRow;

public class MVBaseEditor$ReplaceCellUpdate extends MVBaseEditor$ContentUpdate {

    public TextPosition tablePosition;
    public XTableCell doCell;
    public XTableCell undoCell;
    public int rowIndex;
    public int cellIndex;

    public MVBaseEditor$ReplaceCellUpdate() {
      this.type = MVBaseEditor$ContentUpdate$CUType.EDIT_TABLE;
    }

    @Override
    public final void readFrom(JsonReader reader) throws IOException {
      super.readFrom(reader);
      this.tablePosition = (TextPosition) reader.readTagged("tableAtPos");
      this.doCell = (XTableCell) reader.readTagged("doCell");
      this.undoCell = (XTableCell) reader.readTagged("undoCell");
      // These keys differ from the rowIdxAt and cellIdxAt keys of the cell-properties update, so
      // the two record formats do not mix.
      this.rowIndex = reader.readInteger("rowIdx");
      this.cellIndex = reader.readInteger("cellIdx");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException {
      super.writeTo(writer);
      writer.writeTagged(tablePosition, "tableAtPos");
      writer.writeTagged(doCell, "doCell");
      writer.writeTagged(undoCell, "undoCell");
      writer.writeInteger(Integer.valueOf(rowIndex), "rowIdx");
      writer.writeInteger(Integer.valueOf(cellIndex), "cellIdx");
    }

    @Override
    public final void undo() {
      if (doCell != null) {
        org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
        XTable table = PositionNode.getParentTable(tablePosition, doc);
        table.createTableGrid2();

        XTableRow row = (XTableRow) table.getRows().get(rowIndex);
        XTableCell oldCell = (XTableCell) row.getCells().get(cellIndex);
        // Removal comes before insertion, so when both cells are set the new cell takes the old
        // one's index instead of pushing it right.
        row.getCells().remove(cellIndex);
        doc.a(tablePosition, rowIndex, cellIndex, table, oldCell, null);
      }
      if (undoCell != null) {
        org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
        // The row receives copyCell's result, not undoCell itself, and that result is what the
        // model is told about below.
        XTableCell newCell = undoCell.copyCell();
        XTable table = PositionNode.getParentTable(tablePosition, doc);
        table.createTableGrid2();

        ((XTableRow) table.getRows().get(rowIndex)).getCells().add(cellIndex, newCell);
        // The inserted cell is attached to the current document model before the model is told
        // about it.
        newCell.setDocument((org.apache.poi.xwpf.interfaces.a) doc);
        doc.a(tablePosition, rowIndex, cellIndex, table, null, newCell);

      }
    }

    @Override
    public final void redo() {
      if (undoCell != null) {
        org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
        XTable table = PositionNode.getParentTable(tablePosition, doc);
        table.createTableGrid2();
        XTableRow row = (XTableRow) table.getRows().get(rowIndex);
        XTableCell oldCell = (XTableCell) row.getCells().get(cellIndex);
        row.getCells().remove(cellIndex);
        doc.a(tablePosition, rowIndex, cellIndex, table, oldCell, null);
      }
      if (doCell != null) {
        org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();

        XTableCell newCell = doCell.copyCell();
        XTable table = PositionNode.getParentTable(tablePosition, doc);
        table.createTableGrid2();
        ((XTableRow) table.getRows().get(rowIndex)).getCells().add(cellIndex, newCell);
        newCell.setDocument((org.apache.poi.xwpf.interfaces.a) doc);
        doc.a(tablePosition, rowIndex, cellIndex, table, null, newCell);
      }
    }

    @Override
    public final TextPosition getPosition() {
      return tablePosition;
    }

  }
