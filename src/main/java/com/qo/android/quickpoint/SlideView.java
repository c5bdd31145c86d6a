/*
 * Renders one slide inside the view padding and turns touches and keys into shape selection and
 * in-place text editing. setSlide must run before the view is attached or measured, and
 * setScreenSize before measuring. setSlide fixes the slide size and aspect ratio that measuring,
 * scaling and hit testing use. Touch events go to one of two gesture detectors, chosen by whether
 * a TextEditor is attached. Entering or leaving shape edit goes through the Quickpoint owner,
 * while startSelection and clearSelection attach and release the editor, the selected frame and
 * the cursor-blink runnable that drawing and key handling read.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.google.android.apps.accessibility.AccessibleView;
import com.google.android.apps.docs.lormelio.presentation.FormatMenu;
import com.qo.android.debug.ViewHierarchyDumper;
import com.qo.android.dialogs.DialogHelper;
import com.qo.android.quickpoint.edittext.TextEditor;
import com.qo.android.quickpoint.resizer.Point3F;
import com.qo.android.quickpoint.resizer.ViewUtils;
import com.qo.android.text.LinkSpec;
import com.qo.android.touch.gesture.GestureDetector2;
import com.qo.android.utils.QOSpannableStringBuilder;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.util.ArrayList;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Slide;

public class SlideView extends AccessibleView {

    /**
     * Supplies the main and cross screen sizes for the current orientation; onMeasure fits the
     * slide into them.
     */
    private SizeCalculator screenSize;
    private AbstractSlide slide;
    /**
     * Slide bounds in slide units from the document adapter; getScaleX and getScaleY divide the
     * padded view size by these to get pixels per slide unit.
     */
    private float slideWidth;
    private float slideHeight;
    /**
     * slideWidth / slideHeight, e.g. 960 by 540 gives about 1.78; onMeasure and getFitScale use it
     * to keep the slide's proportions.
     */
    private float aspectRatio;
    /**
     * Handles touches while no TextEditor is attached.
     */
    private GestureDetector2 gestureDetector;
    /**
     * Handles touches while a TextEditor is attached; onTouchEvent picks between the two detectors
     * with createBridge().
     */
    private GestureDetector2 selectionGestureDetector;
    Quickpoint quickpoint;
    /**
     * Cursor blink runnable; startSelection creates it on first use and resumes it on later calls,
     * and clearSelection pauses it.
     */
    private CursorBlinkHandler selectionRunnable;
    /**
     * Created lazily by startCaret and reused afterwards.
     */
    private ControlsAutoHideRunnable caretRunnable;
    boolean initialized;
    private boolean consumed;
    /**
     * canStartTouch allows a touch while this is true or the view is enabled; init disables the
     * view, so after construction this flag decides.
     */
    private boolean editable = true;
    /**
     * The TextEditor attached by startSelection; a non-null value marks text-edit mode, which
     * createBridge reports.
     */
    private TextEditor selection = null;
    /**
     * Reused clip in content pixels; it is refilled on every draw, and the same instance is passed
     * to the TextEditor in startSelection.
     */
    private final Rect clipRect = new Rect();
    /**
     * While its menu is showing, a Back key press in edit mode is left unhandled (onKeyDown
     * returns false).
     */
    private FormatMenu backHandler;
    /**
     * Passed to the slide's draw call and compared by shape id in handleLongPress; set by
     * startSelection and cleared by clearSelection.
     */
    private Frame selectedFrame = null;
    /**
     * Starts from ScreenSizeUtils.isEditable(); disableHighQuality only ever clears it.
     */
    private boolean highQuality = ScreenSizeUtils.isEditable();
    /**
     * Passed to the slide's draw call; hideHandles clears it.
     */
    private boolean showHandles = true;
    /**
     * When true, onMeasure keeps the full cross size, and drawing may add a translucent overlay.
     */
    private boolean fullscreen = false;

    public SlideView(Context context, AttributeSet attributeset) {
        // Uses the platform edit-text style as the default style attribute.
        super(context, attributeset, android.R.attr.editTextStyle);
        init();
    }

    public SlideView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        init();
    }

    /**
     * True exactly when a TextEditor is attached; the editing paths check it before they touch the
     * selection.
     */
    public final boolean createBridge() {
        boolean flag = true;
        if (selection == null) {
            flag = false;
        }
        return flag;
    }

    public final void disableEditing(boolean flag) {
        editable = false;
    }

    public final AbstractSlide getSlide() {
        return slide;
    }

    /**
     * The view starts disabled, so canStartTouch relies on editable; it is focusable and clickable
     * so that key events and long clicks reach it.
     */
    private void init() {
        setEnabled(false);
        setDrawingCacheEnabled(false);
        setFocusable(true);
        setClickable(true);
        setLongClickable(true);
    }

    /**
     * Until this runs, onTouchEvent returns false for touches made outside text editing.
     */
    public final void createGestureDetector() {
        gestureDetector =
                new GestureDetector2(getContext(), new SlideViewGestureAdapter(this));
    }

    /**
     * Until this runs, onTouchEvent returns false for touches made during text editing.
     */
    public final void createSelectionGestureDetector() {
        selectionGestureDetector =
                new GestureDetector2(getContext(), new SlideViewTouchHandler(this));
    }

    /**
     * Render-only frames end the tap at once. If the tapped frame has editable text and is already
     * the shape being edited, the cursor moves to the tap and the caret, resizer and layout are
     * refreshed. Otherwise a visible frame enters shape edit, and empty space or a hidden frame
     * leaves it. The link check at the end runs even when isReady is false.
     */
    public final void handleTap(float f, float f1) {
        Frame frame = getFrameAt(f, f1);
        if (frame != null) {
            if (frame.isRenderOnly()) {
                return;
            }
            // Replaces the tap point with the x and y of the point returned for this frame, after
            // the padding is removed; the cursor move and the link hit test use these values.
            Point3F point3f = android.support.v4.content.a.a(frame, f - getPaddingLeft(), f1 - getPaddingTop(), getScaleX(), getScaleY(), ViewUtils.Element.TEXT, true);
            f = point3f.x;
            f1 = point3f.y;
        }
        boolean flag;
        if (frame != null && frame.hasEditableText()) {
            flag = true;
        } else {
            flag = false;
        }
        // Edit state changes only when isReady is true; on a read-only slide only the link check
        // below runs.
        if (isReady()) {
            // flag is true only for a non-null frame, so frame is never null here when flag holds.
            if (flag && frame.getShapeId() == getSelectedIndex()) {
                TextEditor texteditor = getSelection();
                texteditor.clearSelection();
                texteditor.moveCursorTo(f, f1, true);
                startCaret();
                quickpoint.unlockResizer();
                quickpoint.refreshAfterLayoutChange();
                invalidate();
                quickpoint.refreshShapeEditor();
                scheduleDelayedRefresh();
            } else if (frame != null && !frame.isHidden())
                quickpoint.enterShapeEdit(((Slide) slide).getSlideIndex(), frame, f, f1);
            else
                quickpoint.exitShapeEdit();
        }
        // When the shape has a text body, opens a hyperlink found at the point; the int casts
        // truncate the converted coordinates.
        if (frame != null && frame instanceof AbstractShape) {
            if (((AbstractShape) frame).getTextBody() != null) {
                LinkSpec linkspec = QPUtils.getLinkAtPoint((int) f, (int) f1, (AbstractShape) frame, getScaleX(), getScaleY());
                if (linkspec != null) {
                    openLink(linkspec);
                }
            }
        }
    }

    /**
     * Sends a VIEW intent for the link's URL, with the app's package name as the browser
     * application id extra. Any exception, such as no activity for the URL, is logged and
     * swallowed.
     */
    private void openLink(LinkSpec linkspec) {
        try {
            Uri uri = Uri.parse(linkspec.url);
            Context context = getContext();
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.putExtra("com.android.browser.application_id", context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            Logger2.error("No activity found to handle link ", e);
        }
    }

    private void scheduleDelayedRefresh() {
        // Each call posts another refresh about a second later; earlier posts are not cancelled.
        postDelayed(new SlideViewRefreshRunnable2(this), 1000L);
    }

    /**
     * Does nothing when no editor is attached. Otherwise it tells the input method that the
     * selection has collapsed to the cursor offset with no composing region (-1, -1), strips
     * composing spans from a builder made over the text for the cursor's paragraph, clears and
     * pauses the editor, and then drops selection and selectedFrame.
     */
    public final void clearSelection() {
        if (createBridge()) {
            InputMethodManager inputmethodmanager = (InputMethodManager) getContext().getSystemService("input_method");
            ParagraphPosition paragraphposition = getSelection().getCursor();
            inputmethodmanager.updateSelection(this, paragraphposition.offset, paragraphposition.offset, -1, -1);
            AbstractShape abstractshape = getSelection().getShape();
            QOSpannableStringBuilder qospannablestringbuilder =
                    new QOSpannableStringBuilder(abstractshape.a(paragraphposition.paragraph).getText());
            BaseInputConnection.removeComposingSpans(qospannablestringbuilder);
            getSelection().clearSelection();
            selectionRunnable.pause();
            slide.e(false);
            // These fields are cleared after every getSelection() call above, because getSelection
            // returns null once selection is null.
            selection = null;
            selectedFrame = null;
            invalidate();
        }
    }

    /**
     * Returns -1 when no TextEditor is attached.
     */
    private int getSelectedIndex() {
        int i = -1;
        if (createBridge())
            i = selection.getShapeId();
        return i;
    }

    /**
     * Shows the select menu only for a long press on the frame that is already selected, and only
     * while no text range in it is selected.
     */
    protected final void handleLongPress(float f, float f1) {
        Frame frame = getFrameAt(f, f1);
        if (isReady() &&
                frame != null && selectedFrame != null &&
                frame.getShapeId() == selectedFrame.getShapeId() &&
                !(createBridge() && getSelection().hasSelection()))
            showSelectMenu();
    }

    /**
     * Builds the list from the current state: stop-select, copy and cut when a range is selected,
     * otherwise select; paste only when the clipboard has text; the input method item always.
     * Positions therefore shift, from 2 items up to 5. The same labels array goes to the dialog
     * and to TextActionMenuListener.
     */
    private void showSelectMenu() {
        TextEditor texteditor = getSelection();
        if (texteditor != null) {
            Context context = getContext();
            ArrayList<String> arraylist = new ArrayList<String>();
            if (texteditor.hasSelection()) {
                arraylist.add(context.getString(R.string.StopSelectingText));
                arraylist.add(context.getString(R.string.menu_dlg_copy));
                arraylist.add(context.getString(R.string.menu_dlg_cut));
            } else {
                arraylist.add(context.getString(R.string.SelectingText));
            }
            if (quickpoint.getClipboard().hasText())
                arraylist.add(context.getString(R.string.menu_dlg_paste));
            arraylist.add(context.getString(R.string.InputMethod));
            String[] as = new String[arraylist.size()];
            for (int i = 0; i < arraylist.size(); i++)
                as[i] = (String) arraylist.get(i);

            DialogHelper.createBuilder(context).withTitleRes(R.string.SelectingText).withItems(as, new TextActionMenuListener(this, as, context, texteditor)).build().show();
            Logger2.verbose("TESTPOINT: Select text menu");
        }
    }

    /**
     * True only with an attached TextEditor and text on the Quickpoint clipboard.
     */
    protected final boolean canPaste() {
        boolean flag = true;
        if (getSelection() == null || !quickpoint.getClipboard().hasText()) {
            flag = false;
        }
        return flag;
    }

    protected final void paste() {
        TextEditor texteditor = getSelection();
        if (texteditor != null) {
            CharSequence charsequence = quickpoint.getClipboard().getText();
            // Null clipboard text leaves the document unchanged.
            if (charsequence != null) {
                texteditor.replaceSelection(charsequence);
                invalidate();
            }
        }
    }

    /**
     * Reads the field directly; true only when an editor is attached and its selection is not
     * collapsed.
     */
    protected final boolean canCut() {
        boolean flag;
        if (selection != null && !selection.isSelectionCollapsed()) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    protected final void cut() {
        TextEditor texteditor = getSelection();
        if (texteditor != null &&
                texteditor.hasSelection()) {
            // The text is copied to the clipboard before it is deleted; in the other order it
            // would be lost.
            quickpoint.getClipboard().setText(texteditor.getSelectedText());
            texteditor.deleteSelection();
            invalidate();
        }
    }

    protected final boolean canCopy() {
        return canCut();
    }

    protected final void copy() {
        TextEditor texteditor = getSelection();
        if (texteditor != null &&
                texteditor.hasSelection()) {
            quickpoint.getClipboard().setText(texteditor.getSelectedText());
            // Unlike cut, the text stays and only the selection is cleared.
            texteditor.clearSelection();
            invalidate();
        }
    }

    /**
     * Selects offsets i..j inside the cursor's paragraph k only. Both ends must lie between 0 and
     * the length of s. With s "Hello" (length 5), 1,5 selects "ello", while 6 or -1 logs a warning
     * and changes nothing. i greater than j is passed through as given.
     */
    protected final void setSelection(int i, int j) {
        if (createBridge()) {
            int k = getSelection().getCursor().paragraph;
            String s = getSelection().getShape().a(k).getText();
            if (i >= 0 && j >= 0 && i <= s.length() && j <= s.length()) {
                selection.setSelection(new ParagraphPosition(k, i), new ParagraphPosition(k, j));
            } else {
                Logger2.warning("SlideView", String.format("Unable to set selection. Positions out of bounds %s - %s", new Object[] {
                        Integer.valueOf(i), Integer.valueOf(j)
                }));
            }
        }
    }

    /**
     * An accessibility tap is handled like a tap-up.
     */
    protected final void onAccessibleTap(MotionEvent motionevent) {
        onTapUp(motionevent);
    }

    /**
     * On the shape being edited, a tap unlocks the selection and extends it to the point. Empty
     * space or a hidden frame leaves shape edit, and any other frame enters it, with a selection
     * extended to the point when it has a text body. Render-only frames are swallowed unchanged.
     * The method always returns true, so the tap counts as consumed.
     */
    protected final boolean onTapAt(float f, float f1) {
        Frame frame = getFrameAt(f, f1);
        if (isReady()) {
            if (frame != null) {
                if (frame.isRenderOnly()) {
                    return true;
                }
                Point3F point3f = android.support.v4.content.a.a(frame, f - getPaddingLeft(), f1 - getPaddingTop(), getScaleX(), getScaleY(), ViewUtils.Element.TEXT, true);
                f = point3f.x;
                f1 = point3f.y;
            }
            if (frame != null && frame.hasEditableText() && frame.getShapeId() == getSelectedIndex()) {
                TextEditor texteditor = getSelection();
                texteditor.setSelectionLocked(false);
                texteditor.selectToPoint(f, f1);
            } else if (frame == null || frame.isHidden()) {
                quickpoint.exitShapeEdit();
            } else {
                quickpoint.enterShapeEdit(((Slide) slide).getSlideIndex(), frame, f, f1);
                if ((frame instanceof AbstractShape) && ((AbstractShape) frame).getShapeTransform().hasTextBody()) {
                    getSelection().selectToPoint(f, f1);
                }
            }
        }
        return true;
    }

    protected static boolean isEditingSupported() {
        return true;
    }

    public final TextEditor getSelection() {
        TextEditor texteditor = null;
        if (createBridge()) {
            texteditor = selection;
        }
        return texteditor;
    }

    /** The offset of the text cursor in its paragraph while a text is edited, else null. */
    @Override
    public final Integer getTextOffset() {
        final TextEditor editor = getSelection();
        return editor == null || editor.getCursor() == null ? null : Integer.valueOf(editor.getCursor().offset);
    }

    /**
     * Also resets consumed at the start of each gesture.
     */
    protected final boolean canStartTouch() {
        boolean flag = false;
        consumed = false;
        if (editable || isEnabled()) {
            flag = true;
        }
        return flag;
    }

    /**
     * Each touch down leaves the current shape edit first. Then a visible frame under the finger
     * that is not render-only is entered at the converted point, so every press restarts editing
     * on the touched shape. A render-only frame changes nothing, and the method always returns
     * true.
     */
    protected final boolean onDown(MotionEvent motionevent) {
        quickpoint.scrollListToSelected();
        if (isReady()) {
            quickpoint.scheduleLayoutRefresh();
            float f = motionevent.getX();
            float f1 = motionevent.getY();
            Frame frame = getFrameAt(f, f1);
            if (frame == null || !frame.isRenderOnly()) {
                quickpoint.exitShapeEdit();
                if (frame != null && !frame.isHidden()) {
                    Point3F point3f = android.support.v4.content.a.a(frame, f - getPaddingLeft(), f1 - getPaddingTop(), getScaleX(), getScaleY(), ViewUtils.Element.TEXT, true);
                    float f2 = point3f.x;
                    float f3 = point3f.y;
                    quickpoint.enterShapeEdit(((Slide) slide).getSlideIndex(), frame, f2, f3);
                    if ((frame instanceof AbstractShape) && ((AbstractShape) frame).getShapeTransform().hasTextBody()) {
                        getSelection().selectToPoint(f2, f3);
                    }
                    AbstractSlide.reset2();
                    slide.e(false);
                }
            }
        }
        return true;
    }

    protected final boolean onTapUp(MotionEvent motionevent) {
        quickpoint.scrollListToSelected();
        float f = motionevent.getX();
        float f1 = motionevent.getY();
        Frame frame = getFrameAt(f, f1);
        // && binds tighter than ||, so this continues for empty space or for a frame that is
        // neither hidden nor render-only; those frames are ignored, links included.
        if (frame == null || !frame.isHidden() && !frame.isRenderOnly()) {
            if (frame != null) {
                Point3F point3f = android.support.v4.content.a.a(frame, f - getPaddingLeft(), f1 - getPaddingTop(), getScaleX(), getScaleY(), ViewUtils.Element.TEXT, true);
                f = point3f.x;
                f1 = point3f.y;
            }
            if (isReady()) {
                quickpoint.scheduleLayoutRefresh();
                if (frame != null) {
                    quickpoint.enterShapeEdit(((Slide) slide).getSlideIndex(), frame, f, f1);
                } else {
                    quickpoint.exitShapeEdit();
                    // A tap on empty space of a slide that is not the current one scrolls that
                    // slide into view.
                    if (quickpoint.getCurrentSlideIndex() != ((Slide) slide).getSlideIndex()) {
                        quickpoint.scrollSlideIntoView(this);
                    }
                }
            }
            if (frame != null && (frame instanceof AbstractShape)) {
                if (((AbstractShape) frame).getTextBody() != null) {
                    LinkSpec linkspec = QPUtils.getLinkAtPoint((int) f, (int) f1, (AbstractShape) frame, getScaleX(), getScaleY());
                    if (linkspec != null) {
                        openLink(linkspec);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Attaches the instance from TextEditor.getInstance() to the shape, with the slide index, the
     * slide size truncated to int and clipRect. It puts the cursor at f, f1 and routes UI, view
     * and input callbacks to quickpoint. The blink runnable is created once and then reused on
     * later calls.
     */
    public final void startSelection(Frame shape, float f, float f1) {
        AbstractSlide.reset2();
        selection = TextEditor.getInstance();
        selection.attachShape((AbstractShape) shape, ((Slide) slide).getSlideIndex(), (int) slideWidth, (int) slideHeight, clipRect);
        selection.attachView(this);
        selection.moveCursorTo(f, f1, false);
        selection.setUiListener(quickpoint);
        selection.setViewListener(quickpoint);
        selection.setInputHandler(quickpoint);
        selectedFrame = shape;
        if (selectionRunnable != null) {
            selectionRunnable.resume();
        }
        if (selectionRunnable == null) {
            selectionRunnable = new CursorBlinkHandler(this);
        }
        selectionRunnable.removeCallbacks(selectionRunnable);
        selectionRunnable.post(selectionRunnable);
        invalidate();
        scheduleDelayedRefresh();
    }

    /**
     * Resets the slide state before clearSelection releases the editor.
     */
    protected final void finishEditing() {
        AbstractSlide.reset2();
        slide.e(false);
        if (quickpoint.isEditMode()) {
            ;
        }
        clearSelection();
    }

    /**
     * Throws when setSlide has not run, because drawing, measuring and hit testing all dereference
     * slide.
     */
    @Override
    protected void onAttachedToWindow() {
        if (slide == null) {
            throw new IllegalStateException("AbstractSlide should be set before use");
        } else {
            super.onAttachedToWindow();
            return;
        }
    }

    /**
     * Translates by the left and top padding, clips to the content size and fills it white, then
     * lets the slide draw itself with the selected frame, quality flag, editor and handle flag. In
     * fullscreen, a translucent grey paint covers the slide when slide2.X() is true.
     * restoreToCount undoes the translation and the clip.
     */
    @Override
    protected final void drawAccessibleOverlay(Canvas canvas) {
        int i = getPaddingTop();
        int j = getPaddingLeft();
        int k = getPaddingBottom();
        int l = getPaddingRight();
        int i1 = getWidth() - j - l;
        int j1 = getHeight() - i - k;
        int k1 = canvas.save();
        canvas.translate(j, i);
        clipRect.set(0, 0, i1, j1);
        canvas.clipRect(clipRect);
        canvas.drawColor(0xffffffff);
        Slide slide1 = (Slide) slide;
        Frame shape = selectedFrame;
        slide1.draw(canvas, clipRect, shape, highQuality, getSelection(), showHandles);
        if (fullscreen) {
            Slide slide2 = (Slide) slide;
            if (slide2.X()) {
                Paint paint = new Paint();
                paint.setColor(-7829368);
                paint.setAlpha(150);
                canvas.drawPaint(paint);
            }
        }
        canvas.restoreToCount(k1);
    }

    /**
     * Ignores the measure specs and fits the aspect ratio into the screen size for the
     * orientation, less padding. For example, room of 1000 by 500 with aspectRatio 1.6 gives width
     * min(1000, 800) = 800 and height min(500, 625) = 500, and the padding is then added back.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (slide == null) {
            throw new IllegalStateException("AbstractSlide should be set before use");
        } else {
            // The main size is used as the width and the cross size as the height.
            int i = screenSize.getMainSize(getContext().getResources().getConfiguration().orientation);
            int j = screenSize.getCrossSize(getContext().getResources().getConfiguration().orientation);
            int k = getPaddingTop();
            int l = getPaddingLeft();
            int i1 = getPaddingBottom();
            int j1 = getPaddingRight();

            // Outside fullscreen, the top of the window's visible display frame is taken from the
            // available height.
            if (!fullscreen) {
                Rect outRect = new Rect();
                Quickpoint.getInstance().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                j -= outRect.top;
            }
            int k1 = i - (l + j1);
            int l1 = j - (k + i1);
            int i2 = (int) Math.min(k1, (float) l1 * aspectRatio);
            int j2 = (int) Math.min(l1, (float) k1 / aspectRatio);
            setMeasuredDimension(l + j1 + i2, k + i1 + j2);
            return;
        }
    }

    /**
     * Setting the same slide again does nothing; a new slide reloads the bounds and the aspect
     * ratio. A zero slide height makes aspectRatio infinite.
     */
    public final void setSlide(AbstractSlide slide2) {
        if (slide != slide2) {
            slide = slide2;
            RectF rectf = slide2.getDocumentAdapter().getSlideBounds();
            slideWidth = rectf.width();
            slideHeight = rectf.height();
            aspectRatio = slideWidth / slideHeight;
            invalidate();
        }
    }

    /**
     * The event always reaches the superclass first, whose result is ignored. The dialog is
     * hidden, the visible views are logged, and the editor's dirty flag is cleared. The result
     * comes from the selection detector while an editor is attached, otherwise from the normal
     * detector, and a detector that is not yet created yields false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        super.onTouchEvent(motionevent);
        Quickpoint.getInstance().hideDialog();
        String s = String.valueOf(ViewHierarchyDumper.dumpViews());
        Logger2.verbose((new StringBuilder()).append("TESTPOINT: List of visible views: ").append(s).toString());
        TextEditor texteditor = getSelection();
        if (texteditor != null) {
            texteditor.setTextDirty(false);
        }
        if (createBridge()) {
            boolean flag;
            if (selectionGestureDetector == null) {
                flag = false;
            } else {
                flag = selectionGestureDetector.onTouchEvent(motionevent);
            }
            return flag;
        } else {
            boolean flag1;
            if (gestureDetector == null) {
                flag1 = false;
            } else {
                flag1 = gestureDetector.onTouchEvent(motionevent);
            }
            return flag1;
        }
    }

    @Override
    public boolean onKeyPreIme(int i, KeyEvent keyevent) {
        Logger2.debug((new StringBuilder()).append("onKeyPreIme ").append(i).toString());
        boolean flag = super.onKeyPreIme(i, keyevent);
        // On release of Back (KEYCODE_BACK 4 with ACTION_UP 1), seen before the input method, the
        // keyboard is marked hidden and the editor's dirty flag is cleared.
        if (i == 4 && keyevent.getAction() == 1) {
            Quickpoint.getInstance().setKeyboardVisible(false);
            TextEditor texteditor = getSelection();
            if (texteditor != null) {
                texteditor.setTextDirty(false);
            }
        }
        return flag;
    }

    /**
     * Outside text editing, keys go to the superclass. In editing, Back and the D-pad keys (19 to
     * 23) are handled below. Other keys go to the editor's handleKey, then to its inner editor,
     * then to the superclass.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        boolean flag = true;
        if (!createBridge()) {
            flag = super.onKeyDown(i, keyevent);
        } else {
            boolean flag1;
            boolean flag2;
            TextEditor texteditor;
            // 0x1000 is the Ctrl meta state, 1 is Shift
            if ((keyevent.getMetaState() & 0x1000) > 0)
                flag1 = flag;
            else
                flag1 = false;
            if ((keyevent.getMetaState() & 1) > 0)
                flag2 = flag;
            else
                flag2 = false;
            texteditor = getSelection();
            // KEYCODE_DEL at a bullet start removes the bullet and consumes the key without
            // passing it to the editor.
            if (i == 67 && texteditor.isAtBulletStart()) {
                quickpoint.removeBullet(0);
                return flag;
            }
            switch (i) {
                default:
                    if (!texteditor.handleKey(i) && !texteditor.getEditor().handleKeyDown(i, keyevent))
                        flag = super.onKeyDown(i, keyevent);
                    break;
                case 4:
                    if (backHandler.isShowing()) {
                        flag = false;
                    } else if (texteditor.hasSelection()) {
                        texteditor.clearSelection();
                    } else {
                        quickpoint.exitShapeEdit();
                    }
                    break;
                case 19:
                case 20:
                case 21:
                case 22:
                    // With Shift held, a selection is started at the cursor if none exists, and
                    // then its end moves by the key, taking Ctrl into account.
                    if (flag2) {
                        if (!texteditor.hasSelection())
                            getSelection().resetSelectionToCursor();
                        texteditor.moveSelectionEnd(flag1, flag2, i);
                    } else
                        if (texteditor.hasSelection()) {
                            boolean flag10;
                            if (i == 21 || i == 19)
                                flag10 = flag;
                            else
                                flag10 = false;
                            texteditor.collapseSelectionToEdge(flag10);
                            if (flag1 || i == 20 || i == 19)
                                texteditor.moveCursor(flag1, flag2, i);
                        } else
                            texteditor.moveCursor(flag1, flag2, i);
                    invalidate();
                    break;

                // startTracking lets onKeyLongPress receive a long press of the D-pad center key.
                case 23:
                    if (ScreenSizeUtils.isEditable()) {
                        keyevent.startTracking();
                    }
                    flag = super.onKeyDown(i, keyevent);
                    break;
            }
        }
        return flag;
    }

    @Override
    public boolean onKeyLongPress(int i, KeyEvent keyevent) {
        boolean flag;
        // A long press of the D-pad center key opens the text select menu.
        if (i == 23) {
            showSelectMenu();
            flag = true;
        } else {
            flag = super.onKeyLongPress(i, keyevent);
        }
        return flag;
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyevent) {
        // While editing, the editor's inner editor gets the first chance at key-up.
        if (createBridge() &&
                getSelection().getEditor().handleKeyUp(i, keyevent)) {
            return true;
        }
        return super.onKeyUp(i, keyevent);
    }

    /**
     * Both ScreenSizeUtils.isEditable() and the slide's P().i() must be true before taps and
     * presses change the edit state.
     */
    private boolean isReady() {
        boolean flag;
        if (ScreenSizeUtils.isEditable() && slide.getDocumentAdapter().isEditable()) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Returns the available content width for an i by j box divided by the fitted width with
     * padding, and never less than 1. For example, i=1000, j=500, no padding and aspect 1.6 give a
     * fitted width of 800, so the scale is 1.25.
     */
    public final float getFitScale(int i, int j) {
        int k = getPaddingTop();
        int l = getPaddingLeft();
        int i1 = getPaddingBottom();
        int j1 = getPaddingRight();
        int k1 = i - (l + j1);
        int l1 = j - (k + i1);
        int i2 = (int) Math.min(k1, (float) l1 * aspectRatio) + (l + j1);
        return Math.max(1.0F, (float) k1 / (float) i2);
    }

    /**
     * Turns view pixels into slide units by removing the padding, dividing by the scale and
     * truncating to int; with padding 10 and scale 0.5, x=110 gives 200.
     */
    private Frame getFrameAt(float f, float f1) {
        int i = getPaddingTop();
        int j = getPaddingLeft();
        float f2 = getScaleX();
        float f3 = getScaleY();
        return slide.findFrameAt((int) ((f - (float) j) / f2), (int) ((f1 - (float) i) / f3), true);
    }

    /**
     * Depends on the laid-out width, so the value is meaningful only after layout; hit tests and
     * link lookups use it.
     */
    @Override
    public float getScaleX() {
        int i = getPaddingLeft();
        int j = getPaddingRight();
        return (float) (getWidth() - i - j) / slideWidth;
    }

    @Override
    public float getScaleY() {
        int i = getPaddingTop();
        int j = getPaddingBottom();
        return (float) (getHeight() - i - j) / slideHeight;
    }

    public final void setQuickpoint(Quickpoint quickpoint2) {
        quickpoint = quickpoint2;
    }

    public final void setScreenSize(SizeCalculator sizeCalculator) {
        screenSize = sizeCalculator;
    }

    public final Integer getContainerViewId() {
        return R.id.quickpoint_envelope;
    }

    /**
     * While editing, the input method talks to the editor's own connection; otherwise it uses the
     * superclass one.
     */
    @Override
    public final InputConnection createInputConnection(EditorInfo editorinfo) {
        InputConnection inputconnection;
        if (createBridge()) {
            inputconnection = getSelection().getEditor().createInputConnection(editorinfo);
        } else {
            inputconnection = super.createInputConnection(editorinfo);
        }
        return inputconnection;
    }

    public final void disableHighQuality(boolean flag) {
        highQuality = false;
    }

    public final void hideHandles(boolean flag) {
        showHandles = false;
    }

    /**
     * Creates the runnable once and starts it again on every call.
     */
    public final void startCaret() {
        if (caretRunnable == null) {
            caretRunnable = new ControlsAutoHideRunnable(this);
        }
        caretRunnable.start();
    }

    /**
     * Makes sure the runnable exists, then reports a user interaction to it.
     */
    public final void showCaret() {
        if (caretRunnable == null) {
            startCaret();
        }
        caretRunnable.onUserInteraction(true);
    }

    public final void enableFullscreen(boolean flag) {
        fullscreen = true;
    }

    /**
     * onKeyDown reads this on Back while editing.
     */
    public final void setBackHandler(FormatMenu formatmenu) {
        backHandler = formatmenu;
    }
}
