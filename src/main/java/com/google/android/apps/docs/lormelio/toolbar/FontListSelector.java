/*
 * Selects and checks the list row whose font matches the menu builder's current style.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.widget.ListView;

import com.google.android.apps.docs.lormelio.text.FontEntry;

import java.util.List;

final class FontListSelector implements Runnable {
  private ListView list;
  private FormatMenuBuilder toolbox;
  private List items;

  FontListSelector(FormatMenuBuilder toolbox, List fonts, ListView list) {
    this.toolbox = toolbox;
    this.items = fonts;
    this.list = list;
  }

  @Override
  public final void run() {
    String name = this.toolbox.textState.getFontName();
    // indexOf compares with equals, so the entry built from the name must equal one in the list;
    // with no match it returns -1.
    int position = this.items.indexOf(FontEntry.fromName(name));
    this.list.setSelection(position);
    this.list.setItemChecked(position, true);
  }
}
