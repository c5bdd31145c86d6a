/*
 * Collects image spans for layout while keeping a stack of x/y positions. Callers push a position
 * before entering a nested area and pop it afterwards, and each added span is built from the
 * current stacks.
 */
package com.qo.android.quickword;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public final class ImageSpanCollector {

    private final Stack<Float> xStack = new Stack<Float>();
    private final Stack<Float> yStack = new Stack<Float>();
    private final ArrayList<ImageSpanLayout> spans = new ArrayList<ImageSpanLayout>();

    public final void pushPosition(float x, float y) {
        xStack.push(x);
        yStack.push(y);
    }

    /**
     * Must pair with an earlier pushPosition; popping an empty Stack throws EmptyStackException.
     */
    public final void popPosition() {
        xStack.pop();
        yStack.pop();
    }

    public final void addImageSpan(QWImageSpan span, float alpha) {
        spans.add(new ImageSpanLayout(xStack, yStack, span, alpha, (byte) 0));
    }

    /**
     * @return the spans
     */
    public final List<ImageSpanLayout> getSpans() {
        // Returns the field itself, so spans added later also show up in this list.
        return spans;
    }
}
