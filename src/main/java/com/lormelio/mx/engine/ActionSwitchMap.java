/*
 * Builds a lookup from each ServiceAction constant to a small case number, so a switch over
 * actions can branch on a dense int instead of on the enum itself. The static initializer fills
 * the table once, when the class first loads, and callers only read it afterwards.
 */
package com.lormelio.mx.engine;

/// Switch indices for the constants of ServiceAction
final class ActionSwitchMap {

    /**
     * Indexed by ServiceAction ordinal. It holds case numbers 1 to 14, and constants not listed
     * keep 0. It is sized from values(), so every ordinal is in range.
     */
    static final int[] $SwitchMap$com$lormelio$mx$engine$Service$Action = new int[ServiceAction.values().length];

    static {
        // Each entry sits in its own try block, so a constant missing from ServiceAction at run
        // time raises NoSuchFieldError for that entry only. The error is swallowed, that slot
        // stays 0, and the other entries are still filled. For example, if explore_preview were
        // absent, entries 1 to 3 and 5 to 14 would still be set.
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[ServiceAction.explore_searchFilename.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[ServiceAction.explore_searchContent.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[ServiceAction.explore_root.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[ServiceAction.explore_preview.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[ServiceAction.explore_copy.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[ServiceAction.explore_read.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[ServiceAction.explore_move.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[ServiceAction.explore_write.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[ServiceAction.explore_write_locked.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[ServiceAction.explore_addFolder.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[ServiceAction.explore_delete.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[ServiceAction.explore_download.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[ServiceAction.explore_list.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            // explore_rename gets 14, the highest case number, so every lookup yields a value from
            // 0 to 14.
            $SwitchMap$com$lormelio$mx$engine$Service$Action[ServiceAction.explore_rename.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
    }

}
