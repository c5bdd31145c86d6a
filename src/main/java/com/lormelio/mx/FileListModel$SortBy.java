/*
 * Sort keys for the file list; NONE leaves the order unsorted.
 */
package com.lormelio.mx;

public enum FileListModel$SortBy{
  NAME, TYPE, SIZE, MODIFIED_BY_ME_DATE, LAST_VIEWED_BY_ME_DATE, NONE;
  
  private FileListModel$SortBy() {};
}
