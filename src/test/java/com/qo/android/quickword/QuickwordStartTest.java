/*
 * Drives the word editor activity end to end under Robolectric: each test writes a document into
 * the shadowed external storage, opens it with an ACTION_VIEW intent, and polls the main looper
 * until the model is loaded and laid out. Checks then read the model, the layout, the style at the
 * cursor, or the dark pixels the page control draws into a bitmap. Edits go through the text
 * editor and the input connection, as a keyboard's would. Saving calls saveDocument, runs the
 * activity it starts for a result, waits until the file on disk shows the edit, and hands that
 * result back. The helpers share the file field: start sets it, and open, savedText and
 * savedDocText read it, so start must run first.
 */
package com.qo.android.quickword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.qo.android.quickword.cursor.PageDrawDelegate;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import com.lormelio.android.R;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The word editor as the launcher starts it: ACTION_VIEW with a .docx file made here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickwordStartTest {

    /**
     * Three paragraphs, the second split into a plain run and a bold run, so the second reads back
     * as "Second bold" and start waits for three blocks.
     */
    private static final String BODY =
            "<w:p><w:r><w:t>First paragraph of the letter.</w:t></w:r></w:p>"
            + "<w:p><w:r><w:t xml:space=\"preserve\">Second </w:t></w:r><w:r><w:rPr><w:b/></w:rPr><w:t>bold</w:t></w:r></w:p>"
            + "<w:p><w:r><w:t>Third line.</w:t></w:r></w:p>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Sent as the intent's type for .docx files; it is also passed when a saved file is opened
     * again.
     */
    private static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

    /**
     * Set by start; open, savedText and savedDocText all act on it, so tests that save or reopen
     * must have gone through start.
     */
    private File file;

    private Quickword start(String body) throws Exception {
        // The block count is the number of pieces after splitting on "<w:p>" minus the empty
        // leading one: BODY gives 4 pieces, so the editor must lay out at least 3 blocks.
        return start("letter.docx", DocxModelTest.docx(body, null),
                DOCX, body.split("<w:p>").length - 1);
    }

    private Quickword start(String name, byte[] content, String type, int blocks) throws Exception {
        // the device: free internal storage and mounted external storage, where the file lies
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // External storage is marked mounted and the hot-plug receiver gets the same
        // ACTION_MEDIA_MOUNTED broadcast before the file is written there.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.os.Environment.getExternalStorageDirectory().mkdirs();
        com.qo.android.filesystem.ExternalStorageHotPlugReceiver.getInstance().onReceive(
                org.robolectric.RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(android.os.Environment.getExternalStorageDirectory())));
        // The name's extension and the MIME type passed to open are given separately.
        file = new File(android.os.Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), content);
        // blocks is a lower bound: open returns once the layout has at least that many blocks.
        return open(type, blocks);
    }

    /** Opens the file as the launcher does and waits for its blocks to be laid out. */
    private Quickword open(String type, int blocks) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        // setup() takes the activity through create, start and resume, but loading goes on
        // afterwards, so the state is polled below.
        Quickword quickword = Robolectric.buildActivity(Quickword.class, intent).setup().get();
        // All three must hold at once; the model can exist before it is marked loaded or before
        // its blocks are laid out.
        waitFor(() -> quickword.getDocumentModel() != null && quickword.documentState.isLoaded()
                && quickword.getPageControl().getLayoutManager().getBlockCount() >= blocks);
        return quickword;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of a 10 ms sleep, so about ten seconds plus looper time; the main
        // looper is idled each round so that work posted to it runs at all.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** Saves as the user does: the editor writes a copy and the save screen puts it in place. */
    private static void save(Quickword quickword, BooleanSupplier saved) throws Exception {
        quickword.saveDocument();
        // saveDocument starts another activity for a result; poll until that start has been
        // recorded.
        waitFor(() -> shadowOf(quickword).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult save = shadowOf(quickword).getNextStartedActivityForResult();
        // The activity is built from the class named in the recorded intent, with that same
        // intent, and taken through setup.
        android.app.Activity saver = Robolectric.buildActivity(
                Class.forName(save.intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), save.intent)
                .setup().get();
        // Waits on the file's content, since the write can end after setup returns.
        waitFor(saved);
        // The saver's result code and result intent are delivered back to the editor, ending the
        // save.
        shadowOf(quickword).receiveResult(save.intent, shadowOf(saver).getResultCode(), shadowOf(saver).getResultIntent());
    }

    /** The text of a block of the file as saved, or null while it cannot be read. */
    private String savedText(int block) {
        // Any failure, such as a file still being written, gives null so that waitFor can keep
        // polling.
        try {
            org.apache.poi.xwpf.usermodel.e saved = DocxModelTest.open(Files.readAllBytes(file.toPath()));
            return ((XParagraph) saved.a(block)).p();
        } catch (Exception e) {
            return null;
        }
    }

    /** Dark pixels drawn by the page control: the text. */
    private static int inkPixels(PageControl view) {
        return inkPixels(view, view.getHeight());
    }

    /** Dark pixels drawn by the page control above the given row. */
    private static int inkPixels(PageControl view, int rows) {
        // Width and height are raised to 1 because a bitmap cannot be zero-sized while the view
        // has no size yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int ink = 0;
        // Every second row and column is sampled, so the count is about a quarter of the dark
        // pixels; the tests' thresholds of 50 are in samples.
        for (int y = 0; y < Math.min(rows, bitmap.getHeight()); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                int c = bitmap.getPixel(x, y);
                // Dark means all three channels below 100: black text (0,0,0) counts, a white page
                // or pure green (0,255,0) does not.
                if (Color.red(c) < 100 && Color.green(c) < 100 && Color.blue(c) < 100) {
                    ink++;
                }
            }
        }
        return ink;
    }

    @Test
    public void docxOpensAndItsTextIsDrawn() throws Exception {
        Quickword quickword = start(BODY);
        // The two runs of the second paragraph come back as one string with the preserved space
        // between them.
        assertEquals("Second bold", ((XParagraph) quickword.getDocumentModel().a(1)).p());
        assertTrue(inkPixels(quickword.getPageControl()) > 50);
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void aDocxWithAListATableAPictureAndAHeaderIsShownAndSavedWhole() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A blank 30 by 15 PNG serves as the picture's image data.
        Bitmap.createBitmap(30, 15, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String body = "<w:p><w:pPr><w:numPr><w:ilvl w:val=\"0\"/><w:numId w:val=\"1\"/></w:numPr></w:pPr><w:r><w:t>Listed item</w:t></w:r></w:p>"
                + "<w:tbl><w:tblGrid><w:gridCol w:w=\"2000\"/></w:tblGrid><w:tr><w:tc><w:tcPr><w:tcW w:w=\"2000\" w:type=\"dxa\"/></w:tcPr>"
                + "<w:p><w:r><w:t>Cell</w:t></w:r></w:p></w:tc></w:tr></w:tbl>"
                + DocxModelTest.picture("")
                + "<w:p><w:r><w:t>Last line.</w:t></w:r></w:p>"
                + "<w:sectPr><w:headerReference w:type=\"default\" r:id=\"rId2\"/><w:pgSz w:w=\"12240\" w:h=\"15840\"/></w:sectPr>";
        String numbering = "<w:abstractNum w:abstractNumId=\"0\"><w:lvl w:ilvl=\"0\"><w:start w:val=\"1\"/><w:numFmt w:val=\"decimal\"/>"
                + "<w:lvlText w:val=\"%1.\"/><w:pPr><w:ind w:left=\"720\" w:hanging=\"360\"/></w:pPr></w:lvl></w:abstractNum>"
                + "<w:num w:numId=\"1\"><w:abstractNumId w:val=\"0\"/></w:num>";
        // Four body blocks are awaited: the listed paragraph, the table, the picture's paragraph
        // and the last line; the header is not among them.
        Quickword quickword = start("whole.docx", DocxModelTest.docx(body, "<w:p><w:r><w:t>Page header</w:t></w:r></w:p>",
                numbering, png.toByteArray()), DOCX, 4);
        assertTrue(inkPixels(quickword.getPageControl()) > 50);

        PageControl view = quickword.getPageControl();
        // the number is the mark the layout draws before the listed paragraph's first line
        assertTrue(((com.qo.android.text.ParagraphSettings) ((XParagraph) quickword.getDocumentModel().a(0)).c().extraData).dropCap
                instanceof com.qo.android.text.ListBullet);
        // the header is drawn in the top margin, above the first line of the body
        float[] first = view.getLayoutManager().getCaretRect(new TextPosition(0, 0), false, true);
        // Only rows above the first body line's caret rectangle value first[1], less 2 pixels, are
        // counted, so ink there comes from the header.
        assertTrue(inkPixels(view, (int) first[1] - 2) > 0);

        // Block 3 is "Last line.", so the text is typed at its start.
        view.getTextEditor().setCursorPosition(new TextPosition(3, 0));
        view.onCreateInputConnection(new EditorInfo()).commitText("New ", 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Once block 3 reads back edited, the list numbering, table cell, header and picture are
        // all checked in that same saved file.
        save(quickword, () -> "New Last line.".equals(savedText(3)));
        org.apache.poi.xwpf.usermodel.e saved = DocxModelTest.open(Files.readAllBytes(file.toPath()));
        assertEquals("Listed item", ((XParagraph) saved.a(0)).p());
        assertEquals(1, ((XParagraph) saved.a(0)).n().a());
        assertEquals("Cell", ((XParagraph) ((org.apache.poi.xwpf.usermodel.XTable) saved.a(1)).getCell(0, 0).a(0)).p());
        assertEquals("Page header", ((XParagraph) saved.N().v().a(0)).p());
        XCharacterRun picture = null;
        // Keeps the last run of the picture paragraph whose picture is an XPicture.
        for (XCharacterRun run : ((XParagraph) saved.a(2)).f()) {
            if (run.getPicture() instanceof org.apache.poi.xwpf.usermodel.XPicture) {
                picture = run;
            }
        }
        assertEquals(381000, ((org.apache.poi.xwpf.usermodel.XPicture) picture.getPicture()).getShapeWidth());
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void tabletShowsPagesAndGoesToAPage() throws Exception {
        StringBuilder body = new StringBuilder();
        // 120 paragraphs are enough that the document needs more than one page.
        for (int i = 0; i < 120; i++) {
            body.append("<w:p><w:r><w:t>Paragraph number ").append(i).append(" of a long document.</w:t></w:r></w:p>");
        }
        // A local file in the temporary folder, separate from the file field; this test opens it
        // by hand instead of through start.
        File file = folder.newFile("long.docx");
        Files.write(file.toPath(), DocxModelTest.docx(body.toString(), null));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        Quickword quickword = Robolectric.buildActivity(Quickword.class, intent).setup().get();
        waitFor(() -> quickword.documentState.isLoaded()
                && quickword.getPageControl().getLayoutManager().getBlockCount() == 120);
        PageControl view = quickword.getPageControl();
        // With the tablet qualifiers the layout manager is the paged PageDrawDelegate.
        assertTrue(view.getLayoutManager() instanceof PageDrawDelegate);
        assertTrue(inkPixels(view) > 50);
        PageDrawDelegate pages = (PageDrawDelegate) view.getLayoutManager();
        assertTrue(pages.getPageCount() > 1);
        // the go to page dialog hands the number to the editor
        quickword.goTo(2);
        // The looper is idled so the jump takes effect: the view scrolls down and the cursor moves
        // past block 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pages.getScrollOffsetY() > 0);
        assertTrue(view.getTextEditor().getCursorPosition().getItemIdx(0) > 0);

        // zooming in makes the pages wider on screen
        int width = pages.getPageWidth();
        // Zoom is raised by half again, e.g. 1.0 to 1.5.
        view.setZoom(view.getZoom() * 1.5f);
        assertTrue(pages.getPageWidth() > width);
    }

    @Test
    public void aGreenHighlightIsTheHighlightersBrightGreen() throws Exception {
        Quickword quickword = start("<w:p><w:r><w:rPr><w:highlight w:val=\"green\"/></w:rPr><w:t>Marked</w:t></w:r></w:p>");
        PageControl view = quickword.getPageControl();
        // Offset 2 puts the cursor inside "Marked", so the current style is that run's.
        view.getTextEditor().setCursorPosition(new TextPosition(0, 2));
        shadowOf(Looper.getMainLooper()).idle();
        // the colour the toolbar's bright green is stored as, not the dark green of the presets
        assertEquals(0xFF00FF00, view.getCurrentStyle().getBackground());
    }

    @Test
    public void typedTextIsSavedToTheDocx() throws Exception {
        Quickword quickword = start(BODY);
        PageControl view = quickword.getPageControl();
        shadowOf(Looper.getMainLooper()).idle();
        // isEditMode serves as the unsaved-changes flag: false just after opening, true after
        // typing.
        assertTrue("a document just opened has no unsaved changes", !quickword.isEditMode());
        view.getTextEditor().setCursorPosition(new TextPosition(2, 0));
        InputConnection input = view.onCreateInputConnection(new EditorInfo());
        // Inserting at the start of block 2 makes "Typed Third line."; removing one character
        // before the cursor then leaves "TypedThird line.".
        input.commitText("Typed ", 1);
        // the keyboard's backspace takes the space back
        input.deleteSurroundingText(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("TypedThird line.", ((XParagraph) quickword.getDocumentModel().a(2)).p());
        assertTrue(quickword.isEditMode());

        save(quickword, () -> "TypedThird line.".equals(savedText(2)));
        // The paragraph that was not edited keeps its text after saving.
        assertEquals("Second bold", savedText(1));
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void typedTextMadeBoldAndSuperscriptFromTheFormatMenuKeepsItAfterSavingAndReopening() throws Exception {
        Quickword quickword = start(BODY);
        PageControl view = quickword.getPageControl();
        shadowOf(Looper.getMainLooper()).idle();
        view.getTextEditor().setCursorPosition(new TextPosition(2, 0));
        view.onCreateInputConnection(new EditorInfo()).commitText("Loud ", 1);
        // Offsets 0 to 4 of block 2 select "Loud" and leave the space after it out.
        view.getSelectionController().selectRange(new TextPosition(2, 0), new TextPosition(2, 4));

        // the action bar's Format item opens its popup on the font tab; its bold button applies
        RoboMenu menu = new RoboMenu(quickword);
        quickword.onCreateOptionsMenu(menu);
        shadowOf(Looper.getMainLooper()).idle();
        String format = quickword.getString(R.string.menu_qw_format);
        // The Format item is found by its title string, so it is clicked whatever its position in
        // the menu.
        for (int i = 0; i < menu.size(); i++) {
            if (format.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                ((RoboMenuItem) menu.getItem(i)).click();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The latest popup window is the one the Format item opened; its buttons apply to the
        // selection.
        android.view.View fontTab = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        fontTab.findViewById(R.id.button_font_bold).performClick();
        fontTab.findViewById(R.id.button_font_superscript).performClick();
        save(quickword, () -> "Loud Third line.".equals(savedText(2)));

        // Opens the same saved file again with a fresh activity, waiting for three blocks.
        XParagraph reopened = (XParagraph) open(DOCX, 3).getDocumentModel().a(2);
        XCharacterRun first = reopened.f().get(0);
        assertEquals("Loud", first.c());
        assertTrue(first.e().bold);
        assertEquals("superscript", first.e().U());
        // Caps stay unset; the formatting reaches only "Loud", and the following run, starting
        // with the space, is not bold.
        assertTrue(first.e().getCaps() == null);
        assertTrue(!Boolean.TRUE.equals(reopened.f().get(1).e().bold));
    }

    /** The first paragraph of the binary file as saved, or null while it cannot be read. */
    private String savedDocText() {
        try {
            // Reads the saved file through the binary parser into a new model in the temporary
            // folder; any failure gives null so that waitFor can keep polling.
            org.apache.poi.hwpf.a parser = new org.apache.poi.hwpf.a(new java.io.FileInputStream(file), folder.getRoot().getPath());
            org.apache.poi.xwpf.usermodel.e model = new org.apache.poi.xwpf.usermodel.e(new org.apache.poi.xwpf.usermodel.i(), folder.getRoot().getPath());
            android.support.v4.content.a.a(model, parser);
            parser.C();
            return ((XParagraph) model.a(0)).p();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void docOpensIsEditedAndSavedAsDoc() throws Exception {
        // The binary document is read from the test resources and written to storage by start.
        byte[] doc = Files.readAllBytes(new File(getClass().getResource("/doc/sample.doc").toURI()).toPath());
        // Two blocks are awaited before the first paragraph's text is checked.
        Quickword quickword = start("sample.doc", doc, "application/msword", 2);
        assertEquals("Plain bold and italic words.", ((XParagraph) quickword.getDocumentModel().a(0)).p());
        assertTrue(inkPixels(quickword.getPageControl()) > 50);

        PageControl view = quickword.getPageControl();
        shadowOf(Looper.getMainLooper()).idle();
        view.getTextEditor().setCursorPosition(new TextPosition(0, 0));
        view.onCreateInputConnection(new EditorInfo()).commitText("Edited ", 1);
        shadowOf(Looper.getMainLooper()).idle();
        save(quickword, () -> "Edited Plain bold and italic words.".equals(savedDocText()));
    }

    @Test
    public void textInAnotherEncodingOpensAndSavesBack() throws Exception {
        // In ISO-8859-1 the ü and é are single bytes, so the import has to pick that encoding to
        // read them back.
        byte[] latin = "Zürich café\nSecond line".getBytes("ISO-8859-1");
        Quickword quickword = start("notes.txt", latin, "text/plain", 2);
        assertEquals("Zürich café", ((XParagraph) quickword.getDocumentModel().a(0)).p());

        PageControl view = quickword.getPageControl();
        shadowOf(Looper.getMainLooper()).idle();
        view.getTextEditor().setCursorPosition(new TextPosition(1, 0));
        view.onCreateInputConnection(new EditorInfo()).commitText("Über ", 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Polls until the whole file, read as UTF-8, contains the edited second line.
        save(quickword, () -> {
            try {
                return new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("Über Second line");
            } catch (java.io.IOException e) {
                return false;
            }
        });
        // it is written back as UTF-8 with a byte order mark, which opens with the same characters
        assertEquals("\uFEFFZürich café", new String(Files.readAllBytes(file.toPath()), "UTF-8").split("\r?\n")[0]);
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void aLongParagraphGoesOnTheNextPageFromTheLineThatDoesNotFit() throws Exception {
        // 1500 words, each "wordN" plus a space, make one paragraph too long for a single page.
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < 1500; i++) {
            words.append("word").append(i).append(' ');
        }
        Quickword quickword = start("<w:p><w:r><w:t>" + words + "</w:t></w:r></w:p><w:p><w:r><w:t>End.</w:t></w:r></w:p>");
        PageDrawDelegate pages = (PageDrawDelegate) quickword.getPageControl().getLayoutManager();
        // the pages are counted while the layout goes on after the blocks are there
        waitFor(() -> pages.getPageCount() >= 2);
        // the second page starts inside the first paragraph, at the start of a line
        TextPosition second = pages.getPageStartPosition(1);
        // The second page begins in block 0, the long paragraph, and not at block 1.
        assertEquals(0, second.getItemIdx(0));
        assertTrue(second.getCursorPos() > 0);
        // The character before the page's start offset is a space, so the page breaks at a line
        // start between words: if the offset is 12, "word0 word1 " puts a space at index 11.
        assertEquals(' ', words.charAt(second.getCursorPos() - 1));
    }
}
