/*
 * Holds one section's page setup and its header and footer references, with fallbacks so layout
 * code always gets usable twip values. After parsing, onChildrenRead picks the page size, margins,
 * columns, borders and title-page flag out of the parsed children; the other fields come only from
 * setters or readFrom. Each header or footer is built lazily by its getter from the matching
 * reference, through the document returned by e.r(). That document's active part and reading depth
 * are switched for the parse and then restored. Setting a reference drops the cached header or
 * footer, so the next get reads it again. readFrom and writeTo persist the size, margins, columns,
 * type, alignment, title flag and the six references under matching keys.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;

import org.apache.poi.commonxml.container.ContainerPart;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.RevisionSectPrChange;
import org.xmlpull.v1.XmlPullParser;

/**
 * Section properties (sectPr): page size and margins, columns, page borders, the section break
 * type, vertical alignment, the title page flag and the header and footer references. The
 * headers and footers themselves are read from their parts the first time they are asked for.
 */
public class XSectionProperties extends XPOIStubObject implements Persistent {

    /** US Letter in twips, the page of a section that names none. */
    public static final int DEFAULT_PAGE_WIDTH = 12240;
    /**
     * With 1440 twips to the inch, these are an 11 inch page height, one inch margins and a half
     * inch header and footer distance.
     */
    public static final int DEFAULT_PAGE_HEIGHT = 15840;
    public static final int DEFAULT_MARGIN = 1440;
    public static final int DEFAULT_HEADER_DISTANCE = 720;

    /**
     * These four stay null when the sectPr has no such child; the int getters then fall back to
     * the defaults.
     */
    private PageSizeInfo pageSize;
    private PageMarginsInfo pageMargins;
    private ColumnDefinition columns;
    private PageBorders pageBorders;
    /**
     * onChildrenRead does not fill type or verticalAlignment; they come only from the setters or
     * readFrom.
     */
    private String type;
    private String verticalAlignment;
    private boolean titlePage;
    private boolean noEndnote;
    private RevisionSectPrChange revision;

    /**
     * These six references say which part holds each header or footer; only the references are
     * persisted, never the loaded content.
     */
    private XHeaderFooterReference firstHeaderReference;
    private XHeaderFooterReference firstFooterReference;
    private XHeaderFooterReference defaultHeaderReference;
    private XHeaderFooterReference defaultFooterReference;
    private XHeaderFooterReference evenHeaderReference;
    private XHeaderFooterReference evenFooterReference;

    /**
     * These are caches for the matching references. Null means not loaded yet or not loadable, so
     * the getters call load again on every request until a load succeeds.
     */
    private XHeaderFooter firstHeader;
    private XHeaderFooter firstFooter;
    private XHeaderFooter defaultHeader;
    private XHeaderFooter defaultFooter;
    private XHeaderFooter evenHeader;
    private XHeaderFooter evenFooter;

    public XSectionProperties() {
    }

    public XSectionProperties(final XmlPullParser parser) {
        super(parser);
    }

    /** Picks the page size, margins, columns, borders and title page flag out of the children. */
    @Override
    public void onChildrenRead() {
        super.onChildrenRead();
        // children can be null for an empty sectPr. In that case every field keeps its earlier
        // value.
        if (children != null) {
            // When a child type repeats, the later child wins, since each match simply overwrites
            // the field.
            for (final XPOIStubObject child : children) {
                if (child instanceof PageSizeInfo) {
                    pageSize = (PageSizeInfo) child;
                } else if (child instanceof PageMarginsInfo) {
                    pageMargins = (PageMarginsInfo) child;
                } else if (child instanceof ColumnDefinition) {
                    columns = (ColumnDefinition) child;
                } else if (child instanceof PageBorders) {
                    pageBorders = (PageBorders) child;
                } else if (child.P_() != null && "titlePg".equals(child.P_().getLocalName())) {
                    final String val = child.h("val");
                    titlePage = XParagraphProperties.a(val);
                }
            }
        }
        reset();
    }

    // page

    public final PageSizeInfo getPageSize() {
        return pageSize;
    }

    public final void setPageSize(final PageSizeInfo pageSize) {
        this.pageSize = pageSize;
    }

    public final PageMarginsInfo getPageMargins() {
        return pageMargins;
    }

    public final void setPageMargins(final PageMarginsInfo pageMargins) {
        this.pageMargins = pageMargins;
    }

    /** Page width in twips. */
    public final int getPageWidth() {
        // A width that is zero or negative counts as absent. For example, a parsed width of 0
        // gives 12240.
        return pageSize != null && pageSize.getWidth() > 0 ? pageSize.getWidth() : DEFAULT_PAGE_WIDTH;
    }

    /** Page height in twips. */
    public final int getPageHeight() {
        return pageSize != null && pageSize.getHeight() > 0 ? pageSize.getHeight() : DEFAULT_PAGE_HEIGHT;
    }

    /**
     * Only null falls back here. An explicit 0 margin is kept, unlike a zero page size, which
     * getPageWidth and getPageHeight replace.
     */
    private static int margin(final Integer value, final int fallback) {
        return value != null ? value.intValue() : fallback;
    }

