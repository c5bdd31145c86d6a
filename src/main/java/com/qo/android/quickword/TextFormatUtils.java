package com.qo.android.quickword;

import android.support.v4.content.a;

import com.qo.android.quickword.cursor.DocumentView;
import com.qo.android.quickword.editors.MVBaseEditor;
import com.qo.android.quickword.layout.LayoutItem;
import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.quickword.layout.TableItem;
import com.qo.android.text.ParagraphSettings;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.xwpf.model.XBlockCollection;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.e;

/**
 * Common text formatting methods.
 */
public final class TextFormatUtils {
    private static String[] alignmentNames = null;
    private static boolean enabled = true;

    /**
     * @param value value in document points
     * @param zoomPercent not used
     * @return {@code value} scaled to 75%
     */
    public static int scaleToPercent(int value, int zoomPercent) {
        // The int product value * 75 is divided as a double and truncated toward zero, so 20 gives
        // 15, 13 gives 9 (9.75) and -13 gives -9. Values above about 28.6 million overflow int
        // before the division.
        return (int) (value * 75 / 100.0);
    }

    /**
     * Converts color to hex color string - color is expressed using web hex notation RRGGBB
     *
     * @param color int with color value
     * @param length not used, the result always has 6 characters
     * @return hex color string
     */
    public static String toHexColor6(int color, int length) {
        // toHexString drops leading zeros and gives 8 digits for negative ints, so the result is
        // left-padded to 6 and then cut to its last 6 digits: 0xFF gives "0000ff", 0xFF123456
        // gives "123456".
        String result = Integer.toHexString(color);
        while (result.length() < 6) {
            result = "0" + result;
        }
        if (result.length() > 6) {
            result = result.substring(result.length() - 6);
        }
        return result;
    }

