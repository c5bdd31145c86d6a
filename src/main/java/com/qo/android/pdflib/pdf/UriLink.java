package com.qo.android.pdflib.pdf;

public final class UriLink extends PDFAnnotationAction
{

    private String uri;

    UriLink(Object obj, String base) throws SyntaxException
    {
        if (obj instanceof PDFString)
        {
            PDFString nameObject = (PDFString) obj;
            String str1 = nameObject.getValue();
            // To decide if we need to adjust the base URI (or NOT adjust),
            //  check if there is a scheme name like "ftp:". If so, then
            //  we never adjust the base.
            if (base != null && base.length() > 0)
            {
                int i;
                for (i = 0; i < str1.length(); i++)
                {
                    char ch = str1.charAt(i);
                    if (ch == ':' || ch == '/')
                        break;
                }
                if (i == str1.length() || str1.charAt(i) == '/')
                {
                    // "xxx:" pattern did not appear before any slash, do the base adjust
                    if (base.endsWith("/") || base.endsWith("?"))
                    {
                        // base ends with a slash. if the local starts with a slash
                        //  then lose the slash from the local
                        if (str1.startsWith("/"))
                        {
                            uri = base + str1.substring(1);
                        }
                        else
                        {
                            uri = base + str1;
                        }
                    }
                    else
                    {
                        // base doesn't have a slash on the right. If the local doesn't
                        //  start with one then add one to the middle
                        if (str1.startsWith("/"))
                        {
                            uri = base + str1;
                        }
                        else
                        {
                            uri = base + "/" + str1;
                        }
                    }
                }
                else
                {
                    uri = str1;
                }
            }
            else
            {
                // always take the uri if there is no base
                uri = str1;
            }
        }
        else
        {
            throw new SyntaxException("Illegal URI-type link");
        }
    }

    @Override
    public final int getActionType()
    {
        return 4;
    }

    public final String getUri()
    {
        return uri;
    }

}
