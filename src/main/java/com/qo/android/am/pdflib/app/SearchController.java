package com.qo.android.am.pdflib.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.qo.android.am.pdflib.layout.Marker;
import com.qo.android.resource.ResourceHelper;

import java.util.Vector;

/**
 * Controls and executes search operations within a document. Offers options to find the next
 * matches of a search string, and also provides utility methods to check the current state of the
 * search and count the total number of occurrences of a string
 */
public final class SearchController {
  /**
   * The view that renders the document
   */
  RenderView renderView;

  /**
   * The reference to the progress dialog for showing the ongoing search processing.
   */
  ProgressDialog progressDialog;

  /**
   * Is cancellation of search requested
   */
  boolean cancelRequested;

  /**
   * The currently active search string
   */
  private String query;

  /**
   * The page where we started the search
   */
  private int startPage;

  /**
   * Search result markers list
   */
  private Vector results;

  /**
   * The currently active match to a search query
   */
  private int currentIndex;

  /**
   * The page progression direction: 1 forward, 2 backward, 0 until the search first moves to
   * another page
   */
  private int direction = 0;

  /**
   * A flag signaling that the page has changed and we need to reset the search
   */
  private boolean needsReset;

  /**
   * Is search active check
   */
  private boolean active;

  /**
   * Handler used to dismiss the progress dialog.
   */
  private Handler progressHandler;

  /**
   * Marks the pages that have already been searched
   */
  private boolean[] pageMatched;

  /**
   * The total number of matches we encountered.
   */
  private int matchCount;

  /**
   * Constructor
   * 
   * @param viewer The view that renders the document
   */
  public SearchController(RenderView viewer) {
    this.renderView = viewer;
    // Starts with no match selected and no results.
    resetState();
  }

  /**
   * Counts how many times a given search string occurs in the document.
   * 
   * @param search - The search string
   * @return int Number of matches
   */
  public final int countMatches(String search) {
    int count = 0;
    if (search != null && search.length() > 0) {
      // Record searched
      RenderState state = renderView.getDocState();
      // The query and start page are overwritten even when no match is found. Null results count
      // as 0.
      query = search;
      startPage = state.pageIndex;
      results = state.pdfDocument.searchPageText(search, false, false, state.dirty, state.pageIndex);
      if (results != null) {
              count = results.size();
      }
    }
    return count;
  }

  /** Resets the state. */
  private void resetState() {
    // An index of -1 means the current page has no selected match, so the next find counts matches
    // again.
    currentIndex = -1;
    results = null;
  }

  /**
   * Find next instance of search
   * 
   * @param search the search
   */
  public final void findNext(String search) {
    if (prepareSearch(search)) {
      if (currentIndex == -1) {
        // Count the number of matches
        int count = countMatches(search);
        if (count > 0) {
          currentIndex = 0;
          // Add to match counts
          matchCount += count;
          // Closes any progress dialog left open by a page hop in continueSearch.
          renderView.scrollToSelection(getMatch(currentIndex), true);
          showProgress(null, false);
        } else {
          // No match on this page, so the search moves forward to another page.
          continueSearch(search, 1);
        }
      } else {
        // After the last match on the page, the search moves on instead of wrapping within the
        // page.
        if (currentIndex < results.size() - 1) {
          currentIndex++;
          renderView.scrollToSelection(getMatch(currentIndex), true);
        } else {
          continueSearch(search, 1);
        }
      }
    }
  }

  /**
   * Find previous instance of search
   * 
   * @param search the search
   */
  public final void findPrevious(String search) {
    if (prepareSearch(search)) {
      if (currentIndex == -1) {
        // Undefined so count number of matches
        int count = countMatches(search);
        if (count > 0) {
          // Set current position to last match
          currentIndex = count - 1;
          // Add to match counts
          matchCount += count;
          renderView.scrollToSelection(getMatch(currentIndex), true);
          showProgress(null, false);
        } else {
          continueSearch(search, 2);
        }
      } else {
        // We have an active search
        if (currentIndex > 0) {
          currentIndex--;
          renderView.scrollToSelection(getMatch(currentIndex), true);
        } else {
          continueSearch(search, 2);
        }
      }
    }
  }

  /**
   * Getter for start page of search
   * 
   * @return int page number
   */
  public final int getStartPage() {
    return startPage;
  }

  /**
   * Getter for current search query.
   * 
   * @return the current search query
   */
  public final String getQuery() {
    return query;
  }

  /**
   * Getter for current page direction
   * 
   * @return 1 when searching forward, 2 when searching backward, 0 if not yet set
   */
  public final int getDirection() {
    return direction;
  }

  /**
   * Getter for current active match
   * 
   * @return index int the current match index
   */
  public final int getCurrentIndex() {
    return currentIndex;
  }

  /**
   * Gets a specific match by index.
   * 
   * @param index the match index
   * @return the match
   */
  public final Marker getMatch(int index) {
    // The results must be non-null. An index out of range gives null.
    return (index >= 0 && index < results.size() ? (Marker) results.elementAt(index) : null);
  }

  /**
   * Number of total matches
   * 
   * @return totalMatches int the number of matches
   */
  public final int getMatchCount() {
    return (results != null ? results.size() : 0);
  }

