package org.apache.poi.xwpf.usermodel;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.poi.commonxml.container.ContainerPart;
import org.apache.poi.commonxml.container.RelationshipsPart;
import org.apache.poi.commonxml.container.TempZipArchive;
import org.apache.poi.commonxml.model.SummaryInformation;
import org.apache.poi.xwpf.filter.processors.NumberingCounters;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.apache.poi.xwpf.model.FontTable;
import org.apache.poi.xwpf.model.Numbering;
import org.apache.poi.xwpf.model.Theme2;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.endnotes.XEndnote;

/**
 * The word document: its blocks (paragraphs and tables) in body order, the style sheet, the
 * numbering definitions, footnotes, endnotes, the last section's properties, fonts and theme,
 * and the unpacked package it was read from. The document last created is the current one
 * (r()), which the style and numbering code reach without a reference.
 */
public class e implements org.apache.poi.xwpf.interfaces.a<XPOIBlock> {

    private static final String RELS =
        "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

    private static e current;

    private final i resources;
    private final String tempPath;
    private ContainerPart container;
    private ContainerPart activePart;

    private final ArrayList<XPOIBlock> blocks = new ArrayList<XPOIBlock>();
    private final org.apache.poi.xwpf.model.e styles = new org.apache.poi.xwpf.model.e();
    private final b fields = new b();
    private final TreeMap<Integer, Numbering> numberings = new TreeMap<Integer, Numbering>();
    private final TreeMap<Integer, AbstractNumbering> abstractNumberings = new TreeMap<Integer, AbstractNumbering>();
    /** The list templates of the paragraph tab by their style value, read on first use. */
    private TreeMap<Integer, AbstractNumbering> templateNumberings = new TreeMap<Integer, AbstractNumbering>();
    private final NumberingCounters counters = new NumberingCounters();
    private final XNotes<XFootnote> footnotes = new XNotes<XFootnote>();
    private final XNotes<XEndnote> endnotes = new XNotes<XEndnote>();
    private final XNotes<XTextBox> textBoxes = new XNotes<XTextBox>();
    private final ArrayList<h> loadListeners = new ArrayList<h>();
    private final ArrayList<g> editListeners = new ArrayList<g>();

    private XSectionProperties sectionProperties;
    private FontTable fontTable;
    private Theme2 theme;
    private SummaryInformation summaryInformation;
    private boolean evenAndOddHeaders;
    private boolean dirty;
    private boolean loadError;
    /** Nesting depth of tables and notes being read; blocks inside them stay out of the body. */
    private byte depth;

    /** A document of its own that no editor shows, such as a template read for its lists. */
    public e() {
        this.resources = null;
        this.tempPath = null;
    }

    /** An empty document (new, or filled by an importer). */
    public e(final i resources, final String tempPath) {
        this.resources = resources;
        this.tempPath = tempPath;
        current = this;
    }

    /** A document read from a .docx stream: the package is unpacked into the temp folder. */
    public e(final InputStream stream, final i resources, final String tempPath) {
        this(resources, tempPath);
        new File(tempPath).mkdirs();
        final String root = new TempZipArchive(tempPath).unzipStream(stream);
        final ContainerPart packagePart = new ContainerPart(root);
        ContainerPart main = packagePart.getPartByType(RELS + "officeDocument");
        if (main == null) {
            main = new ContainerPart(root + "word/document.xml");
        }
        container = main;
        activePart = main;
    }

    /** The document created last. */
    public static e r() {
        return current;
    }

    public final i getResources() {
        return resources;
    }

    /** The folder the package is unpacked in (the package itself is in its tmpooxml folder). */
    public final String getTempPath() {
        return tempPath;
    }

    /** The main document part. */
    public final ContainerPart getContainer() {
        return container;
    }

    public final void setContainer(final ContainerPart container) {
        this.container = container;
        this.activePart = container;
    }

    /** The part being read or written now, whose relationships resolve pictures and links. */
    public final ContainerPart getActivePart() {
        return activePart;
    }

    public final void setPart(final ContainerPart part) {
        this.activePart = part;
    }

    @Override
    public final ContainerPart av_() {
        return container;
    }

    public final RelationshipsPart getRelationships() {
        return activePart != null ? activePart.getRelationships() : null;
    }

    public final FontTable getFontTable() {
        return fontTable;
    }

    public final void setFontTable(final FontTable fontTable) {
        this.fontTable = fontTable;
    }

    /** The fonts of the document. */
    public final FontTable v() {
        return fontTable;
    }

    /** The resources (pictures, installed fonts). */
    public final i s() {
        return resources;
    }

    public final Theme2 getTheme() {
        return theme;
    }

    public final void setTheme(final Theme2 theme) {
        this.theme = theme;
    }

