package org.apache.poi.ssf.a;

/**
 * A column chart (vertical bars).
 */
public interface i extends d {
}