  /**
   * Status of active search.
   * 
   * @return boolean is search active
   */
  public final boolean isActive() {
    return active;
  }

  /**
   * Check if progress dialog is showing
   * 
   * @return boolean dialog visible
   */
  public final boolean isProgressShowing() {
    return (progressDialog != null);
  }

  /**
   * Check if search needs to be reset
   * 
   * @return boolean needs reset
   */
  public final boolean needsReset() {
    return needsReset;
  }

  /**
   * Hide active progress indicator and set current search active state to false
   */
  public final void cancel() {
    // Hide progress indicator
    showProgress(null, false);
    // and reset finding flag
    active = false;
    cancelRequested = false;
    // The next prepareSearch drops the results but keeps the query, pageMatched and matchCount.
    needsReset = true;
  }

  /** Ensure the current state of matches is still valid. */
  public final void verifyState() {
    boolean valid = (query != null && query.length() > 0 && results != null && currentIndex >= 0);
    if (valid) {
      // Find out whether we still have the same number of matches.
      int expectedMatchCount = results.size();
      // Counting again also replaces results and startPage.
      int actualMatchCount = countMatches(query);
      // A changed count, or an index past the new end, clears the whole search.
      if (expectedMatchCount != actualMatchCount || currentIndex >= actualMatchCount) {
        valid = false;
      } else {
        active = true;
        needsReset = false;
      }
    }
    if (!valid) {
      clearSearch();
    }
  }

  /** Clear all saved and current search related data. */
  public final void clearSearch() {
    // Hide any progress
    showProgress(null, false);
    query = null;
    active = false;
    cancelRequested = false;
    needsReset = false;
    resetState();
  }

  /**
   * Prepares a search. Clears down the search if cancellation was requested, and restarts the
   * match bookkeeping if the search string has changed.
   * 
   * @param pattern the search string
   * @return boolean whether the search may go on
   */
  private boolean prepareSearch(String pattern) {
    // A cancel request clears the search and refuses this one call. The flag is false again
    // afterwards.
    if (cancelRequested) {
      clearSearch();
      return false;
    }
    if (needsReset) {
      resetState();
      needsReset = false;
    }
    active = true;
    // Same results as last time?
    if (query == null || !query.equalsIgnoreCase(pattern)) {
      currentIndex = -1;
      // Reset the list of pages we have found
      renderView.getCurrentPage();
      pageMatched = new boolean[renderView.getTotalPages()];
      matchCount = 0;
    }
    return true;
  }

  /**
   * Manages progress dialog cleaning up the displayed dialog when no longer needed
   * 
   * @param page - The search text shown in the progress message
   * @param display - Should the progress be displayed on this full call
   */
  private void showProgress(String page, boolean display) {
    if (display) {
      // The dialog is created only once. Later display calls keep the first message and its search
      // text.
      if (progressHandler == null) {
              progressHandler = new ProgressDismissHandler(this);
      }
      if (progressDialog == null) {
        Context context = renderView.getContext();
        progressDialog = ProgressDialog.show(context, null, Utils.getFormattedString(context, "cer_finding", "%1",
                page), true, true, new ProgressCancelListener(SearchController.this));
      }
    } else {
      // Dismissal is sent as message 0 through the handler. Dropping the handler makes the next
      // display create a new one.
      if (progressHandler != null) {
        progressHandler.sendEmptyMessage(0);
        progressHandler = null;
      }
    }
  }

  /**
   * Continues searching on the next page of the document
   * 
   * @param search - The search phrase
   * @param dir - The direction of the search, 1 forward or 2 backward
   */
  private void continueSearch(String search, int dir) {
    direction = dir;
    int pageIndex = renderView.getCurrentPage();
    // Page numbers are 1-based here, so page 1 is slot 0. The current page is marked as searched.
    pageMatched[pageIndex - 1] = true;

    // Check if every page has been processed
    boolean complete = true;
    // The search is complete only when every page of this query has been marked.
    for (int i = pageMatched.length - 1; i >= 0; i--) {
      if (!pageMatched[i]) {
        complete = false;
        break;
      }
    }

    // Notify user we have gone around back to the start page
    if (complete) {
      // Show completion message
      int messageId = (matchCount == 0 ? ResourceHelper.getString("cer_find_no_matches") : ResourceHelper
              .getString("cer_find_complete"));
      Toast message = Toast.makeText(renderView.getContext(), messageId, Toast.LENGTH_SHORT);
      message.setGravity(Gravity.CENTER, 0, 0);
      message.show();

      // Finished, so clear searching and give up
      resetState();
      query = null;

      // Hide progress
      showProgress(null, false);

      // Stay on the current page
      renderView.goToPage(pageIndex, null, false, false, true);

    } else {
      int totalPages = renderView.getTotalPages();
      int nextIndex;
      if (direction == 1) {
        // Wraps around the document. With 5 pages, forward goes from 5 to 1 and backward from 1 to
        // 5.
        nextIndex = (pageIndex < totalPages ? pageIndex + 1 : 1);
      } else {
        nextIndex = (pageIndex > 1 ? pageIndex - 1 : totalPages);
      }

      // Clear search state.
      resetState();

      // Show progress dialog
      renderView.goToPage(nextIndex, null, true, true, false);
      showProgress(search, true);
    }
  }
}
