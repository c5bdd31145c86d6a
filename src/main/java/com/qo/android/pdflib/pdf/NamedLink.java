/*
 * Keeps a named action's name without its leading slash, so "/Foo" becomes "Foo"; any other
 * argument throws SyntaxException. It reports action type 5.
 */
package com.qo.android.pdflib.pdf;

public final class NamedLink extends PDFAnnotationAction
{

    private String name;

    NamedLink(Object obj) throws SyntaxException
    {
        // type is also a named string
        if ((obj instanceof String) && (((String) obj).startsWith("/")))
        {
            String str1 = (String) obj;
            name = str1.substring(1);
        }
        else
        {
            throw new SyntaxException("Illegal named-type link");
        }
    }

    @Override
    public final int getActionType()
    {
        return 5;
    }

    public final String getName()
    {
        return name;
    }

}
