/*
 * Applies a font picked in the font list. It copies the current style, sets the chosen font name
 * on the copy, and passes the new and old styles to the editor callback when one exists.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.apps.docs.lormelio.text.FontEntry;
import com.qo.android.quickword.CharStyle;
import com.qo.android.quickword.editors.PairListener;

final class FontItemClickListener implements AdapterView.OnItemClickListener {
  private FormatMenuBuilder toolbox;

  FontItemClickListener(FormatMenuBuilder toolbox) {
    this.toolbox = toolbox;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
    FontEntry font = (FontEntry) adapter.getItemAtPosition(position);
    CharStyle style = this.toolbox.textState.copy();
    style.setFontName(font.getName());
    PairListener listener = this.toolbox.pageControl.createEditorCallback();
    if (listener != null) {
      listener.onPairChanged(style, this.toolbox.textState);
    }
    // markReady reads the page style and selection again and re-runs every pending action, so open
    // pickers sync to the new font.
    this.toolbox.markReady();
  }
}
