/*
 * Stores the layout results for a page of the document and answers range queries over them.
 * positionMap keeps text positions in sorted order, so ranges of positions map to VerticalStack
 * entries through subMap. lineRuns, lineWidths and lineHeights are read with the same visual-line
 * index. The first run node of a line supplies the block column, and that column selects section
 * metrics from layoutModel. The static access$ methods give helper access to these lookups, and
 * layoutRuns feeds the blocks a run covers into a LayoutWalker. copy() duplicates the containers
 * so a snapshot can change its lists and map without changing the original's.
 */
package com.qo.android.quickword.cursor;

import com.qo.android.quickword.ImageSpanLayout;
import com.qo.android.quickword.QuickwordDrawUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.qo.android.quickword.layout.LayoutItem;
import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.quickword.layout.TableItem;
import com.qo.android.quickword.layout.VerticalStack;
import com.qo.android.text.TextLayout;
import org.apache.poi.xwpf.usermodel.TextPosition;

final class TextLayoutCache implements Cloneable {
    private PageDrawDelegate owner;
    /**
     * Sorted by TextPosition.COMPARATOR; every range lookup here relies on subMap's rule of
     * including the lower key and excluding the upper key.
     */
    TreeMap<TextPosition, VerticalStack> positionMap;
    protected Counter metrics;
    /**
     * The outer list has one entry per visual line, and each inner list holds that line's run
     * nodes in order.
     */
    ArrayList<ArrayList<LayoutNode>> lineRuns;
    ArrayList<VerticalStack> lineWidths;
    ArrayList<VerticalStack> lineHeights;
    ArrayList<List<ImageSpanLayout>> wrappedLines;
    float paddingTop;
    boolean valid;
    org.apache.poi.xwpf.model.d layoutModel;
    float offsetX;
    float offsetY;

    private TextLayoutCache(PageDrawDelegate owner) {
        this.owner = owner;
        this.positionMap = new TreeMap<>(TextPosition.COMPARATOR);
        this.metrics = new Counter();
        this.lineRuns = new ArrayList<>(1);
        this.lineWidths = new ArrayList<>();
        this.lineHeights = new ArrayList<>();
        this.wrappedLines = new ArrayList<>();
        this.paddingTop = 0.0f;
        this.valid = true;
        this.layoutModel = new org.apache.poi.xwpf.model.d();
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
    }

    TextLayoutCache(PageDrawDelegate owner, byte unused) {
        this(owner);
    }

    /**
     * Ignores value, resets offsetX to 0 and returns 0.
     */
    static float access$1600(TextLayoutCache cache, float value) {
        cache.offsetX = 0.0f;
        return 0.0f;
    }

    static float access$1700(TextLayoutCache cache, int visualLine) {
        int col = cache.lineRuns.get(visualLine).get(0).column;
        // Uses the column of the line's first run node to pick section metrics from layoutModel,
        // then passes those metrics and the line's width stack to getContentWidth.
        return SectionMetrics.getContentWidth(cache.layoutModel.b(col), cache.lineWidths.get(visualLine));
    }

    static Collection<VerticalStack> access$1900(TextLayoutCache cache, PositionMapper mapper, int paragraph) {
        // Covers the entire paragraph, from its start up to but not including the first position
        // of the next paragraph.
        return cache.getRange(PositionMapper.positionAt(mapper, paragraph, 0), PositionMapper.positionAt(mapper, paragraph + 1, 0));
    }

    static Collection<VerticalStack> access$2000(TextLayoutCache cache, PositionMapper mapper, int paragraph, int offset) {
        // Covers exactly the one character at offset, because the upper bound is offset + 1 and is
        // excluded.
        return cache.getRange(PositionMapper.mapPosition(mapper, new TextPosition(paragraph, offset, 0, new TextPosition(0, 0))),
                PositionMapper.mapPosition(mapper, new TextPosition(paragraph, offset + 1, 0, new TextPosition(0, 0))));
    }

