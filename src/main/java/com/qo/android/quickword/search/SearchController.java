package com.qo.android.quickword.search;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.PageControlHost;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.QuickwordDrawUtils;
import com.qo.android.quickword.cursor.PositionNode;
import com.qo.android.quickword.layout.LayoutItem;
import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.TableItem;
import com.qo.android.text.TextLayout;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.util.List;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * Does things that have to do with searching. Link between the various components of search.
 */
public final class SearchController {
  /**
   * True while search mode is on; drawHighlights draws nothing when it is false.
   */
  boolean active = false;
  /**
   * Set by the replace tasks while they rewrite paragraphs; it blocks further replaces and hides
   * highlights whose ranges the edits may shift.
   */
  boolean replacing = false;
  /**
   * The tasks replace this object rather than edit it, so read the field again after a task runs
   * instead of keeping a reference.
   */
  SearchResults results = new SearchResults();
  // colors for highlighting text
  private final int highlightAllColor = Quickword.getInstance().getContextWrapper().getResources().getColor(R.color.QW_highlightAll);
  private final int highlightCurrentColor = Quickword.getInstance().getContextWrapper().getResources().getColor(R.color.QW_highlightCurrent);
  /**
   * Guards startSearch so only one SearchTask runs at a time; SearchTask resets it in a finally
   * block.
   */
  boolean searching = false;
  final PageControl pageControl;
  final PageControlHost editor;

  public SearchController(PageControlHost editor, PageControl pageControl) {
    this.pageControl = pageControl;
    this.editor = editor;
  }

  /**
   * Begin a new search
   * @param searchText search query
   */
  public final void startSearch(final String searchText) {
    // A call made while a search is still running is dropped, not queued.
    if (!searching) {
      searching = true;
      results.clear();
      final SearchTask t = new SearchTask(SearchController.this, "newSearch", searchText);
      t.submit();
    }
  }

  /**
   * Jumps to the next search result. Redraws page.
   */
  public final void findNext() {
    results.next();
    selectCurrentMatch();
    pageControl.redraw();
    Logger2.verbose("TESTPOINT: search next is complete");
  }

  /**
   * Jumps to the previous search result. Redraws page.
   */
  public final void findPrevious() {
    results.previous();
    selectCurrentMatch();
    pageControl.redraw();
    Logger2.verbose("TESTPOINT: search prev is complete");
  }

  /**
   * Replace all occurances of the search text with the replacement text.
   * @param searchText search query
   * @param replacement replacement text
   */
  public final void replaceAll(final String searchText, final String replacement) {
    if (!replacing) {
      // Runs on its own thread under a please-wait task, while replaceOnce goes through a
      // TrackedTask instead.
      final Thread runnable = new Thread(new ReplaceAllTask(SearchController.this, searchText, replacement));
      Quickword.getInstance().createTask(runnable, null, pageControl.getContext().getString(R.string.please_wait));
    }
  }

  /**
   * Replace the current occurance of the search text with the replacement text.
   * @param searchText
   *          search query
   * @param replacement
   *          replacement text
   */
  public final void replaceOnce(final String searchText, final String replacement) {
    if (!replacing) {
      final ReplaceOnceTask replaceOnceTask = new ReplaceOnceTask(SearchController.this, "replace once", searchText, replacement);
      replaceOnceTask.submit();
    }
  }

  /**
   * Sets search mode active/inactive
   * @param active whether we're in search mode
   */
  public final void setActive(final boolean active) {
    this.active = active;
    // Clearing on exit keeps old hits from being highlighted or stepped through later.
    if (!active) {
      pageControl.onLayoutModeChanged(false);
      results.clear();
    } else {
      pageControl.onLayoutModeChanged(true);
    }
  }

  public final boolean getActive() {
    return active;
  }

  /** Whether a replace is rewriting the document, during which it may not be edited. */
  public final boolean isLocked() {
    return replacing;
  }

