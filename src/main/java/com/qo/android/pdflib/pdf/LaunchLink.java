/*
 * Checks a launch action: a /F entry is handed straight to getFilePath; otherwise a /Unix
 * dictionary must be present, supplying /F and optionally a /P string. It reports action type 3.
 */
package com.qo.android.pdflib.pdf;

final class LaunchLink extends PDFAnnotationAction
{

    LaunchLink(PDFDict dict) throws SyntaxException
    {
        Object obj = dict.getResolved("/F");
        if (obj != null)
        {
            getFilePath(obj);
        }
        else
        {
            // check if there's a Unix key
            obj = dict.getResolved("/Unix");
            if (obj instanceof PDFDict)
            {
                PDFDict unix = (PDFDict) obj;
                // use the F key for this file
                obj = unix.getResolved("/F");
                getFilePath(obj);
                obj = unix.getResolved("/P");
                if (obj instanceof PDFString)
                {
                    ((PDFString) obj).getValue();
                }
            }
            else
            {
                // Reached when there is neither a /F entry nor a /Unix dictionary, so the action
                // cannot be built.
                throw new SyntaxException("Bad launch-type link action");
            }
        }
    }

    @Override
    public final int getActionType()
    {
        return 3;
    }

}
