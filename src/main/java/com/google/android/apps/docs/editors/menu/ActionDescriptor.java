package com.google.android.apps.docs.editors.menu;

/**
 * The menu an action belongs to, as the action sees it: asked to refresh when the action changed
 * what its items show.
 */
public interface ActionDescriptor extends MenuRefreshCallback {
}
