package org.apache.poi.commonxml.writer;

import java.io.IOException;

import org.apache.poi.commonxml.model.XPOIStubObject;

/**
 * Visits an element tree node by node (XPOIStubObject.accept).
 */
public interface Visitor {

    void visit(XPOIStubObject node) throws IOException;
}
