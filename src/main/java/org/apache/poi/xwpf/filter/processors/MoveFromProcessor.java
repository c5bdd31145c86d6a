/*
 * Turns each moveFrom element into a Revision built from its w:id, author and date attributes and
 * returns it as the element's node. newNode pushes the revision onto a per-thread stack and
 * finishNode pops it. Between those two calls, currentRevision yields the innermost open moveFrom
 * on the calling thread. The stack outlives a single parse, so a newNode with no matching
 * finishNode leaves its entry behind.
 */
package org.apache.poi.xwpf.filter.processors;

import java.util.ArrayList;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

public final class MoveFromProcessor extends org.apache.poi.commonxml.b.e
{
    /**
     * Static and per thread, so one stack is shared by every instance and every parse on a thread.
     * The innermost open moveFrom is on top.
     */
    private static final ThreadLocal<ArrayList<Revision>> revisions = new ThreadLocal<ArrayList<Revision>>()
    {
        @Override
        protected ArrayList<Revision> initialValue()
        {
            return new ArrayList<Revision>();
        }
    };

    @Override
    public final XPOIFullName elementName()
    {
        return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "moveFrom");
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser p, XPOIStubObject current)
    {
        Revision rev = new Revision(
                "moveFrom",
                p.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id"),
                p.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author"),
                p.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date"));
        rev.a(p);

        // Only a character-properties parent receives the revision through c; under any other
        // parent it is still pushed and returned.
        if (current instanceof XCharacterProperties)
            ((XCharacterProperties) current).c(rev);
        revisions.get().add(rev);
        return rev;
    }

    @Override
    public final void finishNode(XmlPullParser p, XPOIStubObject current, XPOIStubObject created)
    {
        super.finishNode(p, current, created);
        ArrayList<Revision> list = revisions.get();
        // On an empty stack this does nothing instead of throwing.
        if (list.size() > 0) list.remove(list.size() - 1);
    }

    public static Revision currentRevision()
    {
        ArrayList<Revision> list = revisions.get();
        // Null when no moveFrom is open on this thread.
        return (list.size() > 0) ? list.get(list.size() - 1) : null;
    }
}
