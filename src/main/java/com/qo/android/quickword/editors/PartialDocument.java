package com.qo.android.quickword.editors;

import com.qo.android.quickword.Quickword;
import com.qo.logger.Logger2;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.commonxml.model.SummaryInformation;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.apache.poi.xwpf.model.Numbering;
import org.apache.poi.xwpf.model.XPOIBlock;

/**
 * A container of blocks for partial document content, such as clipboard data. Numbering is not
 * kept; the resource container is taken from the current document.
 */

public abstract class PartialDocument implements org.apache.poi.xwpf.interfaces.a<XPOIBlock> {
    
    /** Holds the blocks that are managed by the document. */
    protected ArrayList<XPOIBlock> blocks;
    
    /** Holds the styles that might be of use in the clipboard. */
    private final org.apache.poi.xwpf.model.e styleManager;
    
    /** Holds the fields that might be of use in the clipboard. */
    private final org.apache.poi.xwpf.usermodel.b fieldObserver;
    
    /** Counts the read only lock when using this container. */
    private byte depth;

    public PartialDocument() {
        blocks = new ArrayList<XPOIBlock>();
        styleManager = new org.apache.poi.xwpf.model.e();
        fieldObserver = new org.apache.poi.xwpf.usermodel.b();
        // This object is created and then discarded, never kept.
        new org.apache.poi.xwpf.model.d();
    }

    @Override
    public final int a() {
        return blocks.size();
    }

    @Override
    public Iterator<XPOIBlock> iterator() {
        return blocks.iterator();
    }

    @Override
    public final org.apache.poi.commonxml.container.ContainerPart av_() {
        // Resources come from the open document, so one must be loaded when this is called.
        return Quickword.getInstance().getDocumentModel().av_();
    }

    @Override
    public final org.apache.poi.xwpf.filter.processors.NumberingCounters aC_() {
        return null;
    }

    /**
     * Numbering is not kept: lookups return null and stores are ignored.
     */
    @Override
    public final Numbering a(Integer id) {
        return null;
    }

    @Override
    public final AbstractNumbering b(Integer id) {
        return null;
    }

    @Override
    public final void putNumbering(Integer id, Numbering numbering) {
    }

    @Override
    public final void putAbstractNumbering(Integer id, AbstractNumbering abstractNumbering) {
    }

    @Override
    public final org.apache.poi.xwpf.model.e getStyleSheet() {
        // Returns this container's own manager, not the open document's.
        Logger2.debug("MVPartialDocument get style manager from clipboard. potentially bug");
        return styleManager;
    }

    @Override
    public final org.apache.poi.xwpf.usermodel.b getFieldTable() {
        Logger2.debug("MVPartialDocument get field observer from clipboard. potentially bug");
        return fieldObserver;
    }

    @Override
    public final boolean aB_() {
        // Locked while at least one nesting level is open.
        return depth > 0;
    }

    @Override
    public final byte g() {
        return depth;
    }

    /**
     * True opens a nesting level and false closes one. Calls must pair up: an unmatched false
     * makes depth negative, and 128 nested trues wrap the byte.
     */
    @Override
    public final void a(boolean dirty) {
        if (dirty) {
            depth++;
        } else {
            depth--;

        }
    }

    @Override
    public final void b(boolean locked) {
    }

    @Override
    public final void setSummaryInformation(SummaryInformation summaryInformation) {
    }

    @Override
    public final void addBlock(XPOIBlock b) {
        // Blocks keep their insertion order, and a(int) reads by that index.
        blocks.add(b);
    }

    @Override
    public final XPOIBlock a(int index) {
        return blocks.get(index);
    }
}
