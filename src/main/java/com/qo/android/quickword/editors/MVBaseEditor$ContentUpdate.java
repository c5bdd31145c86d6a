/*
 * Base of the undoable edits that MVBaseEditor records. It holds an update type, the block to
 * apply, the block to revert to, the position of the edit and a position after it, and stores them
 * through the Persistent readFrom and writeTo pair. Each subclass that overrides readFrom or
 * writeTo calls the base version first, so these shared fields always lead a stored record.
 * Subclasses supply undo and redo, which throw here, and getPosition returns null unless a
 * subclass overrides it.
 */
package com.qo.android.quickword.editors;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;

import java.io.IOException;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TextPosition;

public class MVBaseEditor$ContentUpdate implements Persistent {

    /**
     * <p>The type of update.</p>
     */
    public MVBaseEditor$ContentUpdate$CUType type = MVBaseEditor$ContentUpdate$CUType.GENERIC;
    /**
     * <p>XPOIBlock to apply.</p>
     */
    public XPOIBlock doBlock;
    /**
     * <p>XPOIBlock to revert to.</p>
     */
    public XPOIBlock undoBlock;
    public TextPosition position;
    public TextPosition afterPosition;

    @Override
    public void readFrom(JsonReader reader) throws IOException {
      // The type is stored as its ordinal, so reordering or inserting CUType constants changes
      // what stored records mean, and an ordinal out of range throws
      // ArrayIndexOutOfBoundsException.
      this.type = MVBaseEditor$ContentUpdate$CUType.values()[reader.readInteger("type").intValue()];
      doBlock = (XPOIBlock) reader.readTagged("doBlock");
      undoBlock = (XPOIBlock) reader.readTagged("undoBlock");
      position = (TextPosition) reader.readTagged("at");
      afterPosition = (TextPosition) reader.readTagged("after");
    }

    @Override
    public void writeTo(TagWriter writer) throws IOException {
      writer.writeInteger(Integer.valueOf(type.ordinal()), "type");
      writer.writeTagged(doBlock, "doBlock");
      writer.writeTagged(undoBlock, "undoBlock");
      writer.writeTagged(position, "at");
      writer.writeTagged(afterPosition, "after");
    }

    public void undo() {
      throw new RuntimeException("Not implemented");
    }

    public void redo() {
      throw new RuntimeException("Not implemented");
    }

    /**
     * <p>Returns the most specific physical or logical position associated with this update.</p>
     *
     * @return a position object, or null if a position cannot be determined.
     */
    public TextPosition getPosition() {
      return null;
    }

    @Override
    public String toString() {
      // Blocks are shown through their l() value, and a null block is written as the text null.
      return "[doParagraph: " + (doBlock == null ? "null" : (Object) Integer.valueOf(doBlock.l())) + ", at: " + position
          + ", undoParagraph: " + (undoBlock == null ? "null" : (Object) Integer.valueOf(undoBlock.l())) + ",after: "
          + afterPosition + "]";
    }
  }
