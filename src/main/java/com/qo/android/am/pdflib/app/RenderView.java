package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qo.android.am.pdflib.annot.PdfAnnot;
import com.qo.android.am.pdflib.annot.PdfAnnotManager;
import com.qo.android.am.pdflib.layout.IntPoint;
import com.qo.android.am.pdflib.layout.Marker;
import com.qo.android.am.pdflib.render.ColorPair;
import com.qo.android.am.pdflib.render.PageLayout;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;
import com.qo.android.pdflib.pdf.AnnotObjWriter;
import com.qo.android.pdflib.pdf.PdfPageRenderer;
import com.lormelio.android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Vector;

/**
 * The page view of the PDF screen. It holds the open document's state (docState), opens the file
 * on a worker thread, lays the pages out through the state's PageLayout and draws its buffer.
 * The pages are numbered from 1.
 */
public class RenderView extends View {
    /** The state of the open document; null before the first open. */
    public RenderState docState;

    /** The screen the view belongs to. */
    public final Context context;

    /** Autosave of the annotation being edited. */
    public AsrManager asr;

    /** The search of the find bar. */
    private SearchController searchController;

    private FindBar findBar;

    TextView pageLabel;

    ToolBar toolBar;

    private DocumentOpenThread openThread;

    /** The document shown by setDocument, before any state is made (the comments list uses it). */
    private PdfPageRenderer document;

    /** A page point that performTransition centres once the page is laid out. */
    private XYPoint pendingCenter;

    private boolean reflowMode;

    private int closeResultCode;

    private Intent closeResultIntent;

    private TextToSpeech speech;

    /** The tool the touches go to: a shape, pen or point tool while a comment is being added. */
    public ViewTool interactionMode;

    /** The kind of comment being added (as RenderScreen's startAnnotation gives it), 0 for none. */
    private int annotationKind;

    /** The text selected on the current page (first and last character), or null. */
    public IntPoint selection;

    /** The pop-up bar of the selection or of a comment, while one is shown. */
    android.widget.PopupWindow popupWindow;

    /** Whether drags select text instead of scrolling. */
    private boolean selectingText;

    private Point selectionStart;

    /** Runs the flings. */
    public final ScrollController scroller;

    /** The scroll place where the current touch began. */
    XYPoint flingOrigin = new XYPoint();

    /** Whether the current touch stopped a running fling; such a touch does not long-press. */
    boolean wasScrolling;

    /** Whether a fling may leave the page only by turning it (a fling within a page re-centres). */
    boolean recenter = true;

    /** The link under the press (page and link packed), -1 for none; shaded while pressed. */
    int selectedIndex = -1;

    boolean highlightActive;

    /** 2 while the pop-up bar is to be shown again after a scroll, 0 otherwise. */
    int touchMode;

    /** The context menu while one is open. */
    Object contextMenu;

    /** Whether the rest of the current touch is taken by a long press. */
    boolean swallowTouch;

    Point touchOffset = new Point();

    /** Posts the long presses; the gesture listener sends them. */
    final LongPressHandler longPressHandler;

    private final android.view.GestureDetector gestures;

    /** Pinches: the zoom when the pinch began, changed by the pinch's scale when it ends. */
    private final android.view.ScaleGestureDetector pinches;

    private float pinchScale;

    private boolean scrollAnimating;

    /** The links of the page under the last press. */
    private com.qo.android.am.pdflib.layout.LayoutRegion pressedLink;

    private boolean speaking;

    public RenderView(Context context) {
        this(context, null);
    }

