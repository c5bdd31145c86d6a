package org.apache.poi.commonxml.factory;

import org.apache.poi.commonxml.handler.ElementHandler;

/**
 * A handler for one element whose name it gives itself, building the element's node in
 * createObject.
 */
public abstract class ElementFactory extends ElementHandler {
}
