/*
 * An abstract block that keeps an ordered list of child XPOIBlock objects and forwards
 * document-wide services to the owning document. addBlock appends children, a() counts them,
 * a(int) fetches one by index, and iterator wraps them in a BlockIterator. readFrom and writeTo
 * persist the list as a tagged array under "blocks", after the superclass fields. Numbering lookup
 * and registration, the style sheet, the field table, the counters and the flag setters all go
 * straight to the inherited document field. Only the main container part is held locally, through
 * setMainPart. setSummaryInformation does nothing here.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.container.ContainerPart;
import org.apache.poi.commonxml.model.SummaryInformation;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.filter.processors.NumberingCounters;
import org.xmlpull.v1.XmlPullParser;

public abstract class XBlockCollection extends XPOIBlock implements org.apache.poi.xwpf.interfaces.a<XPOIStubObject> {
    /**
     * List order is the order in which blocks were added or read, and a(int) indexes it directly.
     */
    protected ArrayList<XPOIBlock> blocks = new ArrayList<XPOIBlock>();

    public XBlockCollection(org.apache.poi.xwpf.usermodel.e document) {
        super(document);
    }

    public XBlockCollection(org.apache.poi.xwpf.interfaces.a container) {
        super(container);
    }

    public XBlockCollection(XmlPullParser parser, org.apache.poi.xwpf.interfaces.a document) {
        super(parser, document);
    }

    @Override
    public void readFrom(JsonReader in) throws IOException {
        // The superclass fields are read first to match the order in which writeTo writes them.
        super.readFrom(in);

        XPOIBlock[] readBlocks = (XPOIBlock[]) in.readTaggedArray("blocks");

        // The list is replaced rather than extended, so any blocks added before readFrom are
        // discarded. Its initial capacity matches the stored array.
        blocks = new ArrayList<XPOIBlock>(readBlocks.length);
        blocks.addAll(Arrays.asList(readBlocks));
    }

    @Override
    public void writeTo(TagWriter out) throws IOException {
        super.writeTo(out);

        // The list is copied into a correctly sized array, so the stored array holds exactly
        // blocks.size() entries.
        out.writeTaggedArray(blocks.toArray(new XPOIBlock[blocks.size()]), "blocks");
    }

    @Override
    public Iterator<XPOIStubObject> iterator() {
        final Iterator<XPOIBlock> iterator = this.blocks.iterator();
        // Iteration walks the live list, so adding a block while iterating falls under ArrayList's
        // iterator rules.
        return new BlockIterator(this, iterator);
    }

    /**
     * Stays null until setMainPart is called. av_ returns it as is.
     */
    private ContainerPart m_mainPart = null;

    @Override
    public final ContainerPart av_() {
        return this.m_mainPart;
    }

    public final void setMainPart(ContainerPart mainPart) {
        m_mainPart = mainPart;
    }

    @Override
    public final NumberingCounters aC_() {
        // None of these lookups is answered by the collection itself; each uses the document
        // passed to the constructor.
        return this.document.aC_();
    }

    @Override
    public final Numbering a(Integer id) {
        return this.document.a(id);
    }

    @Override
    public final AbstractNumbering b(Integer id) {
        return this.document.b(id);
    }

    @Override
    public final e getStyleSheet() {
        return this.document.getStyleSheet();
    }

    @Override
    public boolean aB_() {
        return document.aB_();
    }

    @Override
    public final org.apache.poi.xwpf.usermodel.b getFieldTable() {
        return this.document.getFieldTable();
    }

    @Override
    public void a(boolean dirty) {
        this.document.a(dirty);
    }

    @Override
    public final int a() {
        // This is the block count, so valid indexes for a(int) run from 0 to a() - 1.
        return blocks.size();
    }

    @Override
    public final void addBlock(XPOIBlock block) {
        // Blocks are appended at the end, and the same block can be added more than once.
        blocks.add(block);
    }

    @Override
    public final void b(boolean b) {
        this.document.b(b);
    }

    @Override
    public final XPOIBlock a(int idx) {
        // An index outside 0 to a() - 1 throws IndexOutOfBoundsException from the ArrayList.
        return blocks.get(idx);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public final void putNumbering(Integer key, Numbering numbering) {
        document.putNumbering(key, numbering);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public final void putAbstractNumbering(Integer key, AbstractNumbering abstractNumbering) {
        document.putAbstractNumbering(key, abstractNumbering);
    }

    @Override
    public byte g() {
        return this.document.g();
    }

    @Override
    public final void setSummaryInformation(SummaryInformation summaryInfo) {
    }
}
