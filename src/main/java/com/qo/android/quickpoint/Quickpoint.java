/*
 * Loads a slide deck and shows it as a scrolling film of slide views beside a thumbnail list on
 * phones, or as one reusable slide view beside the list on tablets. It also plays the deck
 * fullscreen as a slideshow and turns shape, text and slide edits into undoable actions.
 * initDocumentModel picks the model class by MIME type and wires the views; openDocument loads
 * through the model, whose onSlideLoaded and onLoadFinished callbacks create slide views and queue
 * UI work. Shared state is currentSlide (in view), selectedSlide (being edited), pendingSlide (an
 * unreached target, -1 for none) and inSlideshow. Edits reach the UndoRedoManager held in
 * autoSaver through UndoActionFactory.
 */
package com.qo.android.quickpoint;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuGroupBuilder;
import com.google.android.apps.docs.editors.menu.CheckableMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItemList;
import com.google.android.apps.docs.editors.menu.ActionProviderMenuItem;
import com.google.android.apps.docs.lormelio.ContentResolverUtil;
import com.google.android.apps.docs.lormelio.EventContext;
import com.google.android.apps.docs.lormelio.presentation.FormatMenu;
import com.google.android.apps.docs.lormelio.presentation.InsertShapeMenu;
import com.google.android.apps.docs.lormelio.presentation.PresentationMenuEnabler;
import com.google.android.apps.docs.lormelio.presentation.PresentationMenuHandler;
import com.google.android.apps.docs.lormelio.presentation.PresentationPrinter;
import com.google.android.apps.docs.lormelio.text.FontEntry;
import com.qo.android.filesystem.TempFileStorage;
import com.qo.android.quickcommon.DocumentWriter;
import com.qo.android.quickcommon.InputMethodUtils;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.autosaverestore.impl.ActionReaderRegistry;
import com.qo.android.quickcommon.autosaverestore.impl.AutoRestoreManager;
import com.qo.android.quickcommon.undoredo.UndoRedoEvent;
import com.qo.android.quickcommon.undoredo.UndoRedoListener;
import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickcommon.zoom.ZoomButtonController;
import com.qo.android.quickpoint.animation.AnimationClock;
import com.qo.android.quickpoint.animation.AnimationUtils;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.autosaverestore.UndoRedoManager;
import com.qo.android.quickpoint.dialogs.InsertSlideDialog;
import com.qo.android.quickpoint.dialogs.QuickpointBaseDialog;
import com.qo.android.quickpoint.dialogs.fontformat.FontFormatSettings;
import com.qo.android.quickpoint.dialogs.imagesource.ImageSourceDialog;
import com.qo.android.quickpoint.edittext.EditTextCallback;
import com.qo.android.quickpoint.edittext.SelectionCallback;
import com.qo.android.quickpoint.edittext.TextEditor;
import com.qo.android.quickpoint.fontformat.ParagraphListener;
import com.qo.android.quickpoint.presentation.BaseSlideController;
import com.qo.android.quickpoint.presentation.PresentationListener;
import com.qo.android.quickpoint.document.PresentationDocument;
import com.qo.android.quickpoint.resizer.ViewRect;
import com.qo.android.quickpoint.tablet.BorderLayout;
import com.qo.android.quickpoint.tablet.OffsetListener;
import com.qo.android.quickpoint.tablet.ScrollListener;
import com.qo.android.quickpoint.tablet.SlideListView;
import com.qo.android.touch.TouchCompat;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.android.utils.ToastCompat;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.hslf.exceptions.EncryptedPowerPointFileException;
import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Slide;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

/**
 * The model, the range tracker, the scroll views, the slide list and the text editor all take this
 * activity as their listener, so each interface below is a callback entry point that runs against
 * the shared slide indexes.
 */
