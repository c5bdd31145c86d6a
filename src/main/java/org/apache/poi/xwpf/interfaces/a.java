/*
 * Declares a numbering container that is iterable over T. Concrete numberings are looked up by
 * Integer key and abstract ones by numId, and each kind has its own put method. It also reaches
 * blocks by int index, a style sheet, a field table, numbering counters and a container part, and
 * takes summary information and two boolean flags. The interface holds no state of its own.
 */
package org.apache.poi.xwpf.interfaces;

import org.apache.poi.commonxml.container.ContainerPart;
import org.apache.poi.commonxml.model.SummaryInformation;
import org.apache.poi.xwpf.filter.processors.NumberingCounters;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.apache.poi.xwpf.model.Numbering;
import org.apache.poi.xwpf.model.XPOIBlock;

/**
 * Container of numbering definitions. Abstract and concrete numberings are stored under Integer
 * ids through separate put methods. Iterating yields T elements.
 */
public interface a<T> extends Iterable<T> {

    int a();

    Numbering a(Integer key);

    XPOIBlock a(int level);

    void putAbstractNumbering(Integer key, AbstractNumbering numbering);

    void putNumbering(Integer key, Numbering numbering);

    void setSummaryInformation(SummaryInformation summaryInformation);

    void addBlock(XPOIBlock xPOIBlock);

    void a(boolean dirty);

    boolean aB_();

    NumberingCounters aC_();

    ContainerPart av_();

    AbstractNumbering b(Integer numId);

    void b(boolean locked);

    org.apache.poi.xwpf.model.e getStyleSheet();

    org.apache.poi.xwpf.usermodel.b getFieldTable();

    byte g();

}
