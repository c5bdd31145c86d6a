/*
 * Drives a page-by-page text search over the rendered document. findNext and findPrev first run
 * preFind, which resets the per-query state when the text changes, then step hitIndex through the
 * hit rectangles that calcHitRects computed for the current page. When a page has no hits or runs
 * out of them, switchPages marks it reviewed, moves to the next page in either direction with
 * wraparound, and shows a cancellable progress dialog. Once every page is reviewed, a toast
 * reports the result and the query is reset. pause, resume and stop manage findMode; cancelling
 * the dialog sets cancelled, so the next preFind stops the search.
 */
package com.qo.android.am.pdflib.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.qo.android.a.a;
import com.qo.android.am.pdflib.blocker.PageRect;

import java.util.Vector;

public class FindManager {
	public static final int FIND_NONE = 0;
	public static final int FIND_NEXT = 1;
	public static final int FIND_PREV = 2;
	/**
	 * Direction of the most recent page switch; it stays FIND_NONE until switchPages runs.
	 */
	private int findDir = FIND_NONE;

	RenderView rv;
	// find rects
	private int curPageNum;
	private String curText;
	private boolean matchCase;
	private boolean matchWord;
	private Vector hitRects;
	/**
	 * -1 means the current page's hits are not computed yet, so the next find call runs
	 * calcHitRects.
	 */
	private int hitIndex;
	/**
	 * Indexed by page number minus one; a page is flagged when the search leaves it.
	 */
	private boolean[] pagesReviewed;
	private int startPageNum;
	/**
	 * Hits summed over the pages visited for this query; zero at the end selects the no-matches
	 * message.
	 */
	private int totalHits;
	private Handler handler;
	ProgressDialog progress;
	private boolean findMode;
	private boolean paused;
	boolean cancelled;

	public FindManager(RenderView rv) {
		super();
		this.rv = rv;
		clearHits();
	}

	/**
	 * Records the text and page, then asks the renderer for hit rectangles on the rendered page
	 * using the case and whole-word flags; null or empty text returns 0 and leaves hitRects
	 * untouched.
	 */
	public int calcHitRects(String findText) {
		int num = 0;
		if (findText != null && findText.length() > 0) {
			RenderState curState = rv.getRenderState();
			curText = findText;
			curPageNum = curState.pageNum;
			hitRects = curState.pdfRender.makeSearchRects( //
					findText, //
					matchCase, //
					matchWord, //
					curState.readMode, //
					curState.pageNum);
			if (hitRects != null)
				num = hitRects.size();
		}
		return num;
	}

	private void clearHits() {
		hitIndex = -1;
		hitRects = null;
	}

	public void findNext(String findText) {

		if (preFind(findText)) {
			// First call on this page starts at its first hit and hides any dialog left from a
			// page switch.
			if (hitIndex == -1) {
				int num = calcHitRects(findText);
				if (num > 0) {
					hitIndex = 0;
					totalHits += num;

					rv.ensureVisible(getHitRect(hitIndex), true);
					showProgress(null, false);
				} else {
					switchPages(findText, FIND_NEXT);
				}
			} else if (hitIndex < hitRects.size() - 1) {
				hitIndex++;
				rv.ensureVisible(getHitRect(hitIndex), true);
			} else {
				switchPages(findText, FIND_NEXT);
			}
		}

	}

	public void findPrev(final String findText) {

		if (preFind(findText)) {
			if (hitIndex == -1) {
				int num = calcHitRects(findText);
				if (num > 0) {
					// Searching backwards starts at the page's last hit, e.g. 3 hits give index 2.
					hitIndex = num - 1;
					totalHits += num;
					rv.ensureVisible(getHitRect(hitIndex), true);
					showProgress(null, false);
				} else {
					switchPages(findText, FIND_PREV);
				}
			} else if (hitIndex > 0) {
				hitIndex--;
				rv.ensureVisible(getHitRect(hitIndex), true);
			} else {
				switchPages(findText, FIND_PREV);
			}
		}
	}

	public int getCurPageNum() {
		return curPageNum;
	}

	public String getCurText() {
		return curText;
	}

	public int getFindDir() {
		return findDir;
	}

	public int getHitIndex() {
		return hitIndex;
	}

