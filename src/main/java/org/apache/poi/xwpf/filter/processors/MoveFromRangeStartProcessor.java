/*
 * Turns each moveFromRangeStart element into a Revision built from its w:id, author, date and name
 * attributes, pushes it onto a per-thread stack and returns it as the node. The range is closed by
 * a separate element, so this class never pops. removeLastRevision, called from
 * MoveFromRangeEndProcessor, does the pop, and currentRevision reads the top. Nested starts stack
 * up, and each end closes the most recent one.
 */
package org.apache.poi.xwpf.filter.processors;

import java.util.ArrayList;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Revision;
import org.xmlpull.v1.XmlPullParser;

public final class MoveFromRangeStartProcessor  extends org.apache.poi.commonxml.b.e
{
    /**
     * Static stack, one per thread. This class pops nothing itself, so entries stay until a
     * moveFromRangeEnd removes them.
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
        return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "moveFromRangeStart");
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser p, XPOIStubObject o)
    {
        // Unlike moveFrom, the range form also passes the name attribute to the five-argument
        // Revision constructor.
        Revision rev =  new Revision(
                "moveFromRangeStart",
                p.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id"),
                p.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author"),
                p.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date"),
                p.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name"));
        rev.a(p);
        revisions.get().add(rev);
        return rev;
    }

    public static void removeLastRevision()
    {
        ArrayList<Revision> list = revisions.get();
        // On an empty stack nothing is removed and no exception is thrown.
        if (list.size() > 0) list.remove(list.size() - 1);
    }

    public static Revision currentRevision()
    {
        ArrayList<Revision> list = revisions.get();
        // Null when no range is open.
        return (list.size() > 0) ? list.get(list.size() - 1) : null;
    }
}
