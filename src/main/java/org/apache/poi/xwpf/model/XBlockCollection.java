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
import org.apache.poi.xwpf.interfaces.NumberingContainer;
import org.apache.poi.xwpf.usermodel.DocumentModel;
import org.apache.poi.xwpf.usermodel.WordDocument;
import org.xmlpull.v1.XmlPullParser;

/**
 * Ordered list of blocks. Numbering, styles, locking, dirty state and type all pass straight
 * through to the owning document, which must be set.
 */
public abstract class XBlockCollection extends XPOIBlock implements NumberingContainer<XPOIStubObject> {
    protected ArrayList<XPOIBlock> blocks = new ArrayList<XPOIBlock>();

    public XBlockCollection(WordDocument document) {
        super(document);
    }

    public XBlockCollection(NumberingContainer container) {
        super(container);
    }

    public XBlockCollection(XmlPullParser parser, NumberingContainer document) {
        super(parser, document);
    }

    @Override
    public void readFrom(JsonReader in) throws IOException {
        super.readFrom(in);

        // The array is copied into a new list sized to its length, so later adds to blocks do not
        // touch the reader's array.
        XPOIBlock[] readBlocks = (XPOIBlock[]) in.readTaggedArray("blocks");

        blocks = new ArrayList<XPOIBlock>(readBlocks.length);
        blocks.addAll(Arrays.asList(readBlocks));
    }

    @Override
    public void writeTo(TagWriter out) throws IOException {
        super.writeTo(out);

        // Blocks are written as one tagged array in list order, which readFrom restores.
        out.writeTaggedArray(blocks.toArray(new XPOIBlock[blocks.size()]), "blocks");
    }

    @Override
    public Iterator<XPOIStubObject> iterator() {
        // BlockIterator wraps an iterator over the live list, not over a snapshot.
        final Iterator<XPOIBlock> iterator = this.blocks.iterator();
        return new BlockIterator(this, iterator);
    }

    /**
     * Stays null until setMainPart is called. getContainer returns it as is.
     */
    private ContainerPart m_mainPart = null;

    @Override
    public final ContainerPart getContainer() {
        return this.m_mainPart;
    }

    public final void setMainPart(ContainerPart mainPart) {
        m_mainPart = mainPart;
    }

    @Override
    public final NumberingCounters getFilter() {
        return this.document.getFilter();
    }

    @Override
    public final Numbering getNumbering(Integer id) {
        return this.document.getNumbering(id);
    }

    @Override
    public final AbstractNumbering getAbstractNumbering(Integer id) {
        return this.document.getAbstractNumbering(id);
    }

    @Override
    public final DocumentStyles getStyles() {
        return this.document.getStyles();
    }

    @Override
    public boolean isReadOnly() {
        return document.isReadOnly();
    }

    @Override
    public final DocumentModel getDocument() {
        return this.document.getDocument();
    }

    @Override
    public void setDirty(boolean dirty) {
        this.document.setDirty(dirty);
    }

    @Override
    public final int size() {
        return blocks.size();
    }

    @Override
    public final void addBlock(XPOIBlock block) {
        blocks.add(block);
    }

    @Override
    public final void setLocked(boolean b) {
        this.document.setLocked(b);
    }

    @Override
    public final XPOIBlock getBlock(int idx) {
        // Throws IndexOutOfBoundsException for idx outside 0 to size() - 1.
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
    public byte getType() {
        return this.document.getType();
    }

    /**
     * Block collections store no summary information. The call has no effect.
     */
    @Override
    public final void setSummaryInformation(SummaryInformation summaryInfo) {
    }
}
