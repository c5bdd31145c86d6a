/*
 * Menu item view that receives its title and icon as resource ids.
 */
package com.google.android.apps.docs.editors.menu;

interface ResourceItemView
        extends MenuStateListener
{
    void setTitleRes(int titleRes);

    void setIconRes(int iconRes);
}