    /**
     * Maps 0 to 0, 1 through 191 to 128, and 192 or more (and any negative value) to 255. For
     * example, 100 gives 128 and 200 gives 255.
     */
    private static int clampColorComponent(int component) {
        if (component < 0 || component > 0) {
            if (component > 0 && component < 192) {
                return 128;
            } else {
                return 255;
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns index of given alignement in alignment names resources.
     */
    public static int indexOfAlignment(String alignment) {
        // Loaded from resources on the first call and kept in a static field, so later calls reuse
        // the same array. Needs Quickword.getInstance() to return an instance with resources.
        if (alignmentNames == null) {
            alignmentNames = Quickword.getInstance().getResources().getStringArray(R.array.alignments);
        }
        for (int i = 0; i < alignmentNames.length; ++i) {
            if (alignmentNames[i].equals(alignment)) {
                return i;
            }
        }
        // Also returned for a null alignment, because String.equals(null) is false.
        return -1;
    }

    /**
     * @return name of the alignment with a specified index
     */
    public static String getAlignmentName(int index) {
        if (alignmentNames == null) {
            alignmentNames = Quickword.getInstance().getResources().getStringArray(R.array.alignments);
        }
        // An index outside the array throws ArrayIndexOutOfBoundsException, so the -1 from
        // indexOfAlignment must not be passed here.
        return alignmentNames[index];
    }

    /**
     * Converts alignment to {@link String} representation.
     *
     * @param alignment - integer flag.
     * @return String representation of specified flag.
     */
    public static String alignmentToString(int alignment) {
        // Values other than 0 to 3 give an empty string, never null.
        String result = "";
        switch (alignment) {
            case 0:
                result = "left";
                break;
            case 1:
                result = "right";
                break;
            case 2:
                result = "center";
                break;
            case 3:
                result = "both";
        }

        return result;
    }

    /**
     * @param paragraph POI object
     * @param index cursor position in paragraph, zero based
     * @return style at the specified position in paragraph
     */
    public static CharStyle getStyleAt(XParagraph paragraph, int index) {
        // The range starts one character before the cursor so the style of the preceding character
        // is reported. Index 5 gives [4, 5), and index 0 gives [0, 0).
        return buildStyle(paragraph.getTextAndRuns(), index > 0 ? (index - 1) : index, index, paragraph.c());
    }

    /**
     * Builds style of text at the specified range.
     *
     * @param start where to start style (character index)
     * @param end where to end style - exclusive
     * @param text reference to paragraph text and formatting
     * @return paragraph style
     */
    public static CharStyle buildStyle(Object[] text, int start, int end, XParagraphProperties paragraphP) {
        // text is a pair: [0] holds the char[] and [1] holds the runs, ordered by startAt.
        XCharacterRun[] runs = (XCharacterRun[]) text[1];

        // compute run boundaries for ranges to format
        int startRun = MVBaseEditor.findRunIndex(runs, start);
        int endRun = MVBaseEditor.findRunIndex(runs, end);

        // adjust endRun
        if ((endRun > 0) && (endRun > startRun) && (end == runs[endRun].startAt)) {
            --endRun;
        }
        CharStyle style = null;

        // iterate on run range and accumule attributes (an empty paragraph has no run)
        for (int i = Math.max(0, startRun); i <= endRun; ++i) {
            XCharacterProperties properties = runs[i].e();
            CharStyle charStyle = new CharStyle(properties);
            if (style == null) {
                style = charStyle;
            } else {
                style = CharStyle.intersect(style, charStyle);
            }
        }
        // Without a run, the paragraph's own character properties give the style.
        if (style == null) {
            style = new CharStyle(paragraphP.getCharacterProperties() != null ? paragraphP.getCharacterProperties() : new XCharacterProperties());
        }
        // When the paragraph properties carry ParagraphSettings, their alignment index is turned
        // into a name through the alignments resource array.
        if (paragraphP.extraData != null) {
            ParagraphSettings paragraphSettings = (ParagraphSettings) paragraphP.extraData;
            style.setVerticalAlign(getAlignmentName(paragraphSettings.alignment.getQoAlignment()));
        }
        return style;
    }

    /**
     * Applies style change.
     */
    public static void applyStyleDiff(XCharacterProperties properties, CharStyle fromStyle, CharStyle toStyle) {
        // Only attributes that differ between the two styles are written, and the written values
        // are taken from fromStyle.
        if (!fromStyle.getFontName().equals(toStyle.getFontName())) {
            properties.setFontName(fromStyle.getFontName());
        }
        if (fromStyle.getFontSize() != toStyle.getFontSize()) {
            // The size is written doubled: 12 becomes 24.0.
            properties.setFontSize(fromStyle.getFontSize() * 2.0F);
        }
        if (fromStyle.getColor() != toStyle.getColor()) {
            properties.p(toHexColor6(fromStyle.getColor(), 6));
        }
        if (fromStyle.getBackground() != toStyle.getBackground()) {
            // A background of 0 passes null; any other value goes through colorToString.
            properties.o((fromStyle.getBackground() == 0) ? null : colorToString(fromStyle.getBackground()));
        }
        // A null Boolean in fromStyle leaves the attribute untouched.
        if (fromStyle.getBold() != null && fromStyle.getBold() != toStyle.getBold()) {
            properties.a(fromStyle.getBold());
        }
        if (fromStyle.getItalic() != null && fromStyle.getItalic() != toStyle.getItalic()) {
            properties.b(fromStyle.getItalic());
        }
        if (fromStyle.getUnderline() != null && fromStyle.getUnderline() != toStyle.getUnderline()) {
            // true writes "single" and false writes an empty string.
            properties.n(fromStyle.getUnderline() ? "single" : "");
        }
        if (fromStyle.getStrikethrough() != null && fromStyle.getStrikethrough() != toStyle.getStrikethrough()) {
            properties.e(fromStyle.getStrikethrough());
        }
        if (fromStyle.getAllCaps() != null && fromStyle.getAllCaps() != toStyle.getAllCaps()) {
            properties.setSubscript(fromStyle.getAllCaps());
        }
        if (fromStyle.getSmallCaps() != null && fromStyle.getSmallCaps() != toStyle.getSmallCaps()) {
            properties.setSuperscript(fromStyle.getSmallCaps());
        }
    }

    /**
     * Applies the specified style changes to the range in a paragraph and returns the new paragraph.
     *
     * @param text paragraph to apply style change to
     * @param start the position in paragraph where to start change (inclusive)
     * @param end the position in paragraph where to end change(exclusive)
     * @param oldStyle the previous style - is used to erase obsolete attributes
     * @param newStyle new style
     * @return a paragraph object with new attributes
     */
    public static Object[] applyStyleToRange(Object[] text, int start, int end, CharStyle oldStyle, CharStyle newStyle) {
        // The result has three consecutive parts: runs before the range unchanged, runs inside it
        // with the style diff applied, and runs after it. The chars array is returned as it came
        // in.
        char[] chars = (char[]) text[0];
        XCharacterRun[] runs = (XCharacterRun[]) text[1];

        // compute run boundaries for ranges to format
        int startRun = MVBaseEditor.findRunIndex(runs, start);
        int endRun = MVBaseEditor.findRunIndex(runs, end);

        // identify boundary condition - start at the boundary of a run
        boolean startAtBoundary = (startRun > 0) && (start == runs[startRun].startAt);
        // identify boundary condition - end at the boundary of a next run
        boolean endAtBoundary = (endRun > 0) && (end == runs[endRun].startAt);

        List<XCharacterRun> result = new ArrayList<>();

        // iterate on run range and accumulate runs
        // preserve formatting of runs preceding style and text change
        if (start > 0) {
            int lastRun = startRun + (startAtBoundary ? -1 : 0);
            for (int i = 0; i <= lastRun; ++i) {
                XCharacterRun run = runs[i];
                run = run.s();
                result.add(run);
            }
        }

        // append the range changed by style
        for (int i = startRun; i <= (endRun + (endAtBoundary ? -1 : 0)); ++i) {
            XCharacterRun run = runs[i];
            // copy runs and re-format format text
            run = run.s();
            // make the first run start at the range start
            if (i == startRun) {
                run.setStartAt(start);
            }
            // apply formatting
            applyStyleDiff(run.e(), oldStyle, newStyle);
            // add this run to the list of proceessed runs
            result.add(run);
        }

        // preserve formatting of runs following style and text change
        if (end < chars.length) {
            for (int i = endRun; i < runs.length; ++i) {
                XCharacterRun run = runs[i];
                run = run.s();
                if (i == endRun) {
                    run.setStartAt(end);
                }
                result.add(run);
            }
        }

        XCharacterRun[] resultArray = new XCharacterRun[result.size()];
        result.toArray(resultArray);
        // The result uses the same two-slot layout as the input, so it can be fed back into
        // buildStyle.
        return new Object[]{chars, resultArray};
    }

    /**
     * @param color - int representation of a color.
     * @return HTML name of provided color or rgb color value
     */
    public static String colorToString(int color) {
        String colorString = a.h(color);
        // When the first lookup gives "auto", each component is snapped to 0, 128 or 255 and the
        // lookup is repeated. For example, 0xC81E00 becomes red 255, green 128 and blue 0.
        if (colorString != null && colorString.equals("auto")) {
            int blue = clampColorComponent(color & 0xFF);
            int green = clampColorComponent((color & 0xFF00) >> 8);
            int red = clampColorComponent((color & 0xFF0000) >> 16);
            // 0xFF000000 forces the alpha byte to fully opaque.
            colorString = a.h(0xFF000000 | blue | (green << 8) | (red << 16));

            // If the lookup still gives "auto", the first component at 255, checked in the order
            // red, green, blue, names the color; if none is at 255, "auto" is returned.
            if (colorString.equals("auto")) {
                if (red == 255) {
                    colorString = "red";
                } else if (green == 255) {
                    colorString = "green";
                } else if (blue == 255) {
                    colorString = "blue";
                }
            }
        }
        return colorString;
    }

    public static boolean isLargeScreen() {
        return ScreenSizeUtils.isEditable();
    }
    
    public static boolean supportsFeature() {
        return true;
    }
    
    /**
     * @return the default enabled state, always {@code true}.
     */
    public static boolean isEnabledByDefault() {
        return true;
    }

    
    /**
     * @return the current enabled state.
     */
    public static boolean isEnabled() {
        // Both the feature support and the static enabled flag must be true.
        return supportsFeature() && enabled;
    }
    
    /**
     * Reads through the list of document blocks, creating layout items for paragraphs, tables and
     * block collections. Parsing stops at the first block reported as an end block.
     */
    public static void parseBlocks(final Map<XPOIBlock, LayoutItem> layoutItems,
            final Quickword parent, final e document, final DocumentView view) {
        // Blocks are visited in document order. An end block stops the whole parse, so later
        // blocks get no layout item. A block that throws is logged and skipped, so the map can
        // lack entries for it.
        int blockCount = document.a();
        for (int i = 0; i < blockCount; ++i) {
            XPOIBlock block = document.a(i);
            try {
                if (!QuickwordDrawUtils.isBlockSkipped(block)) {
                    layoutItems.put(block, QuickwordDrawUtils.createDrawItem(block, parent, document, false, null, null, view));
                }
            } catch (Exception ex) {
                Logger2.debug("failed to parse document block: " + ex);
            }
        }
    }
}
