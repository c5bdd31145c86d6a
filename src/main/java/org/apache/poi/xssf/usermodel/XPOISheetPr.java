/*
 * Carries a sheet's properties; it holds only a tab colour, which is stored and returned as given.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;

public class XPOISheetPr extends XPOIStubObject
{
    private XPOITabcolor tabColor;
    
    public final XPOITabcolor getTabColor() {
        return this.tabColor;
    }
    
    public final void setTabColor(final XPOITabcolor tabColor) {
        this.tabColor = tabColor;
    }
}
