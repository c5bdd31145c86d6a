/*
 * Records one style for the document's style sheet: redo passes it to the style sheet's a method
 * and undo passes it to its b method, with the same Style object serving both directions. readFrom
 * and writeTo add it under the key style, after the base fields.
 */
package com.qo.android.quickword.editors;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;
import com.qo.android.quickword.Quickword;

import java.io.IOException;

import org.apache.poi.xwpf.model.Style;

public class MVBaseEditor$StyleUpdate extends MVBaseEditor$ContentUpdate {

    private Style style;

    public MVBaseEditor$StyleUpdate() {
    }

    public MVBaseEditor$StyleUpdate(Style style) {
      super();
      this.style = style;
    }

    @Override
    public final void undo() {
      Quickword.getInstance().getDocumentModel().getStyleSheet().b(style);
    }

    @Override
    public final void redo() {
      Quickword.getInstance().getDocumentModel().getStyleSheet().a(style);
    }

    @Override
    public final void readFrom(JsonReader reader) throws IOException {
      super.readFrom(reader);
      style = (Style) reader.readTagged("style");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException {
      super.writeTo(writer);
      writer.writeTagged(style, "style");
    }
  }
