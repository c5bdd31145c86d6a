/*
 * Maps each UndoRedoContainer.Mode ordinal to a switch case number: ASYNC to 1, SYNC to 2, and any
 * other mode left at 0.
 */
package com.qo.android.quicksheet;

final class UndoRedoModeSwitchMap {
    static final int[] $SwitchMap$com$qo$android$quicksheet$UndoRedoContainer$Mode;

    static {
        $SwitchMap$com$qo$android$quicksheet$UndoRedoContainer$Mode = new int[UndoRedoContainer.Mode.values().length];
        // A NoSuchFieldError for a missing constant is swallowed, leaving that entry at 0 instead
        // of failing class initialization.
        try {
            $SwitchMap$com$qo$android$quicksheet$UndoRedoContainer$Mode[UndoRedoContainer.Mode.ASYNC
                    .ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$qo$android$quicksheet$UndoRedoContainer$Mode[UndoRedoContainer.Mode.SYNC
                    .ordinal()] = 2;
        } catch (final NoSuchFieldError e2) {
        }
    }
}
