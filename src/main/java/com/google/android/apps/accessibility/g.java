/*
 * Wraps text in a SpannableStringBuilder subclass that keeps the view it belongs to. After each
 * five-argument replace on that copy, it sends the view a TYPE_VIEW_TEXT_CHANGED accessibility
 * event with the text before and after the change.
 */
package com.google.android.apps.accessibility;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * Makes the text an editor view edits through the soft keyboard tell screen readers of each
 * change, as a text field does.
 */
public final class g {

    private g() {
    }

    /** An editable copy of text whose changes are announced as text changes of view. */
    public static Editable announcingCopy(View view, SpannableStringBuilder text) {
        return new AnnouncingText(view, text);
    }

    private static final class AnnouncingText extends SpannableStringBuilder {
        private final View view;

        AnnouncingText(View view, CharSequence text) {
            super(text);
            this.view = view;
        }

        @Override
        public SpannableStringBuilder replace(int start, int end, CharSequence tb, int tbstart, int tbend) {
            // The old text has to be copied before super.replace changes the buffer, because it
            // becomes the event's before text. When there is no view, nothing is announced, so the
            // copy is skipped.
            CharSequence before = view != null ? subSequence(0, length()).toString() : null;
            SpannableStringBuilder result = super.replace(start, end, tb, tbstart, tbend);
            if (view != null) {
                // For example, replacing 1..3 of "hello" with "a" (tbstart 0, tbend 1) gives from
                // 1, removed 2, added 1, and the text becomes "halo".
                announce(before, start, end - start, tbend - tbstart);
            }
            return result;
        }

        private void announce(CharSequence before, int from, int removed, int added) {
            Context context = view.getContext();
            AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // Nothing is sent when no manager is available, when accessibility is off, or when the
            // edit changed nothing, such as empty text replacing an empty range.
            if (manager == null || !manager.isEnabled() || (removed == 0 && added == 0)) {
                return;
            }
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED);
            event.setFromIndex(from);
            event.setRemovedCount(removed);
            event.setAddedCount(added);
            event.setBeforeText(before);
            // The whole text after the change.
            event.getText().add(toString());
            // The view fills in the event's source details before it is sent.
            view.onInitializeAccessibilityEvent(event);
            manager.sendAccessibilityEvent(event);
        }
    }
}
