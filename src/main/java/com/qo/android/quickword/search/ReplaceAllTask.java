/*
 * Replaces every match of the search text in one pass, rebuilding one paragraph per match entry.
 * It sets the owner's replacing flag, which makes SearchController skip highlight drawing and
 * ignore new replace requests. If no results are held it reruns the search, then records a single
 * undo position. For each match it edits the paragraph's text and runs range by range, rebuilds
 * the paragraph and swaps it in. Afterwards it clears the results, asks for a save, marks the
 * editor dirty, clears the flag, redraws and passes the replacement count to the zoom message.
 */
package com.qo.android.quickword.search;

import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.cursor.PositionNode;
import com.qo.android.quickword.editors.MVBaseEditor;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ReplaceAllTask implements Runnable {
  private SearchController owner;
  private String searchText;
  private String replacement;

  ReplaceAllTask(final SearchController owner, final String searchText, final String replacement) {
    this.owner = owner;
    this.searchText = searchText;
    this.replacement = replacement;
  }

  @Override
  public final void run() {
    owner.replacing = true;
    boolean dirty = false;
    int numreps = 0;
    if (owner.results.isEmpty()) {
      // redo search
      owner.results.clear();
      owner.results = new SearchResults(searchText, owner.pageControl.getQuickword().getDocumentModel());
    }
    if (!owner.results.isEmpty()) {
      // just need one record for whole batch, for undo
      final TextPosition oldPosition = owner.pageControl.getTextEditor().getCursorPosition();
      Quickword.getUndoRedoManager().recordPosition(oldPosition);

      /* -------- Instructions ---------
       * 1. Iterate through all search results
       * 2. Delete old text and insert new text
       * 3. Update cursor
       */
      for (SearchMatch m : owner.results.matches()) {
        final TextPosition matchStartPosition = owner.toTextPosition(m, 0);
        final XParagraph p = PositionNode.getParagraph(matchStartPosition);
        // Text and runs are edited in this local array; the document changes only when the rebuilt
        // paragraph replaces the old one after all of this match's ranges.
        Object textAndRuns[] = p.getTextAndRuns();
        int start;
        int end;
        // offsets move by the length difference of each earlier replacement in the paragraph
        int shift = 0;
        for (MatchRange matchRange : m.ranges) {
          dirty = true;
          ++numreps;
          // Range offsets come from the search on the unedited paragraph, so each is moved by the
          // accumulated shift. For example, after "cat" became "tiger", shift is -2 and a range at
          // 10..13 becomes 12..15.
          start = matchRange.start - shift;
          end = matchRange.end - shift;
          int length = end - start;
          // make the changes
          textAndRuns = MVBaseEditor.insertTextContent(replacement, end, textAndRuns);
          textAndRuns = MVBaseEditor.deleteTextContent(length, end, textAndRuns);
          final TextPosition curCursorPos = owner.pageControl.getTextEditor().getCursorPosition();
          // Change cursor position within the same paragraph if needed
          // Update only when cursor offset greater than range start
          if (curCursorPos.getItemIdx(0) == matchStartPosition.getItemIdx(0) && curCursorPos.getCursorPos() > matchRange.start) {
            final TextPosition tempPos = new TextPosition(owner.pageControl.getTextEditor().getCursorPosition(), 0);
            if (tempPos.equals(new TextPosition(matchStartPosition, 0))) {
              owner.pageControl.getTextEditor().setCursorPosition(new TextPosition(curCursorPos, Math.max(curCursorPos.getCursorPos()
                  + replacement.length() - (matchRange.end-matchRange.start), 0)));
            }
          }

          shift = end - start - replacement.length() + shift;
        }
        // build new paragraph with new text
        final XParagraph newP = MVBaseEditor.buildParagraph((char[])textAndRuns[0], (XCharacterRun[])textAndRuns[1], p);
        MVBaseEditor.replaceParagraph2(matchStartPosition, newP, matchStartPosition);
        owner.pageControl.getTextEditor().setCursorPosition(matchStartPosition);
      }
    }

    owner.results.clear();
    owner.pageControl.sendSaveMessage();
    if (!owner.pageControl.getTextEditor().isModified() && dirty) {
      owner.pageControl.getTextEditor().setDirty(true);
    }

    owner.replacing = false;
    owner.pageControl.redraw();
    Quickword.getInstance().sendPendingTask();

    owner.pageControl.sendZoomMessage(numreps);
  }
}
