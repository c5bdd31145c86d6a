/*
 * Exposes workbook window settings through getters only: window position and size, scroll bar and
 * sheet tab display, tab ratio, first sheet, minimized state, date grouping and visibility. Before
 * any value is applied, both scroll bars and the sheet tabs are shown, date grouping is on, the
 * window is not minimized, the first sheet is 0 and the tab ratio is 600. Position and size start
 * at 0, and visibility starts at null.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;

public class XPOIWorkBookView extends XPOIStubObject
{

    private int xWindow;

    private int yWindow;

    private int windowWidth;

    private int windowHeight;

    private boolean showHorizontalScroll = true;

    private boolean showVerticalScroll = true;

    private boolean showSheetTabs = true;

    private int activeTab = 0;

    /**
     * Backs getVisibility and is null until assigned.
     */
    private String visibilty;

    /**
     * Returned unchanged by getTabRatio, with no scaling applied here.
     */
    private int tabRatio = 600;

    private boolean autoFilterDateGrouping = true;

    private int firstSheet = 0;

    private boolean minimized = false;

    // Properties

    public final int getXWindow()
    {
        return this.xWindow;
    }

    public final int getYWindow()
    {
        return this.yWindow;
    }

    public final int getWindowWidth()
    {
        return this.windowWidth;
    }

    public final int getWindowHeight()
    {
        return this.windowHeight;
    }

    public final int getTabRatio()
    {
        return this.tabRatio;
    }

    public final boolean isShowVerticalScroll()
    {
        return this.showVerticalScroll;
    }

    public final boolean isShowSheetTabs()
    {
        return this.showSheetTabs;
    }

    public final boolean isShowHorizontalScroll()
    {
        return this.showHorizontalScroll;
    }

    public final boolean isMinimized()
    {
        return this.minimized;
    }

    public final int getFirstSheet()
    {
        return this.firstSheet;
    }

    public final boolean isAutoFilterDateGrouping()
    {
        return this.autoFilterDateGrouping;
    }

    public final String getVisibility()
    {
        return this.visibilty;
    }

}// XPOIWorkBookView
