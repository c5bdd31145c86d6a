package org.apache.poi.xslf.model;

/**
 * An owner of a colour map (a slide, layout, master, notes page or theme): resolves a scheme
 * colour name such as "tx1" or "accent2" to the colour value it stands for. Slides map the name
 * through their colour map; a theme looks it up in its colour scheme.
 */
public interface SlideContainer {

    default int lookupColorIndex(String colorId) {
        return getSchemeColorIndex(colorId);
    }

    default int getSchemeColorIndex(String colorId) {
        return lookupColorIndex(colorId);
    }
}
