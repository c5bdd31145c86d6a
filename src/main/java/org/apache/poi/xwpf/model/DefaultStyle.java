/*
 * Builds the document-defaults style. Both constructors set name, id and type to
 * docDefaultsStyleId and leave no parent style. After parsing, onChildrenRead lets the type and
 * styleId attributes override those values and takes paragraph and character properties from the
 * children. It then makes sure character properties exist and passes this style to a on the style
 * sheet returned by e.r().
 */
package org.apache.poi.xwpf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Represent default style - docDefaults. It's also special style with specific
 * name, styleId and type.
 * 
 */
public class DefaultStyle extends Style {

    public DefaultStyle() {
        m_name = docDefaultsStyleId;
        m_styleId = docDefaultsStyleId;
        m_type = docDefaultsStyleId;
        m_basedOn = null; // has no parent style.
    }

    public DefaultStyle(XmlPullParser parser) {
        super(parser);
        m_name = docDefaultsStyleId;
        m_styleId = docDefaultsStyleId;
        m_type = docDefaultsStyleId;
        m_basedOn = null; // has no parent style.
    }

    @Override
    public final void onChildrenRead() {

        String s = getAttribute("type");
        if (s != null) {
            m_type = s;
        }

        s = getAttribute("styleId");
        if (s != null) {
            m_styleId = s;
        }

        if (children != null) {
            // If several children of the same kind appear, the last one wins.
            for (XPOIStubObject object : children) {
                if (object instanceof XParagraphProperties) {
                    paragraphProperties = (XParagraphProperties) object;

                } else if (object instanceof XCharacterProperties) {
                    characterProperties = (XCharacterProperties) object;
                }
            }
        }

        if (characterProperties == null) {
            // Ensures the font check below always has an object to work on.
            characterProperties = new XCharacterProperties();
        }

        // fix default font to Arial
        if ("".equals(characterProperties.getFontName())) {
            characterProperties.setFontName("Arial");
        }

        // Runs last, so the registered style already has its final type, id and properties.
        org.apache.poi.xwpf.usermodel.e.r().getStyleSheet().a(this);
    }
}
