package org.apache.poi.hslf.model;

/**
 * A shape of a binary (.ppt) slide, kept by the slide shape converted from it.
 */
public class q {
}
