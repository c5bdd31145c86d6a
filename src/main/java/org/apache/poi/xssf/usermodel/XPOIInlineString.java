/*
 * Holds an inline cell string as a plain text value plus a list of formatted runs, and keeps the
 * two in step. setText spreads new text over the existing runs so their formatting survives an
 * edit. getFullText rebuilds the text from the runs when none has been set. When parsing ends, a
 * text attribute, if present, goes through setText.
 */
package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;

public class XPOIInlineString extends XPOIStubObject implements XPOIRichTextContainer {

    private String text;
    private ArrayList<XPOIRichTextRun> richTextRuns;

    public XPOIInlineString() {
        this.text = null;
        this.richTextRuns = new ArrayList<>(1);
    }

    @Override
    public final void onChildrenRead() {
        final String text = getAttribute("text");
        if (text != null) {
            this.setText(text);
        }
        this.reset();
    }

    @Override
    public final String getText() {
        return this.text;
    }

    /**
     * With runs of length 5 and 6 and 13 new characters, the runs take 5 and 6 and a new run gets
     * the last 2, with a copy of the last run's properties. With 3 new characters, the first run
     * takes all 3 and the second is removed. With no runs, only text changes; null is ignored.
     */
    public final void setText(final String newText) {
        if (newText != null) {
            int i = 0;
            boolean textRunsChanged = false;
            int end = 0;
            int start = 0;
            // spread the new text over the existing runs, keeping each run's length
            for (XPOIRichTextRun richTextRun : this.richTextRuns) {
                end = richTextRun.getText().length() + start;
                ++i;
                if (end >= newText.length()) {
                    richTextRun.setText(newText.substring(start, newText.length()));
                    textRunsChanged = true;
                    break;
                }
                richTextRun.setText(newText.substring(start, end));
                start = end;
            }
            if (end < newText.length() && this.richTextRuns.size() > 0) {
                final String substring2 = newText.substring(end, newText.length());
                final XPOIRichTextRun xpoiRichTextRun = new XPOIRichTextRun();
                xpoiRichTextRun.setText(substring2);
                xpoiRichTextRun.setRunProperties(new XPOIRunProperties(this.richTextRuns.get(this.richTextRuns.size() - 1).getRunProperties()));
                this.richTextRuns.add(xpoiRichTextRun);
            } else if (textRunsChanged && this.richTextRuns.size() > 0) {
                // i counts the runs up to and including the one that took the end of the text;
                // every later run is removed from the tail.
                while (i < this.richTextRuns.size()) {
                    this.richTextRuns.remove(this.richTextRuns.get(this.richTextRuns.size() - 1));
                }
            }
            this.text = newText;
        }
    }

    @Override
    public final List<XPOIRichTextRun> getRichTextRuns() {
        return this.richTextRuns;
    }

    @Override
    public final void addRichTextRun(final XPOIRichTextRun r) {
        this.richTextRuns.add(r);
    }

    /**
     * Unlike getText, this never returns null: missing text is rebuilt from the runs, which gives
     * an empty string when there are none.
     */
    public final String getFullText() {
        if (this.text == null) {
            this.rebuildText();
        }
        return this.text;
    }

    /**
     * Overwrites text with the concatenation of each run's toString(), discarding any text set
     * earlier.
     */
    public final void rebuildText() {
        StringBuilder formatted = new StringBuilder();
        for (XPOIRichTextRun run : this.richTextRuns) {
            formatted.append(run.toString());
        }
        this.text = formatted.toString();
    }
}
