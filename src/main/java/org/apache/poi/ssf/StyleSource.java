package org.apache.poi.ssf;

/**
 * Anything that can hand out a colour.
 */
public interface StyleSource {

	public abstract g getColor();
}
