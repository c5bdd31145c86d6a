package org.apache.poi.xwpf.filter2003;

import org.apache.poi.commonxml.container.XPOIRelationship;
import org.apache.poi.xwpf.usermodel.XPicture;

/**
 * An implementation of the relationship for pictures in the document.
 *
 */
public class PictureRelationship extends XPOIRelationship  {

    public PictureRelationship(XPicture p) {
        m_id = p.h();
        m_type = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image";
        try {
            // Any exception while reading or cutting the name falls back to the fixed media target
            // below.
            m_target = p.b();
            // keep only the part after the last '/'
            int index = m_target.lastIndexOf('/');
            // For example "word/media/pic.png" becomes "media/pic.png"; a name without '/' is kept
            // whole, since index is -1.
            m_target = "media/"+m_target.substring(index+1);
        } catch (Exception e) {
            // use a default target
            m_target = "media/image1.jpeg";
        }
    }
}
