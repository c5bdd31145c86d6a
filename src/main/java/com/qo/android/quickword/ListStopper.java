/*
 * Position filter that clears the list text of paragraphs whose list properties have an a() value
 * equal to listId. With stopAfterFirst set, it stops at the first match; otherwise it visits every
 * paragraph.
 */
package com.qo.android.quickword;

import com.qo.android.quickword.cursor.PositionFilter;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ListStopper extends PositionFilter {

    private int listId;
    private boolean stopAfterFirst;

    ListStopper(int listId, boolean stopAfterFirst) {
        this.listId = listId;
        this.stopAfterFirst = stopAfterFirst;
    }

    @Override
    public boolean matches(TextPosition ps, XParagraph p) {
        XListProperties listProps = (XListProperties) p.n();
        if (listProps != null && listProps.a() == listId) {
            listProps.setText((String) null);

            // Break out if we are to only process this paragraph
            if (stopAfterFirst) {
                return false;
            }
        }
        // Paragraphs that do not match never stop the scan.
        return true;
    }

    @Override
    public Object getResult() {
        // No result; the effect is the cleared list text.
        return null;
    }
}
