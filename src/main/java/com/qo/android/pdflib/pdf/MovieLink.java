/*
 * Rejects a movie action only when it has neither an indirect /Annot reference nor a PDF string
 * title; when a reference is present the title is not checked. It reports action type 6.
 */
package com.qo.android.pdflib.pdf;

final class MovieLink extends PDFAnnotationAction
{

    MovieLink(Object annot, Object title) throws SyntaxException
    {
        // without a reference to a Movie annotation a title is required
        if (!(annot instanceof PDFRef))
        {
            if (title instanceof PDFString)
            {
                ((PDFString) title).getValue();
            }
            else
            {
                throw new SyntaxException("Movie action is missing both the Annot and T keys");
            }
        }
    }

    @Override
    public final int getActionType()
    {
        return 6;
    }

}