    public RenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.asr = new AsrManager(this);
        this.searchController = new SearchController(this);
        this.interactionMode = new ViewTool(this);
        this.scroller = new ScrollController(this);
        this.longPressHandler = new LongPressHandler(this);
        this.gestures = new android.view.GestureDetector(context, new RenderGestureListener(this));
        this.pinches = new android.view.ScaleGestureDetector(context, new android.view.ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(android.view.ScaleGestureDetector detector) {
                pinchScale = 1f;
                return true;
            }

            @Override
            public boolean onScale(android.view.ScaleGestureDetector detector) {
                pinchScale *= detector.getScaleFactor();
                return true;
            }

            @Override
            public void onScaleEnd(android.view.ScaleGestureDetector detector) {
                // Within the zoom levels (or the zoom shown, when that is below them).
                int zoom = getCurrentZoom();
                int[] levels = docState.zoomLevels;
                setZoom(Math.max(Math.min(levels[0], zoom),
                        Math.min(levels[levels.length - 1], Math.round(zoom * pinchScale))));
            }
        });
        this.accessHelper = new RenderViewAccessHelper(this, this);
        android.support.v4.view.ViewCompat.setAccessibilityDelegate(this, accessHelper);
        setFocusable(true);
    }

    // ---- the document ----

    /**
     * Opens a document: the file at path (the uri's own file or a temp copy of it) with the given
     * password. The file is read on a worker thread, which reports to the state's PdfHandler; the
     * handler lays the pages out and goes to the first page.
     */
    public void openDocument(Uri uri, String title, String path, String password, File tempFile, int flags,
            boolean spinnerEnabled, boolean progressEnabled, boolean linearized, boolean hasLocalPath,
            boolean editingEnabled) {
        releaseDocument();
        // The viewer reads, adds and saves comments.
        PdfAnnotManager.setEnabled(true);
        RenderState state = new RenderState(flags, true, true, (flags & 2) == 2, false, hasLocalPath, editingEnabled);
        state.fileUri = uri;
        state.filePath = path;
        state.documentTitle = path;
        state.file = tempFile;
        state.pdfRenderer = new PdfHandler(this, state);
        state.pdfDocument = new PdfPageRenderer(4000000, 5, 0, 0, true, new ColorPair());
        docState = state;
        document = state.pdfDocument;
        lastRender = null;
        searchController = new SearchController(this);
        if (path != null) {
            startLoadThread(path, password);
        }
        invalidate();
    }

    /** Opens the state's document on a worker thread, with the given password. */
    public void startLoadThread(String path, String password) {
        openThread = new DocumentOpenThread(this, path, password);
        openThread.start();
    }

    static void clearOpenThread(RenderView view, DocumentOpenThread thread) {
        view.openThread = thread;
    }

    /** Shows the given document from its first page (without a state, as the comments list does). */
    public void setDocument(PdfPageRenderer document) {
        this.document = document;
        invalidate();
    }

    public PdfPageRenderer getDocument() {
        return docState != null ? docState.pdfDocument : document;
    }

    public RenderState getDocState() {
        return docState;
    }

    /** Closes the document, saving the place shown, and stops its threads. */
    public void releaseDocument() {
        RenderState state = docState;
        if (state == null) {
            return;
        }
        stopSpeech();
        if (speech != null) {
            speech.shutdown();
            speech = null;
        }
        savePosition(state);
        state.hasText = true;
        if (state.pdfRenderer != null) {
            state.pdfRenderer.release();
        }
        if (state.pageLayout != null) {
            state.pageLayout.destroy();
            state.pageLayout = null;
        }
        if (state.pdfDocument != null) {
            state.pdfDocument.close();
        }
        if (state.file != null) {
            state.file.delete();
        }
        state.loaded = false;
        docState = null;
        document = null;
    }

    /** Remembers the page, zoom and scroll of a local file, for its next opening. */
    private void savePosition(RenderState state) {
        if (state.documentTitle != null && state.pageLayout != null && state.pageIndex > 0) {
            SearchHit position = new SearchHit();
            position.text = state.documentTitle;
            position.pageIndex = state.pageIndex;
            position.colorIndex = state.rotation;
            position.fontSize = state.scrollOffset.x;
            position.opacity = state.scrollOffset.y;
            position.rotation = state.scrollMode;
            android.support.v4.content.a.a(context, position);
        }
    }

    /**
     * Closes the document. With unsaved changes the user is asked first (unless discard is set):
     * then false is returned and after runs once the user has answered.
     */
    public boolean closeDocument(boolean discard, Object unused, final Runnable after) {
        if (!discard && isModified()) {
            askToSave(after);
            return false;
        }
        releaseDocument();
        if (after != null) {
            after.run();
        }
        return true;
    }

    public void closeDocument(boolean discard) {
        closeDocument(discard, null, null);
    }

    /** Asks to save changes before closing; returns false when there is nothing to ask. */
    public boolean confirmClose(Runnable after) {
        if (!isModified()) {
            return false;
        }
        askToSave(after);
        return true;
    }

    private void askToSave(final Runnable after) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.cer_misc_save_changes)
                .setPositiveButton(R.string.cer_menu_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (save()) {
                            finishClose(after);
                        }
                    }
                })
                .setNegativeButton(R.string.cer_misc_discard, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (docState != null && docState.pdfDocument.getPageLayout() != null) {
                            docState.pdfDocument.getPageLayout().discardUnsaved();
                        }
                        finishClose(after);
                    }
                })
                .setNeutralButton(R.string.cer_misc_cancel, null)
                .show();
    }

    private void finishClose(Runnable after) {
        asr.delete();
        releaseDocument();
        if (after != null) {
            after.run();
        } else if (closeResultIntent != null) {
            ((Activity) context).setResult(closeResultCode, closeResultIntent);
            ((Activity) context).finish();
        } else {
            ((Activity) context).finish();
        }
    }

    public void setCloseResult(int resultCode, Intent resultIntent) {
        this.closeResultCode = resultCode;
        this.closeResultIntent = resultIntent;
    }

    /** Whether the document has annotations that are not saved yet. */
    public boolean isModified() {
        RenderState state = docState;
        if (state == null || !state.loaded) {
            return false;
        }
        PdfAnnotManager annots = state.pdfDocument.getPageLayout();
        return annots != null && annots.hasPendingChanges();
    }

    /**
     * Saves the annotations as an incremental update at the end of the file. A document opened
     * from a copy is written back to its uri too.
     */
    public boolean save() {
        RenderState state = docState;
        if (state == null || !state.loaded || state.filePath == null) {
            return false;
        }
        try {
            File update = File.createTempFile("pdfupdate", ".bin", context.getCacheDir());
            new AnnotObjWriter(state.pdfDocument, context.getString(R.string.cer_app_name)).write(update, false);
            appendFile(update, new FileOutputStream(state.filePath, true));
            if (state.file != null && state.fileUri != null && !"file".equals(state.fileUri.getScheme())) {
                copyFile(new File(state.filePath), context.getContentResolver().openOutputStream(state.fileUri));
            }
            update.delete();
            state.pdfDocument.getPageLayout().discardUnsaved();
            onDocumentSaved();
            return true;
        } catch (Exception e) {
            Utils.showAlert(context, R.string.cer_err_operation_failed, false);
            return false;
        }
    }

    private static void appendFile(File from, OutputStream out) throws java.io.IOException {
        copyFile(from, out);
    }

    private static void copyFile(File from, OutputStream out) throws java.io.IOException {
        InputStream in = new FileInputStream(from);
        try {
            Utils.copyStream(in, out);
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Saves the document; with saveAs a copy with the comments goes to the file manager's save-as
     * mode, where the user picks its folder and name (the document's name to start with); the
     * result comes back to the screen as request 6. The cookie says what follows the save.
     */
    public void saveDocument(boolean saveAs, int cookie) {
        if (!saveAs) {
            save();
            return;
        }
        RenderState state = docState;
        if (state == null || !state.loaded || state.filePath == null) {
            return;
        }
        try {
            File copy = File.createTempFile("saveas", ".pdf", context.getCacheDir());
            copyFile(new File(state.filePath), new FileOutputStream(copy));
            if (isModified()) {
                File update = File.createTempFile("pdfupdate", ".bin", context.getCacheDir());
                new AnnotObjWriter(state.pdfDocument, context.getString(R.string.cer_app_name)).write(update, false);
                appendFile(update, new FileOutputStream(copy, true));
                update.delete();
            }
            Intent intent = new Intent();
            intent.setClassName(context, "com.lormelio.mx.single_activity.FileActivity");
            intent.putExtra("com.lormelio.android.SourceUri", Uri.fromFile(copy).toString());
            intent.putExtra("com.lormelio.android.OriginalFileUri", String.valueOf(state.fileUri));
            intent.putExtra("com.lormelio.android.NameForSaveFileAs", String.valueOf(((Activity) context).getTitle()));
            intent.putExtra("com.lormelio.android.DestinationMimeType", "application/pdf");
            intent.putExtra("com.lormelio.mx.cookie", cookie);
            ((Activity) context).startActivityForResult(intent, 6);
        } catch (java.io.IOException e) {
            Utils.showAlert(context, R.string.cer_err_operation_failed, false);
        }
    }

    /** Ends a save that the screen waited for; with keepOpen the document stays on screen. */
    public void finishSave(boolean keepOpen) {
        if (keepOpen) {
            invalidate();
        }
    }

    public void setDocumentPath(String path) {
        if (docState != null && path != null) {
            docState.filePath = path;
            docState.documentTitle = path;
        }
    }

    /** The saved file now holds all changes: the autosave is dropped. */
    public void onDocumentSaved() {
        asr.delete();
        if (docState != null) {
            docState.saved = true;
        }
    }

    /** The document now stands under the given uri and title. */
    public void renameDocument(Uri uri, String title, String path, boolean refresh) {
        if (docState != null) {
            docState.fileUri = uri;
        }
        if (title != null) {
            ((Activity) context).setTitle(title);
        }
        if (refresh) {
            invalidate();
        }
    }

    /** A copy made for sending; it goes with the temp files of the document. */
    public void registerSendFile(String path, boolean keep) {
        if (!keep) {
            new File(path).deleteOnExit();
        }
    }

    /** The autosave is written again: the document changed. */
    void shareDocument() {
        if (docState != null) {
            docState.saved = false;
        }
    }

    /** Deletes every annotation that the user added to the document. */
    public void deleteAllComments() {
        RenderState state = docState;
        if (state == null || !state.loaded) {
            return;
        }
        PdfAnnotManager annots = state.pdfDocument.getPageLayout();
        for (int page = 1; page <= state.pageCount(); page++) {
            for (com.qo.android.am.pdflib.annot.PdfAnnot annot : annots.getPageAnnots(page, false)) {
                annots.removeAnnot(annot);
            }
        }
        refreshAnnotations();
    }

    /**
     * Draws the annotations again after they changed: they are drawn over the page buffer, which
     * stays as it is.
     */
    public void refreshAnnotations() {
        invalidate();
    }

    public void pause() {
        if (docState != null && docState.loaded) {
            savePosition(docState);
        }
    }

    // ---- pages, zoom and place ----

    /** The number of pages of the open document, 0 with none. */
    public int getTotalPages() {
        PdfPageRenderer doc = getDocument();
        return doc == null || (docState != null && !docState.loaded) ? 0 : doc.getCachedPageCount();
    }

    public int getPageCount() {
        return getTotalPages();
    }

    /** The page shown, 1-based. */
    public int getCurrentPage() {
        return docState != null && docState.pageIndex > 0 ? docState.pageIndex : 1;
    }

    /** The screen's dots per inch: the scale of the pages at 100 %. */
    public int getDensityDpi() {
        return getResources().getDisplayMetrics().densityDpi;
    }

    /** The space kept free around the pages, in pixels. */
    public int getFirstPageIndex() {
        return 0;
    }

    /**
     * The zoom of a newly opened document, which a double tap zooms back to: the page width fits
     * (in hundredths of a percent; the fit-width mode 1 while the view has no size yet).
     */
    public int getPageSlots() {
        RenderState state = docState;
        if (state == null || state.pageLayout == null || getWidth() == 0) {
            return 1;
        }
        return state.pageLayout.getFitWidthZoom();
    }

    /** Colour around the pages. */
    public static int getGrayColor() {
        return 0xff888888;
    }

    /** Drawable around the pages: none, the colour is used. */
    public static Drawable getEmptyDrawable() {
        return null;
    }

    /** Colour laid over the pages near the one shown: none. */
    public static int getDefaultIndex() {
        return 0;
    }

    /** Nothing is redrawn when no item was added to the page. */
    static void isFeatureOff() {
    }

    /** The text shown on a page that is still loading. */
    public String getPageMessage() {
        return getResources().getString(R.string.cer_wait_page_load);
    }

    /**
     * Goes to a page (1-based; pages out of range are ignored). The scroll is the view's place in
     * the laid-out pages; null starts at the page's top. The page is drawn at once (animate and
     * the last flag ask for a move that is shown as it happens); a search moving on keeps its
     * hits.
     */
    public void goToPage(int page, XYPoint scroll, boolean animate, boolean searching, boolean record) {
        RenderState state = docState;
        if (state == null || state.pageLayout == null || page < 1 || page > state.pageCount()) {
            return;
        }
        PageLayout layout = state.pageLayout;
        state.loaded = true;
        state.pageIndex = page;
        layout.setViewSize(getWidth(), getHeight());
        layout.setZoomAndPage(state.rotation, page);
        if (scroll != null) {
            state.scrollOffset = new XYPoint(scroll);
        } else {
            XYRect rect = layout.getPageRect(page);
            state.scrollOffset = new XYPoint(Math.max(0, rect.x - layout.getMarginX()), Math.max(0, rect.y - layout.getMarginY()));
        }
        layout.reset(true);
        requestRender();
        updatePageLabel();
        if (speaking) {
            restartSpeech();
        }
        if (reflowMode) {
            // The reading view goes on with the words of the new page.
            setReflowMode(true);
        }
        invalidate();
    }

    /** The page, scale and size of the last render asked for. */
    private String lastRender;

    /**
     * Asks the document's render thread for the current page at the layout's scale. The same
     * request is not sent twice: a request for the page the thread is about to work on would
     * cancel that work.
     */
    private void requestRender() {
        RenderState state = docState;
        PageLayout layout = state.pageLayout;
        String render = state.pageIndex + "/" + layout.scaleX + "/" + getWidth() + "x" + getHeight();
        if (render.equals(lastRender) || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        lastRender = render;
        state.pdfDocument.scheduleFullRender(state.pageIndex, layout.baseDpiX, layout.baseDpiY, layout.scaleX,
                layout.scaleY, getWidth(), getHeight(), false, false, true);
    }

    /**
     * Goes to a page with the given page point (in hundredths of a point) in view; the kind of move
     * and the zoom are kept by the layout.
     */
    public void performTransition(int page, int kind, XYPoint pagePoint, int zoom, boolean animate) {
        pendingCenter = pagePoint != null ? new XYPoint(pagePoint) : null;
        goToPage(page, null, animate, false, true);
        applyPendingScroll();
    }

    /**
     * Scrolls a page point kept by performTransition into view, once the page is laid out; the
     * reading view lays out the words of the page, now that they are read.
     */
    public void applyPendingScroll() {
        RenderState state = docState;
        if (reflowMode && state != null) {
            setReflowMode(true);
        }
        if (pendingCenter == null || state == null || state.pageLayout == null || reflowMode) {
            return;
        }
        XYPoint point = state.pdfDocument.transformToDeviceHundredths(pendingCenter.x, pendingCenter.y, state.pageIndex);
        pendingCenter = null;
        if (point == null) {
            return;
        }
        PageLayout layout = state.pageLayout;
        XYRect rect = layout.getPageRect(state.pageIndex);
        int y = rect.y + point.y * layout.scaleY / layout.baseDpiY / 100 - getHeight() / 2;
        state.scrollOffset = new XYPoint(state.scrollOffset.x, Math.max(0, Math.min(y, rect.y + rect.height - getHeight())));
        layout.reset(true);
        invalidate();
    }

    /**
     * Sets the zoom: 0 fits the page, 1 the width, other values are a zoom in hundredths of a
     * percent (10000 is 100 %).
     */
    public void setZoom(int zoom) {
        RenderState state = docState;
        if (state == null || state.pageLayout == null) {
            return;
        }
        state.rotation = zoom;
        state.currentZoom = zoom;
        goToPage(getCurrentPage(), null, false, false, true);
    }

    /** The zoom shown, in hundredths of a percent. */
    public int getCurrentZoom() {
        RenderState state = docState;
        if (state == null || state.pageLayout == null) {
            return 10000;
        }
        // The zoom set last while it is shown (the layout's scale keeps only whole steps of it).
        if (state.pageLayout.scaleX == getDensityDpi() * state.currentZoom / 10000) {
            return state.currentZoom;
        }
        return state.pageLayout.scaleX * 10000 / Math.max(1, getDensityDpi());
    }

    public void zoomIn() {
        int zoom = getCurrentZoom();
        for (int level : docState.zoomLevels) {
            if (level > zoom) {
                setZoom(level);
                return;
            }
        }
    }

    public void zoomOut() {
        int zoom = getCurrentZoom();
        int[] levels = docState.zoomLevels;
        for (int i = levels.length - 1; i >= 0; i--) {
            if (levels[i] < zoom) {
                setZoom(levels[i]);
                return;
            }
        }
    }

    /** Applies a zoom kept in the state (a reopened document's saved zoom). */
    public void applyZoom(boolean keepPage, int zoom, XYPoint center, int kind) {
        setZoom(zoom);
    }

    /** Turns the pages by the given degrees (a multiple of 90). */
    public void rotate(int degrees) {
        RenderState state = docState;
        if (state == null || state.pageLayout == null) {
            return;
        }
        state.pageLayout.setRotation(((state.pageLayout.getRotation() + degrees) % 360 + 360) % 360);
        goToPage(getCurrentPage(), null, false, false, true);
    }

    public boolean isReflowMode() {
        return reflowMode;
    }

    /** Reading view: the page's text laid out in the view's width. */
    public void setReflowMode(boolean reflow) {
        RenderState state = docState;
        reflowMode = reflow;
        if (state == null || state.pageLayout == null) {
            return;
        }
        if (reflow) {
            state.pageLayout.applyLayout(10000, getCurrentPage(), getWidth(), getHeight(), true);
            // The page's text starts at the top of the view.
            XYRect rect = state.pageLayout.getPageRect(getCurrentPage());
            state.scrollOffset = new XYPoint(0, Math.max(0, rect.y - state.pageLayout.getMarginY()));
            state.pageLayout.reset(true);
            invalidate();
        } else {
            goToPage(getCurrentPage(), null, false, false, true);
        }
    }

    private void updatePageLabel() {
        if (pageLabel != null && docState != null) {
            String text = getResources().getString(R.string.cer_misc_page_num);
            pageLabel.setText(text.replace("%1", getCurrentPage() + " / " + getTotalPages()));
        }
    }

    // ---- progress and the views around ----

    /** Shows the load progress in the screen's title bar: -1 hides it, 0 to 100 is the share done. */
    public void showProgress(int value) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        activity.setProgressBarIndeterminateVisibility(value >= 0 && value < 100);
    }

    /** Redraws the views beside this one that show the pages (the navigation bar). */
    public void notifySiblingViews(boolean redraw) {
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != this && child instanceof NavigationBar) {
                    child.postInvalidate();
                }
            }
        }
    }

    /** The annotation being edited when the autosave was written is shown again. */
    public void reactivateAnnot() {
        invalidate();
    }

    public void setPageNumberView(TextView view) {
        this.pageLabel = view;
        updatePageLabel();
    }

    public void setFindBar(FindBar bar) {
        this.findBar = bar;
        if (bar != null) {
            bar.setRenderView(this);
        }
    }

    public FindBar getFindBar() {
        return findBar;
    }

    public void setToolBar(ToolBar bar) {
        this.toolBar = bar;
    }

    public SearchController getSearchController() {
        return searchController;
    }

    /** Shows or hides the tool bar. */
    public void showToolbar(boolean show) {
        if (toolBar != null) {
            toolBar.setFadeVisible(show);
        }
    }

    /** Shows the page number. */
    public void showControls(boolean show) {
        if (pageLabel != null) {
            pageLabel.setVisibility(show && docState != null ? View.VISIBLE : View.GONE);
        }
    }

    /** Closes the open pop-ups; true if one was open. */
    public boolean dismissPopups(boolean all) {
        if (findBar != null && findBar.getVisibility() == View.VISIBLE && all) {
            findBar.setFindBarVisible(false);
            return true;
        }
        return false;
    }

    // ---- accessibility ----
    //
    // The page view shows itself to accessibility services as virtual views: the page before and
    // after the one shown (index 0 of their page) and the lines of text of the page shown
    // (indexes 1 and up). An id packs the page in its high 16 bits and the index in the low ones.

    private final RenderViewAccessHelper accessHelper;

    static int packPageIndex(int page, int index) {
        return (page << 16) | index;
    }

    static int unpackPageNumber(int id) {
        return id >>> 16;
    }

    private static int unpackIndex(int id) {
        return id & 0xffff;
    }

    /** The lines of text of a page, with their first and last character. */
    private java.util.List<int[]> textLines(int page) {
        java.util.List<int[]> lines = new java.util.ArrayList<int[]>();
        String text = docState == null ? null : docState.pdfDocument.getPageText(page);
        if (text != null) {
            int start = 0;
            for (int i = 0; i <= text.length(); i++) {
                if (i == text.length() || text.charAt(i) == '\n') {
                    if (i > start) {
                        lines.add(new int[] {start, i});
                    }
                    start = i + 1;
                }
            }
        }
        return lines;
    }

    /** The number of virtual views: the lines of the page shown and the pages beside it. */
    static int getVisiblePageCount(RenderView view) {
        if (view.docState == null || view.docState.pageLayout == null) {
            return 0;
        }
        int page = view.getCurrentPage();
        return view.textLines(page).size() + (page > 1 ? 1 : 0) + (page < view.getTotalPages() ? 1 : 0);
    }

    static String getVirtualViewDescription(RenderView view, int id) {
        int page = unpackPageNumber(id);
        int index = unpackIndex(id);
        if (index == 0) {
            return view.getResources().getString(R.string.cer_misc_page_num).replace("%1", String.valueOf(page));
        }
        java.util.List<int[]> lines = view.textLines(page);
        if (index > lines.size()) {
            return "";
        }
        int[] line = lines.get(index - 1);
        return view.docState.pdfDocument.getPageText(page).substring(line[0], line[1]);
    }

    static Rect getVirtualViewBounds(RenderView view, int id, Rect bounds) {
        if (view.docState == null || view.docState.pageLayout == null) {
            return null;
        }
        int page = unpackPageNumber(id);
        int index = unpackIndex(id);
        if (index == 0) {
            bounds.set(view.pageOnScreen(page));
            return bounds;
        }
        java.util.List<int[]> lines = view.textLines(page);
        if (index > lines.size()) {
            return null;
        }
        int[] line = lines.get(index - 1);
        Marker marker = view.docState.pdfDocument.findMatchingAnnotation(new IntPoint(line[0], line[1]), true, false, page);
        if (marker == null || marker.rects == null || marker.rects.isEmpty()) {
            return null;
        }
        bounds.set(view.toScreenRect(page, view.deviceToBase(page, marker.rects.get(0))));
        return bounds;
    }

    /** The virtual view at a point of the view, or -1. */
    static int findVirtualViewAt(RenderView view, float x, float y) {
        if (view.docState == null || view.docState.pageLayout == null) {
            return -1;
        }
        int page = view.getCurrentPage();
        Rect bounds = new Rect();
        for (int index = 1; index <= view.textLines(page).size(); index++) {
            if (getVirtualViewBounds(view, packPageIndex(page, index), bounds) != null && bounds.contains((int) x, (int) y)) {
                return packPageIndex(page, index);
            }
        }
        int at = view.docState.pageLayout.hitTestPage(new XYPoint((int) x, (int) y));
        return at >= 1 ? packPageIndex(at, 0) : -1;
    }

    /** A virtual view was clicked: a page is gone to, a line of text is selected. */
    void activateVirtualView(int id) {
        int page = unpackPageNumber(id);
        int index = unpackIndex(id);
        if (index == 0) {
            if (page != getCurrentPage()) {
                goToPage(page, null, true, false, true);
            }
        } else {
            java.util.List<int[]> lines = textLines(page);
            if (index <= lines.size()) {
                selection = new IntPoint(lines.get(index - 1)[0], lines.get(index - 1)[1]);
                invalidate();
            }
        }
        accessHelper.sendEventForVirtualView(id, android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED);
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        return accessHelper.dispatchHoverEvent(event) || super.dispatchHoverEvent(event);
    }

    // ---- read aloud ----

    /** Reads the current page aloud, and each page it goes to after. */
    public void startSpeaking() {
        speaking = true;
        if (speech == null) {
            speech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS && speech != null) {
                        speech.setLanguage(Locale.getDefault());
                        restartSpeech();
                        startAutoAdvance();
                    }
                }
            });
        } else {
            restartSpeech();
            startAutoAdvance();
        }
    }

    /** Reads the current page from its start. */
    public void restartSpeech() {
        RenderState state = docState;
        if (!speaking || speech == null || state == null || !state.loaded) {
            return;
        }
        String text = state.pdfDocument.getPageText(state.pageIndex);
        if (text != null) {
            speech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "page" + state.pageIndex);
        }
    }

    public void stopSpeech() {
        speaking = false;
        if (speech != null) {
            speech.stop();
        }
    }

    /** While reading aloud, goes on to the next page once a page is read. */
    public void startAutoAdvance() {
        if (!speaking || speech == null) {
            return;
        }
        speech.setOnUtteranceProgressListener(new android.speech.tts.UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(final String utteranceId) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        RenderState state = docState;
                        if (!speaking || state == null || !("page" + state.pageIndex).equals(utteranceId)) {
                            return;
                        }
                        if (state.pageIndex < state.pageCount()) {
                            goToPage(state.pageIndex + 1, null, false, false, true);
                        } else {
                            stopSpeech();
                        }
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
            }
        });
    }

    // ---- drawing ----

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSpeech();
        if (speech != null) {
            speech.shutdown();
            speech = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        RenderState state = docState;
        if (state != null && state.pageLayout != null && w > 0 && h > 0) {
            state.pageLayout.setViewSize(w, h);
            state.pageLayout.ensureBufferSize(w, h);
            goToPage(getCurrentPage(), null, false, false, true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RenderState state = docState;
        if (state == null || state.pageLayout == null || state.pageIndex < 1) {
            canvas.drawColor(getGrayColor());
            return;
        }
        state.pageLayout.scrollTo(canvas, state.scrollOffset, getPageMessage(), true);
        // The annotations of the pages shown, over the page buffer.
        state.pageLayout.drawAllPages(canvas);
        if (selection != null) {
            drawSelection(canvas);
        }
        interactionMode.draw(canvas);
    }

    /** Scrolls a search hit into view; the hit becomes the selected text. */
    public void scrollToSelection(Marker marker, boolean show) {
        RenderState state = docState;
        if (marker == null || state == null || state.pageLayout == null) {
            return;
        }
        selection = new IntPoint(marker.start, marker.end);
        if (marker.rects != null && !marker.rects.isEmpty()) {
            Rect rect = toScreenRect(state.pageIndex, deviceToBase(state.pageIndex, marker.rects.get(0)));
            if (rect.top < 0 || rect.bottom > getHeight()) {
                scrollDelta(0, rect.centerY() - getHeight() / 2, 0);
            }
        }
        invalidate();
    }

    /** Shades the selected text. */
    private void drawSelection(Canvas canvas) {
        RenderState state = docState;
        Marker marker = state.pdfDocument.findMatchingAnnotation(selection, true, false, state.pageIndex);
        if (marker == null || marker.rects == null) {
            return;
        }
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(0x6633b5e5);
        for (XYRect rect : marker.rects) {
            canvas.drawRect(toScreenRect(state.pageIndex, deviceToBase(state.pageIndex, rect)), paint);
        }
    }
    // ---- page coordinates ----
    //
    // Page points are in the page's base units (PageLayout.baseDpiX per inch, from the page's
    // top left). The page's text and comments are in the units the page was read in (its device
    // units), which the page's matrix maps from the PDF's own space (points, from the bottom).

    /** The page's place on the screen, in pixels. */
    private Rect pageOnScreen(int page) {
        RenderState state = docState;
        XYRect rect = state.pageLayout.getPageRect(page);
        return new Rect(rect.x - state.scrollOffset.x, rect.y - state.scrollOffset.y,
                rect.x - state.scrollOffset.x + rect.width, rect.y - state.scrollOffset.y + rect.height);
    }

    /** The page's size in base units. */
    private XYRect pageSize(int page) {
        return docState.pageLayout.getCachedPageRect(page, true);
    }

    /** The page's height in points. */
    private float pageHeight(int page) {
        try {
            return docState.pdfDocument.getPageHeight(page) / 100f;
        } catch (Exception e) {
            return 792f;
        }
    }

    /** A point in base units to the page's device units. */
    public Point baseToDevice(int page, int x, int y) {
        float unit = 72f / docState.pageLayout.baseDpiX;
        XYPoint device = docState.pdfDocument.transformToDevice(x * unit, pageHeight(page) - y * unit, page);
        return new Point(device.x, device.y);
    }

    /** A rectangle in the page's device units to base units. */
    public XYRect deviceToBase(int page, XYRect rect) {
        float scale = docState.pageLayout.baseDpiX / 72f;
        android.graphics.PointF a = docState.pdfDocument.transformToPagePoint(rect.x, rect.y, page);
        android.graphics.PointF b = docState.pdfDocument.transformToPagePoint(rect.x + rect.width, rect.y + rect.height, page);
        float height = pageHeight(page);
        int x1 = Math.round(Math.min(a.x, b.x) * scale);
        int x2 = Math.round(Math.max(a.x, b.x) * scale);
        int y1 = Math.round((height - Math.max(a.y, b.y)) * scale);
        int y2 = Math.round((height - Math.min(a.y, b.y)) * scale);
        return new XYRect(x1, y1, x2 - x1, y2 - y1);
    }

    public Point toPagePoint(int page, MotionEvent ev) {
        return toPagePointAt(page, (int) ev.getX(), (int) ev.getY());
    }

    public Point toPagePointAt(int page, int x, int y) {
        Rect screen = pageOnScreen(page);
        XYRect size = pageSize(page);
        return new Point((x - screen.left) * size.width / Math.max(1, screen.width()),
                (y - screen.top) * size.height / Math.max(1, screen.height()));
    }

    /** A view point (pixels) to base units of the page. */
    Point viewPointToPage(int page, float x, float y) {
        return toPagePointAt(page, (int) x, (int) y);
    }

    /** A view rectangle (pixels) to base units of the page. */
    Rect viewRectToPage(int page, XYRect viewRect) {
        XYRect rect = toPageRect(page, viewRect);
        return new Rect(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);
    }

    /** Scrolls to a place of the laid-out pages. */
    void setScrollPosition(int x, int y, int unused) {
        if (docState != null) {
            docState.scrollOffset = new XYPoint(x, y);
            updatePageIfNeeded();
            invalidate();
        }
    }

    /** The height of the view's part that the keyboard leaves visible. */
    int getVisibleHeight() {
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        return Math.min(getHeight(), Math.max(0, frame.bottom - getTopOffset()));
    }

    /** The view's top on the screen. */
    int getTopOffset() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[1];
    }

    public Point toScreenPoint(int page, int x, int y) {
        Rect screen = pageOnScreen(page);
        XYRect size = pageSize(page);
        return new Point(screen.left + x * screen.width() / Math.max(1, size.width),
                screen.top + y * screen.height() / Math.max(1, size.height));
    }

    public Rect toScreenRect(int page, XYRect rect) {
        Point a = toScreenPoint(page, rect.x, rect.y);
        Point b = toScreenPoint(page, rect.x + rect.width, rect.y + rect.height);
        return new Rect(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }

    public XYRect toPageRect(int page, XYRect screenRect) {
        Point a = toPagePointAt(page, screenRect.x, screenRect.y);
        Point b = toPagePointAt(page, screenRect.x + screenRect.width, screenRect.y + screenRect.height);
        return new XYRect(a.x, a.y, b.x - a.x, b.y - a.y);
    }

    // ---- comments ----

    /**
     * Starts adding a comment of a kind: 1 sticky note (placed where the user taps next),
     * 2 freehand, 3 rectangle, 4 oval, 5 line, 6 arrow and 7 text box (drawn by a drag).
     */
    public void startAnnotation(int kind) {
        RenderState state = docState;
        if (state == null || state.pageLayout == null) {
            return;
        }
        resetInteraction(false);
        annotationKind = kind;
        int color = android.support.v4.content.a.c(context);
        float width = android.support.v4.content.a.b(context).getFloat("cer_drawing_width", 2f);
        switch (kind) {
        case 1:
            interactionMode = new PointSelectTool(this, null, null);
            break;
        case 2:
            interactionMode = new InkTool(this);
            break;
        case 3:
            interactionMode = new ShapeTouchMode(this, 0, width, color, 0, new RectangleShapeInserter(this));
            break;
        case 4:
            interactionMode = new ShapeTouchMode(this, 1, width, color, 0, new OvalShapeInserter(this));
            break;
        case 5:
            interactionMode = new ShapeTouchMode(this, 2, width, color, 0, new LineShapeInserter(this));
            break;
        case 6:
            interactionMode = new ShapeTouchMode(this, 3, width, color, 0, new ArrowLineInserter(this));
            break;
        case 7:
            interactionMode = new ShapeTouchMode(this, 0,
                    android.support.v4.content.a.b(context).getFloat("cer_text_box_border_width", 1f), color, 0,
                    new TextBoxInserter(this));
            break;
        default:
            annotationKind = 0;
            break;
        }
    }

    /** Drops the tool and the selection; the next touches scroll again. */
    public void resetInteraction(boolean redraw) {
        interactionMode = new ViewTool(this);
        annotationKind = 0;
        selectingText = false;
        selection = null;
        dismissPopup();
        if (redraw) {
            invalidate();
        }
    }

    /** The pen tool drew a stroke: it becomes a freehand comment. */
    void notifyToolChanged() {
        if (interactionMode instanceof InkTool && !((InkTool) interactionMode).getStrokes().isEmpty()) {
            addAnnotation(18, getResources().getString(R.string.cer_misc_pencil), null,
                    android.support.v4.content.a.c(context));
        }
        invalidate();
    }

    static void addAnnotation(RenderView view, int type, String label, String contents, int color) {
        view.addAnnotation(type, label, contents, color);
    }

    /**
     * Adds a comment of a type (1 note, 2 highlight, 3 underline, 4 strike-out, 7 text box, 10
     * line, 11 arrow, 12 rectangle, 13 oval, 18 freehand) where the current tool or the text
     * selection says, on the current page.
     */
    public void addAnnotation(int type, String label, String contents, int color) {
        RenderState state = docState;
        if (state == null || state.pageLayout == null) {
            return;
        }
        int page = state.pageIndex;
        Vector shapes = new Vector();
        Vector<Integer> modes = null;
        float width = android.support.v4.content.a.b(context).getFloat(
                type == 7 ? "cer_text_box_border_width" : type == 18 ? "cer_freehand_width" : "cer_drawing_width", 2f);
        if (type == 2 || type == 3 || type == 4) {
            Marker marker = selection == null ? null
                    : state.pdfDocument.findMatchingAnnotation(selection, true, false, page);
            if (marker == null) {
                return;
            }
            modes = new Vector<Integer>();
            for (Object rect : marker.rects) {
                shapes.add(new XYRect((XYRect) rect));
                modes.add(0);
            }
        } else if (interactionMode instanceof PointSelectTool) {
            Point point = ((PointSelectTool) interactionMode).getStartPoint();
            if (point == null) {
                return;
            }
            Point at = baseToDevice(page, point.x, point.y);
            shapes.add(new XYRect(at.x, at.y, 20, 20));
        } else if (interactionMode instanceof ShapeTouchMode) {
            XYRect bounds = ((ShapeTouchMode) interactionMode).getBounds();
            Point from = baseToDevice(page, bounds.x, bounds.y);
            Point to = baseToDevice(page, bounds.x + bounds.width, bounds.y + bounds.height);
            shapes.add(new XYRect(from.x, from.y, to.x - from.x, to.y - from.y));
        } else if (interactionMode instanceof InkTool) {
            for (Vector<XYPoint> stroke : ((InkTool) interactionMode).getStrokes()) {
                Vector<XYPoint> points = new Vector<XYPoint>();
                for (XYPoint point : stroke) {
                    Point at = baseToDevice(page, point.x, point.y);
                    points.add(new XYPoint(at.x, at.y));
                }
                shapes.add(points);
            }
        } else {
            return;
        }
        PdfAnnotManager annots = state.pdfDocument.getPageLayout();
        // The factory's third value is the author; the text goes in as the comment's contents.
        PdfAnnot annot = PdfAnnot.createAnnotation(type, label, "", shapes, modes, page, color, 0, width, annots);
        if (contents != null) {
            annot.setContents(contents);
        }
        annots.addUserAnnot(annot);
        asr.save(annot.getGroupNum(), 0);
        resetInteraction(false);
        if (type == 7) {
            // A new text box is typed into at once.
            interactionMode = new AnnotationTouchMode(this, annot, -1, true);
        }
        refreshAnnotations();
    }

    /** Saves the default colour of new comments of an annotation type. */
    void saveDefaultColor(int type, int color) {
        if (type == 7) {
            android.support.v4.content.a.b(context, color);
        } else if (type == 2 || type == 3 || type == 4) {
            android.support.v4.content.a.a(context, color);
        } else {
            android.support.v4.content.a.b(context).edit().putInt("cer_drawing_color", color).apply();
        }
    }

    /** The pen's width in base units. */
    int getPenWidth() {
        return (int) (android.support.v4.content.a.b(context).getFloat("cer_freehand_width", 2f)
                * docState.pageLayout.baseDpiX / 72);
    }

    // ---- text selection ----

    /** The next drag selects text on the page instead of scrolling. */
    public void startTextSelection() {
        resetInteraction(false);
        selectingText = true;
    }

    /** The selected text, or null. */
    public String getSelectedText() {
        RenderState state = docState;
        if (selection == null || state == null) {
            return null;
        }
        String text = state.pdfDocument.getPageText(state.pageIndex);
        if (text == null) {
            return null;
        }
        int start = Math.max(0, Math.min(selection.x, text.length()));
        return text.substring(start, Math.max(start, Math.min(selection.y, text.length())));
    }

    /**
     * Shows the commands for the selected text above it (or below, near the top): copy,
     * highlight, more comments, note and search.
     */
    public void showSelectionMenu() {
        dismissPopup();
        RenderState state = docState;
        if (interactionMode instanceof AnnotationTouchMode && state != null && state.pageLayout != null) {
            showAnnotationMenu(((AnnotationTouchMode) interactionMode).getAnnot());
            return;
        }
        if (selection == null || state == null || state.pageLayout == null) {
            return;
        }
        Marker marker = state.pdfDocument.findMatchingAnnotation(selection, true, false, state.pageIndex);
        if (marker == null || marker.rects == null || marker.rects.isEmpty()) {
            return;
        }
        Rect rect = toScreenRect(state.pageIndex, deviceToBase(state.pageIndex, marker.rects.get(0)));
        int[] buttons = {R.drawable.cer_ic_comment_text_edit, R.drawable.sm_tbox_color_highlight_font_icon,
                R.drawable.cer_ic_dialog_menu_generic, R.drawable.cer_ic_comment_sticky_note,
                R.drawable.ged_actionbar_search_next_icon};
        String[] cookies = {"copy", "highlight", "more", "sticky", "search"};
        final AnnotationActionListener actions = new AnnotationActionListener(this);
        PopupBar bar = new PopupBar(this, buttons, cookies, true, PopupBar.STYLE_HORIZONTAL, new PopupBarListener() {
            @Override
            public void onClick(int resId, String cookie) {
                actions.onItemSelected(cookie);
            }
        });
        popupWindow = bar;
        bar.show(new Point(rect.centerX(), rect.top), new Point(rect.centerX(), rect.bottom));
    }

    /** Lets the user pick a colour of a comment: mode 1 its colour, mode 2 a text box's fill. */
    void chooseAnnotationColor(PdfAnnot annot, int mode) {
        boolean fill = mode == 2;
        int color = fill && annot instanceof com.qo.android.am.pdflib.annot.PdfTextBoxAnnot
                ? ((com.qo.android.am.pdflib.annot.PdfTextBoxAnnot) annot).getDefaultColor().toArgb()
                : annot.getColor().toArgb();
        new ColorPickerDialog(context, getResources().getString(fill ? R.string.cer_misc_fill_color : R.string.cer_misc_color),
                color, fill, new WidthOrColorCallback(this, mode, annot)).show();
    }

    /** Lets the user pick the line width of a comment (a text box may have no border). */
    void chooseBorderWidth(PdfAnnot annot) {
        String[] widths = {"0.5", "1", "2", "3", "5", "9"};
        Vector<String> items = new Vector<String>();
        if (annot.getType() == 7) {
            items.add(getResources().getString(R.string.cer_misc_no_border));
        }
        for (String width : widths) {
            items.add(width + " pt");
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.cer_misc_thickness)
                .setItems(items.toArray(new String[items.size()]), new BorderWidthClickListener(this, annot))
                .show();
    }

    /** Saves the document for the close question (with saveAs under a new name). */
    void saveBeforeClose(boolean saveAs, int cookie) {
        saveDocument(saveAs, cookie);
    }

    /** Shows the commands for the picked comment: note, colour, line width and delete. */
    private void showAnnotationMenu(final PdfAnnot annot) {
        RenderState state = docState;
        Rect rect = toScreenRect(annot.getPageNum(), deviceToBase(annot.getPageNum(), annot.getDevRect()));
        int[] buttons = {R.drawable.cer_ic_comment_sticky_note, R.drawable.sm_tbox_color_icon,
                R.drawable.cer_ic_comment_line, R.drawable.cer_ic_list_collapse};
        String[] cookies = {"note", "color", "thickness", "delete"};
        final AnnotationMenuListener actions = new AnnotationMenuListener(this, annot);
        PopupBar bar = new PopupBar(this, buttons, cookies, true, PopupBar.STYLE_HORIZONTAL, new PopupBarListener() {
            @Override
            public void onClick(int resId, String cookie) {
                actions.onItemSelected(cookie);
            }
        });
        popupWindow = bar;
        bar.show(new Point(rect.centerX(), rect.top), new Point(rect.centerX(), rect.bottom));
    }

    /** Closes the pop-up bar, if one is shown. */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /** The selection changed: its pop-up bar is shown again where it now stands. */
    void scheduleHandleUpdate() {
        if (selection != null) {
            showSelectionMenu();
        }
        invalidate();
    }

    /**
     * Adds a note at the selected text: the user writes it (the text selected is given to start
     * with).
     */
    public void addStickyNote(String text) {
        RenderState state = docState;
        Marker marker = selection == null || state == null ? null
                : state.pdfDocument.findMatchingAnnotation(selection, true, false, state.pageIndex);
        if (marker == null || marker.rects == null || marker.rects.isEmpty()) {
            return;
        }
        XYRect rect = deviceToBase(state.pageIndex, marker.rects.get(0));
        interactionMode = new PointSelectTool(this, new Point(rect.x, rect.y), null);
        annotationKind = 1;
        new NoteDialog(context, text, true, new StickyNoteInserter(this)).show();
    }

    /** Copies the selected text to the clipboard. */
    public void copySelectedText() {
        String text = getSelectedText();
        if (text != null) {
            android.content.ClipboardManager clipboard =
                    (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(android.content.ClipData.newPlainText("pdf", text));
        }
    }

    // ---- links ----

    /** Opens a link of the document: a web or mail address in the app that shows it. */
    public void openLink(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Utils.showAlert(context, R.string.cer_err_operation_failed, false);
        }
    }

    // ---- touches ----

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        RenderState state = docState;
        if (state == null || state.pageLayout == null) {
            return super.onTouchEvent(ev);
        }
        if (selectingText) {
            Point point = toPagePoint(state.pageIndex, ev);
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                selectionStart = point;
            } else if (selectionStart != null) {
                selection = state.pdfDocument.getSelectionBetween(baseToDevice(state.pageIndex, selectionStart.x, selectionStart.y),
                        baseToDevice(state.pageIndex, point.x, point.y), false, false, false, false,
                        state.pageIndex);
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    selectingText = false;
                    showSelectionMenu();
                }
            }
            invalidate();
            return true;
        }
        if (!(interactionMode.getClass() == ViewTool.class)) {
            interactionMode.onTouch(ev);
            if (ev.getAction() == MotionEvent.ACTION_UP && annotationKind == 1
                    && interactionMode instanceof PointSelectTool
                    && ((PointSelectTool) interactionMode).getStartPoint() != null) {
                new NoteDialog(context, "", true, new StickyNoteInserter(this)).show();
            }
            invalidate();
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            flingOrigin = new XYPoint(state.scrollOffset);
            swallowTouch = false;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            longPressHandler.removeMessages(0);
        }
        // Two fingers zoom; the other touches go to the gestures.
        pinches.onTouchEvent(ev);
        if (!swallowTouch && !pinches.isInProgress()) {
            // A lift on a highlighted link follows it (onSingleTapUp), so the highlight ends after.
            gestures.onTouchEvent(ev);
        }
        if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && highlightActive) {
            highlightActive = false;
            invalidate();
        }
        return true;
    }

    /**
     * Scrolls by a gesture's step (state 1 first step, 2 the next, 3 the end); false when the
     * pages could not move.
     */
    public boolean scrollByGesture(int dx, int dy, int state) {
        RenderState docState = this.docState;
        if (docState == null || docState.pageLayout == null) {
            return false;
        }
        XYPoint before = new XYPoint(docState.scrollOffset);
        if (dx != 0 || dy != 0) {
            scrollDelta(dx, dy, state);
        }
        return !before.equals(docState.scrollOffset);
    }

    void setScrollAnimating(boolean animating) {
        scrollAnimating = animating;
    }

    /** Pages are turned one at a time in the reading view only. */
    public boolean isSinglePageMode() {
        return reflowMode;
    }

    /** The pages are laid out one after another. */
    public boolean isContinuousMode() {
        return !reflowMode;
    }

    public boolean isVerticalLayout() {
        return docState != null && docState.pageLayout != null && docState.pageLayout.isVertical();
    }

    public boolean isHorizontalLayout() {
        return docState != null && docState.pageLayout != null && !docState.pageLayout.isVertical();
    }

    public int getViewportWidth() {
        return getWidth();
    }

    public int getViewportHeight() {
        return getHeight();
    }

    /** Whether the whole page fits in the view (then a fling turns the page). */
    public boolean isPageVisible(int page) {
        RenderState state = docState;
        if (state == null || state.pageLayout == null || page < 1) {
            return false;
        }
        XYRect rect = state.pageLayout.getPageRect(page);
        return rect.width <= getWidth() && rect.height <= getHeight();
    }

    /** Goes to the next or the previous page. */
    public void turnPage(boolean forward) {
        flipPage(forward, true);
    }

    public void flipPage(boolean forward, boolean animate) {
        int page = getCurrentPage() + (forward ? 1 : -1);
        if (page >= 1 && page <= getTotalPages()) {
            goToPage(page, null, animate, false, true);
        }
    }

    /** Brings a page into view at the zoom shown; false for a page that is not there. */
    public boolean scrollPageIntoView(int page, boolean animate) {
        if (page < 1 || page > getTotalPages()) {
            return false;
        }
        if (page != getCurrentPage()) {
            goToPage(page, null, animate, false, true);
        }
        return true;
    }

    /** Shows the page that stands in the middle of the view, when the view moved to another. */
    void updatePageIfNeeded() {
        RenderState state = docState;
        if (state != null && state.pageLayout != null) {
            int page = state.pageLayout.getPageAt(null);
            if (page >= 1 && page != state.pageIndex) {
                state.pageIndex = page;
                requestRender();
                updatePageLabel();
            }
        }
    }

    /** Asks whether to delete a comment; yes deletes it. */
    void confirmDeleteAnnot(PdfAnnot annot) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.cer_confirm_delete_comment)
                .setPositiveButton(R.string.cer_menu_delete, new AnnotationDeleter(this, annot))
                .setNegativeButton(R.string.cer_misc_cancel, null)
                .show();
    }

    /** Zooms to a zoom (hundredths of a percent) keeping the page shown. */
    public void animateZoom(int zoom, Point pagePoint) {
        setZoom(zoom);
    }

    /** Shows the page number for a while. */
    void showPageIndicator(int page) {
        if (pageLabel != null) {
            pageLabel.setVisibility(View.VISIBLE);
        }
    }

    /** The comment under a touch, or null. */
    public PdfAnnot annotAt(MotionEvent ev) {
        RenderState state = docState;
        if (state == null || state.pageLayout == null) {
            return null;
        }
        Point base = toPagePoint(state.pageIndex, ev);
        Point device = baseToDevice(state.pageIndex, base.x, base.y);
        Vector<PdfAnnot> annots = state.pdfDocument.getPageLayout().getPageAnnots(state.pageIndex, true);
        for (int i = annots.size() - 1; i >= 0; i--) {
            if (annots.get(i).hitTest(device.x, device.y, false)) {
                return annots.get(i);
            }
        }
        return null;
    }

    public PdfAnnot findAnnotationAt(MotionEvent ev) {
        return annotAt(ev);
    }

    /** Ends editing a comment. */
    public void finishEditing(boolean redraw) {
        resetInteraction(redraw);
    }

    /** Drops what the touch started. */
    void resetTouchState(boolean redraw) {
        longPressHandler.removeMessages(0);
        if (redraw) {
            invalidate();
        }
    }

    /** The link under a press (as the page number), or -1. */
    int pageIndexAt(MotionEvent ev) {
        RenderState state = docState;
        if (state == null || state.pageLayout == null) {
            return -1;
        }
        Point base = toPagePoint(state.pageIndex, ev);
        pressedLink = state.pdfDocument.findLinkAt(baseToDevice(state.pageIndex, base.x, base.y), true, state.pageIndex);
        return pressedLink == null ? -1 : state.pageIndex;
    }

    /** Follows the link pressed: a web link opens, a link into the document goes to its page. */
    void onAnnotAction(int index) {
        if (pressedLink == null) {
            return;
        }
        for (Object item : pressedLink.items) {
            if (item instanceof Marker && ((Marker) item).action != null) {
                com.qo.android.pdflib.pdf.PDFAnnotationAction action = ((Marker) item).action;
                if (action instanceof com.qo.android.pdflib.pdf.UriLink) {
                    String uri = Utils.toUrl(((com.qo.android.pdflib.pdf.UriLink) action).getUri());
                    if (uri != null) {
                        openLink(uri);
                    }
                } else if (action instanceof com.qo.android.pdflib.pdf.GotoDestAction) {
                    PageInfo info = new PageInfo((com.qo.android.pdflib.pdf.GotoDestAction) action, docState.pdfDocument);
                    if (info.hasPage() && info.getPageIndex() > 0) {
                        goToPage(info.getPageIndex(), null, true, false, true);
                    }
                }
                return;
            }
        }
    }

    /** Ends a point selection of the long press: the pop-up bar of the selection is shown. */
    void finishSelection() {
        if (selection != null) {
            showSelectionMenu();
        }
        invalidate();
    }

    /** The selection's unit: 1 characters, 5 words. */
    void selectMode(int mode) {
        if (selection != null) {
            showSelectionMenu();
        }
    }

    /** How a long press selects: whole words. */
    boolean isWordSelection() {
        return true;
    }

    /** Scrolls the pages by a number of pixels, within the laid-out pages. */
    public void scrollDelta(int dx, int dy, int unused) {
        RenderState state = docState;
        XYPoint content = state.pageLayout.getContentSize();
        int x = Math.max(0, Math.min(state.scrollOffset.x + dx, Math.max(0, content.x - getWidth())));
        int y = Math.max(0, Math.min(state.scrollOffset.y + dy, Math.max(0, content.y - getHeight())));
        state.scrollOffset = new XYPoint(x, y);
        int page = state.pageLayout.getPageAt(null);
        if (page >= 1 && page != state.pageIndex) {
            state.pageIndex = page;
            requestRender();
            updatePageLabel();
        }
        invalidate();
    }
}
