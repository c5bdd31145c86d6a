/*
 * Exposes workbook-wide sheet data: the ordered sheet identifiers, the custom names and the index
 * of the active sheet.
 */
package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.poi.xssf.model.XPOISheetID;

public interface XPOISheetInfoProvider
{

    public LinkedList<XPOISheetID> getSheetIds();

    public ArrayList<String> getCustomNames();

    public int getActiveSheetIndex();

}// XPOISheetInfoProvider
