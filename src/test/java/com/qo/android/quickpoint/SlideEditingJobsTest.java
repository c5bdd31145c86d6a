package com.qo.android.quickpoint;

import static com.qo.android.quickpoint.SlideshowJobsTest.PPTX;
import static com.qo.android.quickpoint.SlideshowJobsTest.open;
import static com.qo.android.quickpoint.SlideshowJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.apache.poi.xslf.usermodel.Frame;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
}
