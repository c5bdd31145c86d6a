package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;

/**
 * A phonetic run (rPh) of a shared string: reading hints over East Asian text, which the editor
 * does not show.
 */
public class XPOIPhoneticRun extends XPOIStubObject {

    public XPOIPhoneticRun() {
    }
}
