/*
 * Represents one bookmark entry with its decoded title, an optional action and references to its
 * first, last and next siblings. readOutlines walks a sibling chain through the /Next references,
 * building one Outline per dictionary. It stops at the end reference, at a reference seen before,
 * at a non-dictionary or at a syntax error. Children are read only when loadChildren runs and can
 * be dropped again with unloadChildren.
 */
package com.qo.android.pdflib.pdf;

import java.util.Vector;

public final class Outline
{
    private XrefTable document;
    private String title;
    private PDFAnnotationAction action;
    private Vector<Outline> children;
    /**
     * The references are kept raw rather than resolved, so readOutlines can compare them with
     * sameAs and detect loops.
     */
    private Object firstRef;
    private Object lastRef;
    private Object nextRef;

    private Outline(PDFDict tempDict, XrefTable tempDoc) throws SyntaxException
    {
        document = tempDoc;
        title = null;
        action = null;
        children = null;

        Object obj = tempDict.getResolved("/Title");
        if (obj instanceof PDFString)
        {

            PDFString nameObject = (PDFString) obj;
            String temp = nameObject.getValue();
            StringBuffer tempTitle = new StringBuffer();
            // a UTF-16 byte order mark means the rest is big-endian UTF-16,
            //  otherwise the string uses PDFDocEncoding
            if (temp.startsWith("\u00fe\u00ff"))
            {
                int i = (temp.length() - 2) / 2;
                for (int j = 0; j < i; j++)
                {
                    tempTitle.append((char) (((temp.charAt(j * 2 + 2) & 0xff) << 8) | (temp.charAt(j * 2 + 3) & 0xff)));
                }
            }
            else
            {
                int l = temp.length();
                for (int i = 0; i < l; i++)
                {
                    // Each char's low byte indexes the PDFDocEncoding table.
                    tempTitle.append((char) PDFDocEncoding.toUnicode[temp.charAt(i) & 0xff]);
                }
            }
            title = tempTitle.toString();
        }
        else
            title = "";

        // A /Dest entry takes precedence, and /A is consulted only when /Dest is absent.
        obj = tempDict.getResolved("/Dest");
        if (obj != null)
            action = PDFAnnotationAction.fromObject(obj);
        else
        {
            obj = tempDict.getResolved("/A");
            if (obj != null)
                action = PDFAnnotationAction.fromAnnotation(obj, null);
        }

        firstRef = tempDict.getRaw("/First");
        lastRef = tempDict.getRaw("/Last");
        nextRef = tempDict.getRaw("/Next");

        // the /Count value is read but not used
        obj = tempDict.getResolved("/Count");
        if (obj instanceof Integer)
            ((Integer) obj).intValue();
    }

    static Vector<Outline> readOutlines(Object source, Object endRef, XrefTable document)
    {
        Vector<Outline> outlineList = new Vector<Outline>();
        Object ref = source;
        Vector<PDFRef> visited = new Vector<PDFRef>();
        // A non-reference /Next, for example when there is none, ends the chain normally.
        while (ref instanceof PDFRef)
        {
            // stop if this entry was already read in this list
            if (alreadyVisited(visited, (PDFRef) ref))
            {
                break;
            }
            // Recording each reference before following it stops a cyclic /Next chain from looping
            // forever.
            visited.add((PDFRef) ref);

            Object outlineObj = document.getObject((PDFRef) ref);

            // must be a hierarchical outline entry
            if (!(outlineObj instanceof PDFDict))
            {
                break;
            }

            try
            {
                outlineObj = new Outline((PDFDict) outlineObj, document);
                // put this in the list!
                outlineList.add((Outline) outlineObj);

                // determine if we should go to the next entry, or if we're at the end of this list
                if (((PDFRef) ref).sameAs((PDFRef) endRef))
                {
                    break;
                }
                ref = ((Outline) outlineObj).nextRef;
            }
            catch (SyntaxException e)
            {
                PdfLog.log(-1, e.getMessage());
                // The entries read before the bad one are still returned.
                break;
            }
        }

        return outlineList;
    }

    private static boolean alreadyVisited(Vector<PDFRef> visited, PDFRef ref)
    {
        for (PDFRef v : visited)
        {
            if (v.sameAs(ref))
            {
                return true;
            }
        }
        return false;
    }

    public final void loadChildren()
    {
        if (children == null)
        {
            // Loads only once; later calls reuse the list until unloadChildren clears it.
            children = Outline.readOutlines(firstRef, lastRef, document);
        }
    }

    public final void unloadChildren()
    {
        children = null;
    }

    public final String getTitle()
    {
        return title;
    }

    public final PDFAnnotationAction getAction()
    {
        return action;
    }

    public final boolean hasChildren()
    {
        // Checks only that a /First reference exists, so it answers without loading the children.
        return (firstRef instanceof PDFRef) ? true : false;
    }

    public final Vector<Outline> getChildren()
    {
        return children;
    }
}
