/*
 * Declares flushing, closing and a check for whether closing has happened.
 */
package org.apache.poi.ssf;

public interface Lifecycle {

	void flush();

	void close();

	boolean isClosed();

}
