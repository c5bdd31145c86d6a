/*
 * Annotation action for a script, reporting action type 7.
 */
package com.qo.android.pdflib.pdf;

public final class JavaScriptLink extends PDFAnnotationAction
{

    JavaScriptLink(String script)
    {
    }

    @Override
    public final int getActionType()
    {
        return 7;
    }

}
