/*
 * Drives the PDF screen under Robolectric to add comments from a text selection and with drawing
 * tools, then saves, reopens the file and checks the comments both in the view's page layout and
 * in the saved bytes read back by PDFBox. The start, open, menu, touch, selection and wait steps
 * come from PdfViewJobsTest and RenderScreenTest, and every test first writes its three-page PDF
 * into the temporary folder. Other tests put a polygon or a form field with a calculate script
 * into the file beforehand, remove the file's folder before closing, or stop a screen unsaved and
 * check the offer to restore its comments.
 */
package com.qo.android.am.pdflib;

import static com.qo.android.am.pdflib.PdfViewJobsTest.open;
import static com.qo.android.am.pdflib.PdfViewJobsTest.selectWord;
import static com.qo.android.am.pdflib.PdfViewJobsTest.selectionBar;
import static com.qo.android.am.pdflib.RenderScreenTest.makePdf;
import static com.qo.android.am.pdflib.RenderScreenTest.menu;
import static com.qo.android.am.pdflib.RenderScreenTest.start;
import static com.qo.android.am.pdflib.RenderScreenTest.touch;
import static com.qo.android.am.pdflib.RenderScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;

import com.qo.android.am.pdflib.annot.PdfAnnot;
import com.qo.android.am.pdflib.app.RenderScreen;
import com.qo.android.am.pdflib.app.RenderView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Comments of the kinds not made by RenderScreenTest, and their autosave, on the three-page PDF. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfAnnotationJobsTest {
    /**
     * A fresh folder for each test; the PDFs made by makePdf and the copies written here live in
     * it and are deleted with it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The kinds of the comments on page 1 (3 underline, 4 strike-out, 10 line, 18 freehand). */
    private static List<Integer> kinds(RenderView view) {
        // Only page 1 is read, so any comment the tests add must land there to be counted.
        List<Integer> kinds = new ArrayList<Integer>();
        for (PdfAnnot annot : view.getDocState().pdfDocument.getPageLayout().getPageAnnots(1, false)) {
            kinds.add(annot.getType());
        }
        // Sorting makes the comparison independent of the order the layout keeps comments in, so
        // List.of(3, 4) matches whichever was added first.
        java.util.Collections.sort(kinds);
        return kinds;
    }

    /** Saves the document and opens it again in a new screen. */
    private static RenderView saveAndReopen(RenderScreen screen, File file) throws Exception {
        // menu drains the main looper after the click, and the assert below relies on the save
        // having run by then.
        menu(screen, "cer_menu_save");
        assertTrue(!RenderScreen.getRenderView(screen).isModified());
        // A new screen reads the file from disk, so the comments it finds come from what was
        // written, not from the first screen's memory.
        return open(start(file));
    }

    /** Picks an entry of the "more" comments of the selection (1 underline, 2 strike-out). */
    private static void moreComments(int entry) {
        // Button 2 of the selection bar opens the list, and clickOnItem takes the list position of
        // the entry.
        selectionBar(2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
    }

    @Test
    public void anUnderlineAndAStrikeOutOfSelectedTextAreSavedAndFoundAfterReopening() throws Exception {
        File file = makePdf(folder, null);
        RenderScreen screen = start(file);
        RenderView view = open(screen);
        selectWord(screen, view, "Hello", 1);
        // The underline is made first and the strike-out second, which the sorted kinds below read
        // as 3 and 4.
        moreComments(1);
        selectWord(screen, view, "page", 1);
        moreComments(2);
        assertEquals(List.of(3, 4), kinds(view));
        assertEquals(List.of(3, 4), kinds(saveAndReopen(screen, file)));
        // Other readers find the marked words by the quadrilaterals of the saved marks.
        try (PDDocument doc = Loader.loadPDF(file)) {
            for (PDAnnotation mark : doc.getPage(0).getAnnotations()) {
                // A text mark stores four corner points of two numbers each per quadrilateral, so
                // 8 values means each one-word mark has a single quadrilateral; the cast expects
                // every comment on page 1 to be a text mark.
                assertEquals(8, ((PDAnnotationTextMarkup) mark).getQuadPoints().length);
            }
        }
    }

    /** Drags across the page with a drawing tool of the menu. */
    private static void draw(RenderScreen screen, RenderView view, String tool, int y) {
        // The drag goes from (60, y) through (120, y + 30) to (180, y + 60) in view pixels, so a
        // line gets two distinct ends and a freehand path three points; callers pick y values that
        // keep both drawings on page 1.
        menu(screen, tool);
        touch(view, MotionEvent.ACTION_DOWN, 60, y);
        touch(view, MotionEvent.ACTION_MOVE, 120, y + 30);
        touch(view, MotionEvent.ACTION_MOVE, 180, y + 60);
        touch(view, MotionEvent.ACTION_UP, 180, y + 60);
    }

    @Test
    public void aLineAndAFreehandDrawingAreSavedAndFoundAfterReopening() throws Exception {
        File file = makePdf(folder, null);
        RenderScreen screen = start(file);
        RenderView view = open(screen);
        draw(screen, view, "cer_menu_draw_line", 150);
        draw(screen, view, "cer_menu_draw_freehand", 250);
        assertEquals(List.of(10, 18), kinds(view));
        assertEquals(List.of(10, 18), kinds(saveAndReopen(screen, file)));
        // Each drawing's border style is written once.
        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of "/BS" occurrences; ISO-8859-1 maps each byte to one character, so binary
        // streams do not disturb the count.
        assertEquals(2, saved.split("/BS", -1).length - 1);
    }

    @Test
    public void aPolygonOfTheFileTakesANewColourAndIsSaved() throws Exception {
        File file = folder.newFile();
        try (PDDocument doc = Loader.loadPDF(makePdf(folder, null))) {
            // The polygon is built straight in its dictionary: a 100 by 100 rectangle at (100,
            // 300), a triangle of three vertices inside it and the colour (0, 0, 1), blue in RGB.
            COSDictionary polygon = new COSDictionary();
            polygon.setItem(COSName.TYPE, COSName.ANNOT);
            polygon.setItem(COSName.SUBTYPE, COSName.getPDFName("Polygon"));
            polygon.setItem(COSName.RECT, new PDRectangle(100, 300, 100, 100).getCOSArray());
            polygon.setItem(COSName.getPDFName("Vertices"), COSArray.ofCOSIntegers(List.of(100, 300, 200, 300, 150, 400)));
            polygon.setItem(COSName.C, COSArray.ofCOSIntegers(List.of(0, 0, 1)));
            doc.getPage(0).getAnnotations().add(PDAnnotation.createAnnotation(polygon));
            doc.save(file);
        }
        RenderScreen screen = start(file);
        // The polygon is the only comment on page 1, so index 0 is it.
        PdfAnnot annot = open(screen).getDocState().pdfDocument.getPageLayout().getPageAnnots(1, false).get(0);
        // As the colour picker of the comment's menu does.
        annot.setColor(0xFFFF0000);
        saveAndReopen(screen, file);
        try (PDDocument doc = Loader.loadPDF(file)) {
            assertEquals(1f, doc.getPage(0).getAnnotations().get(0).getColor().getComponents()[0], 0f);
        }
    }

    @Test
    public void aCommentStaysOnTheScreenWhenItsSaveAtClosingFails() throws Exception {
        File dir = folder.newFolder();
        // The file sits alone in its own folder so that both can be deleted below.
        File file = new File(dir, "doc.pdf");
        Files.copy(makePdf(folder, null).toPath(), file.toPath());
        RenderScreen screen = start(file);
        RenderView view = open(screen);
        draw(screen, view, "cer_menu_draw_line", 150);
        // The folder goes away with the file (the card is taken out), so the save cannot write.
        Files.delete(file.toPath());
        Files.delete(dir.toPath());
        // The line has marked the document modified, so closing asks whether to save first.
        menu(screen, "cer_menu_close");
        // "Save" is picked in the question before closing.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the looper lets the failed save report back before the screen's state is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The screen must stay open and keep both the drawn line and its modified flag, so the
        // user's unsaved comment is not lost.
        assertTrue(!screen.isFinishing());
        assertEquals(List.of(10), kinds(view));
        assertTrue(view.isModified());
    }

    @Test
    public void commentsOfAKilledScreenAreRestoredWhenTheDocumentOpensAgain() throws Exception {
        File file = makePdf(folder, null);
        // setup takes the screen through create, start and resume; the controller is kept so the
        // lifecycle can be stepped by hand afterwards.
        ActivityController<RenderScreen> killed = Robolectric.buildActivity(RenderScreen.class, RenderScreenTest.viewIntent(file, false)).setup();
        RenderView view = open(killed.get());
        draw(killed.get(), view, "cer_menu_draw_line", 150);
        // The process ends: the screen is not closed and nothing is saved.
        killed.pause().stop();

        // A second screen on the same file, whose content on disk is unchanged.
        RenderView again = open(start(file));
        // The restore question shows up after the new screen has loaded, so the test polls until
        // an alert is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // "Restore" is picked.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The restored line is found in the layout even though the file never held it.
        assertEquals(List.of(10), kinds(again));
        // The restored comment is not yet in the file, so the view counts as modified and a save
        // would write it.
        assertTrue(again.isModified());
    }

    @Test
    public void aFormFieldKeepsItsCalculationWhenACommentIsSaved() throws Exception {
        File file = folder.newFile();
        try (PDDocument doc = Loader.loadPDF(makePdf(folder, null))) {
            COSDictionary calculate = new COSDictionary();
            // The calculate action (entry C of the field's additional actions) computes the value
            // by script; the stored value 42 is what it computes, and both must survive the save
            // below.
            calculate.setItem(COSName.S, COSName.JAVA_SCRIPT);
            calculate.setString(COSName.JS, "event.value = 6 * 7;");
            COSDictionary actions = new COSDictionary();
            actions.setItem(COSName.C, calculate);
            // One dictionary serves as the page's widget and as the form's only field, as merged
            // field and widget dictionaries are in PDF.
            COSDictionary field = new COSDictionary();
            field.setItem(COSName.TYPE, COSName.ANNOT);
            field.setItem(COSName.SUBTYPE, COSName.WIDGET);
            field.setItem(COSName.FT, COSName.TX);
            field.setString(COSName.T, "Total");
            field.setString(COSName.V, "42");
            field.setString(COSName.DA, "/Helv 12 Tf 0 g");
            field.setItem(COSName.RECT, new PDRectangle(300, 300, 100, 20).getCOSArray());
            field.setItem(COSName.AA, actions);
            doc.getPage(0).getAnnotations().add(PDAnnotation.createAnnotation(field));
            PDAcroForm form = new PDAcroForm(doc);
            form.getCOSObject().setItem(COSName.FIELDS, new COSArray(List.of(field)));
            doc.getDocumentCatalog().setAcroForm(form);
            doc.save(file);
        }
        // Saving a comment writes the filled fields of the form again.
        RenderScreen screen = start(file);
        // The drawn line marks the document modified, so the save in saveAndReopen has something
        // to write.
        draw(screen, open(screen), "cer_menu_draw_line", 150);
        saveAndReopen(screen, file);
        try (PDDocument doc = Loader.loadPDF(file)) {
            // The field is looked up by its name T after the save and reopen.
            PDField total = doc.getDocumentCatalog().getAcroForm().getField("Total");
            assertEquals("42", total.getValueAsString());
            assertEquals("event.value = 6 * 7;", ((PDActionJavaScript) total.getActions().getC()).getAction());
        }
    }
}
