/*
 * Work that ActionItemClickListener runs when an action item is clicked, before the menu host is
 * asked to dispatch.
 */
package com.google.android.apps.docs.editors.menu;

public interface ClickAction {
    void run();
}