    static Collection<VerticalStack> access$2100(TextLayoutCache cache, PositionMapper mapper, int paragraph, int firstLine, int lastLine, TextLayout layout) {
        // The lower bound is the start of firstLine; the upper bound is one past the end of
        // lastLine and is excluded, so the last line's end character is included.
        return cache.getRange(PositionMapper.mapPosition(mapper, new TextPosition(paragraph, layout.getLineStart(firstLine))),
                PositionMapper.mapPosition(mapper, new TextPosition(paragraph, layout.getLineEnd(lastLine) + 1)));
    }

    static float access$2500(TextLayoutCache cache, int visualLine) {
        int col;
        // With no lines at all, or a null entry for the line, the metrics of block 0 are used.
        if (cache.lineRuns.size() == 0 || cache.lineRuns.get(visualLine) == null) {
            col = 0;
        } else {
            col = cache.lineRuns.get(visualLine).get(0).column;
        }
        return SectionMetrics.getContentExtent(cache.layoutModel.b(col), cache.lineWidths.get(visualLine), cache.lineHeights.get(visualLine));
    }

    @Override // java.lang.Object
    public final Object clone() {
        return copy();
    }

    /**
     * The collections are shallow-copied, so their element objects are shared with the original;
     * layoutModel and metrics get their own copies. If super.clone() throws, the trace is printed
     * and null is returned.
     */
    public final TextLayoutCache copy() {
        TextLayoutCache newObj = null;
        try {
            newObj = (TextLayoutCache) super.clone();
            newObj.positionMap = (TreeMap) this.positionMap.clone();
            newObj.lineRuns = (ArrayList) this.lineRuns.clone();
            newObj.lineWidths = (ArrayList) this.lineWidths.clone();
            newObj.lineHeights = (ArrayList) this.lineHeights.clone();
            newObj.wrappedLines = (ArrayList) this.wrappedLines.clone();
            newObj.layoutModel = this.layoutModel.a();
            newObj.metrics = (Counter) this.metrics.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return newObj;
    }

    public final float getAscent(int visualLine) {
        int col;
        if (this.lineRuns.size() == 0 || this.lineRuns.get(visualLine) == null) {
            col = 0;
        } else {
            col = this.lineRuns.get(visualLine).get(0).column;
        }
        // Returns the page width from the section metrics of the block that starts the line.
        return SectionMetrics.getPageWidth(this.layoutModel.b(col));
    }

    public final float getDescent(int visualLine) {
        int col;
        if (this.lineRuns.size() == 0 || this.lineRuns.get(visualLine) == null) {
            col = 0;
        } else {
            col = this.lineRuns.get(visualLine).get(0).column;
        }
        // Returns the page height from the section metrics of the block that starts the line.
        return SectionMetrics.getPageHeight(this.layoutModel.b(col));
    }

    public final Object layoutRuns(LayoutWalker w, int line, int run) {
        int column;
        ArrayList<LayoutNode> nodesInLine = this.lineRuns.get(line);
        LayoutNode node = this.lineRuns.get(line).get(run);
        int col = node.column;
        org.apache.poi.xwpf.usermodel.e wdoc = this.owner.getDocument();
        // The following node is the next run on this line, or the first run of the next line, or
        // null at the very end of the layout.
        LayoutNode next = run < nodesInLine.size() + (-1) ? nodesInLine.get(run + 1) : line + 1 < this.lineRuns.size() ? this.lineRuns.get(line + 1).get(0) : null;
        boolean doHighlight = PageDrawDelegate.access$2300(next);
        if (next != null) {
            // When access$2300 holds, the walk includes the following node's column and passes a
            // matching child of that node as the end node. Otherwise it stops one column before.
            // With no following node, it runs to the document's last block.
            column = doHighlight ? next.column : next.column - 1;
        } else {
            column = wdoc.a() - 1;
        }
        while (col <= column) {
            if (!QuickwordDrawUtils.isBlockSkipped(this.owner.pageView.getLayoutManager().getBlockIndex().getBlock(col))) {
                LayoutItem item = this.owner.getLayoutItem(col);
                // The span is read from the owner's current layoutState rather than from this
                // cache.
                w.beginBlock(col, this.owner.layoutState.lineRuns.get(line).get(run).span);
                LayoutNode la = LayoutNode.resolve(node, col, 0);
                if (!(la == null || node == null)) {
                    la.rowIndex = node.rowIndex;
                }
                LayoutNode lb = doHighlight ? LayoutNode.findChild(next, col, 0) : null;
                boolean added;
                if (item.getClass() == ParagraphItem.class) {
                    ParagraphItem cr = (ParagraphItem) item;
                    int lineIndex = cr.getIntWidth();
                    // A zero from getIntWidth falls back to the run's margin as the line index.
                    if (lineIndex == 0) {
                        lineIndex = (int) nodesInLine.get(run).margin;
                    }
                    // A paragraph is handed over with its layout for the chosen line index, and a
                    // table with the run's span. A false result from the walker ends the walk
                    // early, before w.finish().
                    added = w.addParagraph(col, cr, cr.getLayoutFor(lineIndex, this.owner.baseScale), la, lb);
                } else {
                    added = w.addTable(col, (TableItem) item, la, lb, nodesInLine.get(run).span);
                }
                w.getResult();
                if (!added) {
                    break;
                }
            }
            col++;
        }
        return w.finish();
    }

    /**
     * Only lines made of a single run node are changed: when that node is for col, has a nonzero
     * first child column and col holds a paragraph, the first child's column is replaced with the
     * paragraph's line at the node's rowIndex. The result is false in every case.
     */
    public final boolean updateRunStyle(int col, LayoutItem item) {
        for (int line = 0; line < this.lineRuns.size(); line++) {
            ArrayList<LayoutNode> runs = this.lineRuns.get(line);
            if (runs.size() == 1) {
                LayoutNode run = runs.get(0);
                if (run.column == col && run.children.length > 0 && run.childAt(0).column != 0 && (item instanceof ParagraphItem)) {
                    int idx = run.rowIndex;
                    if (idx != -1) {
                        run.children[0].column = ((ParagraphItem) item).getLineAt(idx);
                    }
                }
            }
        }
        return false;
    }

    private Collection<VerticalStack> getRange(TextPosition first, TextPosition last) {
        return this.positionMap.subMap(first, last).values();
    }

    public final Collection<VerticalStack> getRunsInRange(int line, int run) {
        if (this.positionMap.size() == 0) {
            return Collections.emptyList();
        }
        ArrayList<LayoutNode> nodesInLine = this.lineRuns.get(line);
        LayoutNode node = nodesInLine.get(run);
        LayoutNode next = run < nodesInLine.size() + (-1) ? nodesInLine.get(run + 1) : line + 1 < this.lineRuns.size() ? this.lineRuns.get(line + 1).get(0) : null;
        org.apache.poi.xwpf.usermodel.e wdoc = this.owner.getDocument();
        int cMin = node.column;
        // The column range runs up to the following node's column, or to the document's block
        // count. If both are equal, the range is widened by one, for example 3 to 3 becomes 3 to
        // 4, so that the block is still covered.
        int cMax = next != null ? next.column : wdoc.a();
        if (cMax == cMin) {
            cMax++;
        }
        TextPosition startPos = new TextPosition(cMin, 0);
        TextPosition endPos = new TextPosition(cMax, 0);
        Map<TextPosition, VerticalStack> verticalStacks = this.positionMap.subMap(startPos, endPos);
        if (verticalStacks.size() == 0) {
            return Collections.emptyList();
        }
        ArrayList<VerticalStack> rectList = new ArrayList<>(verticalStacks.size());
        Set<Map.Entry<TextPosition, VerticalStack>> entries = verticalStacks.entrySet();
        for (Map.Entry<TextPosition, VerticalStack> entry : entries) {
            TextPosition p = entry.getKey();
            // Keeps only positions where the comparison against this node is at most 0 and, when a
            // following node exists, the comparison against it is above 0.
            if (PageDrawDelegate.access$1800(this.owner, node, p) <= 0 && (next == null || PageDrawDelegate.access$1800(this.owner, next, p) > 0)) {
                rectList.add(entry.getValue());
            }
        }
        return rectList;
    }
}
