package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A picture of a drawing (xdr:pic): its image (a:blip), and the fallback of an alternate content
 * element when the image stands there.
 */
public class XPOIPicture extends XPOIStubObject {
    private XPOIBlip image;
    private XPOIFallback fallbackPicture;

    public XPOIPicture(XmlPullParser parser) {
        super(parser);
    }

    public final XPOIBlip getImage() {
        return image;
    }

    public final void setImage(XPOIBlip image) {
        this.image = image;
    }

    public final XPOIFallback getFallbackPicture() {
        return fallbackPicture;
    }

    public final void setFallbackPicture(XPOIFallback fallbackPicture) {
        this.fallbackPicture = fallbackPicture;
    }
}
