/*
 * Resolves a character run to its inline object: the shared placeholder when run.o() holds,
 * otherwise the QWImageSpan in e().transientFirst.
 */
package com.qo.android.quickword;

import com.qo.android.text.InlineObject;

import org.apache.poi.xwpf.usermodel.XCharacterRun;

final class ImageRunResolver extends RunStyleProvider {

    @Override
    public final InlineObject getInlineObject(Object text) {
        // Any object that is not an XCharacterRun makes this cast throw ClassCastException.
        XCharacterRun run = (XCharacterRun) text;
        if (run.o()) {
            return InlineObject.PLACEHOLDER;
        }
        return (QWImageSpan) run.e().transientFirst;
    }

}
