/*
 * Completes a table style element once its child elements have been parsed. It takes the optional
 * "type" attribute, then sorts each child by kind into the inherited paragraph, character, table,
 * cell and row property fields, and finally calls reset. Children of any other kind are skipped.
 */
package org.apache.poi.xwpf.model;

import java.util.Iterator;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XTableProperties;
import org.xmlpull.v1.XmlPullParser;

public class TableStyleProperties extends CustomStyleProperties {

    public TableStyleProperties() {
        super();
    }

    public TableStyleProperties(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final void onChildrenRead() {
        String type = getAttribute("type");
        // When the attribute is absent, the m_type value set earlier is kept rather than cleared.
        if (type != null) {
            m_type = type;
        }

        // With no children, none of the property fields are touched and only the type and reset
        // steps take effect.
        if (children != null) {
            Iterator<XPOIStubObject> iterator = children.iterator();
            // When two children of the same kind are present, the later one overwrites the earlier
            // one, so the last wins.
            while (iterator.hasNext()) {
                XPOIStubObject child = iterator.next();
                if (child instanceof XParagraphProperties) {
                    paragraphProperties = (XParagraphProperties) child;
                } else if (child instanceof XCharacterProperties) {
                    characterProperties = (XCharacterProperties) child;
                } else if (child instanceof XTableProperties) {
                    tableProperties = (XTableProperties) child;
                } else if (child instanceof TableCellProperties) {
                    tableCellProperties = (TableCellProperties) child;
                } else if (child instanceof TableRowProperties) {
                    tableRowProperties = (TableRowProperties) child;
                }
            }
        }
        // Runs only after every child has been sorted into its field.
        reset();
    }
}