    /** The last section's properties (the body's own sectPr). */
    public final XSectionProperties N() {
        return sectionProperties;
    }

    public final void setSectionProperties(final XSectionProperties sectionProperties) {
        this.sectionProperties = sectionProperties;
    }

    /** Whether odd and even pages get their own headers and footers. */
    public final boolean u() {
        return evenAndOddHeaders;
    }

    public final void d(final boolean evenAndOddHeaders) {
        this.evenAndOddHeaders = evenAndOddHeaders;
    }

    public final XNotes<XFootnote> K() {
        return footnotes;
    }

    public final XNotes<XEndnote> L() {
        return endnotes;
    }

    public final XNotes<XTextBox> M() {
        return textBoxes;
    }

    /** The document's summary information, or null. */
    public final org.apache.poi.b.a k() {
        return summaryInformation;
    }

    @Override
    public final void setSummaryInformation(final SummaryInformation summaryInformation) {
        this.summaryInformation = summaryInformation;
    }

    // blocks

    @Override
    public final int a() {
        return blocks.size();
    }

    @Override
    public final XPOIBlock a(final int index) {
        return blocks.get(index);
    }

    /**
     * Appends a block to the body; the load listeners are told its index and the edit listeners
     * that it was put in.
     */
    @Override
    public final void addBlock(final XPOIBlock block) {
        if (!blocks.isEmpty()) {
            block.setPreviousBlock(blocks.get(blocks.size() - 1));
        }
        blocks.add(block);
        for (final h listener : loadListeners) {
            listener.a(blocks.size() - 1);
        }
        // The views hear of a block read as of a block put in at the end.
        for (final g listener : editListeners) {
            listener.a(null, new TextPosition(blocks.size() - 1, 0), block);
        }
    }

    @Override
    public final Iterator<XPOIBlock> iterator() {
        return blocks.iterator();
    }

    public final ArrayList<XPOIBlock> getBlocks() {
        return blocks;
    }

    /** The body block a position lies in. */
    public final XPOIBlock getBlock(final TextPosition position) {
        return blocks.get(position.getItemIdx(0));
    }

    /** A walk over the paragraphs from the one at (or after) a position. */
    public final f e(final TextPosition start) {
        return new f(this, start);
    }

    // editing: a position's last level names a block of the body, or of the table cell its
    // outer levels lead to

    /** The table cell a nested position lies in, or null for a position in the body. */
    private XTableCell cellOf(final TextPosition position) {
        XTableCell cell = null;
        for (int level = 0; level < position.getDepth() - 1; level++) {
            final XPOIBlock block = cell == null ? blocks.get(position.getItemIdx(level)) : cell.a(position.getItemIdx(level));
            cell = ((XTable) block).getCell(position.getRowIdx(level), position.getCellIdx(level));
        }
        return cell;
    }

    private XPOIBlock put(final TextPosition position, final XPOIBlock block, final boolean insert) {
        final XTableCell cell = cellOf(position);
        final int index = position.getLastItemIdx();
        XPOIBlock old = null;
        if (cell != null) {
            old = insert ? null : cell.a(index);
            if (insert) {
                cell.insertBlock(index, block);
            } else {
                cell.replaceBlock(index, block);
            }
        } else {
            old = insert ? null : blocks.get(index);
            if (insert) {
                blocks.add(index, block);
            } else {
                blocks.set(index, block);
            }
            block.setDocument(this);
            relink(index);
        }
        for (final g listener : editListeners) {
            listener.a(old, position, block);
        }
        return old;
    }

    private void relink(final int index) {
        for (int i = Math.max(0, index); i <= Math.min(blocks.size() - 1, index + 1); i++) {
            blocks.get(i).setPreviousBlock(i > 0 ? blocks.get(i - 1) : null);
        }
    }

    private XPOIBlock remove(final TextPosition position) {
        final XTableCell cell = cellOf(position);
        final int index = position.getLastItemIdx();
        final XPOIBlock old;
        if (cell != null) {
            old = cell.a(index);
            cell.removeBlock(index);
        } else {
            old = blocks.remove(index);
            relink(index);
        }
        for (final g listener : editListeners) {
            listener.a(old, position, null);
        }
        return old;
    }

    /** Replaces the paragraph at a position. */
    public final void a(final TextPosition position, final XParagraph paragraph) {
        put(position, paragraph, false);
    }

    /** Inserts a paragraph at a position, before the block there. */
    public final void b(final TextPosition position, final XParagraph paragraph) {
        put(position, paragraph, true);
    }

    /** Removes the paragraph at a position. */
    public final void c(final TextPosition position) {
        remove(position);
    }

