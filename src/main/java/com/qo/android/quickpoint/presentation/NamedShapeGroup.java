package com.qo.android.quickpoint.presentation;

/**
 * Pairs a name with its shapes. insertSlideAfter passes the first group's name to insertSlideWithLayout.
 */
public final class NamedShapeGroup {
    private final String name;
    private final Iterable<SelectionPaints> shapes;

    public NamedShapeGroup(String name, Iterable<SelectionPaints> shapes) {
        this.name = name;
        this.shapes = shapes;
    }

    public final String getName() {
        return this.name;
    }

    public final Iterable<SelectionPaints> getShapes() {
        return this.shapes;
    }
}