  /**
   * Draw highlights for search hits
   * @param page the page we're drawing
   * @param pid which page we're on
   * @param c where to draw
   * @param parentX
   *          "window" offset
   * @param parentY
   *          "window" offset
   * @param p paint object
   * @param startPos
   *          if not null, where the drawn part of the page starts
   * @param endPos
   *          if not null, where the drawn part of the page ends
   */
  public final void drawHighlights(LayoutItem page, final int pid, Canvas c, float parentX, float parentY, final Paint p, LayoutNode startPos, LayoutNode endPos) {
    if (!active || replacing) {
      return;
    }
    final List<SearchMatch> pageMatches = results.getMatches(pid);
    if (pageMatches != null && pageMatches.size() != 0) {
      // iterate through all the matches for this page
      for (SearchMatch match : pageMatches) {
        // iterate through the ranges for this match
        if(match.ranges != null && !match.ranges.isEmpty()) {
          // Counted by hand beside the for-each loop so the current range can be compared by
          // index.
          int rangeIndex = -1;
          for (MatchRange range : match.ranges) {
            // to check that these values are within startPos and endPos
            rangeIndex += 1;
            final TextPosition pos = new TextPosition(match.page, match.ranges.get(rangeIndex).start);
            final TextPosition posEnd = new TextPosition(match.page, match.ranges.get(rangeIndex).end);
            // A null bound leaves that side open; the range is drawn only if it overlaps the drawn
            // part of the page.
            if ((startPos == null || PositionNode.comparePosition(startPos, posEnd, 0, page) <= 0)
                && (endPos == null || PositionNode.comparePosition(endPos, pos, 0, page) >= 0)) {
              // draw
              final TextLayout layout = pageControl.getLayoutManager().getTextRect(pos);
              final LayoutNode[] positions = PositionNode.getSpanNodes(pos, page, startPos, endPos);
              if(positions == null) {
                continue;
              }
              int startLine = positions[0] != null ? layout.getLineForOffset(positions[0].column) : 0;
              // endLine is exclusive; with no end node, every line to the end of the layout is
              // drawn.
              int endLine = positions[1] != null ? layout.getLineForOffset(positions[1].column) : layout.getLineCount();
              // get the x and y offsets
              final float[] offsets = PositionNode.getOffsets(pos, page, startPos, endPos);
              final float xOffset = offsets[0] + parentX;
              final float yOffset = parentY + offsets[1];
              // When pos.b() is true, page must be a TableItem or the cast throws.
              final float layoutX = xOffset + (pos.hasParent() ? ((TableItem) page).getPreferredWidth() : 0);
              // Subtracted from each line top so y is measured from the first drawn line, not the
              // top of the layout.
              float startOffset = layout.getLineTop(startLine);
              final int lineStart = layout.getLineForOffset(range.start);
              final int lineEnd = layout.getLineForOffset(range.end);
              for (int line = lineStart; line <= lineEnd; line++) {
                if (line < startLine || line >= endLine) {
                  continue;
                }
                RectF clip = new RectF();
                layout.getLineRect(line, clip);
                // Only the first line starts at the match; later lines start at their own line
                // start.
                clip.left = layout.getPrimaryHorizontal(line == lineStart ? range.start : layout.getLineStart(line));
                // Lines before the last keep the full right edge from getLineRect.
                if (line == lineEnd) {
                  clip.right = layout.getPrimaryHorizontal(range.end);
                }
                int color;
                // Both checks are needed, because the same range index also occurs in other
                // matches.
                if (results.isCurrentRange(rangeIndex) && results.isCurrentMatch(match)) {
                  color = highlightCurrentColor;
                } else {
                  color = highlightAllColor;
                }
                QuickwordDrawUtils.drawFilledRectangle(layoutX + clip.left, yOffset + clip.top - startOffset, clip.width(), clip.height(), c, p, color);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Moves the cursor to the currently highlighted match. Also moves the screen
   * to its position.
   */
  public final void selectCurrentMatch() {
    // Null when there are no results, and then the cursor and screen stay where they are.
    final TextPosition cursor = results.current(); 
    if (cursor != null) {
      pageControl.jumpToPosition(cursor);
    }
  }

  public final TextPosition getCurrentPosition() {
    return results.current();
  }

  /**
   * Convert the match to a text position
   */
  TextPosition toTextPosition(final SearchMatch m, final int start) {
    return SearchResults.toTextPosition(m, start);
  }
}
