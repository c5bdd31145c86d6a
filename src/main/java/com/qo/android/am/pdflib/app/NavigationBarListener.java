/*
 * Told when a NavigationBar's position changes, with fromUser marking user-made changes.
 */
package com.qo.android.am.pdflib.app;

public interface NavigationBarListener
{
    public void onNavigationBarChanged(NavigationBar bar, int position, boolean fromUser);
}
