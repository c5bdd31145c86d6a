/*
 * Text edit listener that ignores every insert, delete, cursor and span event and reports no span
 * tracking, so input routed to it has no effect.
 */
package com.qo.android.quickword.editors;

import com.qo.android.quickcommon.TextEditListener;

final class NoOpInputListener implements TextEditListener {

    NoOpInputListener() {
    }

    @Override
    public void onTextInserted(CharSequence newText) {
    }

    @Override
    public void onTextDeleted(int count) {
    }

    @Override
    public void onCursorMoved(int offset) {
    }

    @Override
    public void onSpanRange(int start, int end) {
    }

    @Override
    public void onSpanCleared() {
    }

    @Override
    public boolean isSpanTracking() {
        return false;
    }
}
