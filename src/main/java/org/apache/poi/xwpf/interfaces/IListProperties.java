package org.apache.poi.xwpf.interfaces;

import com.qo.android.multiext.Persistent;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;

/**
 * List formatting properties, persisted through Persistent and declared Cloneable.
 */
public interface IListProperties extends Persistent, Cloneable {

    int a();

    int getLevel();

    String getText();

    int getFontSize();

    /**
     * The colour of the level's number text, from its character properties.
     */
    String getFontColor();

    boolean isBold();

    XCharacterProperties getCharacterProperties();
}
