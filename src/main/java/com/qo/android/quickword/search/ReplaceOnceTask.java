/*
 * Replaces only the range the results mark as current, running as a tracked task. It sets the
 * owner's replacing flag and reruns the search when no results are held. If there is still nothing
 * to replace, it stops early with a refresh and save request. Otherwise it edits the paragraph's
 * text and runs, records one undo position, and swaps in the rebuilt paragraph. It then refreshes
 * the results for that paragraph and jumps to the current match, marks the editor dirty, clears
 * the flag and redraws.
 */
package com.qo.android.quickword.search;

import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.cursor.PositionNode;
import com.qo.android.quickword.editors.MVBaseEditor;
import com.qo.android.utils.threading.TrackedTask;

import java.util.List;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ReplaceOnceTask extends TrackedTask {
  private SearchController owner;
  private String searchText;
  private String replacement;

  ReplaceOnceTask(final SearchController owner, final String name, final String searchText, final String replacement) {
    super(name);
    this.owner = owner;
    this.searchText = searchText;
    this.replacement = replacement;
  }

  @Override
  public final void execute() {
    owner.replacing = true;
    boolean dirty = false;
    if (owner.results.isEmpty()) {
      // redo search
      owner.results.clear();
      owner.results = new SearchResults(searchText, owner.pageControl.getQuickword().getDocumentModel());
      if (owner.results.isEmpty()) {
        owner.pageControl.requestRefreshMessage();
        owner.pageControl.sendSaveMessage();
        // The flag must be cleared on this early return too, or later replace requests and
        // highlight drawing stay blocked.
        owner.replacing = false;
        return;
      }
    }
    /* -------- Instructions ---------
     * 1. Go to the first search result. (current search result)
     * 2. Delete old text and insert new text
     * 3. Update cursor
     */
    final SearchMatch m = owner.results.currentMatch();
    final TextPosition matchStartPosition = owner.toTextPosition(m, 0);

    final List<MatchRange> ranges = m.ranges;
    if (!ranges.isEmpty()) {
      dirty = true;
      // paragraph holding the match
      final XParagraph p = PositionNode.getParagraph(matchStartPosition);
      // current search result's range
      final MatchRange matchRange = ranges.get(owner.results.currentRangeIndex());

      final Object[] textAndRuns = p.getTextAndRuns();
      // make the changes to the text
      final Object[] newTextAndRuns = MVBaseEditor.deleteTextContent(matchRange.end - matchRange.start, matchRange.end, MVBaseEditor
          .insertTextContent(replacement, matchRange.end, textAndRuns));
      final TextPosition curcurPos = owner.pageControl.getTextEditor().getCursorPosition();
      // Change cursor position within the same paragraph if needed
      if (curcurPos.getItemIdx(0) == matchStartPosition.getItemIdx(0)) {
        // Update only when cursor offset greater than range start
        if (curcurPos.getCursorPos() > matchRange.start) {
          final TextPosition tempPos = new TextPosition(owner.pageControl.getTextEditor().getCursorPosition(), 0);
          if (tempPos.equals(new TextPosition(matchStartPosition, 0))) {
            owner.pageControl.getTextEditor().setCursorPosition(new TextPosition(curcurPos, Math.max(
                curcurPos.getCursorPos() + replacement.length() - (matchRange.end - matchRange.start), 0)));
          }
        }
      }
      // build new paragraph with new text
      final XParagraph newP = MVBaseEditor.buildParagraph((char[])newTextAndRuns[0], (XCharacterRun[])newTextAndRuns[1], p);
      // replace paragraph with new one
      Quickword.getUndoRedoManager().recordPosition(matchStartPosition);
      MVBaseEditor.replaceParagraph2(matchStartPosition, newP, matchStartPosition);
      // The paragraph is fetched again at the match position so the held results follow the
      // rebuilt paragraph before the current match is selected.
      owner.results.updateParagraph(PositionNode.getParagraph(owner.toTextPosition(m, 0)));
      // set cursor
      owner.selectCurrentMatch();
    }

    // The editor is marked dirty only when a range was replaced and it was not already modified.
    if (!owner.pageControl.getTextEditor().isModified() && dirty) {
      owner.pageControl.getTextEditor().setDirty(true);
    }
    owner.replacing = false;
    owner.pageControl.redraw();
  }
}
