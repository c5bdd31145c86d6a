/*
 * Checks ParagraphTab through a listener that writes each callback into calls as text, so a test
 * can assert both the order of the reports and the checked state of the buttons afterwards.
 * Alignment calls are stored as anchor/alignment, and list and indent calls carry their own
 * prefix, so all three kinds share one list.
 */
package com.qo.android.quickpoint.fontformat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The paragraph tab of the presentation's format toolbox: the alignment buttons report the
 * paragraph alignment and the text anchor of the pair they make, and keep one button checked.
 */
@RunWith(RobolectricTestRunner.class)
public class ParagraphTabTest {

    /**
     * JUnit makes a new test object for each test method, so this list starts empty in every test
     * and calls.get(0) is that test's first callback.
     */
    private final List<String> calls = new ArrayList<String>();

    private ParagraphTab tab() {
        return new ParagraphTab(RuntimeEnvironment.getApplication(), new ParagraphListener() {
            @Override
            public void setAlignment(String verticalAlignment, String horizontalAlignment) {
                // setAlignment("b", "r") is stored as "b/r", in the order of the parameters.
                calls.add(verticalAlignment + "/" + horizontalAlignment);
            }

            @Override
            public void setListType(int type) {
                calls.add("list " + type);
            }

            @Override
            public void changeIndent(int levelOffset) {
                calls.add("indent " + levelOffset);
            }
        });
    }

    @Test
    public void alignmentButtonsReportParagraphAndAnchorAlignment() {
        ParagraphTab tab = tab();
        // Each click reports both values: the one just chosen and the one last chosen on the other
        // axis. Right, clicked before any anchor button, comes out as t/r; bottom, clicked after
        // it, comes out as b/r.
        tab.alignRightButton.performClick();
        tab.alignBottomButton.performClick();
        tab.alignCenterButton.performClick();
        tab.alignMiddleButton.performClick();
        // the listener takes the text anchor first, then the paragraph alignment
        assertEquals("t/r", calls.get(0));
        assertEquals("b/r", calls.get(1));
        assertEquals("b/ctr", calls.get(2));
        assertEquals("ctr/ctr", calls.get(3));
        // Center took over from right as the checked paragraph button.
        assertTrue(tab.alignCenterButton.isChecked());
        assertFalse(tab.alignRightButton.isChecked());
    }

    @Test
    public void justifiedParagraphAnchoredInTheMiddleChecksJustifyAndMiddle() {
        ParagraphTab tab = tab();
        // Called on the tab, the paragraph alignment comes first and the anchor second, the
        // reverse of the listener's order; top is unchecked because middle took its place.
        tab.setAlignment("just", "ctr");
        assertTrue(tab.alignJustifyButton.isChecked());
        assertTrue(tab.alignMiddleButton.isChecked());
        assertFalse(tab.alignTopButton.isChecked());
    }

    @Test
    public void tappingBulletButtonReportsBulletedList() {
        ParagraphTab tab = tab();
        tab.bulletedButton.performClick();
        assertEquals("list 1", calls.get(0));
        assertTrue(tab.bulletedButton.isChecked());
    }
}