public class Quickpoint extends OfficeActivity implements android.support.v4.content.g, PresentationListener,
        com.qo.android.quickpoint.presentation.SlideChangeListener, SlideChangeListener, PositionListener, ZoomChangeListener, EditTextCallback,
        SelectionCallback, ParagraphListener, com.qo.android.quickpoint.ScrollListener, AnimationEndListener,
        ScrollListener, OffsetListener, org.apache.poi.xslf.usermodel.c, Refreshable
{
    /**
     * Handed to initMultiTouch together with filmLayout and autoScroller each time onStart runs
     * outside a slideshow.
     */
    private static final float              SCROLL_SPEED                    = 0.02F;

    /**
     * Maps an exact font family name to a factor below 1.0, filled once by the anonymous
     * subclass's initializer. A name that is not listed has no entry, so get returns null for it
     * and a caller must handle that case itself.
     */
    public final static HashMap<String, Float> fontScales                   = new HashMap<String, Float>()
    {
        {
            put("Times New Roman", 0.81F);
            put("Arial", 0.94F);
            put("\uad74\ub9bc", 0.80F);
            put("Tw Cen MT", 0.87F);
        }
    };

    /**
     * Set by the constructor and again by setInstance in onResume, so it names the activity that
     * was created or resumed last. openDocument reaches the activity through this field.
     */
    private static Quickpoint               instance;

    /**
     * view to display slideshow slides
     */
    SlideshowView                           slideshowView;

    /**
     * controls for adjusting slideshow
     */
    SlideshowControls                       slideshowControls;

    /**
     * button used to insert a new slide
     */
    ImageButton                             insertSlideButton;

    /**
     * Created on the first showDialogAt and then reused; isDialogShowing treats a null value as no
     * dialog.
     */
    private InsertSlideDialog               dialogController;

    /**
     * The slide layout helper.
     */
    private PageLayout                      pageLayout;

    /**
     * Created only in the editable UI, and showProgressMessage and hideProgressMessage use it
     * without a null check. The slide move, insert and delete callbacks therefore need the
     * editable UI.
     */
    private ProgressDialog2                 editHelper;

    /**
     * The handler for pinch zooming.
     */
    ZoomScaleManager                        zoomManager;

    /**
     * The zoom scale at which the first film slide fits the scroll view. updateFitScale offers it
     * to the zoom manager as a stop only when it is above 1.0.
     */
    float                                   fitScale;

    /**
     * The slideshow overlay, which houses the slideshow, zoom and slide number controls.
     */
    SlideshowOverlay                        slideshowOverlay;

    /**
     * true if the app is in fullscreen slideshow mode.
     */
    boolean                                 inSlideshow;

    /**
     * Handed to initMultiTouch in onStart.
     */
    private ZoomButtonController            autoScroller;

    /**
     * a communication hub between this activity and the presentation model
     */
    BaseSlideController                     document;

    /**
     * Index of the slide in view. It is set by onSlideChanged, by onOffsetChanged on phones and by
     * the insert, move and delete callbacks, and it drives the slide number, the slideshow start
     * slide and the list selection.
     */
    int                                     currentSlide;

    /**
     * Index of the slide whose shape or text is edited. It is set by enterShapeEdit and by the
     * insert and delete callbacks; on tablets the lookups still read film child 0 whatever this
     * holds.
     */
    int                                     selectedSlide;

    /**
     * adapts a presentation model so it can be played as a slideshow
     */
    SlideshowController                     slideshowController;

    /**
     * The object managing the range of slides that are currently visible.
     */
    VisibleRangeTracker                     rangeTracker;

    /**
     * Uri of the picture taken with the camera
     */
    Uri                                     cameraImageUri;

    /**
     * The text clipboard service fetched in initDocumentModel and handed out by getClipboard.
     */
    private ClipboardManager                clipboard;

    /**
     * The Shape which is to be edited by Resize & Rotate.
     */
    AbstractShape                           editedShape;

    /**
     * While true, insertImageFromUri keeps shape editing open and proceeds only when
     * changeImageShapeId equals the edited shape's id.
     */
    boolean                                 changingImage;

    int                                     changeImageShapeId;

    /**
     * Must exist before onCreate builds its menus, because buildFormatTabs is called on it there.
     * createSlideView also installs it as each slide view's back handler.
     */
    private FormatMenu                      textMenuHelper;
    private InsertShapeMenu                 imageMenuHelper;
    private org.apache.poi.ss.util.d        menuHelper;

    /**
     * File behind the camera picture. onActivityResult passes its path to the media scanner and
     * names it in the failure toast, using an empty name when it is null.
     */
    File                                    imageFile;

    Integer                                 restoreSlideIndex;

    /**
     * Zero until the first tablet slide view is created. createSlideView then computes it as the
     * display height minus the decor view height, for example 1280 - 1232 = 48, and keeps
     * recomputing it while that difference stays 0.
     */
    private int                             statusBarHeight;

    /**
     * Created only when android.support.v4.content.a.a() is true, which is the same test that adds
     * the print item in onCreate. printDocument calls it without a null check.
     */
    private PresentationPrinter             pasteHelper;

    /**
     * Set only on phones. While it is null, scheduleOrientationRefresh and postRelayout post
     * nothing, so both do nothing on tablets.
     */
    volatile BorderLayout                   borderLayout;

    /**
     * Toggled by showControls and hideControls. The insert slide button is enabled exactly when
     * this is false, and while it is true every onSlideChanged refreshes the slide list.
     */
    boolean                                 controlsShown;

    /**
     * Changed only through setEditing. onConfigurationChanged reads it to decide between
     * fullscreen and relayout on phones.
     */
    protected boolean                       editing;

    /**
     * whether the slideshow was playing when the activity was paused
     */
    private boolean                         wasPlaying;

    /**
     * The main/base layout.
     */
    private View                            mainView;

    /**
     * Its width and height feed pageLayout.updateOffset, which sizes the slide views.
     */
    private View                            envelopeView;

    /**
     * The list of slides.
     */
    SlideListView                           slideList;

    /**
     * The scroll view around the thumbnail list. Tablet flings and onFling scroll it by one
     * thumbnail.
     */
    BiScrollView                            listScrollView;

    /**
     * On phones it holds one SlideView per slide, with the child index equal to the slide index.
     * On tablets every lookup reads child 0 instead.
     */
    FilmLayout                              filmLayout;

    /**
     * The scroll view around the slides.
     */
    BiScrollView                            scrollView;

    /**
     * Handles for resizing and rotating the selected shape.
     */
    ResizerView                             resizer;

    /**
     * The floating slide number indicator.
     */
    SlideNumberView                         slideNumberView;

    /**
     * Shown when there are no slides in the presentation.
     */
    TextView                                noSlidesView;

    /**
     * The view used for rendering the current slide on tablets.
     */
    private SlideView                       tabletSlideView;

    /**
     * The container containing the slideshow view.
     */
    View                                    slideshowLayout;

    /**
     * lock keeping the screen waking while the slideshow is active
     */
    PowerManager.WakeLock                   wakeLock                        = null;

    /**
     * True at start and after each configuration change. updateFitScale clears it once the film
     * has a child to measure.
     */
    boolean                                 fitScalePending                 = true;

    /**
     * -1 means no target. onOffsetChanged stores its destination here, onSlideChanged skips list
     * scrolling until the target is reached and then clears it, and resetPendingSlide clears it
     * directly.
     */
    private int                             pendingSlide                    = -1;

    /**
     * Stays true until the first onSlideLoaded in playback mode, and isViewOnly reads it.
     */
    private boolean                         firstSlideLoad                  = true;

    /**
     * Posted to filmLayout after each vertical fling and, when the document is ready and editable,
     * after each configuration change.
     */
    private final SlideshowToggleRunnable   scrollRunnable                  = new SlideshowToggleRunnable(this);

    /**
     * Runnable for hiding the menu controls.
     */
    private final ToolbarRefreshRunnable    hideControlsRunnable            = new ToolbarRefreshRunnable(this);

    /**
     * Built only where low profile is supported. hideActionBar reposts it after 3000 ms, and
     * exitSlideshow removes it.
     */
    private Runnable                        hideActionBarRunnable           = null;

    /**
     * The undo manager made fresh in onCreate. onResume reinstalls it as the shared instance, so
     * each activity brings its own history back when it returns.
     */
    UndoRedoManager                         autoSaver                       = null;

    /**
     * Registered with the undo manager at the end of initDocumentModel.
     */
    private final UndoRedoListener          undoListener                    = new com.qo.android.quickpoint.UndoRedoListener(this);

    /**
     * The handler is made here, before onCreate, because onCreate passes it to startDocument.
     */
    public Quickpoint()
    {
        instance = this;
        handler = new QuickpointHandler(this);
    }

    /**
     * Switches to the fullscreen slideshow, starting at the current slide or the nearest slide that is shown.
     */
    final void startSlideshow()
    {
        final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is built once and reused. Android wake locks count references by default,
        // so each acquire here or in onResume is matched by one release in onPause or
        // exitSlideshow.
        if (wakeLock == null)
        {
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "com.qo.android.quickpoint.slideshow");
        }
        wakeLock.acquire();
        // Editing is ended first so no resizer or text cursor stays active under the slideshow.
        exitShapeEdit();

        // The start search below walks outward from this index.
        final int currentIndex = currentSlide;
        rangeTracker.reset();
        inSlideshow = true;

        // The action bar controller stays suspended for the whole slideshow; exitSlideshow lifts
        // the suspension.
        if (actionBarController != null)
        {
            actionBarController.setSuspended(true);
        }

        // The controls are looked up in the slideshow layout on every start and given to the
        // overlay, replacing the main layout's references.
        slideshowControls = (SlideshowControls) slideshowLayout.findViewById(R.id.qp_slideshow_controls);
        slideshowOverlay.setSlideshowControls(slideshowControls);

        // The controller is created on the first start and reused afterwards, bound to the same
        // document and slideshow view.
        if (slideshowController == null)
        {
            slideshowController = new SlideshowController(this, document, slideshowView);
        }

        // Hidden slides are shown only if every slide is hidden.
        final int slideCount = document.getSlideCount();
        // With 4 slides that all report X() true, hiddenCount equals slideCount, so looping is on
        // and isLooping() doubles as showHidden below. With 3 of 4 hidden, it stays off.
        int hiddenCount = 0;
        for (AbstractSlide slide : document.getSlides())
        {
            if (((Slide) slide).X())
            {
                ++hiddenCount;
            }
        }
        slideshowController.setLooping(slideCount == hiddenCount);

        slideshowControls.setListener(slideshowView);
        // The slide number view is swapped to the slideshow layout's own copy; exitSlideshow swaps
        // it back to mainView's.
        slideNumberView = (SlideNumberView) slideshowLayout.findViewById(R.id.slidenumber_controls);
        slideshowOverlay.setSlideNumberView(slideNumberView);
        slideshowView.setController(slideshowController);
        slideshowView.setControls(slideshowControls);

        // The laser pointer view is wired only from Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            slideshowView.setPointerView((ImageView) slideshowLayout.findViewById(R.id.laser_point));
        }

        // Start at the first shown slide from the current one on, else at the last shown one before it.
        final boolean showHidden = slideshowController.isLooping();
        final List<AbstractSlide> slides = document.getSlides();
        // Example: slides 0 and 1 are shown, 2 to 4 are hidden, and the current index is 3. The
        // forward scan checks 3 and 4 and finds nothing, and the backward scan checks 3 and 2 and
        // stops at 1. For an empty deck both loops are skipped and the start stays at the current
        // index.
        int startIndex = currentIndex;
        boolean found = false;
        for (; startIndex < slides.size(); ++startIndex)
        {
            final Slide slide = (Slide) slides.get(startIndex);
            if (showHidden || !slide.X())
            {
                found = true;
                break;
            }
        }

        if (!found)
        {
            for (startIndex = currentIndex; startIndex >= 0; --startIndex)
            {
                final Slide slide = (Slide) slides.get(startIndex);
                if (showHidden || !slide.X())
                {
                    found = true;
                    break;
                }
            }

            if (!found)
            {
                startIndex = currentIndex;
            }
        }
        slideshowView.showSlide(startIndex);

        // The window goes fullscreen before the content is swapped, so the slideshow is laid out
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        slideList.refresh();
        slideshowOverlay.showSlideshowControls();
        // The slideshow layout replaces mainView as the content; exitSlideshow sets mainView back.
        setContentView(slideshowLayout);
        slideshowView.onSlideshowStart();
        hideActionBar();
    }

    /**
     * The undo manager is made the restore source and UndoActionFactory is registered for the
     * given action package before auto save is prepared and started. Both must be in place before
     * saving begins.
     */
    void initAutoRestore()
    {
        AutoRestoreManager.getInstance().setSource(UndoRedoManager.getInstance());
        ActionReaderRegistry.getInstance().register("com.qo.android.quickpoint.autosaverestore.actions",
                UndoActionFactory.getInstance());
        prepareAutoSave();
        startAutoSave();
    }

    /**
     * Replaces the zoom scale that fits the first slide into the scroll view, once it is pending.
     */
    private void updateFitScale()
    {
        // Example: the first slide fits at 1.6 and the old fitScale was 1.2, so 1.2 is removed and
        // 1.6 is added. If the new scale is 0.8, the old stop is still removed, nothing is added,
        // and fitScale becomes 0.8.
        if (fitScalePending && filmLayout.getChildCount() > 0)
        {
            final float scale = ((SlideView) filmLayout.getChildAt(0)).getFitScale(scrollView.getWidth(),
                    scrollView.getHeight());
            if (fitScale > 1.0F)
            {
                zoomManager.removeZoomScale(fitScale);
            }

            if (scale > 1.0F)
            {
                zoomManager.addZoomScale(scale);
            }

            fitScale = scale;
            fitScalePending = false;
        }
    }

    public final boolean isScrollFinished()
    {
        return this.scrollView.isScrollFinished();
    }

    /**
     * In a slideshow only the slideshow view is repainted. Otherwise every index repaints its film
     * view when enabled (views outside the visible range are disabled by onPositionChanged) and
     * its thumbnail, and tablets also repaint the single slide view.
     */
    public final void invalidateSlides()
    {
        if (this.inSlideshow)
        {
            slideshowView.postInvalidate();
        }
        else
        {
            int numSlides = document.getSlideCount();
            for (int i = 0; i < numSlides; ++i)
            {
                final SlideView slide = getFilmSlideView(i);
                if (slide != null && slide.isEnabled())
                {
                    slide.postInvalidate();
                }

                final SlideView listSlide = getListSlideView(i);
                if (listSlide != null)
                {
                    listSlide.postInvalidate();
                }
            }

            if (ScreenSizeUtils.isTablet(getResources()))
            {
                tabletSlideView.postInvalidate();
            }
        }
    }

    /**
     * On phones the relayout waits until the options menu has closed; on tablets nothing is
     * queued.
     */
    final void scheduleLayoutRefresh()
    {
        if (!ScreenSizeUtils.isTablet(getResources()))
        {
            optionsMenuHandler.runAfterMenuClosed(new UiRefreshTask(this));
        }
    }

    /**
     * Always false in the viewer, where no resizer is created.
     */
    public final boolean isResizing()
    {
        return resizer != null && resizer.hasSelection();
    }

    public final Frame getSelectedFrame()
    {
        return resizer != null ? resizer.getSelectedFrame() : null;
    }

    /**
     * Gates the Ctrl+A, C, V and X shortcuts, finishEdit, dismissPopups and the choice of target
     * slide in recordUndo and insertImageFromUri.
     */
    public final boolean hasSelectedSlideView()
    {
        SlideView slideView = getSlideView(selectedSlide);
        return slideView != null && slideView.createBridge();
    }

    /**
     * @return The slide view for the given slide; tablets have a single one.
     */
    public final SlideView getSlideView(int slideIndex)
    {
        // ViewGroup.getChildAt returns null for an index outside the children, so a slide without
        // a film view yields null.
        slideIndex = (ScreenSizeUtils.isTablet(getResources())) ? 0 : slideIndex;
        return (SlideView) filmLayout.getChildAt(slideIndex);
    }

    public final SlideListView getSlideList()
    {
        return slideList;
    }

    @Override
    protected final void initHelpers()
    {
        uiHelpers = new ImageSourceDialog(this);
    }

    @SuppressWarnings("boxing")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Create a new undo manager.
        UndoRedoManager.setInstance(null);
        // Kept in autoSaver so that onResume can make it the shared instance again after another
        // activity replaced it.
        autoSaver = UndoRedoManager.getInstance();

        if (ScreenSizeUtils.isTablet(getResources()))
        {
            // isEditable() being true selects the editor layout. The same test gates the resizer,
            // the progress helper, the save prompt in finish() and the Ctrl+S, Ctrl+Y and Ctrl+Z
            // keys.
            startDocument(savedInstanceState, handler, R.layout.quickpoint_tablet);
        }
        else
        {
            // Editor UI
            if (ScreenSizeUtils.isEditable())
            {
                startDocument(savedInstanceState, handler, R.layout.quickpoint_editor);
            }
            else
            // Viewer UI
            {
                startDocument(savedInstanceState, handler, R.layout.quickpoint_viewer);
            }
        }

        // Without an action bar, or without a document when the intent's type is not a
        // presentation, the activity finishes, and none of the menus below are built.
        if (getActionBar() == null || document == null)
        {
            finish();
        }
        else
        {
            // The window is switched to 32-bit RGBA before any menu or view is built.
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.format = PixelFormat.RGBA_8888;
            getWindow().setAttributes(lp);

            final boolean isTablet = ScreenSizeUtils.isTablet(getResources());
            final boolean isLargeTablet = ScreenSizeUtils.isLargeTablet(getResources());

            final int flags = isLargeTablet ? 6 : 7;
            ContentResolverUtil.attachMenuWithPopups(optionsMenuHandler, this, isTablet, 3, 4, flags, 0, isTablet ? null
                    : (ViewGroup) findViewById(R.id.phone_popup_container), findViewById(R.id.default_popup_anchor));

            // Handles Save As and the Ctrl+Shift+S shortcut, and is passed to the save dialog in
            // showSaveDialog.
            saveHandler = new PresentationMenuEnabler(this, document);
            fileHelper = new PresentationMenuHandler(this);

            menuHelper = new org.apache.poi.ss.util.d(this, document);

            // Create the action bar items
            MenuItemList actionBarAdapter = new MenuItemList();
            // On tablets overflowAdapter is the same list as actionBarAdapter, so items meant for
            // the overflow land in the action bar, and no separate overflow menu is set below.
            MenuItemList overflowAdapter = (isTablet) ? actionBarAdapter : new MenuItemList();

            // Start Slideshow
            MenuGroupBuilder startSlideshowMenuGroup = new MenuGroupBuilder();

            startSlideshowMenuGroup.addItem(ActionMenuItem.create(R.string.start_slideshow,
                    R.drawable.android_play, new StartSlideshowAction(this), new MenuItemEnableListener(this)));
            actionBarAdapter.addItem(startSlideshowMenuGroup.build());

            // Save group
            MenuGroupBuilder saveGroup = new MenuGroupBuilder();
            saveGroup.setHeading(new CheckableMenuItem(R.string.save, R.drawable.android_save))
                    .addItem(fileHelper.createSaveItem()).addItem(saveHandler.createSaveAsItem()).setTitle("SaveGroup");
            saveGroup.addItem(wmfReader.createMenuItem());
            actionBarAdapter.addItem(saveGroup.build());

            // One share item is added in one of two places: before the undo group on phones, and
            // after the insert group on tablets.
            ActionProviderMenuItem shareProvider = new ActionProviderMenuItem(shareActionProvider, R.string.share, null, "Share");

            // Share
            if (!isTablet)
            {
                actionBarAdapter.addItem(shareProvider);
            }

            // Undo/ Redo
            MenuGroupBuilder undoRedoMenuGroup = new MenuGroupBuilder();
            // The undo and redo heading exists only on phones and large tablets. On other tablets
            // the two items appear without a group heading.
            if (!isTablet || isLargeTablet)
            {
                undoRedoMenuGroup.setHeading(new CheckableMenuItem(R.string.undo_redo,
                        R.drawable.d_actionbar_icon_undoredo));
            }
            undoRedoMenuGroup.setTitle("UndoRedoGroup");
            undoRedoMenuGroup.addItem(new ActionMenuItem(R.string.qo_undo,
                    R.drawable.d_actionbar_icon_undo, new UndoMenuCallback(this), new MenuItemStateListener(this), "Undo"));
            undoRedoMenuGroup.addItem(new ActionMenuItem(R.string.qo_redo,
                    R.drawable.d_actionbar_icon_redo, new RedoAction(this), new MenuItemStateListener(this), "Redo"));

            overflowAdapter.addItem(undoRedoMenuGroup.build());

            // Format
            overflowAdapter.addItem(textMenuHelper.buildFormatTabs());

            // Insert Button
            overflowAdapter.addItem(new MenuGroupBuilder().setTitle("Insert")
                    .setHeading(new CheckableMenuItem(R.string.menu_qp_insert, R.drawable.content_new))
                    .addItem(
                            new ActionMenuItem(R.string.insert_from_storage,
                                    R.drawable.content_picture, new MenuDismissListener2(this),
                                    new MenuItemStateUpdater2(this), "InsertFromGallery"))
                    .addItem(
                            new ActionMenuItem(R.string.insert_from_camera,
                                    R.drawable.device_access_camera, new MenuDismissListener(this),
                                    new DialogMenuStateUpdater(this), "InsertFromCamera"))
                    .addItem(menuHelper.b()).addItem(imageMenuHelper.buildInsertShapeMenu()).build());

            if (isTablet)
            {
                actionBarAdapter.addItem(shareProvider);
            }

            // The print item is added only under the same test that created pasteHelper in
            // initDocumentModel.
            if (android.support.v4.content.a.a())
            {
                actionBarAdapter.addItem(pasteHelper.createPrintItem());
            }

            addCommonMenuItems(actionBarAdapter, overflowAdapter, isTablet);

            optionsMenuHandler.setActionBarMenu(actionBarAdapter.build());
            // Only phones get an overflow menu and a listener for completed actions.
            if (!isTablet)
            {
                optionsMenuHandler.setOverflowMenu(overflowAdapter.build());
                optionsMenuHandler.setMenuListener(new ActionCompleteListener(this));
            }

            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public final BaseSlideController getDocument()
    {
        return document;
    }

    @Override
    public final void initDocumentModel()
    {
        // send poi-android logging to com.qo.logger
        System.setProperty("org.apache.poi.util.POILogger", "org.apache.poi.util.AndroidPOILogger");

        // Both properties are set process-wide before any model is created, so every model built
        // afterwards sees them.
        System.setProperty("org.apache.poi.hslf.DropUnknownRecords", "true");
        System.setProperty("org.apache.poi.hslf.DropZipRecords", "true");

        // Temporary storage and its pid file are set up before a model exists, because
        // copyUriToFile and finish rely on this storage.
        TempFileStorage.initStorage(this, "qp");
        TempFileStorage.writePidFile();

        // A null type throws inside the try, and the catch below logs the error and finishes the
        // activity.
        String mimeType = getIntent().getType();

        try
        {
            if (mimeType.equals("application/vnd.ms-powerpoint")) // Powerpoint 97-2003 format
            {
                // The legacy binary format gets its own model class. Both branches register this
                // activity as the listener, renderer and presentation listener.
                document = new com.qo.android.quickpoint.a.layouts.PresentationDocument();

                document.setListener(this);
                document.setRenderer(this);
                document.setPresentationListener(this);

            }
            else
            // Powerpoint 2007+ XML format.
            {
                // Seven XML presentation, template, show and macro-enabled types share the XML
                // model.
                if (mimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")
                        || mimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.template")
                        || mimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.slideshow")
                        || mimeType.equals("application/vnd.ms-powerpoint.presentation.macroenabled.12")
                        || mimeType.equals("application/vnd.ms-powerpoint.slideshow.macroenabled.12")
                        || mimeType.equals("application/vnd.ms-powerpoint.template.macroenabled.12")
                        || mimeType.equals("application/vnd.ms-powerpoint.addin.macroenabled.12"))
                {
                    document = new PresentationDocument();

                    document.setListener(this);
                    document.setRenderer(this);
                    document.setPresentationListener(this);
                }
                else
                {
                    // Any other type leaves document null and finishes; onCreate then skips
                    // building its menus.
                    Logger2.error("Wrong MIME type for QP: " + mimeType);
                    finish();
                }
            }
        }

        catch (final Exception e1)
        {
            Logger2.errorThrowable(e1);
            finish();
        }

        if (android.support.v4.content.a.a())
        {
            // Receives the same options menu handler and document that the menus use.
            pasteHelper = new PresentationPrinter(this, optionsMenuHandler, document);
        }

        pageLayout = new PageLayout(this);

        pageLayout.setContentPadding(5, 5, 7, 9);

        slideshowOverlay = new SlideshowOverlay();

        // find and set up the slideshow view
        slideshowLayout = View.inflate(this, R.layout.quickpoint_slideshow, null);
        slideshowView = (SlideshowView) slideshowLayout.findViewById(R.id.slideshow_view);
        slideshowView.setActivity(this);
        slideshowView.setSlideList(document);
        slideshowView.setEndMessage(getString(R.string.slideshow_ended));

        slideshowLayout.findViewById(R.id.fullscreen_progress);

        // The layout choice matches the one in onCreate: tablet, then editor when editable, else
        // viewer.
        mainView = (ScreenSizeUtils.isTablet(getResources()))
                ? View.inflate(this, R.layout.quickpoint_tablet, null)
                : (ScreenSizeUtils.isEditable())
                        ? View.inflate(this, R.layout.quickpoint_editor, null)
                        : View.inflate(this, R.layout.quickpoint_viewer, null);

        // The viewer keeps the soft keyboard hidden.
        if (!ScreenSizeUtils.isTablet(getResources()) && !ScreenSizeUtils.isEditable())
        {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        envelopeView = mainView.findViewById(R.id.quickpoint_envelope);

        // The resizer exists only in the editable UI. The code guards it either with a null check
        // or with isEditable().
        if (ScreenSizeUtils.isEditable())
        {
            resizer = (ResizerView) mainView.findViewById(R.id.resizer);
            resizer.setChangeImageListener(new ChangeImageClickListener(this, true));
        }

        noSlidesView = (TextView) mainView.findViewById(R.id.no_slides);
        slideNumberView = (SlideNumberView) mainView.findViewById(R.id.slidenumber_controls);
        slideNumberView.setClickListener(new ShowSlideDialogClickListener(this));

        scrollView = (BiScrollView) mainView.findViewById(R.id.scroll_view);
        scrollView.setQuickpoint(this);
        scrollView.setOverScrollListener(this);

        // Only tablets route stray flings from the slide scroll view to onFling(float, float).
        if (ScreenSizeUtils.isTablet(getResources()))
        {
            scrollView.setFlingListener(this);
        }

        filmLayout = (FilmLayout) scrollView.findViewById(R.id.film_layout);
        ScreenSizeUtils.isTablet(getResources());

        listScrollView = (BiScrollView) mainView.findViewById(R.id.list_scroll_view);
        listScrollView.setQuickpoint(this);
        ScreenSizeUtils.isTablet(getResources());

        slideList = (SlideListView) listScrollView.findViewById(R.id.list_item_view);
        slideList.setScrollView(listScrollView);
        // The casts pick the tablet package's OffsetListener and ScrollListener from the several
        // listener types this class implements.
        slideList.setOffsetListener((OffsetListener) this);
        slideList.setScrollListener((ScrollListener) this);
        // Thumbnail dragging starts off; confirmDeleteSlide turns it off again.
        slideList.setDragEnabled(false);
        slideList.setDeleteListener(new IndexSelectionListener(this));

        insertSlideButton = (ImageButton) mainView.findViewById(R.id.insert_slide_button);
        // The button stays disabled until hideControls enables it, and it is removed from the
        // layout in the viewer.
        insertSlideButton.setEnabled(false);
        insertSlideButton.setVisibility((ScreenSizeUtils.isEditable()) ? View.VISIBLE : View.GONE);
        insertSlideButton.setOnClickListener(new InsertSlideListClickListener(this));

        // The tracker follows the film's scroll position. It reports visibility changes to
        // onPositionChanged and onPositionSet and, on phones only, page changes to onSlideChanged.
        // setSlideTouchEnabled detaches and reattaches it as the scroll listener.
        rangeTracker = new VisibleRangeTracker(filmLayout);
        document.setViewListener(rangeTracker);
        rangeTracker.setRangeListener((PositionListener) this);
        rangeTracker.setPageListener(ScreenSizeUtils.isTablet(getResources())
                ? null
                : (SlideChangeListener) this);
        scrollView.setScrollListener(rangeTracker);

        zoomManager = new ZoomScaleManager(this);
        zoomManager.setZoomChangeListener(this);
        zoomManager.setZoomBoundaryListener(slideshowOverlay);
        filmLayout.setZoomController(zoomManager);

        final ZoomControls zoomControls = (ZoomControls) mainView.findViewById(R.id.zoom_controls);
        // The on-screen zoom buttons are wired only without multi-touch. Each button starts
        // enabled only if the current scale is inside the zoom bounds; for example, a scale of 1.0
        // with a minimum of 1.0 disables zoom out.
        if (!isMultiTouchSupported())
        {
            zoomControls.setOnZoomInClickListener(new FirstToggleClickListener(this));
            zoomControls.setOnZoomOutClickListener(new SecondToggleClickListener(this));
            zoomControls.setIsZoomInEnabled(zoomManager.getZoomScale() < zoomManager.getMaxZoomScale());
            zoomControls.setIsZoomOutEnabled((zoomManager.getZoomScale() > zoomManager.getMinZoomScale()));

            slideshowOverlay.setZoomControls(zoomControls);
        }

        // The buttons start invisible; the overlay shows and hides them later.
        zoomControls.setVisibility(View.INVISIBLE);

        slideshowOverlay.setSlideNumberView(slideNumberView);
        slideNumberView.setVisibility(View.INVISIBLE);

        autoScroller = new ZoomButtonController();

        setContentView(mainView);

        if (ScreenSizeUtils.isEditable())
        {
            editHelper = new ProgressDialog2(this);
            BitmapFactory.decodeResource(getResources(), R.drawable.qp_resize_point);
        }

        clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);

        // The legacy-format model gets a different format flag set than the XML model.
        final int formatFlags = (document instanceof com.qo.android.quickpoint.a.layouts.PresentationDocument) ? 1952 : 1920;

        textMenuHelper = new FormatMenu(this, optionsMenuHandler, formatFlags, this);
        final TagClickListener editorHolder = new TagClickListener(this);
        // The insert shape menu learns whether the model is the XML class.
        imageMenuHelper = new InsertShapeMenu(this, optionsMenuHandler, document instanceof PresentationDocument,
                editorHolder);
        // Before the first layout pass getWidth and getHeight return 0, which is why onSlideLoaded
        // calls updateOffset again.
        pageLayout.updateOffset(envelopeView.getWidth(), envelopeView.getHeight());
        pageLayout.setMargins(filmLayout.getPaddingLeft(), filmLayout.getPaddingTop(), filmLayout.getPaddingRight(),
                filmLayout.getPaddingBottom());

        InputMethodUtils.setResultReceiver(new KeyboardEventReceiver(this, null));

        // Only phones have the border layout, which enables postRelayout and
        // scheduleOrientationRefresh.
        if (!ScreenSizeUtils.isTablet(getResources()))
        {
            borderLayout = (BorderLayout) mainView.findViewById(R.id.border_layout);
        }
        // Lets set up lights out runnable to hide action bar and status bar on user inactivity.
        if (ScreenSizeUtils.supportsLowProfile())
        {
            hideActionBarRunnable = new LowProfileRunnable(this);
            slideshowView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
        }

        UndoRedoManager.getInstance().addListener(undoListener);

        // Undo actions that replay later reach the views through this activity.
        UndoActionFactory.getInstance().setQuickpoint(this);
    }

    protected final void setEditing(boolean editing)
    {
        // A repeated call with the same value does nothing.
        if (editing != this.editing)
        {
            this.editing = editing;
            // Leaving edit mode hides the keyboard and restores the phone layout through
            // exitSlideEdit.
            if (!editing)
            {
                exitSlideEdit();
            }

            else if (!ScreenSizeUtils.isTablet(getResources()))
            {
                final int index = (ScreenSizeUtils.isTablet(getResources())) ? 0 : selectedSlide;
                final SlideView slideView = (SlideView) filmLayout.getChildAt(index);
                if (slideView != null && hasSelectedSlideView())
                {
                    // On phones a text slide being edited is refreshed 500 ms after edit mode
                    // starts.
                    postRelayoutDelayed().postDelayed(new SlideViewRefreshRunnable(this, slideView), 500L);
                }
            }
        }
    }

    private void scheduleOrientationRefresh()
    {
        if (borderLayout != null)
        {
            postRelayoutDelayed().post(new DeferredUpdateRunnable(this));
        }
    }

    public final void postRelayout()
    {
        if (borderLayout != null)
        {
            postRelayoutDelayed().post(new ActivityReleaseTask(this));
        }
    }

    public final void showControls()
    {
        // While controls are shown the insert button is disabled; hideControls reverses both and
        // always reports true.
        controlsShown = true;
        insertSlideButton.setEnabled(false);
        optionsMenuHandler.refresh();
    }

    public final boolean hideControls()
    {
        controlsShown = false;
        insertSlideButton.setEnabled(true);
        optionsMenuHandler.refresh();
        optionsMenuHandler.refresh();
        return true;
    }

    @Override
    public void onStart()
    {
        // Multi-touch is installed on the film only when the activity is not resuming into a
        // slideshow.
        if (!inSlideshow)
        {
            initMultiTouch(filmLayout, autoScroller, SCROLL_SPEED);
        }

        // this always goes last
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public final void onAnimationFinished()
    {
        // After an animation the view returns to the current slide unless a text edit is active,
        // so the cursor is not scrolled away.
        if (!hasSelectedSlideView())
        {
            scrollToCurrentSlide(true);
        }

        scrollView.invalidate();
    }

    /** The thumbnail list scrolled: the dialog anchored to one of its slides goes. */
    @Override
    public final void onScrollChanged(int scrollX, int scrollY)
    {
        hideDialog();
    }

    @Override
    public final void onZoomScaleChanged(float oldScale, float newScale, boolean isFinal)
    {
        filmLayout.onZoomScaleChanged(oldScale, newScale, isFinal);
    }

    @Override
    public final void refresh()
    {
        // Refreshing dismisses the insert slide dialog if it is showing.
        if (isDialogShowing())
        {
            dialogController.dismiss();
        }
    }

    @Override
    public final void onStart2()
    {
        // Coming back, the format palettes are rebound to the edited shape and the text cursor is
        // scrolled into view.
        refreshShapeEditor();
        scrollToSelection(true);
    }

    @Override
    public final void onStop2()
    {
        refreshFontPalette();
        refreshParagraphPalette();
    }

    @Override
    public final boolean onFling(float velocityX, float velocityY)
    {
        Logger2.debug("onStrayFling(" + velocityX + ", " + velocityY + ")");
        // Example in portrait: vx -1200 and vy 300 keep only vx, and a negative value moves to the
        // next slide. In landscape the same fling keeps vx, then swaps in the zeroed vy, so the
        // page index does not change.
        if (document.isReady() && document.isEditable())
        {
            int pageIndex = currentSlide;
            final boolean horizontalFling = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

            // cancel out any small part of the fling not along the main axis
            if (Math.abs(velocityX) < Math.abs(velocityY))
            {
                velocityX = 0.0f;
            }
            else
            {
                velocityY = 0.0f;
            }

            // keep only the axis along which the list scrolls
            velocityX = (horizontalFling ? velocityX : velocityY);

            if (velocityX < 0.0f)
            {
                ++pageIndex;
            }
            else if (velocityX > 0.0f)
            {
                --pageIndex;
            }

            // A move past either end is ignored, but the fling is still consumed by returning true
            // below.
            if (pageIndex != currentSlide && pageIndex >= 0 && pageIndex < document.getSlideCount())
            {
                slideList.scrollToSlide(pageIndex);

                final float scale = zoomManager.getZoomScale();

                // The list scrolls one thumbnail, scaled by the zoom, in the direction of the
                // fling: width in portrait, height in landscape.
                if (horizontalFling && (velocityX < 0))
                {
                    listScrollView.scrollBy((int) (slideList.getChildAt(pageIndex).getWidth() * scale), 0);
                }
                else if (horizontalFling && (velocityX > 0))
                {
                    listScrollView.scrollBy((int) (-slideList.getChildAt(pageIndex).getWidth() * scale), 0);
                }
                else if (!horizontalFling && velocityX < 0)
                {
                    listScrollView.scrollBy(0, (int) (slideList.getChildAt(pageIndex).getHeight() * scale));
                }
                else if (!horizontalFling && velocityX > 0)
                {
                    listScrollView.scrollBy(0, (int) (-slideList.getChildAt(pageIndex).getHeight() * scale));
                }
            }
            return true;
        }

        return false;
    }

    @Override
    protected final void onRestoreState()
    {
        // No state to restore
    }

    @Override
    public final void loadStream(InputStream stream) throws IOException
    {
        openDocument(stream, null);
    }

    @Override
    public final void loadFile(File file) throws IOException
    {
        openDocument(null, file);
    }

    private void openDocument(final InputStream documentStream, final File documentFile) throws IOException
    {
        // The animator receives progress from the model during the load.
        final ProgressAnimator progressListener = new ProgressAnimator(this, this);

        final long startTime = System.currentTimeMillis();

        Message message = null;

        Logger2.verbose("TESTPOINT: Start loading presentation");
        // Disable interaction with slides.
        instance.setSlideTouchEnabled(false);

        // Only an encrypted file is caught here. Another IOException reaches the caller before
        // touch is turned back on.
        try
        {
            if (documentFile != null)
            {
                document.loadFile(documentFile, progressListener);
            }
            else
            {
                document.loadStream(documentStream, progressListener);
            }
        }
        catch (final EncryptedPowerPointFileException e1)
        {
            Logger2.error("Quickpoint.openDocument: ", e1);
            message = new Message();
            // An encrypted file is reported to the handler as message 98 rather than thrown.
            message.what = 98;
        }
        finally
        {
            if (message != null)
            {
                handler.sendMessage(message);
                Logger2.verbose("TESTPOINT: failed to load presentation");

            }
        }

        // Touch was turned off by dropping the tracker as the scroll listener; putting it back
        // lets slide visibility tracking resume.
        instance.setSlideTouchEnabled(true);

        final long endTime = System.currentTimeMillis();
        final long parsingTime = endTime - startTime;
        Logger2.info("Document was parsed by POI in " + parsingTime + " ms.");

        final int slideCount = document.getSlideCount();
        Logger2.verbose("TESTPOINT: End loading presentation. Count of slides = [" + slideCount + "]");

        // An empty deck cannot be played, so playback mode is turned off.
        if (document.getSlideCount() <= 0)
        {
            document.setPlaybackMode(false);
        }

        if (!ScreenSizeUtils.isTablet(getResources()))
        {
            final int configuration = getResources().getConfiguration().orientation;
            // Phones queue the post-load fullscreen work with the orientation at load time.
            filmLayout.post(new FullScreenTask(this, configuration));
        }

        runOnUiThread(new PostLoadTask(this));
    }

    public final void refreshSlides()
    {
        if (!ScreenSizeUtils.isTablet(getResources()))
        {
            // Each slide reuses its film view or gets a new one, and views beyond the slide count
            // are then removed from the end. For example, 5 views and 3 slides remove children 4
            // and 3.
            final int slideCount = document.getSlideCount();
            SlideView slideView;
            for (int i = 0; i < slideCount; ++i)
            {
                slideView = (SlideView) filmLayout.getChildAt(i);
                final AbstractSlide slide = document.getSlide(i);

                if (slide != null)
                {
                    if (slideView == null)
                    {
                        // createSlideView adds the view through runOnUiThread, which runs at once
                        // when already on the UI thread.
                        slideView = createSlideView(slide);
                    }
                    slideView.setSlide(slide);
                }
            }

            while (filmLayout.getChildCount() > slideCount)
            {
                filmLayout.removeViewAt(filmLayout.getChildCount() - 1);
            }

            slideList.setSelection(currentSlide);
            slideList.setChecked(currentSlide);
            // The list is scrolled to the selection 300 ms later, after the film has been relaid
            // out.
            scrollView.postDelayed(new ScrollListToSelectedRunnable(this), 300L);
        }
        else
        {
            // Tablets re-point their single view at the current slide and reset the tracker so the
            // visible range is computed again.
            final AbstractSlide slide = document.getSlide(currentSlide);
            SlideView slideView = (SlideView) filmLayout.getChildAt(0);

            slideView.setSlide(slide);
            slideView.setEnabled(true);

            slideList.setSelection(currentSlide);
            slideList.setChecked(currentSlide);
            rangeTracker.reset();
        }

        updateSlideNumber();
    }

    final void updateSlideNumber()
    {

        final AbstractSlide page = document.getSlide(currentSlide);
        // Example: a first slide number of 1, currentSlide 2 and 10 slides show "3/10". A first
        // number of 0 gives "2/9".
        final int currentPageNumber = document.getFirstSlideNumber() + currentSlide;
        final int firstPage = document.getFirstSlideNumber();
        final int maxPages = document.getSlideCount() + firstPage - 1;
        slideNumberView.setNumberText(currentPageNumber + "/" + maxPages);
        slideNumberView.setContentDescription(getResources().getString(R.string.slide_x_of_y, Integer.valueOf(currentPageNumber), Integer.valueOf(maxPages)));

        // The notes marker shows only outside a slideshow and only when the slide has notes.
        final boolean isNotesVisible = !inSlideshow && page.getNotes() != null;
        slideNumberView.setNoteVisible(isNotesVisible);

    }

    public final void refreshSlideViews()
    {
        runOnUiThread(new ShowSlidesRunnable(this));
    }

    private SlideView createSlideView(AbstractSlide slide)
    {
        // Each view is inflated fresh and bound to the slide, this activity and the format menu.
        final SlideView view = (SlideView) View.inflate(this, R.layout.quickpoint_slide, null);
        view.setBackHandler(textMenuHelper);
        view.setSlide(slide);
        view.setQuickpoint(this);
        view.setContentDescription(getResources().getString(R.string.current_slide));

        // Tablets size the view with the last sizer and a margin equal to the status bar height;
        // phones use the first sizer.
        if (ScreenSizeUtils.isTablet(getResources()))
        {
            if (statusBarHeight == 0)
            {
                statusBarHeight = getResources().getDisplayMetrics().heightPixels - getWindow().getDecorView().getHeight();
            }
            pageLayout.setMarginValue(statusBarHeight);
            view.setScreenSize(pageLayout.getLastSizer());
        }
        else
        {
            view.setScreenSize(pageLayout.getFirstSizer());
        }

        // The view is added from the UI thread, and when this runs elsewhere the method returns
        // before the view is attached.
        runOnUiThread(new SlideViewAdder(this, view));
        return view;
    }

    /**
     * Sets the changed flag back to false, because it's already been saved.
     */
    @Override
    public final void refreshDocument()
    {
        // With the save marked, isDirty turns false, so finish skips the save prompt.
        document.setReadOnly(false);
        UndoRedoManager.getInstance().markSaved();
    }

    @Override
    protected final DocumentWriter getSaveDestination()
    {
        return new DocumentSaver(this);
    }

    /**
     * Creates the undo action for an inserted shape and records it in the undo stack.
     */
    public final void recordUndo(String descriptionVal)
    {
        deactivateTextSelection();
        int viewIndex = 0;
        // Without an active edit the shape goes to the slide in view. Otherwise editing ends first
        // and the edited slide is used.
        if (!hasSelectedSlideView() && !isResizing())
        {
            viewIndex = currentSlide;
        }
        else
        {
            exitShapeEdit();
            viewIndex = selectedSlide;
        }

        // The insert is recorded as an undoable action under the given description.
        final Undoable action = UndoActionFactory.getInstance().createShapeInsertAction(viewIndex, descriptionVal);
        UndoRedoManager.getInstance().addAction(action);
    }

    private FontFormatSettings getCurrentPopupState()
    {
        final int index = (ScreenSizeUtils.isTablet(getResources())) ? 0 : selectedSlide;
        // Assumes the film view exists and has a text editor.
        return ((SlideView) filmLayout.getChildAt(index)).getSelection().getFontFormat();
    }

    public final void applyFontSettings(FontFormatSettings settings)
    {
        final int index = (ScreenSizeUtils.isTablet(getResources())) ? 0 : selectedSlide;
        final SlideView slideView = (SlideView) filmLayout.getChildAt(index);

        // The settings apply to the current text selection, and the view is repainted at once.
        slideView.getSelection().applyFontFormat(settings);
        slideView.invalidate();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The animation clock is paused here and resumed in onResume.
        AnimationClock.toggle();

        if (inSlideshow)
        {
            // Whether the slideshow was playing is remembered so onResume restarts it only in that
            // case.
            wasPlaying = slideshowController.isPlaying();
            slideshowController.pause();
            // Matches the acquire made by startSlideshow or onResume.
            wakeLock.release();
            // The slideshow view has a controller only once a slideshow was started.
            slideshowView.pauseSlideshow();
        }

        int index = (ScreenSizeUtils.isTablet(getResources())) ? 0 : selectedSlide;
        SlideView slideView = (SlideView) filmLayout.getChildAt(index);
        if (slideView != null)
        {
            // Any open keyboard is closed on the edited slide view.
            InputMethodUtils.getInstance().hideKeyboard(slideView);
        }

        if (ScreenSizeUtils.isEditable())
        {
            // In the editable UI, listeners get an ACTION_ADDED event that carries no action.
            UndoRedoManager.getInstance().notifyEvent(new UndoRedoEvent(UndoRedoEvent.Event.ACTION_ADDED, null));
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The static instance and the undo wiring point back to this activity, because another
        // activity may have replaced them while this one was paused.
        Quickpoint.setInstance(this);

        UndoActionFactory.getInstance().setQuickpoint(this);
        UndoRedoManager.setInstance(autoSaver);
        AnimationClock.resume();

        if (inSlideshow)
        {
            // Playback restarts only if it was running at pause time; the wake lock is taken again
            // either way.
            if (wasPlaying)
            {
                slideshowView.resumeSlideshow();
            }

            wakeLock.acquire();
            hideActionBar();
        }
        else
        {
            // Outside a slideshow the phone layout is redone; on tablets this posts nothing.
            postRelayout();
        }
    }

    public static Quickpoint getInstance()
    {
        return instance;
    }

    private static synchronized void setInstance(Quickpoint instance)
    {
        Quickpoint.instance = instance;
    }

    protected final void refreshMenu()
    {
        optionsMenuHandler.refresh();
    }

    @Override
    protected final boolean isZoomEnabled()
    {
        // Zoom is offered only once a model exists, holds a document and is ready.
        return document != null && document.getDocument() != null && document.isReady();
    }

    /**
     * Tries to make the view of the current slide visible.
     */
    void scrollToCurrentSlide(boolean trackOffset)
    {
        // Scrolling happens only when the slide is at least as tall as the scroll view. Offsets
        // are tracked only outside a slideshow.
        if (currentSlide >= 0)
        {
            final View slideView = filmLayout.getChildAt(currentSlide);
            if (slideView == null)
            {
                return;
            }

            final int viewHeight = slideView.getHeight();
            final int scrollHeight = scrollView.getHeight();
            if (viewHeight >= scrollHeight)
            {
                SlideshowOverlay.scrollToView(scrollView, slideView, slideView.getParent(), trackOffset && !inSlideshow);
            }
        }
    }


    /**
     * Tries to make the selected shape within the view of the selected slide visible.
     */
    void scrollToSelection(boolean smooth)
    {
        // The thumbnail list follows first, then the slide scrolls to the cursor and takes focus.
        scrollListToSlide(selectedSlide);

        final int index = (ScreenSizeUtils.isTablet(getResources())) ? 0 : selectedSlide;
        SlideView slideView = (SlideView) filmLayout.getChildAt(index);
        if (slideView != null && hasSelectedSlideView())
        {
            scrollToShape(slideView, smooth);

            slideView.requestFocus();
        }
    }

    void scrollToShape(final View slideView, boolean smooth)
    {
        if ((((SlideView) slideView).getSelection() != null))
        {
            Rect textRect = new Rect();
            ((SlideView) slideView).getSelection().fillCursorRect(textRect);
            AbstractShape aShape = ((SlideView) slideView).getSelection().getShape();

            // Vertical text turns the horizontal cursor rectangle a quarter turn. Example: shape
            // (100,100,300,200) at scale 1 gives temp2 50, right edge 250 and top 50. Cursor
            // (120,110,121,130) gives offsets 10, 30 and 20, so textRect becomes (220,70,240,71).
            if (aShape.getShapeTransform().getVerticalTextMode() != 0)
            {
                Rect temp = new Rect();
                aShape.getShapeTransform().a(temp);
                int temp2 = (temp.width() - temp.height()) / 2;
                float scale = ((SlideView) slideView).getSelection().getScaleX();
                float rotatedRight = (temp.right - temp2) * scale;
                float rotatedTop = (temp.top - temp2) * scale;
                float rotatedLeft = (textRect.top - temp.top * scale);
                float rotatedBottom = (textRect.bottom - temp.top * scale) ;
                float shifttoTop = (textRect.left - scale * temp.left);

                textRect.set((int)(rotatedRight - rotatedBottom), (int)(rotatedTop + shifttoTop), (int)(rotatedRight - rotatedLeft),
                        (int)(shifttoTop + rotatedTop + 1.0F));
            }

            // The view scrolls only when the cursor's bottom lies within the slide view.
            if (textRect.bottom < slideView.getHeight())
            {
                SlideshowOverlay.scrollToRect(scrollView, filmLayout, slideView, textRect, smooth);
            }
        }


    }

    public final void scrollListToSlide(int slideNum)
    {
        final View view = slideList.getChildAt(slideNum);

        if (view != null)
        {
            final ViewParent parent = view.getParent();
            // The scroll waits for the list's next layout pass, so the child's position is
            // current.
            listScrollView.post(new ChildViewLayoutRunner(this, view, parent));
        }
    }

    public final void ensureListItemVisible()
    {
        // The list is asked to show the current item only if that item already exists.
        if (slideList.getChildAt(currentSlide) != null)
        {
            slideList.ensureVisible(currentSlide);
        }
    }

    public final void scrollSlideIntoView(SlideView slideView)
    {
        final ViewParent parent = slideView.getParent();
        // The film scroll is posted until after layout, like the list scroll above.
        scrollView.post(new SlideViewLayoutRunner(this, slideView, parent));
    }

    public final void scrollListToSelected()
    {
        scrollListToSlide(currentSlide);
    }

    @Override
    public void finish()
    {
        // A dirty editable document opens the save dialog instead of finishing; resultCode 1
        // selects mode 3, else mode 0.
        if (ScreenSizeUtils.isEditable() && UndoRedoManager.getInstance().isDirty())
        {
            if (resultCode == 1)
            {
                showSaveDialog(3);
            }
            else
            {
                showSaveDialog(0);
            }
        }
        else
        {
            // A clean editable document drops both restore files, so nothing is offered for
            // restore next time.
            if (ScreenSizeUtils.isEditable())
            {
                Logger2.debug("Removing restore file on Back action when file is not dirty.");
                AutoRestoreManager.getInstance().deleteRestoreFile();
                UndoRedoManager.getInstance().deleteRestoreFile();
            }

            // The model is released and temporary files are removed only on this finishing path.
            if (document != null)
            {
                document.release();
            }
            TempFileStorage.cleanup();
            super.finish();
        }
    }

    @Override
    public final boolean handleMessage(Message msg)
    {
        // The base class handles the message first, and its result is returned whatever this
        // switch does.
        boolean result = super.handleMessage(msg);
        switch (msg.what)
        {
            // Message 38 drops the undo restore file and finishes without the save prompt.
            case 38:
            {
                Logger2.debug("Removing restore file on Back action when file is not dirty.");
                UndoRedoManager.getInstance().deleteRestoreFile();
                finishWithoutSaving();
                break;
            }
            default:
        }
        return result;
    }

    private void showSaveDialog(final int resultCode)
    {
        new QuickpointBaseDialog(this, resultCode, fileHelper, saveHandler).show();
    }

    @Override
    public final void refreshUi()
    {
    }

    public final SlideshowOverlay getSlideshowHelper()
    {
        return slideshowOverlay;
    }

    /**
     * The fling handler for the slides.
     */
    public final void onFling(float velocityX, float velocityY, boolean verticalFling)
    {
        // The film flings with the scroll view marked as needing layout; a vertical fling also
        // queues scrollRunnable.
        scrollView.setLayoutPending(true);
        filmLayout.fling(velocityX, velocityY, verticalFling);

        if (verticalFling)
        {
            filmLayout.post(scrollRunnable);
        }
    }

    /**
     * Keep the current page in sync with page change events as they happen.
     */
    @Override
    public final void onSlideChanged(int currentPage)
    {
        // The index is stored even when negative, but the slide number and list updates run only
        // for 0 and above.
        currentSlide = currentPage;
        if (currentPage >= 0)
        {
            updateSlideNumber();
            slideshowOverlay.showSlideNumberView();

            // Example: onOffsetChanged targets 4 and already scrolled the list there. Intermediate
            // changes to 2 and 3 skip list scrolling, and reaching 4 clears the target without
            // scrolling again.
            if (pendingSlide == -1)
            {
                if (!ScreenSizeUtils.isTablet(getResources()))
                {
                    ensureListItemVisible();
                }
                scrollListToSlide(currentSlide);
            }

            if (pendingSlide == currentSlide)
            {
                pendingSlide = -1;
            }
        }

        // Every change, including a negative index, builds a centre-slide action. In the editable
        // UI it goes into the navigation history.
        Undoable action = UndoActionFactory.getInstance().createCenterSlideAction(currentPage);
        if (ScreenSizeUtils.isEditable())
        {
            UndoRedoManager.getInstance().recordNavigation(action);
        }
        else
        {
            // the action runs when it is asked whether it is recorded
            action.execute();
        }

        if (controlsShown)
        {
            slideList.refresh();
        }
    }

    private SlideView getFilmSlideView(int index)
    {
        // Tablets have only one film view, so their per-slide view is the thumbnail.
        return (ScreenSizeUtils.isTablet(getResources())) ? getListSlideView(index) : (SlideView) filmLayout.getChildAt(index);
    }

    private SlideView getListSlideView(int index)
    {
        // The thumbnail sits two levels down, inside a scroll child and then a frame. A missing
        // level at either depth yields null.
        final ViewGroup scroll = (ViewGroup) slideList.getChildAt(index);
        if (scroll == null)
        {
            return null;
        }

        final ViewGroup frame = (ViewGroup) scroll.getChildAt(0);
        if (frame == null)
        {
            return null;
        }

        return (SlideView) frame.getChildAt(0);
    }

    /**
     * Disables the slide views that are no longer visible.
     */
    @Override
    public final void onPositionChanged(int from, int to)
    {
        // The range is inclusive: from 2 to 4 disables the views of slides 2, 3 and 4.
        for (int index = from; index <= to; ++index)
        {
            Logger2.verbose("slide " + index + " became invisible");
            final SlideView oldSlide = getFilmSlideView(index);
            if (oldSlide != null)
            {
                oldSlide.setEnabled(false);
            }
        }
    }

    /**
     * Enables the slide views that became visible.
     */
    @Override
    public final void onPositionSet(int from, int to)
    {
        for (int index = from; index <= to; ++index)
        {
            Logger2.debug("slide " + index + " became visible");

            SlideView newSlide;
            // Only slides the model can return get their view enabled again.
            final AbstractSlide slide = document.getSlide(index);
            if (slide != null)
            {
                newSlide = getFilmSlideView(index);
                if (newSlide != null)
                {
                    newSlide.setEnabled(true);
                }
            }
        }
    }

    @Override
    public final void onOffsetChanged(int from, int to)
    {
        Logger2.debug("slide changed from " + from + " to " + to);
        // A slide change ends shape editing so the resizer does not stay on a slide that scrolled
        // away.
        boolean isEditing = resizer != null && resizer.getSelectedFrame() != null;
        if (isEditing)
        {
            exitShapeEdit();
        }


        // Stored so onSlideChanged can tell when the scroll has reached the target.
        pendingSlide = to;

        // Phones scroll the film view into place and set currentSlide directly, and the tracker's
        // page listener reports the change later.
        if (!ScreenSizeUtils.isTablet(getResources()))
        {
            SlideView curView = (SlideView) filmLayout.getChildAt(to);
            if (curView != null)
            {
                scrollSlideIntoView(curView);
            }
            currentSlide = to;
        }
        else
        {
            // A from of -1 counts as 0, so the first move to 0 keeps any edit. A real change ends
            // editing and disables the view while it is re-pointed.
            if (((from < 0) ? 0 : from) != to)
            {
                exitShapeEdit();
                tabletSlideView.setEnabled(false);
            }

            final AbstractSlide slide = document.getSlide(to);
            tabletSlideView.setSlide(slide);
            tabletSlideView.setEnabled(true);
            // Tablets have no page listener on the tracker, so the slide change is raised here.
            onSlideChanged(to);
        }

        scrollListToSlide(to);
    }

    @Override
    public final void onRangeChanged(int index, boolean setText)
    {
        if (inSlideshow)
        {
            slideshowView.postInvalidate();
        }
        else
        {
            // On tablets the single slide view repaints only when the changed slide is the one
            // shown.
            if (ScreenSizeUtils.isTablet(getResources()) && index == currentSlide)
            {
                tabletSlideView.postInvalidate();
            }

            final View oldSlide = getFilmSlideView(index);
            if (oldSlide != null)
            {
                oldSlide.postInvalidate();
            }

            final SlideView listSlide = getListSlideView(index);
            if (listSlide != null)
            {
                // With setText the thumbnail is invalidated directly, which Android requires on
                // the UI thread; otherwise postInvalidate is used, which may be called from any
                // thread.
                if (setText)
                {
                    listSlide.invalidate();
                }
                else
                {
                    listSlide.postInvalidate();
                }
            }
        }
    }

    public final void handleTouchEvent(MotionEvent event)
    {
        if (document.isReady() && document.isEditable())
        {
            // A first touch schedules the controls to hide after 100 ms, and a second finger
            // cancels that and hides the overlay controls at once.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                if (!inSlideshow)
                {
                    scrollView.postDelayed(hideControlsRunnable, 100L);
                }
            }
            else if (event.getAction() == TouchCompat.actionPointer2Down)
            {
                if (!inSlideshow)
                {
                    scrollView.removeCallbacks(hideControlsRunnable);
                    slideshowOverlay.hideControls();
                }
            }
        }
    }

    /**
     * Leaves shape editing if a shape is being edited or resized.
     */
    private boolean dismissPopups()
    {
        boolean xSlideViewShowing = false;
        // Returns true only when an edit was actually left, so a back press is consumed only in
        // that case.
        if (isResizing() || hasSelectedSlideView())
        {
            exitShapeEdit();
            xSlideViewShowing = true;
        }

        return xSlideViewShowing;
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event)
    {
        boolean skip = false;

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
                // Back leaves the slideshow, closes the insert dialog and ends shape editing, and
                // any of these keeps it from reaching super. The case then falls into the Ctrl+A
                // check, which fails without Ctrl.
                if (inSlideshow)
                {
                    exitSlideshow();
                    skip = true;
                }

                if (isDialogShowing())
                {
                    hideDialog();
                    skip = true;
                }
                if (dismissPopups())
                {
                    skip = true;
                }
                // falls through
            }
            // CTRL+A selects all text
            case KeyEvent.KEYCODE_A:
            {
                // Ctrl must be held and a text edit must be active; otherwise the key goes on to
                // super.
                if ((event.getMetaState() & KeyEvent.META_CTRL_ON) > 0 && hasSelectedSlideView())
                {
                    final SlideView slideView = getSlideView(selectedSlide);
                    slideView.getSelection().selectAll();
                    skip = true;
                }

                break;
            }
            // CTRL+C copies
            case KeyEvent.KEYCODE_C:
            {
                if ((event.getMetaState() & KeyEvent.META_CTRL_ON) > 0 && hasSelectedSlideView())
                {
                    final SlideView slideView = getSlideView(selectedSlide);
                    slideView.copy();
                    skip = true;
                }

                break;
            }
            // CTRL+S saves, CTRL+SHIFT+S saves as
            case KeyEvent.KEYCODE_S:
            {
                // Save shortcuts work only in the editable UI and outside a slideshow. With Shift
                // the Save As handler runs, otherwise a plain save.
                if (ScreenSizeUtils.isEditable() && !inSlideshow && (event.getMetaState() & KeyEvent.META_CTRL_ON) > 0)
                {
                    if ((event.getMetaState() & KeyEvent.META_SHIFT_ON) > 0)
                    {
                        saveHandler.run();
                    }
                    else
                    {
                        saveDocument();
                    }

                    skip = true;
                }

                break;
            }
            // CTRL+V pastes
            case KeyEvent.KEYCODE_V:
            {
                if ((event.getMetaState() & KeyEvent.META_CTRL_ON) > 0 && hasSelectedSlideView())
                {
                    final SlideView slideView = getSlideView(selectedSlide);
                    slideView.paste();
                    skip = true;
                }

                break;
            }
            // CTRL+X cuts
            case KeyEvent.KEYCODE_X:
            {
                if ((event.getMetaState() & KeyEvent.META_CTRL_ON) > 0 && hasSelectedSlideView())
                {
                    final SlideView slideView = getSlideView(selectedSlide);
                    slideView.cut();
                    skip = true;
                }

                break;
            }
            // CTRL+Y redoes
            case KeyEvent.KEYCODE_Y:
            {
                if (ScreenSizeUtils.isEditable() && !inSlideshow && (event.getMetaState() & KeyEvent.META_CTRL_ON) > 0)
                {
                    redo();
                    skip = true;
                }

                break;
            }
            // CTRL+Z undoes
            case KeyEvent.KEYCODE_Z:
            {
                if (ScreenSizeUtils.isEditable() && !inSlideshow && (event.getMetaState() & KeyEvent.META_CTRL_ON) > 0)
                {
                    undo();
                    skip = true;
                }

                break;
            }
            default:
                break;
        }

        // Only keys not consumed above reach the base class.
        if (!skip)
        {
            return super.onKeyDown(keyCode, event);
        }
        return skip;
    }

    @Override
    public final void updateTitle()
    {
        super.updateTitle();
        // The menu is refreshed because its save and title state follow the title.
        optionsMenuHandler.refresh();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        final int configuration = newConfig.orientation;

        // The page metrics are recomputed for the new screen size before any relayout.
        pageLayout.updateMetrics(this);

        if (!ScreenSizeUtils.isTablet(getResources()))
        {
            // A phone in landscape that is not editing goes fullscreen; otherwise fullscreen is
            // cleared unless a slideshow is running.
            if (configuration == Configuration.ORIENTATION_LANDSCAPE && !editing)
            {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            else if (!inSlideshow)
            {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        if (!ScreenSizeUtils.isTablet(getResources()))
        {
            // An editing phone relays out in landscape and queues the border refresh in portrait.
            if (editing)
            {
                if (configuration == Configuration.ORIENTATION_LANDSCAPE)
                {
                    postRelayout();
                }
                else
                {
                    scheduleOrientationRefresh();
                }
            }
        }

        // The fit scale is recomputed on the next updateFitScale, because the scroll view size has
        // changed.
        fitScalePending = true;

        if (document.isReady() && document.isEditable())
        {
            filmLayout.post(scrollRunnable);
        }

        // Both scroll views need layout on phones; tablets mark only the list, since their film
        // view does not scroll per slide.
        if (ScreenSizeUtils.isTablet(getResources()))
        {
            listScrollView.setLayoutPending(true);
        }
        else
        {
            listScrollView.setLayoutPending(true);
            scrollView.setLayoutPending(true);
        }

        // The views are refreshed 500 ms later, after the new layout has settled.
        listScrollView.postDelayed(new ViewRefreshRunnable(this), 500L);

        slideList.refresh();
    }

    /**
     * Disables slide touch and starts the camera task.
     */
    public final void startAsyncPaste()
    {
        // Touch stays off until onActivityResult handles the camera result or its cancellation.
        setSlideTouchEnabled(false);

        CameraLaunchTask imageSpawner = new CameraLaunchTask(this);
        imageSpawner.execute(new Void[0]);
    }

    /**
     * Lets the user pick an image from the gallery using an intent.
     */
    public final void launchImagePicker()
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Request code 10 marks a gallery pick in onActivityResult; without a picker app a
            // short toast is shown instead.
            startActivityForResult(intent, 10);
        }
        catch (ActivityNotFoundException anfe)
        {
            ToastCompat.makeText(this, getString(R.string.gallery_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            try
            {
                switch (requestCode)
                {
                    // picture taken with the camera
                    case 9:
                    {
                        if (cameraImageUri != null)
                        {
                            // The picture is handed to the media scanner with a null type, so the
                            // scanner infers it from the file, and no completion callback is
                            // given.
                            MediaScannerConnection.scanFile(this, new String[]
                            { imageFile.getAbsolutePath() }, new String[]
                            { null }, null);

                            insertImageFromUri(cameraImageUri);
                            setSlideTouchEnabled(true);
                        }
                        else
                        {
                            super.onActivityResult(requestCode, resultCode, data);
                        }
                        break;
                    }
                    // picture picked from the gallery
                    case 10:
                    {
                        insertImageFromUri(data.getData());
                        break;
                    }
                    default:
                    {
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                // Any failure while inserting shows a toast naming the image file, or an empty
                // name when there is none.
                ToastCompat.makeText(this,
                        getString(R.string.qw_toast_unable_to_paste_image, (imageFile != null) ? imageFile.getName() : ""),
                        Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            switch (requestCode)
            {
                // A cancelled camera result turns slide touch back on.
                case 9:
                {
                    setSlideTouchEnabled(true);
                    break;
                }
                default:
                {
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
                }
            }
        }
    }

    /**
     * Inserts the image at the given Uri into the selected or current slide.
     */
    private void insertImageFromUri(Uri dataUri)
    {
        // Example: changingImage is true and edited shape 7 matches changeImageShapeId 7, so the
        // image is loaded and editing stays open. With id 9 nothing happens. Without changingImage
        // the insert always proceeds.
        if (!changingImage || editedShape == null || changeImageShapeId == editedShape.getShapeId())
        {
            int index = 0;
            // An active edit targets selectedSlide; a plain insert ends editing first. Without an
            // edit the slide in view is used.
            if (hasSelectedSlideView() || isResizing())
            {
                if (!changingImage)
                {
                    exitShapeEdit();
                }
                index = selectedSlide;
            }
            else
            {
                index = currentSlide;
            }

            // The image loads on a background task with the chosen slide index.
            ImageLoadTask loadTask = new ImageLoadTask(this, this, dataUri, index);
            loadTask.execute(new Void[0]);
        }
    }

    @Override
    protected final void clearAutoSaveState()
    {
        super.clearAutoSaveState();
    }

    /**
     * Copies the picture at the given Uri into the restore folder.
     *
     * @return path of the copy, or null if the picture type is not supported or the copy failed
     */
    String copyUriToFile(final Uri sourceUri)
    {
        String outputFilePath = null;
        final ContentResolver resolver = getContentResolver();
        final String type = PointImageUtil.getMimeType(sourceUri, resolver);
        // The copy is created in the restore folder, named from the MIME type and the source path.
        final File outputFile = PointImageUtil.createOutputFile(TempFileStorage.getRestoreDir(null),
                type, sourceUri.getPath());
        final String absolutePath = outputFile.getAbsolutePath();
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try
        {
            inputStream = resolver.openInputStream(sourceUri);
            outputStream = new FileOutputStream(outputFile);
            // Types that need conversion are re-encoded as JPEG at quality 100, and a picture
            // that cannot be decoded counts as a failure. A null or supported type is copied byte
            // for byte, and a copy of zero bytes counts as a failure. Any other type returns null.
            if (PointImageUtil.needsConversion(type))
            {
                final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap == null)
                {
                    throw new IOException("Failed to decode image file");
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                Logger2.error("Gallery", bitmap.toString());
                // The path is returned only after the picture has been written, so every failure
                // leaves the result null.
                outputFilePath = absolutePath;
            }
            else if (type == null || PointImageUtil.isSupported(type))
            {
                if (android.support.v4.content.a.a(inputStream, outputStream) <= 0)
                {
                    throw new IOException("Failed to copy image file");
                }
                outputFilePath = absolutePath;
            }
        }
        catch (final IOException e1)
        {
            Logger2.error("Got exception copying image", e1);
            outputFilePath = null;
        }
        finally
        {
            // Both streams are closed in the finally block whether the copy worked or not.
            android.support.v4.content.a.a((Closeable) inputStream);
            android.support.v4.content.a.a(outputStream);
        }
        return outputFilePath;
    }

    public final void exitSlideshow()
    {
        // The release happens only while the lock is held, because onPause may already have
        // released it.
        if (wakeLock != null && wakeLock.isHeld())
        {
            wakeLock.release();
        }

        slideshowView.pauseSlideshow();

        // this cleanup code should always occur
        for (int index = 0; index < document.getSlideCount(); ++index)
        {
            // Each slide's animations are finished before leaving, so the film shows slides in
            // their final state.
            final AbstractSlide page = document.getSlide(index);
            AnimationUtils.finishSlide(page);
            android.support.v4.content.a.a(page);
        }

        if (ScreenSizeUtils.supportsLowProfile() && hideActionBarRunnable != null)
        {
            slideshowView.removeCallbacks(hideActionBarRunnable);
            slideshowView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        // inSlideshow is cleared before showSlide so that showSlide takes the film branch rather
        // than the slideshow one.
        inSlideshow = false;
        slideshowController.stop();

        if (actionBarController != null)
        {
            actionBarController.setSuspended(false);
        }

        // The film opens at the slide where the slideshow stopped.
        showSlide(slideshowView.getCurrentSlideIndex());
        slideshowOverlay.hideSlideshowControls();
        // The slide number view goes back to mainView's copy, and its text is refreshed for the
        // current slide.
        slideNumberView = (SlideNumberView) mainView.findViewById(R.id.slidenumber_controls);
        slideshowOverlay.setSlideNumberView(slideNumberView);
        updateSlideNumber();

        final int configuration = getResources().getConfiguration().orientation;

        // Tablets and portrait phones leave fullscreen; a landscape phone keeps it, matching
        // onConfigurationChanged.
        if (ScreenSizeUtils.isTablet(getResources()) || configuration != Configuration.ORIENTATION_LANDSCAPE)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getActionBar().show();

        // mainView becomes the content again and takes focus so keys reach it.
        setContentView(mainView);
        mainView.requestFocusFromTouch();

        scrollView.refresh();
    }

    public final void setSlideTouchEnabled(boolean enabled)
    {
        // Without the tracker as scroll listener, scrolling raises no visibility or page
        // callbacks.
        if (enabled)
        {
            scrollView.setScrollListener(rangeTracker);
        }
        else
        {
            scrollView.setScrollListener(null);
        }
    }

    public final void enterShapeEdit(int slideIndex, Frame resizerShape, float x, float y)
    {
        final SlideView selected = getSlideView(slideIndex);

        scrollListToSlide(slideIndex);
        scrollSlideIntoView(selected);
        // The old edit ends first. The slide edit is left only when the new frame has no editable
        // text, so the keyboard stays up when moving between text boxes.
        finishEdit(!resizerShape.hasEditableText());

        // Only a shape can be the edited shape; another frame type clears it.
        if (resizerShape instanceof AbstractShape)
        {
            editedShape = (AbstractShape) resizerShape;
        }
        else
        {
            editedShape = null;
        }

        selectedSlide = slideIndex;

        // Text editing starts at the touch point only for frames with editable text.
        if (resizerShape.hasEditableText())
        {
            selected.startSelection(resizerShape, x, y);
            Logger2.verbose("TESTPOINT: enter edit text");
        }

        // The resizer is bound to the slide view, the slide size and the frame before the palettes
        // are refreshed. It is used without a null check, so this path needs the editable UI.
        resizer.setSlideView(selected);
        resizer.setSlideSize(document);
        resizer.setSelectedFrame(resizerShape);
        refreshShapeEditor();
        // The four corners and the centre of the resizer are logged as whole numbers.
        ViewRect rect = resizer.getTransform();
        String aStr = (int) rect.a.x + "," + (int) rect.a.y;
        String bStr = (int) rect.b.x + "," + (int) rect.b.y;
        String cStr = (int) rect.c.x + "," + (int) rect.c.y;
        String dStr = (int) rect.d.x + "," + (int) rect.d.y;
        String eStr = (int) rect.center.x + "," + (int) rect.center.y;
        String toolBox = aStr + "],b[" + bStr + "],c[" + cStr + "],d[" + dStr + "],center[" + eStr;
        Logger2.verbose("TESTPOINT: enter edit shape ViewRect{a[" + toolBox + "]}");
        optionsMenuHandler.refresh();
    }

    public final void exitShapeEdit()
    {
        // In the viewer this does nothing, because there is no resizer.
        if (ScreenSizeUtils.isEditable())
        {
            // The list follows any pending target; when there is none, the index is -1 and no list
            // child matches.
            scrollListToSlide(pendingSlide);
            finishEdit(true);

            resizer.setSelectedFrame((Frame) null);

            editedShape = null;
            optionsMenuHandler.refresh();
        }
    }

    /**
     * Finishes all edits, such as an active edit text, and deletes an empty text box.
     */
    private void finishEdit(boolean exitSlideEdit)
    {
        // Nothing happens unless a text edit is active.
        if (hasSelectedSlideView())
        {
            final int index = (ScreenSizeUtils.isTablet(getResources())) ? 0 : selectedSlide;
            SlideView slideView = (SlideView) filmLayout.getChildAt(index);
            // The slide view is told to finish its edit before the empty-box test reads the
            // shape's text.
            slideView.finishEditing();

            if (editedShape != null)
            {
                // An empty text box without fill gets deleted.
                boolean wasEmptyText = editedShape != null && !editedShape.hasText() && editedShape.hasIdOne()
                        && (editedShape.getShapeTransform().getFill() == null || editedShape.getShapeTransform().getFill() instanceof NoFill);

                // Auto-fit shapes are kept even when empty.
                if (wasEmptyText && !editedShape.getShapeTransform().isAutoFit())
                {
                    // Only delete the text box if it still exists on the page.
                    if (slideView.getSlide().getShapeTree().findFrameById(editedShape.getShapeId()) != null)
                    {
                        // The deletion is recorded as an undo action, so undo brings the empty box
                        // back.
                        final Undoable action = UndoActionFactory.getInstance().createShapeDeleteAction(
                                ((Slide) slideView.getSlide()).getSlideIndex(), editedShape.getShapeId());
                        UndoRedoManager.getInstance().addAction(action);
                    }
                }

                // All slides repaint, because the finished edit or deletion can change thumbnails
                // as well as the film.
                invalidateSlides();
            }

            // Re-enable slide touch.
            setSlideTouchEnabled(true);
            // Leaving the slide edit also hides the keyboard.
            if (exitSlideEdit)
            {
                exitSlideEdit();
            }
        }
    }

    /**
     * Shows the given slide in the slideshow, or scrolls the slide list and the slides to it.
     */
    final void showSlide(int currentPageIndex)
    {
        if (inSlideshow)
        {
            slideshowView.setSlide(document.getSlide(currentPageIndex));
        }
        else
        {
            // Tablets route through onOffsetChanged, which re-points the single view and raises
            // the slide change.
            if (ScreenSizeUtils.isTablet(getResources()))
            {
                // The single tablet view is pointed at the slide, and the list follows it.
                onOffsetChanged(currentSlide, currentPageIndex);
            }
            else
            {
                // Phones scroll the list at once and the film 1000 ms later.
                slideList.scrollToSlide(currentPageIndex);

                final View view = filmLayout.getChildAt(currentPageIndex);
                final ViewParent parent = view.getParent();
                scrollView.postDelayed(new ViewTransitionRunnable(this, view, parent), 1000L);
            }
        }
    }

    // whether the soft keyboard is up, as the input method reports it
    private boolean keyboardVisible;

    public final void setKeyboardVisible(boolean visible)
    {
        keyboardVisible = visible;
    }

    @Override
    public final boolean isEditMode()
    {
        // Edit mode here means that the undo manager holds unsaved changes.
        return UndoRedoManager.getInstance().isDirty();
    }

    public final ClipboardManager getClipboard()
    {
        return clipboard;
    }

    public final boolean isLegacyFormatEditable()
    {
        // True only for the XML model class and only while it is editable.
        return document instanceof PresentationDocument && document.isEditable();
    }

    public final boolean isDialogShowing()
    {
        return dialogController != null && dialogController.isShowing();
    }

    public final void showDialogAt(int slideIndex, View insertIndicator)
    {
        // The action bar is suspended while the dialog is open; hideDialog lifts it.
        if (actionBarController != null)
        {
            actionBarController.setSuspended(true);
        }

        // Slide edit and text selection end before the dialog opens, and a dialog that is still
        // open is closed before showing again.
        exitSlideEdit();
        deactivateTextSelection();

        if (isDialogShowing())
        {
            hideDialog();
        }

        if (dialogController == null)
        {
            dialogController = new InsertSlideDialog(this, document);
        }

        // Layouts are offered for inserting at the given index, with the dialog anchored to the
        // indicator view.
        dialogController.showLayouts(slideIndex, insertIndicator);
    }

    public final void hideDialog()
    {
        if (isDialogShowing())
        {
            dialogController.dismiss();
            // Focus goes back to the slide scroll view so keys reach the slides again.
            scrollView.setFocusable(true);
            scrollView.requestFocus();

            // Restore actionbar
            if (actionBarController != null)
            {
                actionBarController.setSuspended(false);
            }
        }
    }

    /**
     * Undoes the last action unless the undo manager is busy.
     */
    final void undo()
    {
        if (!UndoRedoManager.getInstance().isBusy())
        {
            // The edited shape is cleared before undo, since the undone action may remove it.
            editedShape = null;
            UndoRedoManager.getInstance().undo();
        }
    }

    /**
     * Redoes the last undone action unless the undo manager is busy.
     */
    static void redo()
    {
        // Redo is ignored while the undo manager is busy, just like undo.
        if (!UndoRedoManager.getInstance().isBusy())
        {
            UndoRedoManager.getInstance().redo();
        }
    }

    public final void refreshAfterLayoutChange()
    {
        // If there is any dialog being displayed hide it.
        if (isDialogShowing())
        {
            hideDialog();
        }

        // Menus close before the slide view refreshes; phones reopen them afterwards.
        optionsMenuHandler.closeMenus();

        final boolean isTablet = ScreenSizeUtils.isTablet(getResources());

        final int index = (isTablet) ? 0 : selectedSlide;
        final SlideView slideView = (SlideView) filmLayout.getChildAt(index);
        // The refresh is posted at once and the slide is re-enabled 1000 ms later.
        slideView.post(new RefreshRunnable(this));
        slideView.postDelayed(new SlideEnableRunnable(this), 1000L);

        if (!isTablet)
        {
            optionsMenuHandler.reopenMenus();
        }

        if (!ScreenSizeUtils.isTablet(getResources()))
        {
            final int configuration = getResources().getConfiguration().orientation;
            // A portrait phone queues the border refresh; a landscape phone leaves fullscreen.
            if (configuration == Configuration.ORIENTATION_PORTRAIT)
            {
                scheduleOrientationRefresh();
            }
            else
            {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    private void exitSlideEdit()
    {
        final int index = (ScreenSizeUtils.isTablet(getResources())) ? 0 : selectedSlide;
        final SlideView slideView = (SlideView) filmLayout.getChildAt(index);

        // The keyboard is hidden on the slide view that was edited.
        InputMethodUtils.getInstance().hideKeyboard(slideView);

        if (!ScreenSizeUtils.isTablet(getResources()))
        {
            final int configuration = getResources().getConfiguration().orientation;
            // A portrait phone relays out; a landscape phone returns to fullscreen.
            if (configuration == Configuration.ORIENTATION_PORTRAIT)
            {
                postRelayout();
            }
            else
            {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    public final void confirmDeleteSlide(final int index)
    {
        slideList.setDragEnabled(false);
        exitShapeEdit();
        // The dialog shows the user-facing slide number, first slide number plus index;
        // SlideRemoveListener receives the zero-based index.
        new ResetStateDialog(this, this, new SlideRemoveListener(this, index), document.getFirstSlideNumber() + index).show();
        Logger2.verbose("TESTPOINT: Delete slide confirm dialog");
    }

    public final void selectSlide(int index)
    {
        ScreenSizeUtils.isTablet(getResources());
        // The slide is shown first and the change raised afterwards, so currentSlide and the list
        // catch up at once.
        showSlide(index);
        onSlideChanged(index);
    }

    public final boolean canEditDocument()
    {
        return document != null && document.isReady() && document.isEditable();
    }

    public final int getCurrentSlideBottom()
    {
        // Assumes a film view exists at currentSlide; on tablets only child 0 exists.
        return filmLayout.getChildAt(currentSlide).getBottom();
    }

    public final int getCurrentSlideTop()
    {
        return filmLayout.getChildAt(currentSlide).getTop();
    }

    /**
     * Gets the visible top of the FilmLayout: the top of the current slide when zoomed in, else the top of the
     * FilmLayout.
     */
    public final int getVisibleTop(boolean oneAtATime)
    {
        // Example: zoom 1.5 above a minimum of 1.0 with oneAtATime gives the current slide's top;
        // otherwise the film's own top.
        return (zoomManager.getZoomScale() > zoomManager.getMinZoomScale() && oneAtATime) ? getCurrentSlideTop() : filmLayout.getTop();
    }

    /**
     * Gets the visible bottom of the FilmLayout: the bottom of the current slide when zoomed in, else the bottom of
     * the FilmLayout.
     */
    public final int getVisibleBottom(boolean oneAtATime)
    {
        return (zoomManager.getZoomScale() > zoomManager.getMinZoomScale() && oneAtATime) ? getCurrentSlideBottom() : filmLayout.getBottom();
    }

    @Override
    public final void onSlidesReordered(int from, int to)
    {
        // A reorder from the list is recorded as one undoable action.
        final Undoable action = UndoActionFactory.getInstance().createSlideReorderAction(from, to);
        UndoRedoManager.getInstance().addAction(action);
    }

    @Override
    public final void onInsertSlide(int index)
    {
        // The tracker shifts its range before the model inserts; onSlideInserted follows when the
        // insert is done.
        rangeTracker.onPageInserted(index);
    }

    @Override
    public final void onSlideInserted(int index)
    {
        // After the insert, the new slide becomes current and selected and the views rebuild.
        rangeTracker.onPageUpdated(index);
        currentSlide = index;
        selectedSlide = currentSlide;
        refreshSlideViews();
        // The insert runs on its own thread: the slide is shown after the film has its view.
        runOnUiThread(new InsertedSlideRunnable(this, index));
        // Closes the progress message; with an insert running on its own thread, the message may
        // close before the slide is shown.
        hideProgressMessage();
    }

    @Override
    public final void onMoveSlide(int from, int to)
    {
        // A progress message covers the move, and onSlideMoved hides it.
        showProgressMessage(R.string.moving_slide);
        rangeTracker.onPagesMoved(from, to);
    }

    @Override
    public final void onSlideMoved(int from, int to)
    {
        // Editing ends because the edited shape's slide index has changed.
        if (isResizing() || hasSelectedSlideView())
        {
            exitShapeEdit();
        }

        rangeTracker.onPageUpdated(to);
        currentSlide = to;
        refreshSlideViews();
        hideProgressMessage();
    }

    @Override
    public final void onDeleteSlide(int index)
    {
        // A progress message covers the delete, and onSlideDeleted hides it.
        showProgressMessage(R.string.deleting_slide);
        rangeTracker.onPageRemoved(index);
    }

    @Override
    public final void onSlideDeleted(int index)
    {
        rangeTracker.onPageUpdated(index);
        // The slide count is read after removal. Deleting index 4 of 5 leaves 4 slides, so index 3
        // becomes current; deleting 2 keeps 2; deleting 0 keeps 0.
        if (index > 0)
        {
            if (index == document.getSlideCount())
            {
                index--;
            }
        }
        else
        {
            index = 0;
        }

        currentSlide = index;
        selectedSlide = currentSlide;
        refreshSlideViews();
        hideProgressMessage();
    }

    private void showProgressMessage(int messageId)
    {
        // The progress message is posted on the film layout with the value 800.
        editHelper.postProgress(filmLayout, messageId, 800);
    }

    private void hideProgressMessage()
    {
        editHelper.postDismiss(filmLayout);
    }

    @Override
    public final void onShow()
    {
        // While the text palette is open the resizer hides its toolbar; onHide shows it again.
        resizer.hideToolbar();
        final int index = (ScreenSizeUtils.isTablet(getResources())) ? 0 : selectedSlide;
        final SlideView slideView = (SlideView) filmLayout.getChildAt(index);
        final AbstractShape shape = slideView.getSelection().getShape();
        // The font palette is bound to the selection's format and the available fonts; alignment
        // and list style follow.
        textMenuHelper.getSettings().bindProperties(getCurrentPopupState(), new DialogResultListener(this), getAvailableFonts());
        textMenuHelper.getParagraphController().setAlignment(slideView.getSelection().getParagraphAlignment(), shape.getShapeTransform().getVerticalAnchor());
        textMenuHelper.getParagraphController().setListStyle(slideView.getSelection().isBulleted(),
                slideView.getSelection().isNumbered());
        optionsMenuHandler.refresh();
    }

    @Override
    public final void onHide()
    {
        resizer.showToolbar();
        optionsMenuHandler.refresh();
    }

    @Override
    public final void onUpdate()
    {
        // The frame is redrawn and the palettes rebound, including the indent level that onShow
        // leaves out.
        resizer.refreshFrame();
        final int index = (ScreenSizeUtils.isTablet(getResources())) ? 0 : selectedSlide;
        final SlideView slideView = (SlideView) filmLayout.getChildAt(index);
        final AbstractShape shape = slideView.getSelection().getShape();
        textMenuHelper.getSettings().bindProperties(getCurrentPopupState(), new DialogResultListener(this), getAvailableFonts());
        textMenuHelper.getParagraphController().setAlignment(slideView.getSelection().getParagraphAlignment(), shape.getShapeTransform().getVerticalAnchor());
        textMenuHelper.getParagraphController().setIndentLevel(slideView.getSelection().getParagraphIndent());
        textMenuHelper.getParagraphController().setListStyle(slideView.getSelection().isBulleted(),
                slideView.getSelection().isNumbered());
    }

    /**
     * Collects the fonts of the document, of the edited text and of the selected shape's theme.
     */
    private List<FontEntry> getAvailableFonts()
    {
        final List<String> fontNames = new ArrayList<>();
        // Names come from the document, then the edited selection, then the theme of the shape's
        // slide; duplicates are not removed here.
        fontNames.addAll(document.getFontNames());
        final int index = (ScreenSizeUtils.isTablet(getResources())) ? 0 : selectedSlide;
        final SlideView slideView = (SlideView) filmLayout.getChildAt(index);
        if (slideView.createBridge() && slideView.getSelection().hasSelection())
        {
            fontNames.addAll(slideView.getSelection().getFontNames());
        }

        final AbstractShape shape = slideView.getSelection().getShape();
        if (shape != null && shape.getAbstractSlide() != null && shape.getAbstractSlide().getTheme() != null)
        {
            fontNames.addAll(shape.getAbstractSlide().getTheme().getFontNames());
        }
        return FontEntry.fromNames(fontNames);
    }

    public final void lockResizer()
    {
        // Both lock and unlock do nothing in the viewer, where the resizer is null.
        if (resizer != null)
        {
            resizer.lock();
        }
    }

    public final void unlockResizer()
    {
        if (resizer != null)
        {
            resizer.unlock();
        }
    }

    /** Whether the presentation has no slides (the empty-state text shows in their place). */
    /** A zoom step in the slideshow: the slide number and controls show again for their full time. */
    public final void resetSlideshow()
    {
        // Restarts the timer that hides the slide number view.
        slideshowOverlay.resetSlideNumberTimer();
    }

    public final boolean shouldShowEmptyState()
    {
        return !document.hasSlides();
    }

    /** The paste item follows the clipboard. */
    public final void updatePasteState()
    {
        optionsMenuHandler.refresh();
    }

    public final boolean isViewOnly()
    {
        // Reads as (playback mode and first load) or an empty deck; a deck with 0 slides is always
        // view-only.
        return document.isPlaybackMode() && firstSlideLoad || document.getSlideCount() <= 0;
    }

    @Override
    public final void onSlideLoaded(AbstractSlide slide)
    {
        // The first load of a playback deck queues the playback switch only once.
        if (firstSlideLoad && document.isPlaybackMode())
        {
            runOnUiThread(new PlaybackModeRunnable(this));
            firstSlideLoad = false;
        }

        if (ScreenSizeUtils.isTablet(getResources()))
        {
            final int index = currentSlide;
            // Tablets set up the list and the single slide view once; later loads only reselect
            // the current slide.
            if (tabletSlideView == null)
            {
                pageLayout.updateOffset(envelopeView.getWidth(), envelopeView.getHeight());
                final RectF pageSize = document.getSlideBounds();
                // The page aspect ratio sets the layout scale; a 960 by 540 page gives 960 / 540 =
                // 1.78.
                pageLayout.setScale(pageSize.width() / pageSize.height());
                slideList.setCallback(new SlideListCallback(this));
                slideList.setPresentation(document);
                if (document.getSlideCount() > 0)
                {
                    // An empty deck gets no tablet slide view.
                    tabletSlideView = createSlideView(document.getSlide(0));
                }
                // thumbnails take the strip the slide view's sizer leaves beside it
                slideList.setSizer(pageLayout.getCountSizer());
            }
            runOnUiThread(new DelayedSlideSelectRunnable(this, index));
        }
        else
        {
            final int index = currentSlide;
            // Phones repeat the list setup on every slide load and add a film view for the slide
            // that has just loaded.
            pageLayout.updateOffset(envelopeView.getWidth(), envelopeView.getHeight());
            final RectF pageSize = document.getSlideBounds();
            pageLayout.setScale(pageSize.width() / pageSize.height());
            slideList.setCallback(new SlideListCallback(this));
            slideList.setPresentation(document);
            slideList.setSizer(pageLayout.getRatioSizer());
            runOnUiThread(new SlideSelectRunnable(this, index));
            createSlideView(slide);
            runOnUiThread(new RefreshSlidesRunnable(this));
        }

        // The next button is updated only once slideshow controls exist.
        if (slideshowControls != null)
        {
            runOnUiThread(new UpdateNextButtonRunnable(this));
        }
    }

    @Override
    public final void onLoadFinished()
    {
        runOnUiThread(new DocumentLoadedRunnable(this));
    }

    /**
     * Slideshow files open in playback mode.
     */
    @Override
    protected final void updateOpenMode()
    {
        // Example: "deck.ppsx" switches to playback mode; a playback mode already set stays as it
        // is.
        if (!document.isPlaybackMode())
        {
            final String fileName = super.document.getFileName();
            if (fileName.endsWith(".pps") || fileName.endsWith(".ppsx") || fileName.endsWith(".ppsm"))
            {
                document.setPlaybackMode(true);
            }
        }
    }

    public final int getCurrentSlideIndex()
    {
        return currentSlide;
    }

    public final int getSelectedSlideIndex()
    {
        return selectedSlide;
    }

    public final void resetPendingSlide()
    {
        pendingSlide = -1;
    }

    public final void onTextChanged(String before, String after)
    {
        final int index = (ScreenSizeUtils.isTablet(getResources())) ? 0 : selectedSlide;
        final TextEditor editor = ((SlideView) filmLayout.getChildAt(index)).getSelection();
        // The text change is recorded with the selection's start and end and the cursor, or with
        // null bounds when nothing is selected.
        final Undoable action = editor != null
                ? editor.hasSelection()
                        ? UndoActionFactory.getInstance().createTextAlignmentChangeAction(selectedSlide,
                                resizer.getSelectedFrame().getShapeId(), before, after,
                                editor.getSelectionStart(), editor.getSelectionEnd(), editor.getCursor())
                        : UndoActionFactory.getInstance().createTextAlignmentChangeAction(selectedSlide,
                                resizer.getSelectedFrame().getShapeId(), before, after, null, null, editor.getCursor())
                : null;
        UndoRedoManager.getInstance().addAction(action);
    }

    /** The text editor of the slide being edited, or null. */
    private TextEditor getCurrentEditor()
    {
        final int index = (ScreenSizeUtils.isTablet(getResources())) ? 0 : selectedSlide;
        final SlideView slideView = (SlideView) filmLayout.getChildAt(index);
        return slideView != null ? slideView.getSelection() : null;
    }

    /** Aligns the edited paragraphs (horizontal) and the text in its shape (vertical), as an undoable step. */
    @Override
    public final void setAlignment(String verticalAlignment, String horizontalAlignment)
    {
        final TextEditor editor = getCurrentEditor();
        if (editor != null)
        {
            // The factory receives the horizontal value before the vertical one, plus the cursor
            // and the selection bounds or nulls.
            UndoRedoManager.getInstance().addAction(UndoActionFactory.getInstance().createTextAlignmentChangeAction(
                    selectedSlide, resizer.getSelectedFrame().getShapeId(), horizontalAlignment, verticalAlignment, editor.getCursor(),
                    editor.hasSelection() ? editor.getSelectionMin() : null, editor.hasSelection() ? editor.getSelectionMax() : null));
            refreshShapeEditor();
        }
    }

    @Override
    public final void setListType(int type)
    {
        removeBullet(type);
    }

    /** Moves the edited paragraphs one level in (positive) or out (negative). */
    @Override
    public final void changeIndent(int levelOffset)
    {
        final TextEditor editor = getCurrentEditor();
        // The level changes only when the editor allows that direction; this step is not recorded
        // as an undo action.
        if (editor != null && (levelOffset > 0 ? editor.canIncreaseLevel() : editor.canDecreaseLevel()))
        {
            editor.setParagraphLevel(levelOffset);
            refreshShapeEditor();
        }
    }

    /** Sets the bullet type (0: none) of the edited paragraphs, as an undoable step. */
    public final void removeBullet(int type)
    {
        final int index = (ScreenSizeUtils.isTablet(getResources())) ? 0 : selectedSlide;
        final SlideView slideView = (SlideView) filmLayout.getChildAt(index);
        final TextEditor editor = slideView.getSelection();
        if (editor != null)
        {
            // The selection bounds are passed only when a selection exists, with the cursor alone
            // otherwise.
            UndoRedoManager.getInstance().addAction(UndoActionFactory.getInstance().createTextBulletTypeChangeAction(
                    selectedSlide, resizer.getSelectedFrame().getShapeId(), editor.getCursor(),
                    editor.hasSelection() ? editor.getSelectionMin() : null, editor.hasSelection() ? editor.getSelectionMax() : null, type));
            slideView.invalidate();
        }
    }

    public final void onParagraphFormatChanged(int indentLevel)
    {
        final int index = (ScreenSizeUtils.isTablet(getResources())) ? 0 : selectedSlide;
        final TextEditor editor = ((SlideView) filmLayout.getChildAt(index)).getSelection();
        // A selection records its start-to-end range; otherwise the range is the cursor position
        // twice.
        final Undoable action = editor != null
                ? editor.hasSelection()
                        ? UndoActionFactory.getInstance().createParagraphLevelAction(selectedSlide,
                                resizer.getSelectedFrame().getShapeId(), editor.getSelectionStart(),
                                editor.getSelectionEnd(), indentLevel)
                        : UndoActionFactory.getInstance().createParagraphLevelAction(selectedSlide,
                                resizer.getSelectedFrame().getShapeId(), editor.getCursor(), editor.getCursor(), indentLevel)
                : null;
        UndoRedoManager.getInstance().addAction(action);
        document.getSlide(selectedSlide).e(false);
        refreshShapeEditor();
    }

    public final void previewParagraphFormat(int indentLevel)
    {
        final int index = (ScreenSizeUtils.isTablet(getResources())) ? 0 : selectedSlide;
        final SlideView slideView = (SlideView) filmLayout.getChildAt(index);
        final TextEditor editor = slideView.getSelection();
        if (editor != null)
        {
            // The level is applied straight to the editor for preview; onParagraphFormatChanged
            // records the final value.
            editor.setParagraphLevel(indentLevel);
            slideView.invalidate();
        }
        refreshShapeEditor();
    }

    public final void refreshShapeEditor()
    {
        // Only runs in the editable UI with a frame selected, and the cast assumes that frame is a
        // shape.
        if (ScreenSizeUtils.isEditable() && resizer.hasSelection())
        {
            final AbstractShape shape = (AbstractShape) resizer.getSelectedFrame();
            final SlideView view = getSlideView(selectedSlide);
            // Font and paragraph palettes are refreshed only for shapes with editable text, while
            // the shape controller gets every selected shape.
            if (shape.getTextBody() != null && shape.hasEditableText())
            {
                refreshFontPalette();
                refreshParagraphPalette();
            }
            textMenuHelper.getShapeController().setShape(shape, new UndoRecorder(this, shape, view.getSlide()));
        }
    }

    private void refreshFontPalette()
    {
        textMenuHelper.getSettings().bindProperties(getCurrentPopupState(), new DialogResultListener(this), getAvailableFonts());
    }

    private void refreshParagraphPalette()
    {
        boolean bulleted = false;
        final AbstractShape shape = (AbstractShape) resizer.getSelectedFrame();
        final SlideView view = getSlideView(selectedSlide);
        String alignment;
        int indentLevel;
        boolean numbered;
        // An active text edit supplies the paragraph state; otherwise paragraph 0's properties are
        // read, with alignment "l" when there are none.
        if (hasSelectedSlideView())
        {
            final TextEditor editor = view.getSelection();
            alignment = editor.getParagraphAlignment();
            indentLevel = editor.getParagraphIndent();
            numbered = editor.isNumbered();
            bulleted = editor.isBulleted();
        }
        else
        {
            final ParagraphProperties properties = shape.getShapeTransform().e(shape.a(0).uid, shape).getProperties();
            alignment = properties == null ? "l" : properties.getAlignment();
            indentLevel = QPUtils.getIndentLevel(properties);
            numbered = false;
        }
        textMenuHelper.getParagraphController().setAlignment(alignment, shape.getShapeTransform().getVerticalAnchor());
        textMenuHelper.getParagraphController().setListStyle(bulleted, numbered);
        textMenuHelper.getParagraphController().setIndentLevel(indentLevel);
    }

    /**
     * Renders the first slide, cropped to fill the given rectangle.
     */
    @Override
    protected final Bitmap createThumbnail(Rect rect)
    {
        Bitmap bitmap;
        if (document != null && document.getSlide(0) != null)
        {
            final int pageWidth = (int) document.getSlideBounds().width();
            final int pageHeight = (int) document.getSlideBounds().height();
            final int width = rect.width();
            final int height = rect.height();
            // The larger factor fills the rectangle. Example: a 960 by 540 page in 200 by 200
            // gives scale 0.370, a 355 by 200 image and offsetX 77, centre-cropped.
            final float scale = Math.max((float) width / pageWidth, (float) height / pageHeight);
            final int scaledWidth = (int) (pageWidth * scale);
            final int scaledHeight = (int) (pageHeight * scale);
            final int offsetX = scaledWidth > width ? (scaledWidth - width) / 2 : 0;
            final int offsetY = scaledHeight > height ? (scaledHeight - height) / 2 : 0;
            bitmap = PointImageUtil.createBitmap2(width, height, Bitmap.Config.RGB_565);
            if (bitmap != null)
            {
                final Canvas canvas = new Canvas(bitmap);
                canvas.translate(-offsetX, -offsetY);
                final Rect bounds = new Rect(0, 0, scaledWidth, scaledHeight);
                try
                {
                    // Images load synchronously while drawing, and the finally block switches that
                    // back off even if drawing throws.
                    PointImageUtil.setSynchronousLoad(true);
                    ((Slide) document.getSlide(0)).draw(canvas, bounds, null, false, null, false);
                }
                finally
                {
                    PointImageUtil.setSynchronousLoad(false);
                }
            }
        }
        else
        {
            bitmap = null;
        }
        return bitmap;
    }

    public final ZoomScaleManager getZoomManager()
    {
        return zoomManager;
    }

    final void hideActionBar()
    {
        // The low profile runnable is restarted with a 3000 ms delay, and the action bar hides at
        // once.
        if (ScreenSizeUtils.supportsLowProfile() && hideActionBarRunnable != null)
        {
            slideshowView.removeCallbacks(hideActionBarRunnable);
            slideshowView.postDelayed(hideActionBarRunnable, 3000L);
        }
        getActionBar().hide();
    }

    private void deactivateTextSelection()
    {
        final int index = (ScreenSizeUtils.isTablet(getResources())) ? 0 : selectedSlide;
        final SlideView slideView = (SlideView) filmLayout.getChildAt(index);
        if (slideView != null)
        {
            final TextEditor editor = slideView.getSelection();
            if (editor != null)
            {
                // Any text selection on the edited slide is cleared, while the editor itself
                // stays.
                editor.clearSelection();
            }
        }
    }

    @Override
    protected final boolean isHwAccelerationSupported()
    {
        return false;
    }

    @Override
    public final void saveStream(OutputStream stream) throws IOException
    {
        document.saveStream(stream);
    }

    /** Ends text and shape editing, so that the model holds every edit before it is written. */
    @Override
    public final void prepareSave()
    {
        exitShapeEdit();
    }

    @Override
    public final void printDocument()
    {
        pasteHelper.run();
    }

    @Override
    public final EventContext getEventContext()
    {
        return EventContext.QUICKPOINT;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // On back release the menu handler gets first try; dismissPopups runs only if the menu did
        // not consume the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && ((optionsMenuHandler != null && optionsMenuHandler.handleBackKey(event)) || dismissPopups()))
        {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public final boolean canFormatSelection()
    {
        final int index = (ScreenSizeUtils.isTablet(getResources())) ? 0 : selectedSlide;
        final SlideView slideView = (SlideView) filmLayout.getChildAt(index);
        // True for an active text edit with no editor or a selection, or for a selected shape in
        // the resizer.
        return hasSelectedSlideView() && (slideView.getSelection() == null || slideView.getSelection().hasSelection())
                || isResizing() && resizer.hasSelection();
    }

    @Override
    protected final void handleOption(int itemId)
    {
        // The home button goes through finish, so a dirty document still gets the save prompt.
        if (itemId == android.R.id.home)
        {
            finish();
        }
    }

    public final boolean isDocumentEditable()
    {
        return document.isReady() && document.isEditable();
    }
}
