package com.qo.android.quickword.editors;

/**
   * <p>Used to specify a general type of content update so it may be handled
   * accordingly.</p>
   */
public enum MVBaseEditor$ContentUpdate$CUType {
    /**
     * <p>Update is generic.</p>
     */
    GENERIC,
    /**
     * <p>Update involves inserting a table.</p>
     */
    INSERT_TABLE,
    /**
     * <p>Update involves editing a table.</p>
     */
    EDIT_TABLE
  }
