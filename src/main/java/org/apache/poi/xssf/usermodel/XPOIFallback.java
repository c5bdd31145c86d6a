package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Представляет резервное содержимое с изображением
 */
public class XPOIFallback extends XPOIStubObject {
    /**
     * Set only through a(XPOIBlip); parsing leaves it null, so c() can return null.
     */
    private XPOIBlip blip;

    public XPOIFallback(XmlPullParser xmlStub) {
        super(xmlStub);
    }

    /**
     * Возвращает блип
     */
    public final XPOIBlip c() {
        return blip;
    }

    /**
     * @param value Задаваемый блип
     */
    public final void a(XPOIBlip value) {
        blip = value;
    }
}