    public final int getTopMargin() {
        return pageMargins != null ? margin(pageMargins.getTopMargin(), DEFAULT_MARGIN) : DEFAULT_MARGIN;
    }

    public final int getBottomMargin() {
        return pageMargins != null ? margin(pageMargins.getBottomMargin(), DEFAULT_MARGIN) : DEFAULT_MARGIN;
    }

    public final int getLeftMargin() {
        return pageMargins != null ? margin(pageMargins.getLeftMargin(), DEFAULT_MARGIN) : DEFAULT_MARGIN;
    }

    public final int getRightMargin() {
        return pageMargins != null ? margin(pageMargins.getRightMargin(), DEFAULT_MARGIN) : DEFAULT_MARGIN;
    }

    /**
     * The header and footer distances share one default of 720 twips.
     */
    public final int getHeaderDistance() {
        return pageMargins != null ? margin(pageMargins.getHeader(), DEFAULT_HEADER_DISTANCE) : DEFAULT_HEADER_DISTANCE;
    }

    public final int getFooterDistance() {
        return pageMargins != null ? margin(pageMargins.getFooter(), DEFAULT_HEADER_DISTANCE) : DEFAULT_HEADER_DISTANCE;
    }

    public final ColumnDefinition getColumns() {
        return columns;
    }

    public final void setColumns(final ColumnDefinition columns) {
        this.columns = columns;
    }

    public final PageBorders getPageBorders() {
        return pageBorders;
    }

    /** The section break type: nextPage, continuous, evenPage, oddPage or nextColumn. */
    public final String getType() {
        return type;
    }

    public final void setType(final String type) {
        this.type = type;
    }

    /** The vertical alignment of text on the page (top, center, both, bottom). */
    public final String getVerticalAlignment() {
        return verticalAlignment;
    }

