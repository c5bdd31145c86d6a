package com.qo.android.quickpoint.a.layouts;

import com.qo.android.quickpoint.presentation.SelectionPaints;

/**
 * {@code SelectionPaints} with a supplied array of shapes.
 */
public final class LayoutShapes extends SelectionPaints {

    private final org.apache.poi.xslf.shape.ShapeData[] shapes;

    /**
     * Constructs a new set of bounds for laying out certain slide elements.
     *
     * @param document The document containing the defined elements.
     * @param shapes the layout elements to specify in order
     */
    public LayoutShapes(final PresentationDocument document,
                        final org.apache.poi.xslf.shape.ShapeData... shapes) {
        // The array is kept and returned by getItems as given. Its order is the placeholder order,
        // and an empty array gives the blank layout.
        this.shapes = shapes;
    }

    /** {@inheritDoc} */
    @Override
    public String getName() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public Object[] getItems() {
        return shapes;
    }
}
