package com.qo.android.quickpoint;

import static com.qo.android.quickpoint.SlideshowJobsTest.PPTX;
import static com.qo.android.quickpoint.SlideshowJobsTest.open;
import static com.qo.android.quickpoint.SlideshowJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.apache.poi.ss.util.d;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Editing as the menus and handles do it: shapes, slides, notes, undo and redo, text format. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideEditingJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void touch(android.view.View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void rectangleInsertedFromThePaletteIsMovedByItsHandle() throws Exception {
        Quickpoint quickpoint = open(folder, "shape.pptx", QuickpointStartTest.pptx("One", "Two"), PPTX);
        int frames = quickpoint.getDocument().getSlide(0).getShapeTree().getFrames().size();
        quickpoint.recordUndo("rect");
        waitFor(() -> quickpoint.resizer.getSelectedFrame() != null);
        Frame rect = quickpoint.resizer.getSelectedFrame();
        assertEquals(frames + 1, quickpoint.getDocument().getSlide(0).getShapeTree().getFrames().size());
        Rect before = new Rect(rect.getBoundingBox());
        Rect handles = quickpoint.resizer.getBounds();
        touch(quickpoint.resizer, MotionEvent.ACTION_DOWN, handles.centerX(), handles.bottom);
        touch(quickpoint.resizer, MotionEvent.ACTION_MOVE, handles.centerX() + 40, handles.bottom + 20);
        touch(quickpoint.resizer, MotionEvent.ACTION_UP, handles.centerX() + 40, handles.bottom + 20);
        Rect after = rect.getBoundingBox();
        assertTrue(after.left > before.left && after.top > before.top);
        assertEquals(before.width(), after.width());
    }

    /** The view of the shown dialog whose tag ends so. */
    private static android.view.View tagged(String end) {
        android.view.View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayDeque<android.view.View> todo = new java.util.ArrayDeque<>();
        todo.add(root);
        while (!todo.isEmpty()) {
            android.view.View view = todo.poll();
            if (view.getTag() instanceof String && ((String) view.getTag()).endsWith(end)) {
                return view;
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    todo.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no view tagged *" + end);
    }

    private static String title(Quickpoint quickpoint, int slide) {
        return ((AbstractShape) quickpoint.getDocument().getSlide(slide).getShapeTree().getFrames().get(0)).getText();
    }

    @Test
    public void slideAddedWithALayoutAndDuplicatedFromTheInsertSlideMenu() throws Exception {
        Quickpoint quickpoint = open(folder, "add.pptx", QuickpointStartTest.pptx("One", "Two"), PPTX);
        new d(quickpoint, quickpoint.getDocument()).run();
        tagged("_insert_button").performClick();
        waitFor(() -> quickpoint.getDocument().getSlideCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        new d(quickpoint, quickpoint.getDocument()).run();
        quickpoint.selectSlide(0);
        tagged("duplicate_slide_button").performClick();
        waitFor(() -> quickpoint.getDocument().getSlideCount() == 4);
        assertEquals("One", title(quickpoint, 1));
    }

    @Test
    public void slidesReorderedAndDeletedAsTheSlideListAsks() throws Exception {
        Quickpoint quickpoint = open(folder, "order.pptx", QuickpointStartTest.pptx("One", "Two", "Three"), PPTX);
        quickpoint.onSlidesReordered(0, 2);
        waitFor(() -> "One".equals(title(quickpoint, 2)));
        assertEquals("Two", title(quickpoint, 0));
        quickpoint.confirmDeleteSlide(0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> quickpoint.getDocument().getSlideCount() == 2);
        assertEquals("Three", title(quickpoint, 0));
    }
}
