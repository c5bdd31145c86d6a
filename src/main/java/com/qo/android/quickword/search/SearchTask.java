/*
 * Runs a search as a tracked task once the editor is editing, polling every 200 ms, and replaces
 * the owner's results. Messages and redraws are sent only while search mode is active; when there
 * are hits, the current result starts from the cursor.
 */
package com.qo.android.quickword.search;

import com.qo.android.utils.threading.TrackedTask;
import com.qo.logger.Logger2;

final class SearchTask extends TrackedTask {
  private SearchController owner;
  private String query;

  SearchTask(final SearchController owner, final String name, final String query) {
    super(name);
    this.owner = owner;
    this.query = query;
  }

  @Override
  public final void execute() {
    try {
      // wait for the editor
      while (!owner.editor.isEditing()) {
        try {
          Thread.sleep(200);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
      owner.results.clear();
      owner.results = new SearchResults(query, owner.pageControl.getQuickword().getDocumentModel());
      owner.pageControl.sendScrollMessage();
      if (owner.active) {
        if (owner.results.isEmpty()) {
          owner.pageControl.requestRefreshMessage();
          owner.pageControl.sendSaveMessage();
        } else {
          owner.results.searchFrom(owner.pageControl.getTextEditor().getCursorPosition());
          owner.pageControl.sendUpdateMessage();
        }
        owner.pageControl.redraw();
        Logger2.verbose("TESTPOINT: search is complete");
      }
    } finally {
      // This is reset in finally so that startSearch, which ignores calls while searching is set,
      // works again even after a failure.
      owner.searching = false;
    }
  }
}
