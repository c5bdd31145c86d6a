package org.apache.poi.xwpf.interfaces;

import org.apache.poi.commonxml.container.ContainerPart;
import org.apache.poi.commonxml.model.SummaryInformation;
import org.apache.poi.xwpf.filter.processors.NumberingCounters;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.apache.poi.xwpf.model.Numbering;
import org.apache.poi.xwpf.model.Theme2;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.DocumentBase;

/**
 * Container of numbering definitions. Abstract and concrete numberings are stored under Integer
 * ids through separate put methods. Iterating yields T elements.
 */
public interface NumberingContainer<T> extends Iterable<T> {

    int size();

    Numbering getNumbering(Integer key);

    XPOIBlock getBlock(int level);

    void putAbstractNumbering(Integer key, AbstractNumbering numbering);

    void putNumbering(Integer key, Numbering numbering);

    void setSummaryInformation(SummaryInformation summaryInformation);

    void addBlock(XPOIBlock xPOIBlock);

    void setDirty(boolean dirty);

    boolean isReadOnly();

    NumberingCounters getFilter();

    ContainerPart getContainer();

    AbstractNumbering getAbstractNumbering(Integer numId);

    void setLocked(boolean locked);

    public Theme2 getStyles();

    DocumentBase getDocument();

    byte getType();

}
