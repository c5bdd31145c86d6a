/*
 * These tests drive the presentation app's slideshow under Robolectric with native graphics. Most
 * tests take the deck from QuickpointStartTest.pptx, splice extra XML into one slide with patch,
 * open it in a Quickpoint activity with open, start the show with StartSlideshowAction, then press
 * keys or tap. Because loading and drawing move forward on the main looper, most checks poll
 * through waitFor, which idles that looper between tries. Results are read from pixels of a 400 x
 * 300 render, from the current slide index, from a shape's drawn rotation or animated run
 * properties, or from the saved zip.
 */
package com.qo.android.quickpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.autosaverestore.UndoRedoManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.UnaryOperator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.poi.xslf.usermodel.Slide;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The slideshow as the menu starts it: transitions, build animations, hidden slides, .ppt and .ppsx. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowJobsTest {

    /**
     * MIME type sent with the view intent for .pptx decks; the .ppt and .ppsx tests pass their own
     * types instead.
     */
    static final String PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";

    /**
     * JUnit makes a fresh directory for each test and deletes it afterwards, so open can give
     * every deck a real file: Uri.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The deck with one part's XML changed. */
    static byte[] patch(byte[] pptx, String part, UnaryOperator<String> edit) throws Exception {
        // Copies every entry into a new zip in the same order. Only the entry whose name equals
        // part is decoded as UTF-8, run through edit and encoded again. If no entry has that name,
        // the copy holds the same content. Edits made with String.replace change nothing when
        // their target text is absent, so a test can run on an unpatched slide without noticing.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(pptx)); ZipOutputStream out = new ZipOutputStream(bytes)) {
            // getNextEntry returns null after the last entry, and readAllBytes reads only the
            // current entry's data.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (entry.getName().equals(part)) {
                    data = edit.apply(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                }
                // The new entry takes only the name, so the old entry's sizes and CRC, which would
                // not match edited data, are not reused.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(data);
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Writes the bytes to a new file named name, then starts the activity through setup() with an
     * ACTION_VIEW intent that carries the file Uri and the given MIME type. It returns only once
     * the document exists, is ready and has slide view 0. Callers can therefore read slides and
     * slide views at once.
     */
    static Quickpoint open(TemporaryFolder folder, String name, byte[] content, String type) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), content);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        Quickpoint quickpoint = Robolectric.buildActivity(Quickpoint.class, intent).setup().get();
        // the slide views are added on the main thread once the document is ready
        waitFor(() -> quickpoint.getDocument() != null && quickpoint.getDocument().isReady() && quickpoint.getSlideView(0) != null);
        return quickpoint;
    }

    /**
     * Tries at most 1000 times, sleeping 10 ms and then running the tasks queued on the main
     * looper, so it waits roughly ten seconds plus idle time. The condition is checked before each
     * sleep, so a condition that is already true ends the loop at once. The final assertTrue
     * checks it once more, so a timeout fails the test instead of returning quietly.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The slideshow view drawn at 400 x 300. */
    private static Bitmap shot(Quickpoint quickpoint) {
        // Lays the slideshow view out at 400 x 300 and draws it into a fresh ARGB bitmap. Several
        // waits call this only to draw a frame and throw the bitmap away.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        quickpoint.slideshowView.layout(0, 0, 400, 300);
        quickpoint.slideshowView.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int cornerRed(Quickpoint quickpoint) {
        // Red channel of pixel (5, 5), near the top-left corner. The fade test needs it below 200
        // right after the start and above 250 once the transition is over.
        return Color.red(shot(quickpoint).getPixel(5, 5));
    }

    @Test
    public void slideshowPlaysTheFirstSlidesFadeFromBlack() throws Exception {
        // Adds a slow fade transition to the first slide, just before its closing tag.
        byte[] deck = patch(QuickpointStartTest.pptx("One", "Two"), "ppt/slides/slide1.xml",
                xml -> xml.replace("</p:sld>", "<p:transition spd=\"slow\"><p:fade/></p:transition></p:sld>"));
        Quickpoint quickpoint = open(folder, "fade.pptx", deck, PPTX);
        new StartSlideshowAction(quickpoint).run();
        // Checked at once with no waiting: the first frame after the start must already be dark in
        // the corner.
        assertTrue(cornerRed(quickpoint) < 200);
        waitFor(() -> cornerRed(quickpoint) > 250);
    }

    @Test
    public void slideshowPlaysAFiveSpokeWheel() throws Exception {
        // A five-spoke wheel transition; the test passes once the corner turns bright, which shows
        // that the transition ran to its end and drew the slide.
        byte[] deck = patch(QuickpointStartTest.pptx("One", "Two"), "ppt/slides/slide1.xml",
                xml -> xml.replace("</p:sld>", "<p:transition><p:wheel spokes=\"5\"/></p:transition></p:sld>"));
        Quickpoint quickpoint = open(folder, "wheel.pptx", deck, PPTX);
        new StartSlideshowAction(quickpoint).run();
        waitFor(() -> cornerRed(quickpoint) > 250);
    }

    private static void next(Quickpoint quickpoint) {
        // Key down for DPAD_DOWN, sent straight to the slideshow view; the tests use it to move
        // forward.
        quickpoint.slideshowView.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
    }

    @Test
    public void slideHiddenThroughItsActionIsSkippedByTheSlideshow() throws Exception {
        Quickpoint quickpoint = open(folder, "hide.pptx", QuickpointStartTest.pptx("One", "Two", "Three"), PPTX);
        // Hides index 1, the second of three slides, through the undo manager, then waits until
        // X() on that slide returns true before the show starts.
        UndoRedoManager.getInstance().addAction(UndoActionFactory.getInstance().createSlideHideAction(1));
        waitFor(() -> ((Slide) quickpoint.getDocument().getSlide(1)).X());
        new StartSlideshowAction(quickpoint).run();
        // One step forward from slide 0 must land on index 2, and one DPAD_UP step back must land
        // on 0, so index 1 is skipped both ways.
        next(quickpoint);
        waitFor(() -> quickpoint.slideshowView.getCurrentSlideIndex() == 2);
        quickpoint.slideshowView.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        waitFor(() -> quickpoint.slideshowView.getCurrentSlideIndex() == 0);
    }

    @Test
    public void transitionDurationOfAChangedSlideIsSaved() throws Exception {
        // The Choice branch requires p14 and carries p14:dur="2000"; the Fallback has only spd.
        // After the slide is edited and saved, the written slide must still contain the Choice
        // branch's duration.
        byte[] deck = patch(QuickpointStartTest.pptx("One", "Two"), "ppt/slides/slide1.xml", xml -> xml.replace("</p:sld>",
                "<mc:AlternateContent xmlns:mc=\"http://schemas.openxmlformats.org/markup-compatibility/2006\">"
                + "<mc:Choice xmlns:p14=\"http://schemas.microsoft.com/office/powerpoint/2010/main\" Requires=\"p14\">"
                + "<p:transition spd=\"slow\" p14:dur=\"2000\"><p:fade/></p:transition></mc:Choice>"
                + "<mc:Fallback><p:transition spd=\"slow\"><p:fade/></p:transition></mc:Fallback></mc:AlternateContent></p:sld>"));
        Quickpoint quickpoint = open(folder, "duration.pptx", deck, PPTX);
        // the title of the slide typed over, so that the slide is written
        SlideView slideView = quickpoint.getSlideView(0);
        // Starts a selection in the slide's first frame at (10, 10) and selects characters 0 to 3
        // of paragraph 0. Committing "Next" through the input connection then types over that
        // selection, so the slide has changed and is written out.
        slideView.startSelection((org.apache.poi.xslf.usermodel.Frame) quickpoint.getDocument().getSlide(0).getShapeTree().getFrames().get(0), 10, 10);
        slideView.getSelection().setSelection(new ParagraphPosition(0, 0), new ParagraphPosition(0, 3));
        slideView.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Next", 1);
        // prepareSave runs first; saveStream then writes the whole deck into memory, where it is
        // unzipped again.
        quickpoint.prepareSave();
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        quickpoint.saveStream(saved);
        String slide = null;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(saved.toByteArray()))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.getName().equals("ppt/slides/slide1.xml")) {
                    slide = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        // The message is the whole slide XML, so a failure shows what was written. Looking for
        // ">Next<" matches the typed text as element content.
        assertTrue(slide, slide.contains(">Next<") && slide.contains(" p14:dur=\"2000\""));
    }

    @Test
    public void pptSlideshowRuns() throws Exception {
        byte[] deck;
        // A binary .ppt from the test resources. getResourceAsStream returns null when the
        // resource is absent.
        try (InputStream in = getClass().getResourceAsStream("/slides/deck.ppt")) {
            deck = in.readAllBytes();
        }
        // Opened with the legacy PowerPoint MIME type; one DPAD_DOWN must reach index 1.
        Quickpoint quickpoint = open(folder, "deck.ppt", deck, "application/vnd.ms-powerpoint");
        new StartSlideshowAction(quickpoint).run();
        next(quickpoint);
        waitFor(() -> quickpoint.slideshowView.getCurrentSlideIndex() == 1);
    }

    @Test
    public void ppsxOpensStraightIntoTheSlideshow() throws Exception {
        // The same bytes as a .pptx deck, but with a .ppsx name and the slideshow MIME type. No
        // start action runs, yet inSlideshow must become true.
        Quickpoint quickpoint = open(folder, "show.ppsx", QuickpointStartTest.pptx("One", "Two"),
                "application/vnd.openxmlformats-officedocument.presentationml.slideshow");
        waitFor(() -> quickpoint.inSlideshow);
    }

    /**
     * A timing tree with a root node, a main sequence and a click group whose delay is indefinite,
     * so it waits for a click. Inside it sits one entrance effect that sets style.visibility of
     * shape id 3 to visible for 1 ms. The other timing strings are made from this one by replacing
     * text, so the pieces they look for must stay exactly as written here: presetClass="entr", the
     * one set block, style.visibility, val="visible" and the clickEffect start condition.
     */
    static final String APPEAR_ON_CLICK = "<p:timing><p:tnLst><p:par><p:cTn id=\"1\" dur=\"indefinite\" restart=\"never\" nodeType=\"tmRoot\">"
            + "<p:childTnLst><p:seq concurrent=\"1\" nextAc=\"seek\"><p:cTn id=\"2\" dur=\"indefinite\" nodeType=\"mainSeq\"><p:childTnLst>"
            + "<p:par><p:cTn id=\"3\" fill=\"hold\"><p:stCondLst><p:cond delay=\"indefinite\"/></p:stCondLst><p:childTnLst>"
            + "<p:par><p:cTn id=\"4\" fill=\"hold\"><p:stCondLst><p:cond delay=\"0\"/></p:stCondLst><p:childTnLst>"
            + "<p:par><p:cTn id=\"5\" presetID=\"1\" presetClass=\"entr\" presetSubtype=\"0\" fill=\"hold\" nodeType=\"clickEffect\">"
            + "<p:stCondLst><p:cond delay=\"0\"/></p:stCondLst><p:childTnLst><p:set><p:cBhvr><p:cTn id=\"6\" dur=\"1\" fill=\"hold\">"
            + "<p:stCondLst><p:cond delay=\"0\"/></p:stCondLst></p:cTn><p:tgtEl><p:spTgt spid=\"3\"/></p:tgtEl><p:attrNameLst>"
            + "<p:attrName>style.visibility</p:attrName></p:attrNameLst></p:cBhvr><p:to><p:strVal val=\"visible\"/></p:to></p:set>"
            + "</p:childTnLst></p:cTn></p:par></p:childTnLst></p:cTn></p:par></p:childTnLst></p:cTn></p:par></p:childTnLst></p:cTn>"
            + "<p:prevCondLst><p:cond evt=\"onPrev\" delay=\"0\"><p:tgtEl><p:sldTgt/></p:tgtEl></p:cond></p:prevCondLst>"
            + "<p:nextCondLst><p:cond evt=\"onNext\" delay=\"0\"><p:tgtEl><p:sldTgt/></p:tgtEl></p:cond></p:nextCondLst></p:seq>"
            + "</p:childTnLst></p:cTn></p:par></p:tnLst></p:timing>";

    /** Dark pixels in the lower half of the slideshow, where the body text stands. */
    static int bodyInk(Quickpoint quickpoint) {
        // Counts pixels with red below 100 in the box x 40 to 359, y 80 to 199, which is 320 by
        // 120, or 38400 pixels. Only the red channel is read.
        Bitmap bitmap = shot(quickpoint);
        int ink = 0;
        for (int y = 80; y < 200; y++) {
            for (int x = 40; x < 360; x++) {
                ink += Color.red(bitmap.getPixel(x, y)) < 100 ? 1 : 0;
            }
        }
        return ink;
    }

    private static void tap(Quickpoint quickpoint) {
        // A down event and an up event at (200, 280), near the bottom middle, with event times 50
        // ms apart and no movement between them.
        long now = android.os.SystemClock.uptimeMillis();
        quickpoint.slideshowView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 280, 0));
        quickpoint.slideshowView.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 200, 280, 0));
    }

    @Test
    public void aTapBuildsTheBodyInBeforeTheNextSlide() throws Exception {
        // With the entrance effect, the first tap must add more than 50 dark pixels while the show
        // stays on slide 0; only the second tap moves on to index 1.
        byte[] deck = patch(QuickpointStartTest.pptx("One", "Two"), "ppt/slides/slide1.xml",
                xml -> xml.replace("</p:sld>", APPEAR_ON_CLICK + "</p:sld>"));
        Quickpoint quickpoint = open(folder, "build.pptx", deck, PPTX);
        new StartSlideshowAction(quickpoint).run();
        // Measured before any tap, while the effect has not yet played.
        int before = bodyInk(quickpoint);
        tap(quickpoint);
        waitFor(() -> bodyInk(quickpoint) > before + 50);
        assertEquals(0, quickpoint.slideshowView.getCurrentSlideIndex());
        tap(quickpoint);
        waitFor(() -> quickpoint.slideshowView.getCurrentSlideIndex() == 1);
    }

    /** The body turned from 0 to 90 degrees over 200 ms, on a click. */
    static final String SPIN_ON_CLICK = APPEAR_ON_CLICK.replace("presetClass=\"entr\"", "presetClass=\"emph\"").replaceFirst("<p:set>.*</p:set>",
            "<p:anim calcmode=\"lin\" valueType=\"num\"><p:cBhvr><p:cTn id=\"6\" dur=\"200\" fill=\"hold\"/>"
            + "<p:tgtEl><p:spTgt spid=\"3\"/></p:tgtEl><p:attrNameLst><p:attrName>style.rotation</p:attrName></p:attrNameLst>"
            + "</p:cBhvr><p:tavLst><p:tav tm=\"0\"><p:val><p:fltVal val=\"0\"/></p:val></p:tav>"
            + "<p:tav tm=\"100000\"><p:val><p:fltVal val=\"90\"/></p:val></p:tav></p:tavLst></p:anim>");

    /**
     * SPIN_ON_CLICK turns the effect into an emphasis and replaces the set with a linear animation
     * of style.rotation. Its keyframes are 0 at tm 0 and 90 at tm 100000, the end of the 200 ms.
     * The greedy .* in replaceFirst runs from the only <p:set> to the only </p:set>.
     */
    @Test
    public void aTapTurnsTheBodyAsItsRotationIsAnimated() throws Exception {
        turnsTheBodyTo90(SPIN_ON_CLICK, "spin.pptx");
    }

    @Test
    public void aTapTurnsTheBodyAsFarAsAFormulaWithAFunctionSays() throws Exception {
        // The end value becomes the string formula deg(pi/2); pi/2 radians is 90 degrees, so the
        // same target is expected.
        turnsTheBodyTo90(SPIN_ON_CLICK.replace("<p:fltVal val=\"90\"/>", "<p:strVal val=\"deg(pi/2)\"/>"), "deg.pptx");
    }

    private void turnsTheBodyTo90(String spin, String name) throws Exception {
        // The body is frame 1 of slide 0's shape tree, and spid 3 in the timing names the same
        // shape. After the tap, each poll draws a frame and then checks that the drawn rotation is
        // within 1 degree of 90. The last line checks that the tap played the effect and did not
        // move to the next slide.
        byte[] deck = patch(QuickpointStartTest.pptx("One", "Two"), "ppt/slides/slide1.xml", xml -> xml.replace("</p:sld>", spin + "</p:sld>"));
        Quickpoint quickpoint = open(folder, name, deck, PPTX);
        new StartSlideshowAction(quickpoint).run();
        org.apache.poi.xslf.usermodel.Frame body =
                (org.apache.poi.xslf.usermodel.Frame) quickpoint.getDocument().getSlide(0).getShapeTree().getFrames().get(1);
        tap(quickpoint);
        waitFor(() -> {
            shot(quickpoint);
            return Math.abs(body.getFrameTransform().getDrawnRotation() - 90) < 1;
        });
        assertEquals(0, quickpoint.slideshowView.getCurrentSlideIndex());
    }

    @Test
    public void aTapSetsTheRotationOfTheBody() throws Exception {
        // The effect becomes an emphasis, the set's attribute becomes style.rotation and its value
        // becomes "90", so the rotation jumps to 90 and does not animate.
        String turn = APPEAR_ON_CLICK.replace("presetClass=\"entr\"", "presetClass=\"emph\"")
                .replace("style.visibility", "style.rotation").replace("val=\"visible\"", "val=\"90\"");
        byte[] deck = patch(QuickpointStartTest.pptx("One", "Two"), "ppt/slides/slide1.xml", xml -> xml.replace("</p:sld>", turn + "</p:sld>"));
        Quickpoint quickpoint = open(folder, "turn.pptx", deck, PPTX);
        new StartSlideshowAction(quickpoint).run();
        org.apache.poi.xslf.usermodel.Frame body =
                (org.apache.poi.xslf.usermodel.Frame) quickpoint.getDocument().getSlide(0).getShapeTree().getFrames().get(1);
        tap(quickpoint);
        waitFor(() -> {
            shot(quickpoint);
            return Math.abs(body.getFrameTransform().getDrawnRotation() - 90) < 1;
        });
    }

    /** The animated font size of the run holding the character at index of the body's first paragraph, 0 if none. */
    private static float animatedSizeAt(org.apache.poi.xslf.usermodel.AbstractShape body, int index) {
        // Adds up run lengths until the running end passes index. With runs of 6 and 10
        // characters, index 9 misses the first run (end 6) and lands in the second (end 16). That
        // run's animated font size is returned, or 0 if it has none; an index past the text also
        // gives 0.
        int start = 0;
        for (org.apache.poi.xslf.usermodel.CharacterRun run
                : com.qo.android.quickpoint.animation.AnimationUtils.getParagraphs(body, null).get(0).getRuns()) {
            start += run.getTextLength();
            if (index < start) {
                org.apache.poi.xslf.usermodel.CharacterRunProperties props = run.getProps();
                return props.getAnimationInfo() != null && props.getAnimationInfo().fontSize != null
                        ? props.getAnimationInfo().fontSize : 0;
            }
        }
        return 0;
    }

    /** The body's text grown to twice its size over 2 s, on a click. */
    static final String GROW_ON_CLICK = APPEAR_ON_CLICK.replace("presetClass=\"entr\"", "presetClass=\"emph\"")
            .replaceFirst("<p:set>.*</p:set>", "<p:anim to=\"2\"><p:cBhvr><p:cTn id=\"6\" dur=\"2000\" fill=\"hold\"/>"
            + "<p:tgtEl><p:spTgt spid=\"3\"/></p:tgtEl><p:attrNameLst><p:attrName>style.fontSize</p:attrName></p:attrNameLst>"
            + "</p:cBhvr></p:anim>");

    /**
     * GROW_ON_CLICK animates style.fontSize to 2 over 2000 ms. The test waits until the first
     * character's animated size is larger than the size read before the tap, then checks that the
     * first paragraph's text is unchanged.
     */
    @Test
    public void textGrowingOnAClickKeepsItsWords() throws Exception {
        byte[] deck = patch(QuickpointStartTest.pptx("One", "Two"), "ppt/slides/slide1.xml", xml -> xml.replace("</p:sld>", GROW_ON_CLICK + "</p:sld>"));
        Quickpoint quickpoint = open(folder, "grow.pptx", deck, PPTX);
        new StartSlideshowAction(quickpoint).run();
        org.apache.poi.xslf.usermodel.AbstractShape body =
                (org.apache.poi.xslf.usermodel.AbstractShape) quickpoint.getDocument().getSlide(0).getShapeTree().getFrames().get(1);
        // The run's own font size, read before the tap, is the base that the animated size is
        // compared with.
        float size = body.j().get(0).getRuns().get(0).getProps().getFontSize();
        tap(quickpoint);
        waitFor(() -> {
            shot(quickpoint);
            return animatedSizeAt(body, 0) > size;
        });
        assertEquals("Point of slide 1", body.j().get(0).getText());
    }

    @Test
    public void redTextMadeRedderOnAClickStaysRed() throws Exception {
        // by is a relative change: over 200 ms the colour animation adds 32 to red and nothing to
        // green or blue.
        String redder = APPEAR_ON_CLICK.replace("presetClass=\"entr\"", "presetClass=\"emph\"").replaceFirst("<p:set>.*</p:set>",
                "<p:animClr clrSpc=\"rgb\"><p:cBhvr><p:cTn id=\"6\" dur=\"200\" fill=\"hold\"/><p:tgtEl><p:spTgt spid=\"3\"/></p:tgtEl>"
                + "<p:attrNameLst><p:attrName>style.color</p:attrName></p:attrNameLst></p:cBhvr><p:by><p:rgb r=\"32\" g=\"0\" b=\"0\"/></p:by></p:animClr>");
        // A second replace makes the "Point" run's self-closing properties hold a solid F00000
        // fill. It only matches if the slide has sz="3200"/> right before <a:t>Point.
        byte[] deck = patch(QuickpointStartTest.pptx("One", "Two"), "ppt/slides/slide1.xml", xml -> xml.replace("</p:sld>", redder + "</p:sld>")
                .replace("sz=\"3200\"/><a:t>Point", "sz=\"3200\"><a:solidFill><a:srgbClr val=\"F00000\"/></a:solidFill></a:rPr><a:t>Point"));
        Quickpoint quickpoint = open(folder, "redder.pptx", deck, PPTX);
        new StartSlideshowAction(quickpoint).run();
        org.apache.poi.xslf.usermodel.AbstractShape body =
                (org.apache.poi.xslf.usermodel.AbstractShape) quickpoint.getDocument().getSlide(0).getShapeTree().getFrames().get(1);
        tap(quickpoint);
        // red 0xF0 and 32 more is full red, opaque, not a carry into alpha
        waitFor(() -> {
            shot(quickpoint);
            org.apache.poi.xslf.usermodel.CharacterRunProperties props = com.qo.android.quickpoint.animation.AnimationUtils
                    .getParagraphs(body, null).get(0).getRuns().get(0).getProps();
            // Comparing through Integer.valueOf gives false, not an exception, while the animated
            // colour is still null.
            return props.getAnimationInfo() != null && Integer.valueOf(0xFFFF0000).equals(props.getAnimationInfo().color);
        });
    }

    @Test
    public void wordsAlreadyGrownStayFullSizeWhileTheNextGrows() throws Exception {
        // Adds a word-by-word iterate with a 500 ms step after the click effect's start
        // conditions. The search text must match GROW_ON_CLICK exactly, or grow stays the same as
        // GROW_ON_CLICK.
        String grow = GROW_ON_CLICK.replace("nodeType=\"clickEffect\"><p:stCondLst><p:cond delay=\"0\"/></p:stCondLst>",
                "nodeType=\"clickEffect\"><p:stCondLst><p:cond delay=\"0\"/></p:stCondLst>"
                + "<p:iterate type=\"wd\"><p:tmAbs val=\"500\"/></p:iterate>");
        byte[] deck = patch(QuickpointStartTest.pptx("One", "Two"), "ppt/slides/slide1.xml", xml -> xml.replace("</p:sld>", grow + "</p:sld>"));
        Quickpoint quickpoint = open(folder, "grow.pptx", deck, PPTX);
        new StartSlideshowAction(quickpoint).run();
        org.apache.poi.xslf.usermodel.AbstractShape body =
                (org.apache.poi.xslf.usermodel.AbstractShape) quickpoint.getDocument().getSlide(0).getShapeTree().getFrames().get(1);
        float size = body.j().get(0).getRuns().get(0).getProps().getFontSize();
        tap(quickpoint);
        // "Point of slide 1": while "slide" grows, "Point" has its full size
        waitFor(() -> {
            shot(quickpoint);
            // In "Point of slide 1", index 9 is the "s" of "slide", the third word. Its size must
            // lie strictly between the base and twice the base, while index 0 must already equal
            // exactly twice the base, since to="2" doubles the size.
            float third = animatedSizeAt(body, 9);
            return third > size && third < 2 * size && animatedSizeAt(body, 0) == 2 * size;
        });
    }
}
