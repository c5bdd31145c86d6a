package com.qo.android.quickpoint.fontformat;

/**
 * Receives changes from ParagraphTab. setAlignment takes the vertical value first, then the
 * horizontal one.
 */
public interface ParagraphListener {

    /**
     * Sets paragraph alignment.
     * @param verticalAlignment text vertical alignment
     * @param horizontalAlignment text horizontal alignment
     */
    public void setAlignment(String verticalAlignment, String horizontalAlignment);

    /**
     * Changes current list type to given type.
     * @param type New list type.
     */
    public void setListType(int type);

    /**
     * Changes current indent level.
     * @param levelOffset Positive to increase indent or negative to decrease.
     */
    public void changeIndent(int levelOffset);

}
