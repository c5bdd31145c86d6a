/*
 * Robolectric tests that open small slide decks in the Quickpoint activity and edit them the way
 * the menus, dialogs, handles and keyboard do, then check the document model. The decks come from
 * QuickpointStartTest.pptx or a resource file, often rewritten first by SlideshowJobsTest.patch as
 * plain string replacements in one package part. The tests drive the activity through synthetic
 * touch events, dialog button clicks and menu action objects. Much of the work finishes later on
 * the main looper or another thread, so the checks poll with waitFor instead of asserting at once.
 * Saved output is checked by calling prepareSave, then saveStream into memory, then opening those
 * bytes as a new deck and reading the model again.
 */
package com.qo.android.quickpoint;

import static com.qo.android.quickpoint.SlideshowJobsTest.PPTX;
import static com.qo.android.quickpoint.SlideshowJobsTest.open;
import static com.qo.android.quickpoint.SlideshowJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lormelio.android.R;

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

    /**
     * A fresh folder for each test: every deck opened through open, and every picture file picked
     * here, is written into it, so file names only need to be unique within one test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Hands a single-pointer event straight to the view's onTouchEvent, skipping dispatch and
     * interception, so a handle or slide view sees the gesture even when nothing parents it in a
     * real window. Down time and event time are both taken as now, so each call is an event of its
     * own and not the next step of a timed gesture.
     */
    private static void touch(android.view.View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The final 0 is the meta state: no modifier keys are held.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void rectangleInsertedFromThePaletteIsMovedByItsHandle() throws Exception {
        // Two slides, so slide 0 still has a neighbour while it is edited.
        Quickpoint quickpoint = open(folder, "shape.pptx", QuickpointStartTest.pptx("One", "Two"), PPTX);
        // The frame count before the insert, so the check below needs no fixed number of
        // placeholders.
        int frames = quickpoint.getDocument().getSlide(0).getShapeTree().getFrames().size();
        quickpoint.recordUndo("rect");
        waitFor(() -> quickpoint.resizer.getSelectedFrame() != null);
        Frame rect = quickpoint.resizer.getSelectedFrame();
        assertEquals(frames + 1, quickpoint.getDocument().getSlide(0).getShapeTree().getFrames().size());
        // A copy, because getBoundingBox may hand back the frame's live rectangle, and the
        // comparison needs the values from before the drag.
        Rect before = new Rect(rect.getBoundingBox());
        Rect handles = quickpoint.resizer.getBounds();
        // The drag starts at the bottom-centre of the handles' bounds and moves 40 px right and 20
        // px down. The test expects the shape to move from there and not resize: left and top grow
        // while the width stays the same.
        touch(quickpoint.resizer, MotionEvent.ACTION_DOWN, handles.centerX(), handles.bottom);
        touch(quickpoint.resizer, MotionEvent.ACTION_MOVE, handles.centerX() + 40, handles.bottom + 20);
        touch(quickpoint.resizer, MotionEvent.ACTION_UP, handles.centerX() + 40, handles.bottom + 20);
        Rect after = rect.getBoundingBox();
        assertTrue(after.left > before.left && after.top > before.top);
        assertEquals(before.width(), after.width());
    }

    /** The view of the shown dialog whose tag ends so. */
    private static android.view.View tagged(String end) {
        // A breadth-first walk from the decor view of the latest dialog. Views nearer the root are
        // checked first, so a short suffix such as "_insert_button" finds the first matching
        // button in that order, not one chosen on purpose.
        android.view.View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayDeque<android.view.View> todo = new java.util.ArrayDeque<>();
        todo.add(root);
        while (!todo.isEmpty()) {
            android.view.View view = todo.poll();
            // Only String tags count. A view with no tag or some other tag object is passed over,
            // but its children are still searched.
            if (view.getTag() instanceof String && ((String) view.getTag()).endsWith(end)) {
                return view;
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    todo.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        // A failed search ends the test here, so a caller never receives null.
        throw new AssertionError("no view tagged *" + end);
    }

    /**
     * The title is taken to be the first frame of the slide's shape tree, which is how
     * QuickpointStartTest.pptx lays out its slides.
     */
    private static String title(Quickpoint quickpoint, int slide) {
        return ((AbstractShape) quickpoint.getDocument().getSlide(slide).getShapeTree().getFrames().get(0)).getText();
    }

    @Test
    public void linkInSlideTextIsOpenedByATap() throws Exception {
        // Adds a click hyperlink to the title run, pointing at relationship rId7. The search text
        // must match the generated slide XML exactly, or replace changes nothing and the tap finds
        // no link.
        byte[] deck = SlideshowJobsTest.patch(QuickpointStartTest.pptx("One"), "ppt/slides/slide1.xml", xml -> xml.replace(
                "<a:rPr lang=\"en-US\" sz=\"3200\"/><a:t>One", "<a:rPr lang=\"en-US\" sz=\"3200\"><a:hlinkClick r:id=\"rId7\"/></a:rPr><a:t>One"));
        // Declares rId7 as an external hyperlink relationship of slide 1, so the run added above
        // resolves to a URL outside the package.
        deck = SlideshowJobsTest.patch(deck, "ppt/slides/_rels/slide1.xml.rels", xml -> xml.replace("</Relationships>",
                "<Relationship Id=\"rId7\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink\" "
                + "Target=\"https://example.org/one\" TargetMode=\"External\"/></Relationships>"));
        Quickpoint quickpoint = open(folder, "link.pptx", deck, PPTX);
        SlideView view = quickpoint.getSlideView(0);
        // a phone's width: the view's padding spans more of the slide than the word
        view.layout(0, 0, 320, 240);
        // a tap inside the word "One", the title's link text
        Rect box = ((Frame) quickpoint.getDocument().getSlide(0).getShapeTree().getFrames().get(0)).getBoundingBox();
        // getBoundingBox is in EMUs, and 12700 EMUs make one point, so box.left / 12700f is the
        // title's left edge in slide points. Adding 45 points lands inside the word, and the
        // view's scale then turns points into pixels. For example, a box starting at 685800 EMU is
        // at 54 pt, so the tap is at 99 pt times the scale, plus the left padding.
        float x = view.getPaddingLeft() + (box.left / 12700f + 45) * view.getScaleX();
        // The same conversion downward: 20 points below the top of the title's box.
        float y = view.getPaddingTop() + (box.top / 12700f + 20) * view.getScaleY();
        long now = SystemClock.uptimeMillis();
        view.onTapUp(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the tap posted, so the activity start can be seen at once.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the recorded intent out of the queue. A second link opening
        // below therefore has to record a new one.
        assertEquals("https://example.org/one", org.robolectric.Shadows.shadowOf(quickpoint).getNextStartedActivity().getDataString());
        // the tap also put the caret in the title: once that edit is left, a tap on the link opens it again
        quickpoint.exitShapeEdit();
        // A real down-up pair through onTouchEvent this time, not onTapUp, to check the link still
        // works when the normal touch path is used.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // peekNextStartedActivity only looks at the queue. The main looper is advanced in 100 ms
        // steps until the second start shows up.
        waitFor(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return org.robolectric.Shadows.shadowOf(quickpoint).peekNextStartedActivity() != null;
        });
    }

    @Test
    public void allCapsTitleInALanguageWithoutRegionIsCopiedInCapitals() throws Exception {
        // replaceFirst changes only the first run, which is the title's. It gives that run a bare
        // "en" language with no region and the all-caps setting, while the stored text stays
        // "Caps".
        byte[] deck = SlideshowJobsTest.patch(QuickpointStartTest.pptx("Caps"), "ppt/slides/slide1.xml", xml -> xml.replaceFirst(
                "<a:rPr lang=\"en-US\"", "<a:rPr lang=\"en\" cap=\"all\""));
        Quickpoint quickpoint = open(folder, "caps.pptx", deck, PPTX);
        SlideView view = quickpoint.getSlideView(0);
        // Starts a selection in the title frame at 10, 10. The copy below reads whatever text this
        // selection covers.
        view.startSelection((Frame) quickpoint.getDocument().getSlide(0).getShapeTree().getFrames().get(0), 10, 10);
        view.getSelection().selectAll();
        view.copy();
        // The clipboard must hold the text as it is displayed, with the all-caps setting applied,
        // and not the stored "Caps".
        assertEquals("CAPS", quickpoint.getClipboard().getText().toString());
    }

    @Test
    public void doubleTapBeforeTheFirstLetterPutsTheCaretThereAndKeepsWhatIsTyped() throws Exception {
        Quickpoint quickpoint = open(folder, "caret.pptx", QuickpointStartTest.pptx("Idea"), PPTX);
        SlideView view = quickpoint.getSlideView(0);
        // A 4:3 layout at 720 by 540 px, matching the 720 by 540 point slide, before anything is
        // drawn.
        view.layout(0, 0, 720, 540);
        AbstractShape title = (AbstractShape) quickpoint.getDocument().getSlide(0).getShapeTree().getFrames().get(0);
        // The caret is placed into the title first, so the double tap below lands in a shape that
        // is already being edited.
        quickpoint.enterShapeEdit(0, title, 10, 10);
        // drawn once, as the screen does: the text editor takes the slide's scale from the drawing
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 540, android.graphics.Bitmap.Config.ARGB_8888)));
        // a double tap inside the title's box, left of its text inset
        Rect box = title.getBoundingBox();
        // Only 4 points in from the box's left edge, which lies before the first letter, and 20
        // points down. Points are turned into pixels the same way as in the link test.
        view.handleTap(view.getPaddingLeft() + (box.left / 12700f + 4) * view.getScaleX(), view.getPaddingTop() + (box.top / 12700f + 20) * view.getScaleY());
        // A caret offset of 0 means the caret sits before the "I" of "Idea".
        assertEquals(Integer.valueOf(0), view.getTextOffset());
        // A key press through the selection's editor and not through the view, so the letter goes
        // in at the caret set by the tap.
        view.getSelection().getEditor().handleKeyDown(android.view.KeyEvent.KEYCODE_X,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_X));
        // the keyboard comes up a second after the caret move, and the letter typed before stays
        waitFor(() -> {
            // Advances the main looper in 100 ms steps until the keyboard shows, since it appears
            // only after a delay.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return org.robolectric.Shadows.shadowOf(quickpoint.getSystemService(android.view.inputmethod.InputMethodManager.class)).isSoftInputVisible();
        });
        // The x stays where it was typed, at offset 0. Neither the delayed keyboard nor anything
        // else moves or drops it.
        assertEquals("xIdea", title.getText());
    }

    @Test
    public void spreadingTwoFingersZoomsTheSlidesIn() throws Exception {
        Quickpoint quickpoint = open(folder, "zoom.pptx", QuickpointStartTest.pptx("One"), PPTX);
        // The zoom read before the gesture, so the check does not depend on the starting zoom
        // level.
        float before = quickpoint.getZoomManager().getZoomScale();
        com.qo.android.quickcommon.EditorShellJobsTest.spread(quickpoint);
        // the fingers spread from 80 to 180 px: the slides follow them, short of the largest zoom
        float after = quickpoint.getZoomManager().getZoomScale();
        // The before and after values form the failure message. The result must grow, but stay
        // below getMaxZoomScale, so a jump straight to the limit fails.
        assertTrue(before + " -> " + after, after > before && after < quickpoint.getZoomManager().getMaxZoomScale());
    }

    @Test
    public void slideAddedWithALayoutAndDuplicatedFromTheInsertSlideMenu() throws Exception {
        Quickpoint quickpoint = open(folder, "add.pptx", QuickpointStartTest.pptx("One", "Two"), PPTX);
        new d(quickpoint, quickpoint.getDocument()).run();
        // A tag that ends in "_insert_button", taken in breadth-first order from the latest
        // dialog.
        tagged("_insert_button").performClick();
        // Three slides and a closed dialog mean the slide went in and the menu went away.
        waitFor(() -> quickpoint.getDocument().getSlideCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        // the film scrolls to the inserted slide (the phone's film scroll waits a second)
        SlideView added = quickpoint.getSlideView(1);
        // Passes only once the added slide's whole height, from its top to its bottom, lies inside
        // the visible part of the scroll view.
        waitFor(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return quickpoint.scrollView.getScrollY() <= added.getTop() && added.getBottom() <= quickpoint.scrollView.getScrollY() + quickpoint.scrollView.getHeight();
        });
        // the inserted slide is the current one: the first is picked, then duplicated
        quickpoint.selectSlide(0);
        new d(quickpoint, quickpoint.getDocument()).run();
        // Here the whole tag is matched as a suffix, so this is the duplicate button and not one
        // of the layout buttons.
        tagged("duplicate_slide_button").performClick();
        waitFor(() -> quickpoint.getDocument().getSlideCount() == 4);
        // The copy is placed right after slide 0, so index 1 now holds a second "One".
        assertEquals("One", title(quickpoint, 1));
    }

    @Test
    public void pptWithASlideDeletedStillOffersTheLayoutsOfTheInsertSlideMenu() throws Exception {
        byte[] deck;
        // A binary .ppt deck read from the test resources and not a generated .pptx, so the legacy
        // format's slide and layout model is the one exercised.
        try (java.io.InputStream in = getClass().getResourceAsStream("/slides/deck.ppt")) {
            deck = in.readAllBytes();
        }
        // The MIME type tells the activity to read the bytes in the legacy format.
        Quickpoint quickpoint = open(folder, "deck.ppt", deck, "application/vnd.ms-powerpoint");
        int slides = quickpoint.getDocument().getSlideCount();
        // Asks to delete the second slide. It goes only after the positive button of the
        // confirmation alert is clicked below.
        quickpoint.confirmDeleteSlide(1);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion finishes later, so the test waits until exactly one slide fewer remains.
        waitFor(() -> quickpoint.getDocument().getSlideCount() == slides - 1);
        new d(quickpoint, quickpoint.getDocument()).run();
        // tagged throws when no button matches, so this line passes only if the dialog is showing
        // and has at least one layout button.
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && tagged("_insert_button") != null);
    }

    @Test
    public void newPresentationOffersATitleSlideWithPlaceholders() throws Exception {
        byte[] blank;
        // Opened as a raw resource of the app, the blank deck a new presentation starts from.
        try (java.io.InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.blank2007_pptx)) {
            blank = in.readAllBytes();
        }
        Quickpoint quickpoint = open(folder, "new.pptx", blank, PPTX);
        new d(quickpoint, quickpoint.getDocument()).run();
        // A full tag and not only a suffix: this picks the button for the layout whose name is
        // "Title Slide".
        tagged("Title Slide_insert_button").performClick();
        waitFor(() -> quickpoint.getDocument().getSlideCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        // The new slide at index 1 must have two frames, the placeholders the layout provides.
        assertEquals(2, quickpoint.getDocument().getSlide(1).getShapeTree().getFrames().size());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void slidesReorderedAndDeletedAsTheSlideListAsks() throws Exception {
        Quickpoint quickpoint = open(folder, "order.pptx", QuickpointStartTest.pptx("One", "Two", "Three"), PPTX);
        // the first item is long-pressed, dragged and dropped on the last one
        // the load has ended (its last step enables the insert button) and the items are laid out
        waitFor(() -> quickpoint.insertSlideButton.isEnabled() && quickpoint.slideList.getChildCount() == 3
                && quickpoint.slideList.getChildAt(0).getHeight() > 0);
        // The middle of the first list item, in the list's own coordinates.
        float x = quickpoint.slideList.getChildAt(0).getWidth() / 2f, y = quickpoint.slideList.getChildAt(0).getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down time and event time are set by hand so the list reads the following events as one
        // timed gesture.
        quickpoint.slideList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Lets a second of main-looper time pass with the finger still down, long enough for the
        // press to count as a long press before any move.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // A move of 10 px, one second after the down, starts the drag.
        quickpoint.slideList.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_MOVE, x, y + 10, 0));
        // Released at y 100000, far below every item, so the drop falls past the end of the list
        // and the first slide moves to the last place.
        quickpoint.slideList.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_UP, x, 100000, 0));
        // Moving "One" to the end makes the order Two, Three, One.
        waitFor(() -> "One".equals(title(quickpoint, 2)));
        assertEquals("Two", title(quickpoint, 0));
        // the delete control of the first item of the slide list
        ((android.view.ViewGroup) ((android.view.ViewGroup) quickpoint.slideList.getChildAt(0)).getChildAt(1)).getChildAt(1).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmed delete removed the first item, which was "Two", leaving Three and One.
        waitFor(() -> quickpoint.getDocument().getSlideCount() == 2);
        assertEquals("Three", title(quickpoint, 0));
    }

    /** The deck with speaker notes on its first slide. */
    private static byte[] withNotes(String note) throws Exception {
        // Namespaces for the notes part below. The written XML has its own root element and does
        // not inherit them from anywhere.
        String ns = "xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\" "
                + "xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"";
        // Registers a content type for the notes part, so the package reader accepts the new
        // entry.
        byte[] deck = SlideshowJobsTest.patch(QuickpointStartTest.pptx("One", "Two"), "[Content_Types].xml", xml -> xml.replace("</Types>",
                "<Override PartName=\"/ppt/notesSlides/notesSlide1.xml\" "
                + "ContentType=\"application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml\"/></Types>"));
        // Links slide 1 to the notes part through relationship rId9, the link that getNotes
        // follows.
        deck = SlideshowJobsTest.patch(deck, "ppt/slides/_rels/slide1.xml.rels", xml -> xml.replace("</Relationships>",
                "<Relationship Id=\"rId9\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide\" "
                + "Target=\"../notesSlides/notesSlide1.xml\"/></Relationships>"));
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(deck));
                java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(bytes)) {
            // Copies every entry under its name only, into a new ZipEntry with no sizes or method.
            // Each copy is written with the output stream's default settings, whatever the source
            // used.
            for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                out.putNextEntry(new java.util.zip.ZipEntry(entry.getName()));
                out.write(in.readAllBytes());
            }
            // Added after the copied entries, so the package gains the notes part without any
            // existing entry being changed.
            out.putNextEntry(new java.util.zip.ZipEntry("ppt/notesSlides/notesSlide1.xml"));
            // A single body placeholder with one paragraph and one run holding the note text. The
            // text goes in as it is, so it must contain no XML markup.
            out.write(("<p:notes " + ns + "><p:cSld><p:spTree><p:nvGrpSpPr><p:cNvPr id=\"1\" name=\"\"/><p:cNvGrpSpPr/><p:nvPr/>"
                    + "</p:nvGrpSpPr><p:grpSpPr/><p:sp><p:nvSpPr><p:cNvPr id=\"2\" name=\"Notes\"/><p:cNvSpPr/><p:nvPr>"
                    + "<p:ph type=\"body\" idx=\"1\"/></p:nvPr></p:nvSpPr><p:spPr/><p:txBody><a:bodyPr/><a:p><a:r><a:t>" + note
                    + "</a:t></a:r></a:p></p:txBody></p:sp></p:spTree></p:cSld></p:notes>").getBytes("UTF-8"));
        }
        // Read only after the try block has closed the ZipOutputStream, since closing it writes
        // the end of the archive.
        return bytes.toByteArray();
    }

    private static String notes(Quickpoint quickpoint) {
        // The cast to the pptx Slide type is needed for getNotes. A deck with no notes part would
        // fail here.
        return ((org.apache.poi.xslf.usermodel.Slide) quickpoint.getDocument().getSlide(0)).getNotes().getBodyShape().getText();
    }

    @Test
    public void speakerNotesEditedInTheirDialogAreSaved() throws Exception {
        Quickpoint quickpoint = open(folder, "notes.pptx", withNotes("Old note"), PPTX);
        // Confirms the patched deck really carries the note before the dialog is used.
        assertEquals("Old note", notes(quickpoint));
        // Tapping the slide number is what opens the speaker notes dialog in this test.
        quickpoint.slideNumberView.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.edit_text)).setText("Say hello");
        // The save button writes the edited text back to the notes of slide 0.
        dialog.findViewById(R.id.save_button).performClick();
        // prepareSave runs before saveStream in every save this file makes.
        quickpoint.prepareSave();
        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        quickpoint.saveStream(saved);
        // A second file name, because the first one is already taken in the temporary folder.
        Quickpoint reopened = open(folder, "notes2.pptx", saved.toByteArray(), PPTX);
        assertEquals("Say hello", notes(reopened));
    }

    @Test
    public void superscriptTypedIntoTheSpeakerNotesIsSaved() throws Exception {
        Quickpoint quickpoint = open(folder, "sup.pptx", withNotes("E = mc"), PPTX);
        quickpoint.slideNumberView.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        android.text.Editable text = ((android.widget.EditText) dialog.findViewById(R.id.edit_text)).getText();
        // Appended to the note already in the field, so the text becomes "E = mc2".
        text.append("2");
        // SPAN_EXCLUSIVE_EXCLUSIVE covers only the last character and does not spread to text
        // typed next to it.
        text.setSpan(new android.text.style.SuperscriptSpan(), text.length() - 1, text.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.findViewById(R.id.save_button).performClick();
        quickpoint.prepareSave();
        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        quickpoint.saveStream(saved);
        Quickpoint reopened = open(folder, "sup2.pptx", saved.toByteArray(), PPTX);
        // The plain text has no markers: the superscript lives only in the run properties.
        assertEquals("E = mc2", notes(reopened));
        // the letters keep their size, the 2 alone stands raised
        java.util.List<?> runs = ((org.apache.poi.xslf.usermodel.Slide) reopened.getDocument().getSlide(0)).getNotes().getBodyShape().a(0).getRuns();
        org.apache.poi.xslf.usermodel.CharacterRun letters = (org.apache.poi.xslf.usermodel.CharacterRun) runs.get(0);
        org.apache.poi.xslf.usermodel.CharacterRun two = (org.apache.poi.xslf.usermodel.CharacterRun) runs.get(runs.size() - 1);
        // The first run keeps the original letters, apart from the raised 2.
        assertEquals("E = mc", letters.getText());
        // A null font size and a baseline of 0: the plain run has neither size nor offset written
        // out.
        assertTrue(letters.getProps().getFontSize() == null && letters.getProps().getBaseLine() == 0);
        assertEquals("2", two.getText());
        // A positive baseline raises the 2. Its size stays null, so the superscript does not
        // shrink it by writing a smaller size.
        assertTrue(two.getProps().getFontSize() == null && two.getProps().getBaseLine() > 0);
    }

    @Test
    public void undoAndRedoFromTheMenuTakeBackAndRepeatAnInsertedShape() throws Exception {
        Quickpoint quickpoint = open(folder, "undo.pptx", QuickpointStartTest.pptx("One"), PPTX);
        // One list object taken at the start, whose size the later waits read again each time as
        // the model changes.
        java.util.List<?> frames = quickpoint.getDocument().getSlide(0).getShapeTree().getFrames();
        int before = frames.size();
        // The "rect" argument inserts a rectangle, as the palette would.
        quickpoint.recordUndo("rect");
        waitFor(() -> quickpoint.resizer.getSelectedFrame() != null);
        assertEquals(before + 1, frames.size());
        // the menu's Undo item is enabled after the edit
        com.google.android.apps.docs.editors.menu.ActionMenuItem undo = new com.google.android.apps.docs.editors.menu.ActionMenuItem(
                R.string.qo_undo, R.drawable.d_actionbar_icon_undo, new UndoMenuCallback(quickpoint), "Undo");
        // The state listener decides the item's enabled state from the current undo history.
        // Before the edit above there would be nothing to undo.
        new MenuItemStateListener(quickpoint).onItemUpdate(undo);
        assertTrue(undo.isEnabled());
        // The same callback the menu item holds, run directly without a menu.
        new UndoMenuCallback(quickpoint).run();
        waitFor(() -> frames.size() == before);
        // Redo must bring the rectangle back after the undo, raising the count to one more than
        // the start again.
        new RedoAction(quickpoint).run();
        waitFor(() -> frames.size() == before + 1);
    }

    @Test
    public void letterTypedIntoTheSecondParagraphIsUndoneAndRedoneThere() throws Exception {
        // Adds a second paragraph "Second" to the body after its first one, so the body holds two
        // paragraphs.
        byte[] deck = SlideshowJobsTest.patch(QuickpointStartTest.pptx("One"), "ppt/slides/slide1.xml", xml -> xml.replace(
                "Point of slide 1</a:t></a:r></a:p>", "Point of slide 1</a:t></a:r></a:p><a:p><a:r><a:rPr lang=\"en-US\"/><a:t>Second</a:t></a:r></a:p>"));
        Quickpoint quickpoint = open(folder, "second.pptx", deck, PPTX);
        SlideView view = quickpoint.getSlideView(0);
        // The body is the slide's second frame, after the title.
        AbstractShape body = (AbstractShape) quickpoint.getDocument().getSlide(0).getShapeTree().getFrames().get(1);
        quickpoint.enterShapeEdit(0, body, 10, 10);
        // Puts the caret at paragraph 1, offset 0, the start of "Second".
        view.getSelection().setCursorCopy(new ParagraphPosition(1, 0));
        view.getSelection().getEditor().handleKeyDown(android.view.KeyEvent.KEYCODE_X,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_X));
        // Waits both for the x to land in the second paragraph and for the caret to stand after it
        // at offset 1.
        waitFor(() -> "xSecond".equals(body.j().get(1).getText()) && Integer.valueOf(1).equals(view.getTextOffset()));
        // This undo is checked right away, with no waiting.
        new UndoMenuCallback(quickpoint).run();
        // The first paragraph must be untouched, so undo does not move the change into the wrong
        // paragraph.
        assertEquals("Point of slide 1", body.j().get(0).getText());
        assertEquals("Second", body.j().get(1).getText());
        new RedoAction(quickpoint).run();
        waitFor(() -> "xSecond".equals(body.j().get(1).getText()));
        // Runs the caret update that the redo posted, before the offset is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // the caret is back after the x, as when it was typed
        assertEquals(Integer.valueOf(1), view.getTextOffset());
    }

    @Test
    public void boldBlueAndCentredBodyTextIsSaved() throws Exception {
        Quickpoint quickpoint = open(folder, "format.pptx", QuickpointStartTest.pptx("One", "Two"), PPTX);
        // The body frame, cast to Frame so it can be passed to enterShapeEdit.
        Frame body = (Frame) quickpoint.getDocument().getSlide(0).getShapeTree().getFrames().get(1);
        quickpoint.enterShapeEdit(0, body, 10, 10);
        // a letter typed first: the autosave keeps the typed paragraph
        quickpoint.getSlideView(0).getSelection().getEditor().handleKeyDown(android.view.KeyEvent.KEYCODE_X,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_X));
        // The selection covers the whole body, so the font settings and alignment below apply to
        // all of it.
        quickpoint.getSlideView(0).getSelection().selectAll();
        com.qo.android.quickpoint.dialogs.fontformat.FontFormatSettings bold = new com.qo.android.quickpoint.dialogs.fontformat.FontFormatSettings();
        bold.setBold(Boolean.TRUE);
        // 0xFF0000FF is opaque blue in ARGB.
        bold.setFontColor(0xFF0000FF);
        quickpoint.applyFontSettings(bold);
        // "ctr" is the DrawingML value for centred alignment.
        quickpoint.setAlignment(null, "ctr");
        // the autosave writes the actions, the typed paragraph with them
        for (com.qo.android.quickcommon.undoredo.Undoable action : com.qo.android.quickpoint.autosaverestore.UndoRedoManager.getInstance()
                .getAutoSaveState().getActions()) {
            action.toJson();
        }
        // The document is saved only after every action was written through toJson.
        quickpoint.prepareSave();
        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        quickpoint.saveStream(saved);
        Quickpoint reopened = open(folder, "format2.pptx", saved.toByteArray(), PPTX);
        org.apache.poi.xslf.usermodel.Paragraph paragraph = ((AbstractShape) reopened.getDocument().getSlide(0).getShapeTree().getFrames().get(1)).j().get(0);
        // Only the first paragraph is checked. It holds the typed x and the original text
        // together.
        assertEquals("ctr", paragraph.getProperties().getAlignment());
        org.apache.poi.xslf.usermodel.CharacterRunProperties run = ((org.apache.poi.xslf.usermodel.CharacterRun) paragraph.getRuns().get(0)).getProps();
        assertEquals(Boolean.TRUE, run.getBold());
        // The mask keeps the RGB part and drops the alpha byte, so 0xFF0000FF and 0x000000FF both
        // compare as 0x0000FF.
        assertEquals(0x0000FF, ((org.apache.poi.xslf.model.SolidFill) run.getFill()).getColorValue() & 0xFFFFFF);
    }

    @Test
    public void presetGreenTextStaysGreenOnTheSlideAndInTheSavedFile() throws Exception {
        // Gives the body's first run a solid fill that uses the preset colour name "green" and not
        // an RGB value.
        byte[] deck = SlideshowJobsTest.patch(QuickpointStartTest.pptx("One"), "ppt/slides/slide1.xml",
                xml -> xml.replace("sz=\"3200\"/><a:t>Point", "sz=\"3200\"><a:solidFill><a:prstClr val=\"green\"/></a:solidFill></a:rPr><a:t>Point"));
        Quickpoint quickpoint = open(folder, "green.pptx", deck, PPTX);
        org.apache.poi.xslf.usermodel.Paragraph paragraph = ((AbstractShape) quickpoint.getDocument().getSlide(0).getShapeTree().getFrames().get(1)).j().get(0);
        org.apache.poi.xslf.usermodel.CharacterRunProperties run = ((org.apache.poi.xslf.usermodel.CharacterRun) paragraph.getRuns().get(0)).getProps();
        // the preset green, not the lime of the word highlight
        assertEquals(0x008000, ((org.apache.poi.xslf.model.SolidFill) run.getFill()).getColorValue() & 0xFFFFFF);
        quickpoint.prepareSave();
        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        quickpoint.saveStream(saved);
        // Stays null if the saved package has no slide1.xml entry.
        String slide = null;
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(saved.toByteArray()))) {
            for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Every entry is read through to the end, but only the first slide's XML is kept.
                if (entry.getName().equals("ppt/slides/slide1.xml")) {
                    slide = new String(in.readAllBytes(), "UTF-8");
                }
            }
        }
        // The slide's XML must still say prstClr green by name, not a resolved RGB value.
        assertTrue(slide, slide.contains("prstClr val=\"green\""));
    }

    /** Deletes the slide's body by the delete handle, waits until it is gone, and gives the frames left. */
    private static java.util.List<?> deleteBodyByItsHandle(Quickpoint quickpoint) throws Exception {
        java.util.List<?> frames = quickpoint.getDocument().getSlide(0).getShapeTree().getFrames();
        // The number of frames expected after the body is removed.
        int before = frames.size() - 1;
        quickpoint.enterShapeEdit(0, (Frame) frames.get(1), 10, 10);
        Rect handles = quickpoint.resizer.getBounds();
        // A tap on the top-right corner of the handle bounds, which the tests use as the delete
        // handle.
        touch(quickpoint.resizer, MotionEvent.ACTION_DOWN, handles.right, handles.top);
        touch(quickpoint.resizer, MotionEvent.ACTION_UP, handles.right, handles.top);
        // Also waits for the selection to clear, so the delete has fully finished before the
        // caller goes on.
        waitFor(() -> frames.size() == before && quickpoint.resizer.getSelectedFrame() == null);
        return frames;
    }

    @Test
    public void animatedShapeDeletedByItsHandleComesBackWithItsBuildOnUndo() throws Exception {
        // Adds the shared timing XML that builds a shape on click, placed just before the end of
        // the slide element.
        byte[] deck = SlideshowJobsTest.patch(QuickpointStartTest.pptx("One", "Two"), "ppt/slides/slide1.xml",
                xml -> xml.replace("</p:sld>", SlideshowJobsTest.APPEAR_ON_CLICK + "</p:sld>"));
        Quickpoint quickpoint = open(folder, "delete.pptx", deck, PPTX);
        java.util.List<?> frames = deleteBodyByItsHandle(quickpoint);
        // Counted after the delete, so the undo must add exactly one frame back.
        int before = frames.size();
        new UndoMenuCallback(quickpoint).run();
        waitFor(() -> frames.size() == before + 1);
        new StartSlideshowAction(quickpoint).run();
        // The test expects SlideshowJobsTest.bodyInk to read 0 once the show starts, so the
        // restored body is hidden again by its build until a click.
        assertEquals(0, SlideshowJobsTest.bodyInk(quickpoint));
    }

    @Test
    public void animatedShapeIsDeletedFromASlideThatAlsoPlaysASound() throws Exception {
        // Extends the shared timing with an audio node aimed at shape 2, inside the same child
        // list as the click sequence.
        String sound = SlideshowJobsTest.APPEAR_ON_CLICK.replace("</p:seq></p:childTnLst>", "</p:seq><p:audio><p:cMediaNode>"
                + "<p:cTn id=\"7\" fill=\"hold\" display=\"0\"><p:stCondLst><p:cond delay=\"indefinite\"/></p:stCondLst></p:cTn>"
                + "<p:tgtEl><p:spTgt spid=\"2\"/></p:tgtEl></p:cMediaNode></p:audio></p:childTnLst>");
        // The sound timing is placed before the end of the slide element, as in the animated-shape
        // test.
        byte[] deck = SlideshowJobsTest.patch(QuickpointStartTest.pptx("One", "Two"), "ppt/slides/slide1.xml",
                xml -> xml.replace("</p:sld>", sound + "</p:sld>"));
        Quickpoint quickpoint = open(folder, "sound.pptx", deck, PPTX);
        // The test passes if the helper's wait ends: the body goes away and the selection clears,
        // even with the audio node in the timing.
        deleteBodyByItsHandle(quickpoint);
    }

    @Test
    public void shapeFilledFromTheShapeTabIsSaved() throws Exception {
        Quickpoint quickpoint = open(folder, "fill.pptx", QuickpointStartTest.pptx("One"), PPTX);
        quickpoint.recordUndo("rect");
        waitFor(() -> quickpoint.resizer.getSelectedFrame() != null);
        Frame rect = quickpoint.resizer.getSelectedFrame();
        // Records a fill change of opaque red, 0xFFFF0000 in ARGB, for the new rectangle on slide
        // 0.
        new UndoRecorder(quickpoint, rect, quickpoint.getDocument().getSlide(0)).recordUndo(0xFFFF0000);
        quickpoint.prepareSave();
        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        quickpoint.saveStream(saved);
        Quickpoint reopened = open(folder, "fill2.pptx", saved.toByteArray(), PPTX);
        // Found by shape id and not by index, so where it ends up in the tree does not matter.
        Frame shape = reopened.getDocument().getSlide(0).getShapeTree().getFrameById(rect.getShapeId());
        // The mask drops the alpha byte before the compare with 0xFF0000.
        assertEquals(0xFF0000, ((org.apache.poi.xslf.model.SolidFill) ((AbstractShape) shape).getShapeProperties().getFill()).getColorValue() & 0xFFFFFF);
    }

    /** A picture file made here, as the gallery hands it back. */
    private android.content.Intent picked(String name, int width, int height) throws Exception {
        // newFile fails if the name already exists in the folder, so each test gives its pictures
        // unique names.
        java.io.File png = folder.newFile(name);
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        // Opaque red in every pixel, the colour the picture test later looks for on the drawn
        // slide.
        red.eraseColor(0xFFFF0000);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the pixels.
            red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return new android.content.Intent().setData(android.net.Uri.fromFile(png));
    }

    @Test
    public void picturePickedFromTheGalleryIsInsertedAndSaved() throws Exception {
        Quickpoint quickpoint = open(folder, "picture.pptx", QuickpointStartTest.pptx("One"), PPTX);
        java.util.List<?> frames = quickpoint.getDocument().getSlide(0).getShapeTree().getFrames();
        int before = frames.size();
        // Passes in the picked picture's intent, with the same request code as the other picture
        // tests.
        quickpoint.onActivityResult(10, android.app.Activity.RESULT_OK, picked("red.png", 8, 8));
        waitFor(() -> frames.size() == before + 1);
        quickpoint.prepareSave();
        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        quickpoint.saveStream(saved);
        Quickpoint reopened = open(folder, "picture2.pptx", saved.toByteArray(), PPTX);
        java.util.List<?> reread = reopened.getDocument().getSlide(0).getShapeTree().getFrames();
        assertEquals(before + 1, reread.size());
        // The added frame is the last one, at index before, and it must carry a picture fill.
        assertTrue(((AbstractShape) reread.get(before)).getPictureBlipFill() != null);
        Rect box = ((Frame) reread.get(before)).getBoundingBox();
        // The slide is redrawn on each try, and the check passes once the picture appears.
        waitFor(() -> {
            android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(720, 540, android.graphics.Bitmap.Config.ARGB_8888);
            ((org.apache.poi.xslf.usermodel.Slide) reopened.getDocument().getSlide(0)).draw(new android.graphics.Canvas(shot),
                    new Rect(0, 0, 720, 540), null, false, null, false);
            // Turns EMUs into pixels of the 720 by 540 bitmap, using a 9144000 by 6858000 EMU
            // slide. A centre at 4572000, 3429000 EMU samples pixel 360, 270. The pixel must be
            // exactly opaque red.
            return shot.getPixel((int) (box.exactCenterX() * 720 / 9144000), (int) (box.exactCenterY() * 540 / 6858000)) == 0xFFFF0000;
        });
    }

    /** A file picked from the gallery that holds no picture: the insert-image error is shown and nothing is inserted. */
    private void pickedFileIsRefused(String name, byte[] content) throws Exception {
        Quickpoint quickpoint = open(folder, "refused.pptx", QuickpointStartTest.pptx("One"), PPTX);
        java.util.List<?> frames = quickpoint.getDocument().getSlide(0).getShapeTree().getFrames();
        int before = frames.size();
        java.io.File file = folder.newFile(name);
        // The content is written as given. An empty array leaves the file with zero bytes.
        java.nio.file.Files.write(file.toPath(), content);
        quickpoint.onActivityResult(10, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(file)));
        // Waits until the latest toast shows the insert-image error text.
        waitFor(() -> quickpoint.getString(R.string.insert_image_error).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The refused file must leave the frame count unchanged.
        assertEquals(before, frames.size());
    }

    @Test
    public void emptyPictureFileIsRefused() throws Exception {
        pickedFileIsRefused("empty.jpg", new byte[0]);
    }

    @Test
    public void bitmapFileThatCannotBeDecodedIsRefused() throws Exception {
        // The name ends in .bmp, but the ASCII bytes are not a bitmap, so decoding them fails.
        pickedFileIsRefused("broken.bmp", "no picture".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    }

    @Test
    public void pictureThatCannotBeCopiedIntoTheFileAddsNoPictureAndNoLink() throws Exception {
        Quickpoint quickpoint = open(folder, "long.pptx", QuickpointStartTest.pptx("One"), PPTX);
        java.util.List<?> frames = quickpoint.getDocument().getSlide(0).getShapeTree().getFrames();
        int before = frames.size();
        // The slide's relationship count is taken before the pick, so a left-over picture
        // relationship would show up.
        int links = quickpoint.getDocument().getSlide(0).getRelationshipManager().getRelationships().size();
        // a 240-letter name: its copy in the package, named image1.presentation.xml and this name, is too long a file name
        quickpoint.onActivityResult(10, android.app.Activity.RESULT_OK, picked(new String(new char[240]).replace('\0', 'r') + ".png", 8, 8));
        // The latest dialog right after the pick, which the test waits on until it stops showing.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(before, frames.size());
        // An unchanged relationship count means the failed copy left no relationship to a missing
        // picture.
        assertEquals(links, quickpoint.getDocument().getSlide(0).getRelationshipManager().getRelationships().size());
    }

    @Test
    public void shapeTurnedByItsRotateHandle() throws Exception {
        Quickpoint quickpoint = open(folder, "turn.pptx", QuickpointStartTest.pptx("One"), PPTX);
        quickpoint.recordUndo("rect");
        waitFor(() -> quickpoint.resizer.getSelectedFrame() != null);
        Frame rect = quickpoint.resizer.getSelectedFrame();
        Rect handles = quickpoint.resizer.getBounds();
        // A drag from the bottom-left corner of the handle bounds, 30 px right and 30 px down,
        // which the tests use as the rotate handle.
        touch(quickpoint.resizer, MotionEvent.ACTION_DOWN, handles.left, handles.bottom);
        touch(quickpoint.resizer, MotionEvent.ACTION_MOVE, handles.left + 30, handles.bottom + 30);
        touch(quickpoint.resizer, MotionEvent.ACTION_UP, handles.left + 30, handles.bottom + 30);
        // Read straight after the drag. Any non-zero angle counts as turned.
        float turned = rect.getAbsoluteRotation();
        assertTrue(turned != 0);
        quickpoint.prepareSave();
        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        quickpoint.saveStream(saved);
        Quickpoint reopened = open(folder, "turn2.pptx", saved.toByteArray(), PPTX);
        // The reopened shape must match within 1 degree.
        assertEquals(turned, reopened.getDocument().getSlide(0).getShapeTree().getFrameById(rect.getShapeId()).getAbsoluteRotation(), 1f);
    }

    @Test
    public void shapeResizedByItsCornerHandle() throws Exception {
        Quickpoint quickpoint = open(folder, "size.pptx", QuickpointStartTest.pptx("One"), PPTX);
        quickpoint.recordUndo("rect");
        waitFor(() -> quickpoint.resizer.getSelectedFrame() != null);
        Frame rect = quickpoint.resizer.getSelectedFrame();
        Rect before = new Rect(rect.getBoundingBox());
        Rect handles = quickpoint.resizer.getBounds();
        // A drag from the bottom-right corner, 40 px right and 20 px down.
        touch(quickpoint.resizer, MotionEvent.ACTION_DOWN, handles.right, handles.bottom);
        touch(quickpoint.resizer, MotionEvent.ACTION_MOVE, handles.right + 40, handles.bottom + 20);
        touch(quickpoint.resizer, MotionEvent.ACTION_UP, handles.right + 40, handles.bottom + 20);
        Rect after = rect.getBoundingBox();
        // The allowed error of 12700 is one point in EMUs: the left edge stays in place while the
        // right and bottom grow.
        assertEquals(before.left, after.left, 12700);
        assertTrue(after.width() > before.width() && after.height() > before.height());
    }

    @Test
    public void textBoxInsertedFromThePaletteTakesTypedText() throws Exception {
        Quickpoint quickpoint = open(folder, "textbox.pptx", QuickpointStartTest.pptx("One"), PPTX);
        // "textbox" inserts a text box in place of the rectangle the other tests use.
        quickpoint.recordUndo("textbox");
        waitFor(() -> quickpoint.resizer.getSelectedFrame() != null);
        AbstractShape box = (AbstractShape) quickpoint.resizer.getSelectedFrame();
        assertTrue(box.isTextBox());
        SlideView slideView = quickpoint.getSlideView(0);
        // Replaces the selection the insert left in the box.
        slideView.getSelection().replaceSelection("Typed words");
        assertEquals("Typed words", box.getText());
    }

    @Test
    public void bulletSetOnTheBodyIsTakenBackByUndo() throws Exception {
        Quickpoint quickpoint = open(folder, "bullet.pptx", QuickpointStartTest.pptx("One"), PPTX);
        AbstractShape body = (AbstractShape) quickpoint.getDocument().getSlide(0).getShapeTree().getFrames().get(1);
        quickpoint.enterShapeEdit(0, body, 10, 10);
        // Sets the list type of the paragraphs being edited.
        quickpoint.setListType(1);
        // A bullet character on the first paragraph shows the list type was applied.
        assertTrue(body.j().get(0).getProperties().getBuChar() != null);
        new UndoMenuCallback(quickpoint).run();
        // A single undo clears the bullet again.
        assertTrue(body.j().get(0).getProperties().getBuChar() == null);
    }

    @Test
    public void shapeInsertedBeforeACrashIsReplayedFromTheAutosave() throws Exception {
        // A file of its own and not one from open, because both activities below must receive the
        // same intent for the same file.
        java.io.File file = folder.newFile("crash.pptx");
        java.nio.file.Files.write(file.toPath(), QuickpointStartTest.pptx("One"));
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(android.net.Uri.fromFile(file), PPTX);
        // The "canWrite" extra is true, so the document opens as editable.
        intent.putExtra("canWrite", true);
        // setup takes the activity through create, start and resume, as the system would.
        org.robolectric.android.controller.ActivityController<Quickpoint> crashed = org.robolectric.Robolectric.buildActivity(Quickpoint.class, intent).setup();
        waitFor(() -> crashed.get().getDocument() != null && crashed.get().getDocument().isReady());
        int before = crashed.get().getDocument().getSlide(0).getShapeTree().getFrames().size();
        crashed.get().recordUndo("rect");
        waitFor(() -> crashed.get().resizer.getSelectedFrame() != null);
        // Only paused and stopped, never destroyed, so the shut-down path is not run before the
        // next start.
        crashed.pause().stop();

        // A second activity for the same intent and file, started while the autosave from the
        // first is still there.
        Quickpoint again = org.robolectric.Robolectric.buildActivity(Quickpoint.class, intent).setup().get();
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Picks the first item of the alert's list, which the test expects to replay the autosave.
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The replayed rectangle shows up as one more frame on slide 0 than the file holds.
        waitFor(() -> again.getDocument() != null && again.getDocument().isReady()
                && again.getDocument().getSlide(0).getShapeTree().getFrames().size() == before + 1);
    }

    @Test
    public void shapeTurnedBeforeACrashIsTurnedAsFarFromTheAutosave() throws Exception {
        java.io.File file = folder.newFile("turned.pptx");
        java.nio.file.Files.write(file.toPath(), QuickpointStartTest.pptx("One"));
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(android.net.Uri.fromFile(file), PPTX);
        intent.putExtra("canWrite", true);
        org.robolectric.android.controller.ActivityController<Quickpoint> crashed = org.robolectric.Robolectric.buildActivity(Quickpoint.class, intent).setup();
        // Also waits for slide view 0, because the handle drag below needs it to be laid out.
        waitFor(() -> crashed.get().getDocument() != null && crashed.get().getDocument().isReady() && crashed.get().getSlideView(0) != null);
        Frame body = (Frame) crashed.get().getDocument().getSlide(0).getShapeTree().getFrames().get(1);
        crashed.get().enterShapeEdit(0, body, 10, 10);
        Rect handles = crashed.get().resizer.getBounds();
        touch(crashed.get().resizer, MotionEvent.ACTION_DOWN, handles.left, handles.bottom);
        // A drag from bottom-left, 30 px right and 20 px down.
        touch(crashed.get().resizer, MotionEvent.ACTION_MOVE, handles.left + 30, handles.bottom + 20);
        touch(crashed.get().resizer, MotionEvent.ACTION_UP, handles.left + 30, handles.bottom + 20);
        // the handle turns the body by a fraction of a degree too
        float turned = body.getAbsoluteRotation();
        crashed.pause().stop();

        // Opened again with the same intent, after the first activity was stopped but not
        // destroyed.
        Quickpoint again = org.robolectric.Robolectric.buildActivity(Quickpoint.class, intent).setup().get();
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // First waits until the restored body has any rotation at all.
        waitFor(() -> again.getDocument() != null && again.getDocument().isReady()
                && again.getDocument().getSlide(0).getShapeTree().getFrameById(body.getShapeId()).getAbsoluteRotation() != 0);
        // The allowed error is 0.01 degree, tight enough that a fractional angle rounded to whole
        // degrees fails.
        assertEquals(turned, again.getDocument().getSlide(0).getShapeTree().getFrameById(body.getShapeId()).getAbsoluteRotation(), 0.01f);
        // The restore ends by closing its progress dialog from its own thread.
        waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A plain rectangle with the given shape id and left offset, 3000000 EMU from the top, 1500000
     * by 1000000 EMU in size.
     */
    private static String box(int id, int x) {
        return "<p:sp><p:nvSpPr><p:cNvPr id=\"" + id + "\" name=\"Box " + id + "\"/><p:cNvSpPr/><p:nvPr/></p:nvSpPr><p:spPr><a:xfrm>"
                + "<a:off x=\"" + x + "\" y=\"3000000\"/><a:ext cx=\"1500000\" cy=\"1000000\"/></a:xfrm><a:prstGeom prst=\"rect\"><a:avLst/>"
                + "</a:prstGeom></p:spPr></p:sp>";
    }

    @Test
    public void shapeDeletedFromAGroupOfTwoComesBackIntoTheGroupOnUndo() throws Exception {
        // The group's child offset and extent equal its own offset and extent, so child
        // coordinates map one to one. The boxes start at 457200 and 2957200 EMU. The second ends
        // at 4457200, the right edge of the group's 4000000-wide frame.
        byte[] deck = SlideshowJobsTest.patch(QuickpointStartTest.pptx("One"), "ppt/slides/slide1.xml", xml -> xml.replace("</p:spTree>",
                "<p:grpSp><p:nvGrpSpPr><p:cNvPr id=\"6\" name=\"Group\"/><p:cNvGrpSpPr/><p:nvPr/></p:nvGrpSpPr><p:grpSpPr><a:xfrm>"
                + "<a:off x=\"457200\" y=\"3000000\"/><a:ext cx=\"4000000\" cy=\"1000000\"/><a:chOff x=\"457200\" y=\"3000000\"/>"
                + "<a:chExt cx=\"4000000\" cy=\"1000000\"/></a:xfrm></p:grpSpPr>" + box(4, 457200) + box(5, 2957200) + "</p:grpSp></p:spTree>"));
        Quickpoint quickpoint = open(folder, "group.pptx", deck, PPTX);
        org.apache.poi.xslf.usermodel.ShapeTree tree = quickpoint.getDocument().getSlide(0).getShapeTree();
        // Shape id 4 is the first box inside the group.
        Frame child = tree.getFrameById(4);
        // Kept before the delete, so the same group object can be checked after undo.
        org.apache.poi.xslf.usermodel.AbstractShapeGroup group = child.getShapeGroup();
        quickpoint.enterShapeEdit(0, child, 10, 10);
        Rect handles = quickpoint.resizer.getBounds();
        // The delete handle at the top right.
        touch(quickpoint.resizer, MotionEvent.ACTION_DOWN, handles.right, handles.top);
        touch(quickpoint.resizer, MotionEvent.ACTION_UP, handles.right, handles.top);
        // Waits until the child leaves the group's own list, and not only the slide's frame count.
        waitFor(() -> !group.getFrames().contains(child));
        new UndoMenuCallback(quickpoint).run();
        // Two frames in the same group object mean the child went back into that group and not to
        // the top of the slide.
        assertEquals(2, group.getFrames().size());
        // The group itself is still one of the slide's frames after the undo.
        assertTrue(tree.getFrames().contains(group));
    }
}
