/*
 * Records a change to one table row's properties. The table is found from a text position and the
 * row by its index, and undo or redo sets the stored old or new properties on that row. Both paths
 * rebuild the grid first and then report the properties they displaced to the document model's a
 * method, with -1 as the cell index because the change is not tied to one cell. readFrom and
 * writeTo store the position under tableAtPos, the same key the other table updates use.
 */
package com.qo.android.quickword.editors;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.cursor.PositionNode;

import java.io.IOException;

import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableRow;

public class MVBaseEditor$RowPropsUpdate extends MVBaseEditor$ContentUpdate {

    /**
     * Position of the table that holds the row; it is a separate field from the base class's
     * position, which this class never sets.
     */
    private TextPosition position2;
    private int rowIndex;
    private TableRowProperties doRowProps;
    private TableRowProperties undoRowProps;

    public MVBaseEditor$RowPropsUpdate() {
    }

    /**
     * The new properties come before the old ones here, unlike in the cell-properties update's
     * constructor.
     */
    public MVBaseEditor$RowPropsUpdate(TextPosition position, int rowIndex, TableRowProperties doRowProps,
        TableRowProperties undoRowProps) {
      this.position2 = position;
      this.rowIndex = rowIndex;
      this.doRowProps = doRowProps;
      this.undoRowProps = undoRowProps;
    }

    @Override
    public final void undo() {
      XTable table = PositionNode.getParentTable(position2, Quickword.getInstance().getDocumentModel());
      table.createTableGrid2();
      XTableRow row = (XTableRow) table.getRows().get(rowIndex);
      TableRowProperties oldProps = row.getRowProperties();
      row.setRowProperties(undoRowProps);
      Quickword.getInstance().getDocumentModel().a(position2, table, rowIndex, -1, oldProps);
    }

    @Override
    public final void redo() {
      XTable table = PositionNode.getParentTable(position2, Quickword.getInstance().getDocumentModel());
      table.createTableGrid2();
      XTableRow row = (XTableRow) table.getRows().get(rowIndex);
      TableRowProperties oldProps = row.getRowProperties();
      row.setRowProperties(doRowProps);
      Quickword.getInstance().getDocumentModel().a(position2, table, rowIndex, -1, oldProps);
    }

    @Override
    public final TextPosition getPosition() {
      return position2;
    }

    @Override
    public final void readFrom(JsonReader reader) throws IOException {
      super.readFrom(reader);
      position2 = (TextPosition) reader.readTagged("tableAtPos");
      rowIndex = reader.readInteger("rowIdx");
      doRowProps = (TableRowProperties) reader.readTagged("doRowProps");
      undoRowProps = (TableRowProperties) reader.readTagged("undoRowProps");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException {
      super.writeTo(writer);
      writer.writeTagged(position2, "tableAtPos");
      writer.writeInteger(Integer.valueOf(rowIndex), "rowIdx");
      writer.writeTagged(doRowProps, "doRowProps");
      writer.writeTagged(undoRowProps, "undoRowProps");
    }

  }
