/*
 * Checks that a case-insensitive search over a document model collects its matches for each block,
 * including text inside table cells. It also checks that next and previous wrap around, that
 * searching from a cursor offset picks the next match, and that the matches are rebuilt after a
 * paragraph's text changes.
 */
package com.qo.android.quickword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qo.android.quickword.search.SearchResults;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.e;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Finding a word through a document, table cells included and letter case aside, going round
 * with next and previous, starting from the cursor, and following a replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {

    /**
     * Three blocks: a paragraph with two hits at offsets 0 and 8, a one-cell table whose text "a
     * cat" has a hit at offset 2, and a paragraph with none.
     */
    private static final String BODY = "<w:p><w:r><w:t>Cat and cat</w:t></w:r></w:p>"
            + "<w:tbl><w:tblGrid><w:gridCol w:w=\"2000\"/></w:tblGrid><w:tr><w:tc><w:p><w:r><w:t>a cat</w:t></w:r></w:p></w:tc></w:tr></w:tbl>"
            + "<w:p><w:r><w:t>dog</w:t></w:r></w:p>";

    @Test
    public void findsEveryOccurrenceAndGoesRound() throws Exception {
        e document = DocxModelTest.open(DocxModelTest.docx(BODY, null));
        SearchResults results = new SearchResults("CAT", document);

        // Blocks without a hit, such as "dog", add no entry.
        assertEquals(2, results.matches().size());
        assertEquals(2, results.matches().get(0).ranges.size());
        assertEquals(new TextPosition(0, 0), results.current());
        results.next();
        assertEquals(8, results.current().getCursorPos());
        results.next();
        // A position inside a table cell reports depth 2.
        assertEquals(2, results.current().getDepth());
        assertEquals(2, results.current().getCursorPos());
        assertEquals(1, results.getMatches(1).size());
        results.next();
        // Stepping past the last match wraps to the first one.
        assertEquals(new TextPosition(0, 0), results.current());
        // Stepping back from the first match wraps to the one in the table.
        results.previous();
        assertEquals(2, results.current().getDepth());

        // From offset 4, past "Cat ", the next match is the one at 8.
        results.searchFrom(new TextPosition(0, 4));
        assertEquals(8, results.current().getCursorPos());
        assertTrue(new SearchResults("bird", document).isEmpty());
    }

    @Test
    public void replacedOccurrenceGivesWayToTheNext() throws Exception {
        e document = DocxModelTest.open(DocxModelTest.docx(BODY, null));
        SearchResults results = new SearchResults("cat", document);
        // The first hit is gone from the new text, so the current match moves to the surviving one
        // at 8.
        results.updateParagraph(new XParagraph(document, "Dog and cat"));
        assertEquals(8, results.current().getCursorPos());
        // With no hit left, the paragraph's entry is dropped and the table's match becomes
        // current.
        results.updateParagraph(new XParagraph(document, "Dog and dog"));
        assertEquals(1, results.matches().size());
        assertEquals(2, results.current().getDepth());
    }
}