    /** Replaces the table at a position. */
    public final void b(final TextPosition position, final XTable table) {
        put(position, table, false);
    }

    /** Inserts a table at a position, before the block there. */
    public final void a(final TextPosition position, final XTable table) {
        put(position, table, true);
    }

    /** Removes the table at a position. */
    public final void d(final TextPosition position) {
        remove(position);
    }

    /**
     * Tells the listeners that properties of a table (row and cell -1), of a row (cell -1) or of
     * a cell changed; old is the value replaced.
     */
    public final void a(final TextPosition position, final XTable table, final int row, final int cell, final Object old) {
        for (final g listener : editListeners) {
            if (cell >= 0) {
                listener.a(position, table, table.getCell(row, cell));
            } else if (row >= 0) {
                listener.a(position, table, table.getRows().get(row));
            } else {
                listener.a(position, table);
            }
        }
    }

    /** Tells the listeners that a cell was put in (newCell) or taken out (oldCell) of a row. */
    public final void a(final TextPosition position, final int row, final int cell, final XTable table,
            final XTableCell oldCell, final XTableCell newCell) {
        for (final g listener : editListeners) {
            listener.a(position, table, newCell != null ? newCell : oldCell);
        }
    }

    /** Tells the listeners that a row was put in (newRow) or taken out (oldRow) of a table. */
    public final void a(final TextPosition position, final int row, final XTable table,
            final XTableRow oldRow, final XTableRow newRow) {
        for (final g listener : editListeners) {
            listener.a(position, table, newRow != null ? newRow : oldRow);
        }
    }

    // numbering

    @Override
    public final Numbering a(final Integer id) {
        return numberings.get(id);
    }

    @Override
    public final void putNumbering(final Integer id, final Numbering numbering) {
        numberings.put(id, numbering);
    }

    @Override
    public final AbstractNumbering b(final Integer id) {
        return abstractNumberings.get(id);
    }

    @Override
    public final void putAbstractNumbering(final Integer id, final AbstractNumbering numbering) {
        abstractNumberings.put(id, numbering);
    }

    /** The numbering instances by their numId. */
    public final TreeMap<Integer, Numbering> C() {
        return numberings;
    }

    /** The abstract numberings by their abstractNumId. */
    public final TreeMap<Integer, AbstractNumbering> E() {
        return abstractNumberings;
    }

    /** The list templates, kept apart from the document's own abstract numberings. */
    public final TreeMap<Integer, AbstractNumbering> D() {
        return templateNumberings;
    }

    public final void a(final TreeMap<Integer, AbstractNumbering> templates) {
        templateNumberings = templates;
    }

    /** The abstract numberings in id order. */
    public final ArrayList<AbstractNumbering> A() {
        return new ArrayList<AbstractNumbering>(abstractNumberings.values());
    }

    /** A numId not used yet. */
    public final int z() {
        return numberings.isEmpty() ? 1 : numberings.lastKey().intValue() + 1;
    }

    /** An abstractNumId not used yet. */
    public final int B() {
        return abstractNumberings.isEmpty() ? 0 : abstractNumberings.lastKey().intValue() + 1;
    }

    @Override
    public final NumberingCounters aC_() {
        return counters;
    }

    // styles and fields

    @Override
    public final org.apache.poi.xwpf.model.e getStyleSheet() {
        return styles;
    }

    @Override
    public final b getFieldTable() {
        return fields;
    }

    // reading state

    /** Enters (true) or leaves (false) a table or note being read. */
    @Override
    public final void a(final boolean enter) {
        if (enter) {
            depth++;
        } else {
            depth--;
        }
    }

    /** Leaves the note being read. */
    public final void setInNote(final boolean inNote) {
        a(inNote);
    }

    /** Whether a table or note is being read, whose blocks do not go into the body. */
    @Override
    public final boolean aB_() {
        return depth > 0;
    }

    @Override
    public final byte g() {
        return depth;
    }

    @Override
    public final void b(final boolean dirty) {
        this.dirty = dirty;
    }

    public final boolean isDirty() {
        return dirty;
    }

    /** Whether some part could not be read. */
    public final boolean ax_() {
        return loadError;
    }

    public final void setLoadError(final boolean loadError) {
        this.loadError = loadError;
    }

    // listeners

    public final void a(final h listener) {
        if (listener != null && !loadListeners.contains(listener)) {
            loadListeners.add(listener);
        }
    }

    public final void a(final g listener) {
        if (listener != null && !editListeners.contains(listener)) {
            editListeners.add(listener);
        }
    }

    /** Removes a listener of either kind. */
    public final void b(final Object listener) {
        loadListeners.remove(listener);
        editListeners.remove(listener);
    }

    public final ArrayList<g> getEditListeners() {
        return editListeners;
    }
}