    public final void setVerticalAlignment(final String verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public final boolean isTitlePage() {
        return titlePage;
    }

    public final void setTitlePage(final boolean titlePage) {
        this.titlePage = titlePage;
    }

    /** Whether endnotes are kept out of this section (noEndnote). */
    public final boolean isNoEndnote() {
        return noEndnote;
    }

    public final void setNoEndnote(final boolean noEndnote) {
        this.noEndnote = noEndnote;
    }

    public final RevisionSectPrChange getRevision() {
        return revision;
    }

    public final void setRevision(final RevisionSectPrChange revision) {
        this.revision = revision;
    }

    // header and footer references

    public final void setFirstHeaderReference(final XHeaderFooterReference reference) {
        // The cached header is cleared so that the next getFirstHeader reads the part the new
        // reference names. Without this it would keep returning the old content.
        firstHeaderReference = reference;
        firstHeader = null;
    }

    public final void setFirstFooterReference(final XHeaderFooterReference reference) {
        firstFooterReference = reference;
        firstFooter = null;
    }

    public final void setDefaultHeaderReference(final XHeaderFooterReference reference) {
        defaultHeaderReference = reference;
        defaultHeader = null;
    }

    public final void setDefaultFooterReference(final XHeaderFooterReference reference) {
        defaultFooterReference = reference;
        defaultFooter = null;
    }

    public final void setEvenHeaderReference(final XHeaderFooterReference reference) {
        evenHeaderReference = reference;
        evenHeader = null;
    }

    public final void setEvenFooterReference(final XHeaderFooterReference reference) {
        evenFooterReference = reference;
        evenFooter = null;
    }

    public final XHeaderFooterReference getFirstHeaderReference() {
        return firstHeaderReference;
    }

    public final XHeaderFooterReference getFirstFooterReference() {
        return firstFooterReference;
    }

    public final XHeaderFooterReference getDefaultHeaderReference() {
        return defaultHeaderReference;
    }

    public final XHeaderFooterReference getDefaultFooterReference() {
        return defaultFooterReference;
    }

    public final XHeaderFooterReference getEvenHeaderReference() {
        return evenHeaderReference;
    }

    public final XHeaderFooterReference getEvenFooterReference() {
        return evenFooterReference;
    }

    /**
     * Reads the header or footer part a reference names, through the current document's main
     * part, into a block collection of that document. Null when there is no such part.
     */
    private static XHeaderFooter load(final XHeaderFooterReference reference) {
        // The document is the one created last, not one tied to this section, so loading after
        // another document has been created reads from that document's package.
        final e document = e.r();
        // A null reference, a missing document or a missing container all give null before any
        // state is touched.
        if (reference == null || document == null || document.getContainer() == null) {
            return null;
        }
        // The reference id is looked up among the main document part's relationships, not among
        // those of the currently active part.
        final ContainerPart part = document.getContainer().getPartById(reference.getReferenceId());
        if (part == null) {
            return null;
        }
        final XHeaderFooter headerFooter = new XHeaderFooter(document);
        headerFooter.setMainPart(part);
        // The active part is switched to the header part so that its relationships resolve
        // pictures and links during the parse. The previous part is saved so the finally block can
        // put it back.
        final ContainerPart previous = document.getActivePart();
        document.setPart(part);
        // Raising the document's reading depth makes aB_() true, which keeps blocks parsed here
        // out of the document body.
        document.a(true);
        try {
            final org.apache.poi.xwpf.filter.h parser = new org.apache.poi.xwpf.filter.h(headerFooter);
            // A fresh parser is bound to this header or footer. Only the direct block children of
            // each parsed root are collected.
            for (final XPOIStubObject root : parser.parseStubs(part.openStream())) {
                addBlocks(headerFooter, root);
            }
        } catch (final IOException ex) {
            // On a read failure the method returns null, and the finally block still lowers the
            // depth and restores the part.
            return null;
        } finally {
            document.a(false);
            document.setPart(previous);
        }
        return headerFooter;
    }

    private static void addBlocks(final XHeaderFooter headerFooter, final XPOIStubObject node) {
        // Non-block children such as property stubs are skipped, and nothing deeper than one level
        // is examined.
        if (node == null || node.getChildren() == null) {
            return;
        }
        for (final XPOIStubObject child : node.getChildren()) {
            if (child instanceof org.apache.poi.xwpf.model.XPOIBlock) {
                final org.apache.poi.xwpf.model.XPOIBlock block = (org.apache.poi.xwpf.model.XPOIBlock) child;
                // Each block is re-pointed at the header or footer so that later lookups go there
                // rather than to the main body.
                block.setDocument(headerFooter);
                headerFooter.addBlock(block);
            }
        }
    }

    /** First page header. */
    public final XHeaderFooter getFirstHeader() {
        // A null cache triggers a load each time, so a reference whose part is missing is looked
        // up on every call.
        if (firstHeader == null) {
            firstHeader = load(firstHeaderReference);
        }
        return firstHeader;
    }

    /** First page footer. */
    public final XHeaderFooter getFirstFooter() {
        if (firstFooter == null) {
            firstFooter = load(firstFooterReference);
        }
        return firstFooter;
    }

    /** Even page header. */
    public final XHeaderFooter getEvenHeader() {
        if (evenHeader == null) {
            evenHeader = load(evenHeaderReference);
        }
        return evenHeader;
    }

    /** Even page footer. */
    public final XHeaderFooter getEvenFooter() {
        if (evenFooter == null) {
            evenFooter = load(evenFooterReference);
        }
        return evenFooter;
    }

    /** Default (odd page) header. */
    public final XHeaderFooter v() {
        // v() is the default header and follows the same lazy pattern as the other getters.
        if (defaultHeader == null) {
            defaultHeader = load(defaultHeaderReference);
        }
        return defaultHeader;
    }

    /** Default (odd page) footer. */
    public final XHeaderFooter getDefaultFooter() {
        if (defaultFooter == null) {
            defaultFooter = load(defaultFooterReference);
        }
        return defaultFooter;
    }

    @Override
    public void readFrom(final JsonReader in) throws IOException {
        // The tag keys here must match those in writeTo exactly, or saved values will read back as
        // absent.
        pageSize = (PageSizeInfo) in.readTagged("pageSize");
        pageMargins = (PageMarginsInfo) in.readTagged("pageMargins");
        columns = (ColumnDefinition) in.readTagged("columns");
        type = in.readString("type");
        verticalAlignment = in.readString("verticalAlignment");
        final Boolean title = in.readBoolean("titlePage");
        // A missing or null titlePage entry reads as false.
        titlePage = title != null && title.booleanValue();
        firstHeaderReference = (XHeaderFooterReference) in.readTagged("firstHeaderReference");
        firstFooterReference = (XHeaderFooterReference) in.readTagged("firstFooterReference");
        defaultHeaderReference = (XHeaderFooterReference) in.readTagged("defaultHeaderReference");
        defaultFooterReference = (XHeaderFooterReference) in.readTagged("defaultFooterReference");
        evenHeaderReference = (XHeaderFooterReference) in.readTagged("evenHeaderReference");
        evenFooterReference = (XHeaderFooterReference) in.readTagged("evenFooterReference");
    }

    @Override
    public void writeTo(final TagWriter out) throws IOException {
        out.writeTagged(pageSize, "pageSize");
        out.writeTagged(pageMargins, "pageMargins");
        out.writeTagged(columns, "columns");
        out.writeString(type, "type");
        out.writeString(verticalAlignment, "verticalAlignment");
        // The flag is boxed so it goes through the same Boolean API that readFrom uses to read it.
        out.writeBoolean(Boolean.valueOf(titlePage), "titlePage");
        out.writeTagged(firstHeaderReference, "firstHeaderReference");
        out.writeTagged(firstFooterReference, "firstFooterReference");
        out.writeTagged(defaultHeaderReference, "defaultHeaderReference");
        out.writeTagged(defaultFooterReference, "defaultFooterReference");
        out.writeTagged(evenHeaderReference, "evenHeaderReference");
        out.writeTagged(evenFooterReference, "evenFooterReference");
    }
}
