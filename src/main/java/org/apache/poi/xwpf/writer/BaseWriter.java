/*
 * Declares an empty abstract writer base that only extends the shared part writer.
 */
package org.apache.poi.xwpf.writer;

import org.apache.poi.commonxml.writer.BasePartWriter;

public abstract class BaseWriter<T> extends BasePartWriter<T> {
}
