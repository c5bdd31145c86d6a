/*
 * Builds a Revision for each del element, attaches it to a parent XCharacterProperties or
 * TableRowProperties, and pushes it on a per-thread stack. newNode pushes and finishNode pops, so
 * calls pair as elements nest. currentRevision gives code handling nested elements, such as the
 * run processor, the innermost open deletion.
 */
package org.apache.poi.xwpf.filter.processors;

import java.util.ArrayList;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Revision for delete strings
 */
public final class DeleteRevisionProcessor extends org.apache.poi.commonxml.b.e
{
    /**
     * Stack of open <del> elements. It is static so XPOIRProcessor can read the innermost one,
     * and held per thread so parses on different threads do not share it.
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
        return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "del");
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlParser, XPOIStubObject parent)
    {
        // XmlPullParser returns null for an absent attribute, so a missing id, author or date
        // reaches the Revision as null.
        final Revision stub = new Revision(
                "del",
                xmlParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id"),
                xmlParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author"),
                xmlParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date")
        );

        stub.a(xmlParser);

        if (parent instanceof XCharacterProperties)
            ((XCharacterProperties)parent).b(stub);
        else if (parent instanceof TableRowProperties)
            ((TableRowProperties)parent).setDelRevision(stub);

        // The revision is pushed whatever the parent type, so it is on the stack even when no
        // parent above took it.
        revisions.get().add(stub);
        return stub;
    }

    @Override
    public final void finishNode(XmlPullParser xmlParser, XPOIStubObject parent, XPOIStubObject current)
    {
        try
        {
            super.finishNode(xmlParser, parent, current);
        }
        finally
        {
            // This runs in finally, so a throw from super.finishNode still pops this revision and
            // leaves the stack balanced for later elements.
            final ArrayList<Revision> stack = revisions.get();
            // The size check keeps a finish with no matching push from throwing on an empty stack.
            if(stack.size() > 0)
                stack.remove(stack.size()-1);
        }
    }

    /**
     * With del A open and then del B inside it, this returns B until B finishes and then A. It
     * returns null when no del is open on this thread.
     */
    public static Revision currentRevision()
    {
        final ArrayList<Revision> stack = revisions.get();
        return stack.size() > 0 ?
               stack.get(stack.size() - 1) :
               null;
    }
}
