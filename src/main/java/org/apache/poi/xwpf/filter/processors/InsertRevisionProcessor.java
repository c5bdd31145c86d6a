/*
 * Builds a Revision for each ins element and attaches it to a parent XCharacterProperties,
 * TableRowProperties or XListProperties. Each revision is pushed on a per-thread stack that
 * finishNode pops, so pushes and pops pair in document order. currentRevision exposes the
 * innermost open insertion to nested processors, such as the run processor.
 */
package org.apache.poi.xwpf.filter.processors;

import java.util.ArrayList;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Revision for insert strings
 */
public final class InsertRevisionProcessor extends org.apache.poi.commonxml.b.e
{

    /**
     * Stack of open <ins> elements; the top is the revision XPOIRProcessor stamps on runs. Static,
     * so it is shared across instances, and held per thread so parses on different threads do not
     * share it.
     */
    private static final ThreadLocal<ArrayList<Revision>> revisions = new ThreadLocal<ArrayList<Revision>>()
    {
        // Each thread starts with its own empty stack on first use.
        @Override
        protected ArrayList<Revision> initialValue()
        {
            return new ArrayList<>();
        }
    };

    @Override
    public final XPOIFullName elementName()
    {
        return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ins");
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlParser, XPOIStubObject parent)
    {
        // The kind is fixed as ins, and any absent id, author or date attribute arrives as null.
        final Revision stub = new Revision(
                "ins",
                xmlParser.getAttributeValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id"),
                xmlParser.getAttributeValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author"),
                xmlParser.getAttributeValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date")
        );
        
        stub.a(xmlParser);
        
        if (parent instanceof XCharacterProperties)
            ((XCharacterProperties)parent).a(stub);
        else if (parent instanceof TableRowProperties)
            ((TableRowProperties)parent).setInsRevision(stub);
        else if (parent instanceof XListProperties)
            ((XListProperties) parent).a(stub);
        
        // The revision is pushed for every parent type, including parents that received nothing
        // above.
        revisions.get().add(stub);
        return stub;
    }

    @Override
    public final void finishNode(XmlPullParser xmlParser, XPOIStubObject parent, XPOIStubObject current)
    {
        super.finishNode(xmlParser, parent, current);
        final ArrayList<Revision> stack = revisions.get();
        // The guard keeps a finish with no matching push from throwing IndexOutOfBoundsException.
        if (stack.size() > 0)
        {
            stack.remove(stack.size() - 1);
        }
    }
    
    /**
     * Returns the top of this thread's stack, or null when no ins is open. XPOIRProcessor reads it
     * as each run opens.
     */
    public static Revision currentRevision()
    {
        final ArrayList<Revision> stack = revisions.get();
        return stack.size() > 0 ?
               stack.get(stack.size() - 1) :
               null;
    }
}
