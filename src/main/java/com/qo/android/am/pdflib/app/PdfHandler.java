/*
 * Turns render progress from the PDF renderer into UI work: pdfUpdate wraps each command and value
 * in a message with what 1 and sends it to this handler, and handleMessage acts on the view and
 * the shared RenderState. Command 3 builds the PageLayout when needed, sets state.locked and goes
 * to the first page; commands 10, 15, 9, 16, 12, 17, 18 and 19 are acted on only once locked is
 * set. Commands tied to a page are dropped unless their value is the current page. release removes
 * queued messages and both references so later messages and updates do nothing.
 */
package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.qo.android.am.pdflib.render.PageLayout;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.RenderProgressListener;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.filesystem.TempFileStorage;
import com.qo.android.resource.ResourceHelper;

import java.io.File;
import java.util.Vector;

/**
 * Handles progress events from the PDF renderer on the UI thread
 * and shows dialogs when the user's attention is needed.
 */
public final class PdfHandler extends Handler implements RenderProgressListener
{
    private RenderView view;
    private RenderState state;

    /**
     * Time of the last progress-driven relayout, used to allow at most one every 500 ms; command 7
     * resets it to 0.
     */
    private long lastScrollTime;

    public PdfHandler(RenderView view, RenderState state)
    {
        super();
        this.view = view;
        this.state = state;
    }

