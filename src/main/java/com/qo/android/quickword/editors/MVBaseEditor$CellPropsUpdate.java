/*
 * Records a change to the properties of one table cell, found from the table's text position plus
 * a row index and a cell index, and keeps the properties to set on redo and those to restore on
 * undo. undo and redo take the same path: they find the table through PositionNode.getParentTable,
 * rebuild its grid with createTableGrid2, swap the cell's properties, and pass the properties they
 * displaced to the document model's a method. readFrom and writeTo add the position, both indices
 * and both property sets to the base ContentUpdate fields.
 */
package com.qo.android.quickword.editors;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.cursor.PositionNode;

import java.io.IOException;

import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;

public class MVBaseEditor$CellPropsUpdate extends MVBaseEditor$ContentUpdate {

    private TextPosition tablePosition;
    private int rowIndex;
    private int cellIndex;
    private TableCellProperties doCellProps;
    private TableCellProperties undoCellProps;

    /**
     * Leaves every field at its default until readFrom sets it.
     */
    public MVBaseEditor$CellPropsUpdate() {
    }

    /**
     * The parameter order differs from the field order: the undo properties come first and the
     * cell index last, which is the order MVBaseEditor.setCellProperties uses.
     */
    public MVBaseEditor$CellPropsUpdate(TableCellProperties undoCellProps, int rowIndex, TextPosition tablePosition, TableCellProperties doCellProps, int cellIndex) {
      this.tablePosition = tablePosition;
      this.rowIndex = rowIndex;
      this.cellIndex = cellIndex;
      this.doCellProps = doCellProps;
      this.undoCellProps = undoCellProps;
    }

    @Override
    public final void undo() {
      XTable table = PositionNode.getParentTable(tablePosition, Quickword.getInstance().getDocumentModel());
      table.createTableGrid2();
      XTableCell aCell = table.getCell(rowIndex, cellIndex);
      // The model's a call gets the properties the cell held just before this swap, not the stored
      // undo or redo set.
      TableCellProperties oldValue = aCell.getProperties();
      aCell.setProperties(undoCellProps);
      Quickword.getInstance().getDocumentModel().a(tablePosition, table, rowIndex, cellIndex, oldValue);
    }

    @Override
    public final void redo() {
      XTable table = PositionNode.getParentTable(tablePosition, Quickword.getInstance().getDocumentModel());
      table.createTableGrid2();
      XTableCell aCell = table.getCell(rowIndex, cellIndex);
      TableCellProperties oldValue = aCell.getProperties();
      aCell.setProperties(doCellProps);
      Quickword.getInstance().getDocumentModel().a(tablePosition, table, rowIndex, cellIndex, oldValue);
    }

    /**
     * Returns the table's position, so cell updates do not fall back to the base class's null.
     */
    @Override
    public final TextPosition getPosition() {
      return tablePosition;
    }

    @Override
    public final void readFrom(JsonReader reader) throws IOException {
      super.readFrom(reader);
      tablePosition = (TextPosition) reader.readTagged("tableAtPos");
      rowIndex = reader.readInteger("rowIdxAt");
      cellIndex = reader.readInteger("cellIdxAt");
      doCellProps = (TableCellProperties) reader.readTagged("doCellProps");
      undoCellProps = (TableCellProperties) reader.readTagged("undoCellProps");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException {
      super.writeTo(writer);
      writer.writeTagged(tablePosition, "tableAtPos");
      writer.writeInteger(Integer.valueOf(rowIndex), "rowIdxAt");
      writer.writeInteger(Integer.valueOf(cellIndex), "cellIdxAt");
      writer.writeTagged(doCellProps, "doCellProps");
      writer.writeTagged(undoCellProps, "undoCellProps");
    }

  }
