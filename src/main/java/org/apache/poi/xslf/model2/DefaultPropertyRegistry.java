package org.apache.poi.xslf.model2;

import org.apache.poi.commonxml.XmlStubReader;

/**
 * Base of the presentation's handler registries: a reader that starts empty and is filled by its
 * subclass's constructor with one handler per element name.
 */
public class DefaultPropertyRegistry extends XmlStubReader {
}
