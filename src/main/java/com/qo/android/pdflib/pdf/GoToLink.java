/*
 * Validates a go-to action whose destination must be a slash-prefixed name, a PDF string or a
 * destination array; any other value throws SyntaxException. It reports action type 2.
 */
package com.qo.android.pdflib.pdf;

final class GoToLink extends PDFAnnotationAction
{

    GoToLink(Object file, Object dest) throws SyntaxException
    {
        // get the PDF file path out of the file specification
        getFilePath(file);
        if (dest instanceof String && ((String)dest).startsWith("/"))
        {
            ((String)dest).substring(1);
        }
        else if (dest instanceof PDFString)
        {
            ((PDFString)dest).getValue();
        }
        else if (dest instanceof PdfArray)
        {
            new Destination((PdfArray)dest);
        }
        else
        {
            throw new SyntaxException("Illegal annotation destination");
        }
    }

    @Override
    public final int getActionType()
    {
        return 2;
    }

}
