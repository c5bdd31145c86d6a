/*
 * Declares a single query that reports whether a memory limit has been exceeded.
 */
package org.apache.poi.ssf.util;

public interface Validatable {

  boolean isOverMemoryLimit();

}