    public final void release()
    {
        // Only what 1 is removed, the only kind pdfUpdate sends.
        removeMessages(1);
        state = null;
        view = null;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // arg1 is the command and arg2 its value, a page index or a progress amount depending on
        // the command.
        final int cmd = msg.arg1, value = msg.arg2;
        // Messages that arrive after release() are ignored.
        if (state == null || view == null)
            return;
        //ignore page events that are not for the current page
        if (cmd != 10 && cmd != 15 && cmd != 7 && cmd != 9 && cmd != 17 && cmd != 18 || value == state.pageIndex)
        {
            try
            {
                // Command 1 marks a redraw as pending, hides progress with -1 and shows an alert
                // built from value.
                if (cmd == 1)
                {
                    state.pendingRedraw = true;
                    view.showProgress(-1);

                    Utils.showAlert(view.getContext(), value, true);
                    view.invalidate();
                }
                else if (cmd == 4)
                {
                    PasswordDialog dialog = new PasswordDialog(view.getContext(), view);
                    dialog.show();
                }
                else if (cmd == 5)
                {
                    // Commands 5 and 14 differ only in the message; both reset the layout with
                    // true, hide progress and redraw.
                    state.pageLayout.reset(true);
                    view.showProgress(-1);
                    //failed to load the page
                    Utils.showAlert(view.getContext(), ResourceHelper.getString("cer_err_loading_page"), false);
                    view.invalidate();
                }
                else if (cmd == 14)
                {
                    state.pageLayout.reset(true);
                    view.showProgress(-1);
                    Utils.showAlert(view.getContext(), ResourceHelper.getString("cer_err_out_of_memory"), false);
                    view.invalidate();
                }
                else if (cmd == 2)
                {
                    //start progress at 0 when page 0 begins
                    if (value == 0)
                        view.showProgress(0);
                }
                else if (cmd == 6)
                {
                    // After showing progress, the page is relaid out only when no zoom change is
                    // pending, no search is running, no render is pending and over 500 ms have
                    // passed. Example: updates at 1000, 1300 and 1600 ms relayout at 1000 and
                    // 1600.
                    view.showProgress(value);

                    if (!state.dirty && !view.getSearchController().isActive() && !state.pageLayout.isRenderPending())
                    {
                        long now = System.currentTimeMillis();
                        if (now - lastScrollTime > 500)
                        {
                            lastScrollTime = now;
                            state.pageLayout.reset(false);
                            // With the filter on a redraw is enough; otherwise the layout scrolls
                            // to the saved offset.
                            if (state.pdfDocument.isFilterEnabled())
                                view.invalidate();
                            else
                                state.pageLayout.scrollTo(null, state.scrollOffset, null, true);
                        }
                    }
                }
                else if (cmd == 7)
                {
                    // Clearing the throttle lets the next progress update relayout at once.
                    lastScrollTime = 0;

                    if (!state.dirty && state.pdfDocument.isFilterEnabled())
                    {
                        state.pageLayout.reset(false);
                        view.invalidate();
                    }
                }
                else if (cmd == 3)
                {
                    // ref stays null unless fitPage is set and documentTitle is non-null, and it
                    // is dropped when its pageIndex exceeds pageCount().
                    SearchHit ref = null;

                    if (state.fitPage && state.documentTitle != null)
                    {
                        ref = android.support.v4.content.a.b(view.getContext(), state.documentTitle);
                        if (ref != null)
                        {
                            if (ref.pageIndex > state.pageCount())
                                ref = null;
                            else
                                state.scrollMode = ref.rotation;
                        }
                    }

                    // The layout is built only once; later command 3 messages reuse it.
                    if (state.pageLayout == null)
                    {
                        //get display size in pixels
                        android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
                        ((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
                        //treat a 1232 px display height as 1280
                        if (dm.heightPixels == 1232)
                            dm.heightPixels = 1280;

                        //create page layout manager
                        state.pageLayout = new PageLayout(this, state.pdfDocument, dm.widthPixels, dm.heightPixels, view.getDensityDpi(), view.getFirstPageIndex(), state.scrollMode, state.flags, state.zoomIndex, RenderView.getGrayColor(),
                                RenderView.getEmptyDrawable(), RenderView.getDefaultIndex());
                        // Sized to the view right away, since the constructor only got the display
                        // size.
                        state.pageLayout.setViewSize(view.getWidth(), view.getHeight());
                    }
                    // Setting locked opens the gate for the later commands handled in the else-if
                    // branch below.
                    state.locked = true;

                    // A page index of 0 or below starts at page 1.
                    int pageNum = state.pageIndex > 0 ? state.pageIndex : 1;
                    XYPoint scroll = null;
                    boolean animated = true;

                    // With bold set, the handler marks a zoom change as pending, stores colorIndex
                    // as the zoom and queues loader entry 6 with the saved point. Otherwise
                    // colorIndex 0, 1 or 2 is used as the rotation as is, larger values are raised
                    // to at least the fit-page zoom, and the jump goes to the saved offset without
                    // animation. Example: colorIndex 5 with fit-page zoom 7 gives 7.
                    if (ref != null)
                    {
                        pageNum = ref.pageIndex;

                        if (ref.bold)//new zoom index
                        {
                            state.dirty = true;
                            state.currentZoom = ref.colorIndex;
                            state.loader.set(6, new XYPoint(ref.fontSize, ref.opacity), 0);
                        }
                        else
                        {
                            state.dirty = false;
                            if (ref.colorIndex == 0)
                                state.rotation = 0;
                            else if (ref.colorIndex == 1)
                                state.rotation = 1;
                            else if (ref.colorIndex == 2)
                                state.rotation = 2;
                            else
                                state.rotation = Math.max(ref.colorIndex, state.pageLayout.getFitPageZoom());
                            scroll = new XYPoint(ref.fontSize, ref.opacity);
                            animated = false;
                        }
                    }
                    else
                        state.rotation = view.getPageSlots();

                    //go to the page, with the saved scroll offset if any
                    view.goToPage(pageNum, scroll, animated, false, true);
                }
                else if (state.locked)
                {
                    if (cmd == 10)
                    {
                        // selected stays true from here, so later command 15 and 9 messages skip
                        // thumbnail rendering.
                        state.selected = true;

                        // A pending zoom change is applied and relaid out now; otherwise any
                        // pending scroll, speech and auto-advance resume.
                        if (state.dirty)
                        {
                            view.applyZoom(true, state.currentZoom, null, 0);

                            state.pageLayout.reset(true);
                            state.pageLayout.scrollTo(null, state.scrollOffset, view.getPageMessage(), true);
                        }
                        else
                        {
                            view.applyPendingScroll();
                            view.restartSpeech();
                            view.startAutoAdvance();
                        }

                        SearchController so = view.getSearchController();
                        // A search that needs resetting and started on this page is verified; an
                        // active search that started on another page continues, direction 1
                        // forward and 2 backward.
                        if (so.needsReset() && so.getStartPage() == state.pageIndex)
                            so.verifyState();
                        else if (so.isActive() && so.getStartPage() != state.pageIndex)
                        {
                            String search = so.getQuery();
                            if (search != null)
                            {
                                if (so.getDirection() == 1)
                                    so.findNext(search);
                                else if (so.getDirection() == 2)
                                    so.findPrevious(search);
                            }
                        }
                    }
                    else if (cmd == 15 || cmd == 9)
                    {
                        // Commands 15 and 9 share this path: 15 sets printable and schedules a
                        // tile render, 9 sets editable.
                        if (cmd == 15)
                            state.printable = true;
                        if (cmd == 9)
                            state.editable = true;
                        view.showProgress(100);

                        Vector<RenderObject> v = state.pdfDocument.getPageItems(state.pageIndex, false);
                        int drawnCount = (v == null ? 0 : v.size());

                        // The page is relaid out when any of these conditions holds or the page
                        // now has more items than the layout has drawn; the same flag picks
                        // reset's argument.
                        boolean animated = view.getSearchController().isActive() || state.pdfDocument.isPageEmpty(state.pageIndex) || state.pdfDocument.isPageLoaded(state.pageIndex) || state.editable;
                        if (animated || drawnCount > state.pageLayout.getDrawnCount())
                        {
                            state.pageLayout.reset(animated);
                            state.pageLayout.scrollTo(null, state.scrollOffset, view.getPageMessage(), true);
                        }
                        else
                            RenderView.isFeatureOff();

                        if (cmd == 15)
                        {
                            DisplayMetrics dm = new DisplayMetrics();
                            ((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);

                            final boolean isXmlPage = state.pdfDocument.isPageBroken(state.pageIndex);
                            // The tile render is sized with the display metrics, not the view
                            // size.
                            state.pdfDocument.scheduleTileRender(state.pageIndex, state.pageLayout.baseDpiX, state.pageLayout.baseDpiY, state.pageLayout.scaleX, state.pageLayout.scaleY, dm.widthPixels, dm.heightPixels, isXmlPage, state.dirty);
                        }
                        if (!state.selected)
                            state.pdfDocument.scheduleThumbRender(state.pageIndex, false, state.dirty);

                        // notify the activity that the page is done
                        android.util.Log.d("PDFHandler", "PAGE_FINISHED: rs.pageFinished=" + state.printable);
                        view.reactivateAnnot();
                        // When visible, a VIEW intent with the document's file URI, or the temp
                        // directory's when there is no title, goes back to the activity through
                        // createPendingResult with request code 7 and result -1.
                        if (state.visible)
                        {
                            Uri dataUri = null;
                            if (state != null && state.documentTitle != null)
                            {
                                String uriPath = state.documentTitle;
                                File jFile = new File(uriPath);
                                dataUri = Uri.fromFile(jFile);
                            }
                            else
                            {
                                String uriPath = TempFileStorage.getTempDir();
                                File jFile = new File(uriPath);
                                dataUri = Uri.fromFile(jFile);
                            }

                            Intent intent = new Intent("android.intent.action.VIEW", dataUri);
                            PendingIntent pendingIntent = ((Activity) view.getContext()).createPendingResult(7, intent, 0);

                            try
                            {
                                if (pendingIntent != null)
                                    pendingIntent.send(-1);
                                else
                                    android.util.Log.i("PdfViewer", "PDFHandler.notifyActivity(), no PendingIntent");
                            }
                            catch (PendingIntent.CanceledException e)
                            {
                                android.util.Log.i("PdfViewer", "PDFHandler.notifyActivity(), send canceled!");
                            }
                        }
                    }
                    else
                    {
                        if (cmd == 16)
                        {
                            // A finished page is relaid out only if it is visible and no zoom
                            // change is pending; sibling views are notified in every case.
                            if (!state.dirty && state.pageLayout.isPageVisible(value))
                            {
                                state.pageLayout.reset(true);
                                view.postInvalidate();
                            }
                            view.notifySiblingViews(true);
                        }
                        else if (cmd == 12)
                            view.invalidate();
                        else if (cmd == 17)
                        {
                            // Command 17 marks the state closed and restarts auto-advance.
                            state.closed = true;
                            view.startAutoAdvance();
                        }
                        else if (cmd == 18)
                            view.invalidate();
                        else if (cmd == 19)
                            view.notifySiblingViews(true);
                    }
                }
            }
            catch (OutOfMemoryError oom)
            {
                // Only OutOfMemoryError is caught here; any other exception thrown while handling
                // a message propagates.
                state.pendingRedraw = true;
                view.showProgress(-1);
                Utils.showAlert(view.getContext(), ResourceHelper.getString("cer_err_out_of_memory"), false);
                view.invalidate();
            }
        }
    }

    //whether rendering has been cancelled
    @Override
    public final boolean pdfCancelled()
    {
        // After release state is null, so this reports false.
        return state != null ? state.hasText : false;
    }

    //posts a progress update to the UI thread
    @Override
    public final void pdfUpdate(int cmd, int value)
    {
        // After release view is null and updates are dropped instead of queued.
        if (view != null)
        {
            Message msg = new Message();
            // what 1 is the code that release removes.
            msg.what = 1;
            msg.arg1 = cmd;
            msg.arg2 = value;
            sendMessage(msg);
        }
    }
}
