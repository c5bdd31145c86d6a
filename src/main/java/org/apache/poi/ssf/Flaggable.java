/*
 * Marks an object that reports an integer id and whether it is dirty.
 */
package org.apache.poi.ssf;

public interface Flaggable {
	int getId();
	
	boolean isDirty();
}
