/*
 * Stands for a sheet's group of views. Instances come from create(), and onChildrenRead only
 * passes on to the inherited behaviour.
 */
package org.apache.poi.xssf.usermodel;

import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;

public class XPOISheetViews extends XPOIStubObject
{
    List<XPOISheetView> sheetViewList;
    
    public XPOISheetViews() {
        XPOISheetView.create();
    }
    
    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();
    }
    
    public static XPOISheetViews create() {
        return new XPOISheetViews();
    }
}
