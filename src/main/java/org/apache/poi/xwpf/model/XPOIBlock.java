/*
 * Base for document blocks: keeps a reference to an owning document object, a link to the
 * preceding block, and an id from a static counter. h() narrows the block to XParagraph when it is
 * one, and i() hands the block to the document's addBlock, so the document must be set by a
 * constructor or setDocument first.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.xmlpull.v1.XmlPullParser;

public abstract class XPOIBlock extends XPOIStubObject implements Persistent {
    protected org.apache.poi.xwpf.interfaces.a document;
    private XPOIBlock previousBlock;

    // non-Persistent members
    private final int id;
    private static volatile int idCounter = 0;

    public XPOIBlock() {
        // Each constructor takes the current counter value and then increments it, so blocks built
        // one after another get ids 0, 1, 2 and so on.
        this.id = idCounter++;
    }

    public XPOIBlock(org.apache.poi.xwpf.interfaces.a document) {
        this.id = idCounter++;
        this.document = document;
    }

    public XPOIBlock(XmlPullParser p, org.apache.poi.xwpf.interfaces.a document) {
        super(p);
        this.id = idCounter++;
        this.document = document;
    }

    public final XParagraph h() {
        if (this instanceof XParagraph) {
            return (XParagraph)this;
        }
        return null;
    }

    public final void i() {
        document.addBlock(this);
    }

    public final XPOIBlock j() {
        return previousBlock;
    }

    public final void setPreviousBlock(XPOIBlock previousBlock) {
        this.previousBlock = previousBlock;
    }

    public final org.apache.poi.xwpf.interfaces.a k() {
        return document;
    }

    public void setDocument(org.apache.poi.xwpf.interfaces.a document) {
        this.document = document;
    }

    public final int l() {
        return id;
    }

    /**
     * No fields are written or read here, so document, previousBlock and id are not part of the
     * persisted form.
     */
    @Override
    public void readFrom(JsonReader reader) throws IOException {
    }

    @Override
    public void writeTo(TagWriter writer) throws IOException {
    }
}
