/*
 * Contract for jumping to a page and reporting the navigation type and its upper bound.
 */
package com.qo.android.quickcommon;

public interface PageNavigator {
    void goTo(int newPageNumber);
    int getNavigationType();
    int getMaxNavigationNumber();
}
