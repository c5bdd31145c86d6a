/*
 * Records a change to a whole table's properties, with the table found from its text position.
 * undo and redo each rebuild the grid, replace the table's properties with the stored old or new
 * set, and pass the displaced set to the document model's a method with -1 for both the row and
 * the cell index. Only the position and the two property sets are added to the base fields when
 * the update is stored.
 */
package com.qo.android.quickword.editors;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.cursor.PositionNode;

import java.io.IOException;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableProperties;

public class MVBaseEditor$TablePropsUpdate extends MVBaseEditor$ContentUpdate {

    private TextPosition position3;

    private XTableProperties doProps;
    private XTableProperties undoProps;

    public MVBaseEditor$TablePropsUpdate() {
    }

    /**
     * The new properties come before the old ones; MVBaseEditor.editTableProperties passes them in
     * that order.
     */
    public MVBaseEditor$TablePropsUpdate(TextPosition position, XTableProperties doProps, XTableProperties undoProps) {
      this.position3 = position;
      this.doProps = doProps;
      this.undoProps = undoProps;
    }

    @Override
    public final void undo() {
      XTable table = PositionNode.getParentTable(position3, Quickword.getInstance().getDocumentModel());

      table.createTableGrid2();
      // The model receives the set the table held at the moment of this call, not the stored
      // undoProps.
      XTableProperties oldProps = table.getTableProperties();
      table.setTableProperties(undoProps);
      Quickword.getInstance().getDocumentModel().a(position3, table, -1, -1, oldProps);
    }

    @Override
    public final void redo() {
      XTable table = PositionNode.getParentTable(position3, Quickword.getInstance().getDocumentModel());

      table.createTableGrid2();
      XTableProperties oldProps = table.getTableProperties();
      table.setTableProperties(doProps);
      Quickword.getInstance().getDocumentModel().a(position3, table, -1, -1, oldProps);
    }

    @Override
    public final TextPosition getPosition() {
      return position3;
    }

    @Override
    public final void readFrom(JsonReader reader) throws IOException {
      super.readFrom(reader);
      position3 = (TextPosition) reader.readTagged("tableAtPos");
      doProps = (XTableProperties) reader.readTagged("doProps");
      undoProps = (XTableProperties) reader.readTagged("undoProps");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException {
      super.writeTo(writer);
      writer.writeTagged(position3, "tableAtPos");
      writer.writeTagged(doProps, "doProps");
      writer.writeTagged(undoProps, "undoProps");
    }

  }
