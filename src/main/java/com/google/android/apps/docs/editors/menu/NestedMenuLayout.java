/*
 * Layout that shows only the top view of a stack. pushView takes the current top off screen and
 * shows the new view. popView removes the top and shows the view below it. The constructor puts
 * the root view on the stack, so the stack starts with one entry.
 */
package com.google.android.apps.docs.editors.menu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Stack;

final class NestedMenuLayout extends LinearLayout {
    private Stack<View> viewStack;

    NestedMenuLayout(Context context, LinearLayout menuView) {
        super(context);
        this.viewStack = new Stack();
        this.addView(menuView);
        this.viewStack.push(menuView);
    }

    final void popView() {
        // Popping the root leaves the layout empty. A further pop throws EmptyStackException from
        // Stack.
        this.removeView(this.viewStack.pop());
        if (!this.viewStack.isEmpty()) {
            this.addView(viewStack.peek());
        }
    }

    final void pushView(LinearLayout view) {
        this.removeView(this.viewStack.peek());
        this.viewStack.add(view);
        this.addView(view);
    }
}