	public PageRect getHitRect(final int hitIndex) {
		PageRect rect = null;
		if (hitIndex >= 0 && hitIndex < hitRects.size())
			rect = (PageRect) hitRects.elementAt(hitIndex);
		return rect;
	}

	public int getNumHits() {
		return hitRects != null ? hitRects.size() : 0;
	}

	public boolean inFindMode() {
		return findMode;
	}

	public boolean isFinding() {
		return progress != null;
	}

	public boolean isPaused() {
		return paused;
	}

	public void pause() {
		showProgress(null, false);
		findMode = false;
		cancelled = false;
		paused = true;
	}

	private boolean preFind(final String findText) {
		boolean ok = false;
		if (cancelled) {
			stop();
		} else {
			// After a pause, hits are dropped so they are recomputed for whatever page is now
			// shown.
			if (paused) {
				clearHits();
				paused = false;
			}
			findMode = true;
			// New text, ignoring case, resets the cursor, review flags and total; repeating the
			// same text keeps walking from the current hit.
			if (curText == null || !curText.equalsIgnoreCase(findText)) {
				hitIndex = -1;
				startPageNum = rv.getPageNum();
				pagesReviewed = new boolean[rv.getNumPages()];
				totalHits = 0;
			}
			ok = true;
		}
		return ok;
	}

	public void resume() {
		// Resumes only if recomputing hits for the saved text gives the same count and the saved
		// index still fits; otherwise the whole search stops.
		boolean ok = curText != null && curText.length() > 0 //
				&& hitRects != null && hitIndex >= 0;
		if (ok) {
			int oldCount = hitRects.size();
			int newCount = calcHitRects(curText);
			ok = oldCount == newCount && hitIndex < newCount;
			if (ok) {
				findMode = true;
				paused = false;
			}
		}
		if (!ok)
			stop();
	}

	/**
	 * Hiding posts an empty message so the handler dismisses the dialog; progress, and therefore
	 * isFinding, stays non-null until that message is handled.
	 */
	private void showProgress(final String findText, final boolean show) {
		if (show) {
			if (handler == null) {
				handler = new Handler() {

					@Override
					public void handleMessage(final Message msg) {
						if (progress != null)
							progress.dismiss();
						progress = null;
					}
				};
			}
			if (progress == null) {
				final Context ctx = rv.getContext();
				progress = ProgressDialog.show(ctx, //
						null, //
						Utils.replace(ctx, "cer_finding", "%1", findText), //
						true, //
						true, //
						new DialogInterface.OnCancelListener() {
							public void onCancel(final DialogInterface dlg) {
								cancelled = true;
							}
						});
			}
		} else {
			if (handler != null) {
				handler.sendEmptyMessage(0);
				handler = null;
			}
		}
	}

	private void switchPages(final String findText, final int dir) {
		findDir = dir;
		int curPageNum = rv.getPageNum();
		// Page numbers are 1-based, so page n uses flag n - 1.
		pagesReviewed[curPageNum - 1] = true;
		boolean allPagesReviewed = true;
		for (int j = pagesReviewed.length - 1; j >= 0; j--) {
			if (!pagesReviewed[j]) {
				allPagesReviewed = false;
				break;
			}
		}
		if (allPagesReviewed) {
			int res = totalHits == 0 ? a.c("cer_find_no_matches") : a.c("cer_find_complete");
			Toast toast = Toast.makeText(rv.getContext(), res, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			clearHits();
			this.curText = null;
			showProgress(null, false);
			rv.gotoPage(curPageNum, null, false, false, true);
		} else {
			int numPages = rv.getNumPages();
			// Wraps around: with 5 pages, FIND_NEXT from 5 goes to 1 and FIND_PREV from 1 goes to
			// 5.
			int page;
			if (findDir == FIND_NEXT)
				page = curPageNum < numPages ? curPageNum + 1 : 1;
			else
				page = curPageNum > 1 ? curPageNum - 1 : numPages;
			// Cleared hits make the next find call compute hits for the new page.
			clearHits();
			rv.gotoPage(page, null, true, true, false);
			showProgress(findText, true);
		}
	}

	public void stop() {
		showProgress(null, false);
		this.curText = null;
		findMode = false;
		cancelled = false;
		paused = false;
		clearHits();
	}

}
