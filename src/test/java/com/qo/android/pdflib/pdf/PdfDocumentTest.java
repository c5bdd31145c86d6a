/*
 * Tests that build small PDF files in a temporary folder and open them through PdfPageRenderer.
 * They check page text, search hits, comments saved as an update, passwords and rights, inherited
 * page sizes, and the outline dialog. Each file comes from the shared makePdf helper, from
 * protect, or from PDFBox directly, and open hands it to openDocument. load must run for a page
 * before getPageText or searchPageText is asked about it. The comment and outline tests run real
 * screens under Robolectric and idle the main looper so that posted work finishes before the
 * assertions.
 */
package com.qo.android.pdflib.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.qo.android.am.pdflib.annot.PdfAnnot;
import com.qo.android.am.pdflib.annot.PdfAnnotManager;
import com.qo.android.am.pdflib.layout.Marker;
import android.graphics.Bitmap;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import com.qo.android.am.pdflib.app.BookmarksDialogFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.qo.android.am.pdflib.app.CommentsScreen;
import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.resource.ResourceHelper;

import com.qo.android.am.pdflib.render.ColorPair;
import com.qo.android.am.pdflib.render.PageRenderer;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The viewer's document (PdfPageRenderer) on PDF files made here: three pages of text with an
 * outline, one of them encrypted with a user password. Pages give their text, search finds a word,
 * comments are saved as an update of the file and read again, the password is checked and the
 * outline leads to its pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfDocumentTest {
    /**
     * Expected text of pages 1 to 3 of the helper's file, indexed by page minus one; only the
     * third holds "zebra", which the search test depends on.
     */
    private static final String[] TEXT = {"Hello page 1", "Hello page 2", "Page three has the word zebra"};

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so files from newFile last
     * only for one test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Plain defaults: no AES and compress on, the same values the password test and the "plain"
     * files below rely on.
     */
    private File makePdf(String password) throws Exception {
        return makePdf(password, false, true);
    }

    private File makePdf(String password, boolean aes, boolean compress) throws Exception {
        // The third argument is fixed to false for every file made in this class; only the
        // password, cipher and compression vary.
        return com.qo.android.am.pdflib.RenderScreenTest.makePdf(folder, password, false, aes, compress);
    }

    /**
     * openDocument throws on failure, for example EncryptedException for a wrong password; pass
     * null as the password for unencrypted files.
     */
    private static PdfPageRenderer open(File file, String password) throws Exception {
        PdfPageRenderer document = new PdfPageRenderer(4000000, 5, 0, 0, true, new ColorPair());
        document.openDocument(file.getPath(), password, null);
        return document;
    }

    /** Reads a page's contents into the store and builds its text layer, as the render thread does. */
    private static void load(PdfPageRenderer document, int page) {
        // Pages are numbered from 1 throughout these tests, and currentPage is set to the page
        // about to be read.
        document.currentPage = page;
        PdfPageRenderer.loadPageContents(document, page, 72, 72, false);
        // Runs after loadPageContents because the text layer is built from the contents now in the
        // page store.
        document.ensurePageLayout(page, false);
    }

    private static String text(View view, String id) {
        // The view id is looked up by its resource name; a missing id or a view that is not a
        // TextView fails the test with an exception.
        return ((TextView) view.findViewById(ResourceHelper.getId(id))).getText().toString();
    }

    /** Dark pixels in a band of rows (as a share of the band's top-to-bottom span in points). */
    private static int darkPixels(Bitmap bitmap, float fromPoint, float toPoint) {
        // Bitmap rows per point, taking the page as 792 points high (the default PDFBox page). For
        // a bitmap 1584 rows high the ratio is 2, so the band from 80 to 95 points covers rows 160
        // to 189.
        float ratio = bitmap.getHeight() / 792f;
        int dark = 0;
        // The band's end is exclusive, and the loop also stops at the last row so a band reaching
        // past the page cannot read outside the bitmap.
        for (int y = (int) (fromPoint * ratio); y < (int) (toPoint * ratio) && y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Only the low byte of the ARGB pixel, the blue channel, is tested: white (0xff)
                // never counts, and black text (0x00) always does.
                if ((bitmap.getPixel(x, y) & 0xff) < 0x80) {
                    dark++;
                }
            }
        }
        return dark;
    }

    @Test
    public void pagesShowTheirText() throws Exception {
        PdfPageRenderer document = open(makePdf(null), null);
        assertEquals(3, document.getPageCount());
        for (int page = 1; page <= 3; page++) {
            load(document, page);
            assertEquals(TEXT[page - 1], document.getPageText(page));
        }
        // The page's display list drawn into a bitmap: the line of text (baseline 92 points from
        // the top) is inked, the rest of the page stays white.
        PageRenderer renderer = new PageRenderer();
        // Page 3 was the last one loaded by the loop above, so its contents are still in the page
        // store.
        renderer.setup(72, 600000, document.pageStore.getPageWidth(3), document.pageStore.getPageHeight(3), new ColorPair());
        renderer.renderAll(document.pageStore.getContents(3, false));
        Bitmap bitmap = renderer.getBitmap();
        // More than 20 dark pixels in the band around the baseline show that glyphs were drawn;
        // the large band lower down must contain no ink at all.
        assertTrue(darkPixels(bitmap, 80, 95) > 20);
        assertEquals(0, darkPixels(bitmap, 200, 700));
    }

    @Test
    public void wanderingBaselinesOfAScannedPageGiveItsLines() throws Exception {
        // The text layer of a scanned page: ten lines of ten words, each word on its own baseline
        // up to 4 points above or below the line's.
        String[] words = {"the", "quick", "brown", "fox", "jumps", "over", "a", "lazy", "dog", "again"};
        File file = folder.newFile();
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                for (int line = 0; line < 10; line++) {
                    float x = 50;
                    for (int w = 0; w < words.length; w++) {
                        cs.beginText();
                        cs.setFont(font, 10);
                        cs.newLineAtOffset(x, 700 - 20 * line + new int[] {4, 0, -4}[w % 3]);
                        cs.showText(words[w]);
                        cs.endText();
                        // getStringWidth is in thousandths of the font size, so at size 10
                        // dividing by 100 gives points; the extra 6 points leave a clear gap
                        // between words.
                        x += font.getStringWidth(words[w]) / 100 + 6;
                    }
                }
            }
            doc.save(file);
        }
        PdfPageRenderer document = open(file, null);
        load(document, 1);
        // The whole page must read as ten copies of the sentence, with single spaces between words
        // and a newline between lines. The text layer therefore has to merge baselines that differ
        // by up to 8 points into one line.
        assertEquals(String.join("\n", java.util.Collections.nCopies(10, String.join(" ", words))), document.getPageText(1));
    }

    @Test
    public void searchFindsTheWordOnPageThreeOnly() throws Exception {
        PdfPageRenderer document = open(makePdf(null), null);
        List<Integer> found = new ArrayList<Integer>();
        for (int page = 1; page <= 3; page++) {
            load(document, page);
            // The query is upper case and the page is lower case, so a hit shows that the search
            // ignores case with these flags.
            Vector<Marker> hits = document.searchPageText("ZEBRA", false, false, true, page);
            if (!hits.isEmpty()) {
                found.add(page);
                assertEquals(1, hits.size());
                // A positive width shows the hit was given a real rectangle on the page, not only
                // a page match.
                assertTrue(hits.get(0).rects.get(0).width > 0);
            }
        }
        // Exactly one page matched, and it was page 3; a hit on page 1 or 2 would add that page to
        // the list.
        assertEquals(List.of(3), found);
    }

    @Test
    public void highlightAndStickyNoteAreSavedAndFoundAgain() throws Exception {
        // The switch is static, so it stays on for any test that runs after this one in the same
        // process.
        PdfAnnotManager.setEnabled(true);
        File file = makePdf(null);
        PdfPageRenderer document = open(file, null);
        PdfAnnotManager annots = document.getPageLayout();
        Vector<XYRect> noteBox = new Vector<XYRect>();
        noteBox.add(new XYRect(7200, 9000, 2000, 2000));
        // The comments list below expects this note under "Page 1" and the highlight under "Page
        // 3".
        PdfAnnot note = PdfAnnot.createAnnotation(1, "tester", null, noteBox, null, 1, 0xffff0000, 0, 1f, annots);
        note.setContents("Check this page");
        annots.addUserAnnot(note);
        Vector<XYRect> lineBox = new Vector<XYRect>();
        lineBox.add(new XYRect(7200, 9000, 20000, 1400));
        Vector<Integer> modes = new Vector<Integer>();
        modes.add(0);
        PdfAnnot highlight = PdfAnnot.createAnnotation(2, "tester", null, lineBox, modes, 3, 0xffffff00, 0, 0f, annots);
        highlight.setContents("The zebra");
        annots.addUserAnnot(highlight);

        // The writer gives an incremental update, to be put after the file's own bytes.
        File update = folder.newFile();
        // The second argument is written into the file as the reader's name, as the encrypted-file
        // test checks.
        new AnnotObjWriter(document, "test").write(update, false);
        File saved = folder.newFile();
        // The original bytes must come first: an incremental update adds objects and a
        // cross-reference section that point back into the file before it.
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write(Files.readAllBytes(file.toPath()));
            out.write(Files.readAllBytes(update.toPath()));
        }

        // The comments list of the viewer scans the reopened file page by page.
        PdfPageRenderer reopened = open(saved, null);
        RenderView view = new RenderView(RuntimeEnvironment.getApplication());
        view.setDocument(reopened);
        // Set before the activity is built, so the screen finds the document and view when it is
        // created.
        CommentsScreen.setSources(reopened, view);
        CommentsScreen screen = Robolectric.buildActivity(CommentsScreen.class).setup().get();
        ListAdapter list = screen.getListAdapter();
        // The scan posts its rows to the main looper, so the loop idles it every 10 ms. It stops
        // once two rows are present, or after about 10 seconds, and the assertion below then
        // reports what was found.
        for (int wait = 0; wait < 1000 && list.getCount() < 2; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> comments = new ArrayList<String>();
        for (int row = 0; row < list.getCount(); row++) {
            View item = list.getView(row, null, screen.getListView());
            // Each row reads as its title and details joined, for example "Page 1: Check this
            // page".
            comments.add(text(item, "cer_title") + ": " + text(item, "cer_details"));
        }
        // Rows come in page order, and each carries the contents text set on its annotation before
        // saving.
        assertEquals(List.of("Page 1: Check this page", "Page 3: The zebra"), comments);
    }

    @Test
    public void passwordOpensTheFileAndAWrongOneIsRefused() throws Exception {
        File file = makePdf("secret");
        try {
            // Reaching fail means the wrong password was accepted; the expected EncryptedException
            // skips it.
            open(file, "wrong");
            fail("a wrong password opened the file");
        } catch (EncryptedException expected) {
        }
        // A new renderer is opened for the right password rather than reusing the failed one.
        PdfPageRenderer document = open(file, "secret");
        assertEquals(3, document.getPageCount());
        load(document, 3);
        assertEquals(TEXT[2], document.getPageText(3));
    }

    @Test
    public void filesOpenWithPlainOrStreamedCrossReferencesAndEitherCipher() throws Exception {
        // Covers both compress values, each with both ciphers, plus an unencrypted file for each
        // compress value: six files in all.
        for (boolean compress : new boolean[] {false, true}) {
            for (boolean aes : new boolean[] {false, true}) {
                // Opened with "owner-pw" rather than the password given to makePdf, so that other
                // password must also open the file.
                PdfPageRenderer document = open(makePdf("pw", aes, compress), "owner-pw");
                load(document, 2);
                assertEquals(TEXT[1], document.getPageText(2));
            }
            PdfPageRenderer plain = open(makePdf(null, false, compress), null);
            load(plain, 1);
            assertEquals(TEXT[0], plain.getPageText(1));
        }
    }

    /** The test file with a title, encrypted for the user password "secret" with the given rights. */
    private File protect(AccessPermission permission) throws Exception {
        File file = folder.newFile();
        try (PDDocument doc = Loader.loadPDF(makePdf(null))) {
            doc.getDocumentInformation().setTitle("Three pages");
            // "owner" is the owner password and "secret" the user password, which the tests below
            // pass to open.
            StandardProtectionPolicy policy = new StandardProtectionPolicy("owner", "secret", permission);
            // PDFBox applies the given rights and key length when the file is saved.
            policy.setEncryptionKeyLength(128);
            doc.protect(policy);
            doc.save(file);
        }
        return file;
    }

    @Test
    public void aCommentWithBracketsIsSavedIntoAnEncryptedFileAsWritten() throws Exception {
        PdfAnnotManager.setEnabled(true);
        File file = protect(new AccessPermission());
        PdfPageRenderer document = open(file, "secret");
        PdfAnnotManager annots = document.getPageLayout();
        Vector<XYRect> noteBox = new Vector<XYRect>();
        noteBox.add(new XYRect(7200, 9000, 2000, 2000));
        PdfAnnot note = PdfAnnot.createAnnotation(1, "tester", null, noteBox, null, 1, 0xffff0000, 0, 1f, annots);
        // Brackets must be escaped inside a PDF literal string, so this checks that the writer
        // escapes them and still encrypts the string correctly.
        note.setContents("Check (this) page");
        annots.addUserAnnot(note);
        File update = folder.newFile();
        new AnnotObjWriter(document, "test").write(update, false);
        File saved = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write(Files.readAllBytes(file.toPath()));
            out.write(Files.readAllBytes(update.toPath()));
        }
        // Read by another reader: the strings decrypt to what was written, with no escapes left.
        try (PDDocument doc = Loader.loadPDF(saved, "secret")) {
            assertEquals("Check (this) page", doc.getPage(0).getAnnotations().get(0).getContents());
            // The writer's own entry names the reader given to it ("test").
            String readerKey = doc.getDocumentInformation().getMetadataKeys().stream()
                    .filter(key -> key.endsWith("ReaderInfo")).findFirst().get();
            assertTrue(doc.getDocumentInformation().getCustomMetadataValue(readerKey).endsWith(" Reader test"));
        }
    }

    @Test
    public void anEncryptedFileThatForbidsCopyingKeepsItsTextFromBeingCopied() throws Exception {
        AccessPermission noCopy = new AccessPermission();
        // A new AccessPermission grants every right, so only copying text is taken away here.
        noCopy.setCanExtractContent(false);
        PdfPageRenderer document = open(protect(noCopy), "secret");
        assertFalse(document.canCopy());
        // Commenting must stay allowed, so the check for copying must not block the other rights.
        assertTrue(document.canComment());
    }

    @Test
    public void aPageWithAscii85ContentsShowsItsText() throws Exception {
        // The page's text is drawn by an ASCII85 stream whose data ends with the stream, the "~>"
        // marker cut off; its last group, " Tj", has four digits. A second stream ends the text.
        File file = folder.newFile();
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            PDResources resources = new PDResources();
            String font = resources.add(new PDType1Font(Standard14Fonts.FontName.HELVETICA)).getName();
            page.setResources(resources);
            PDStream text = new PDStream(doc);
            // Opening the stream with this filter makes PDFBox store the written bytes
            // ASCII85-encoded.
            try (OutputStream out = text.createOutputStream(COSName.ASCII85_DECODE)) {
                out.write(("BT /" + font + " 9 Tf 72 700 Td (" + TEXT[0] + ") Tj").getBytes("ISO-8859-1"));
            }
            String data;
            try (InputStream in = text.getCOSObject().createRawInputStream()) {
                // Trimming first makes the last two characters the "~>" marker and not a trailing
                // newline.
                data = new String(in.readAllBytes(), "ISO-8859-1").trim();
            }
            try (OutputStream out = text.getCOSObject().createRawOutputStream()) {
                // Removing the marker leaves data that stops in the middle of the final group, so
                // the decoder must end it at the end of the stream.
                out.write(data.substring(0, data.length() - 2).getBytes("ISO-8859-1"));
            }
            PDStream end = new PDStream(doc);
            try (OutputStream out = end.createOutputStream()) {
                out.write(" ET".getBytes("ISO-8859-1"));
            }
            // BT opens in the first stream and ET closes it in the second, so the reader must
            // treat the page's content streams as one.
            page.setContents(List.of(text, end));
            doc.save(file);
        }
        PdfPageRenderer document = open(file, null);
        load(document, 1);
        assertEquals(TEXT[0], document.getPageText(1));
    }

    @Test
    public void inlineFontsOfTwoPagesEachDrawTheirOwnPage() throws Exception {
        // Each page holds its font dictionary inline, under the same name: Helvetica on page 1,
        // Courier, whose "i" is much wider, on page 2. Page 2's word is the wider one.
        File file = folder.newFile();
        try (PDDocument doc = new PDDocument()) {
            for (Standard14Fonts.FontName name : new Standard14Fonts.FontName[] {Standard14Fonts.FontName.HELVETICA, Standard14Fonts.FontName.COURIER}) {
                PDPage page = new PDPage();
                doc.addPage(page);
                PDType1Font font = new PDType1Font(name);
                // A direct font dictionary is written inline in each page's resources, not as a
                // shared object. Both pages then use the same resource name with different fonts,
                // so a font kept by name alone would draw page 2 in Helvetica.
                font.getCOSObject().setDirect(true);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(font, 20);
                    cs.newLineAtOffset(72, 700);
                    cs.showText("iiii");
                    cs.endText();
                }
            }
            doc.save(file);
        }
        PdfPageRenderer document = open(file, null);
        int[] widths = new int[2];
        for (int page = 1; page <= 2; page++) {
            load(document, page);
            // The width of the first hit's rectangle is used as the drawn width of the word.
            widths[page - 1] = document.searchPageText("iiii", false, false, true, page).get(0).rects.get(0).width;
        }
        // In Helvetica "i" is 222 thousandths of an em wide and in Courier it is 600, about 2.7
        // times wider. The test asks only for 1.5 times: with page 1 at 400, page 2 must exceed
        // 600.
        assertTrue(widths[1] > widths[0] * 3 / 2);
    }

    @Test
    public void pagesTakeTheSizeSetOnTheirPagesNode() throws Exception {
        // Two pages under a node of the page tree that gives them their size (300 x 400 points).
        File file = folder.newFile();
        try (PDDocument doc = new PDDocument()) {
            PDPage first = new PDPage();
            PDPage second = new PDPage();
            doc.addPage(first);
            doc.addPage(second);
            COSDictionary root = doc.getPages().getCOSObject();
            COSDictionary node = new COSDictionary();
            node.setItem(COSName.TYPE, COSName.PAGES);
            node.setItem(COSName.PARENT, root);
            // The new node becomes the parent of both pages and gives them their size.
            node.setItem(COSName.KIDS, new COSArray(List.of(first.getCOSObject(), second.getCOSObject())));
            node.setInt(COSName.COUNT, 2);
            node.setItem(COSName.MEDIA_BOX, new PDRectangle(300, 400).getCOSArray());
            for (PDPage page : List.of(first, second)) {
                // Each page loses its own MediaBox, so its size can only come from the node above
                // it.
                page.getCOSObject().removeItem(COSName.MEDIA_BOX);
                page.getCOSObject().setItem(COSName.PARENT, node);
            }
            // The root now has one kid, the new node, and its Count stays 2.
            root.setItem(COSName.KIDS, new COSArray(List.of(node)));
            doc.save(file);
        }
        PdfPageRenderer document = open(file, null);
        assertEquals(2, document.getPageCount());
        // Sizes are in hundredths of a point: 300 points is 30000 and 400 points is 40000.
        assertEquals(30000, document.getPageWidth(2));
        assertEquals(40000, document.getPageHeight(2));
    }

    @Test
    public void outlineItemsLeadToTheirPages() throws Exception {
        PdfPageRenderer document = open(makePdf(null), null);
        OutlineHost host = Robolectric.buildActivity(OutlineHost.class).setup().get();
        BookmarksDialogFragment outline = new BookmarksDialogFragment();
        // The dialog gets its arguments, its host activity and the document before it is shown.
        outline.setup(new Bundle(), host, document);
        outline.show(host.getSupportFragmentManager(), "outline");
        // Idling the looper runs the pending fragment transaction, so the dialog and its list
        // exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) outline.getDialog().findViewById(ResourceHelper.getId("bookmarks_list"));
        // One row for each outline item in the helper's file, with the third item named "Part 3".
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Part 3", text(list.getAdapter().getView(2, null, list), "cer_name"));

        // Positions count from 0, so row 2 is "Part 3", and its page number, 3, arrives in the
        // intent the host receives.
        list.performItemClick(null, 2, 2);
        assertEquals(3, host.picked.getIntExtra("page_num", 0));
    }

    @Test
    public void outlineComesBackWhenItsScreenIsRecreated() throws Exception {
        PdfPageRenderer document = open(makePdf(null), null);
        ActivityController<OutlineHost> screen = Robolectric.buildActivity(OutlineHost.class).setup();
        BookmarksDialogFragment outline = new BookmarksDialogFragment();
        outline.setup(new Bundle(), screen.get(), document);
        outline.show(screen.get().getSupportFragmentManager(), "outline");
        shadowOf(Looper.getMainLooper()).idle();

        // The system makes the screen and its dialog anew (a configuration change); setup is not
        // called again.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        OutlineHost host = screen.get();
        outline = (BookmarksDialogFragment) host.getSupportFragmentManager().findFragmentByTag("outline");
        ListView list = (ListView) outline.getDialog().findViewById(ResourceHelper.getId("bookmarks_list"));
        list.performItemClick(null, 2, 2);
        // The click still reaches the new host with page 3, so the dialog finds the document again
        // after recreation.
        assertEquals(3, host.picked.getIntExtra("page_num", 0));
    }

    @Test
    public void outlineClosesWhenItsScreenIsRestoredInANewProcess() throws Exception {
        ActivityController<OutlineHost> screen = Robolectric.buildActivity(OutlineHost.class).setup();
        BookmarksDialogFragment outline = new BookmarksDialogFragment();
        outline.setup(new Bundle(), screen.get(), open(makePdf(null), null));
        outline.show(screen.get().getSupportFragmentManager(), "outline");
        shadowOf(Looper.getMainLooper()).idle();
        Bundle saved = new Bundle();
        // The saved state holds the shown dialog, which the new activity restores.
        screen.saveInstanceState(saved);

        // A new process has no document open.
        java.lang.reflect.Field document = BookmarksDialogFragment.class.getDeclaredField("pdfDocument");
        document.setAccessible(true);
        // Passing null as the target works only because pdfDocument is a static field; clearing it
        // leaves the dialog with no document, as in a new process.
        document.set(null, null);
        OutlineHost host = Robolectric.buildActivity(OutlineHost.class).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no document, the restored dialog removes itself, so no fragment remains under the
        // tag.
        assertEquals(null, host.getSupportFragmentManager().findFragmentByTag("outline"));
    }

    /** Keeps the answer the outline dialog sends back to its activity. */
    public static class OutlineHost extends FragmentActivity {
        /**
         * Null until the outline dialog sends a result.
         */
        Intent picked;

        @Override
        public PendingIntent createPendingResult(int requestCode, Intent data, int flags) {
            // The intent is kept for the test, and super still builds the pending result as usual.
            picked = data;
            return super.createPendingResult(requestCode, data, flags);
        }
    }
}
