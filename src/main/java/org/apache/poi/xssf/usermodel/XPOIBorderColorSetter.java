/*
 * Lets a border object receive its color after it is built.
 */
package org.apache.poi.xssf.usermodel;

public interface XPOIBorderColorSetter
{

    public void setBorderColor(XPOIColor color);

}// XPOIBorderColorSetter
