/*
 * Serializes an XWPFRoundtripObject tree back into XML markup. The public entry point renders the
 * whole tree into an in-memory buffer by recursing through the private element writer, then copies
 * that buffer to the caller's stream in one write. Objects of type OT_TEXT are emitted as raw
 * strings; any other object becomes a start tag with its attributes, then its children in list
 * order and a matching end tag, or a self-closing tag when it has no children.
 */
package org.apache.poi.xwpf.c;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import com.qo.android.filesystem.ExposedByteArrayOutputStream;
import org.apache.poi.xwpf.model.XWPFRoundtripObject;
import org.apache.poi.xwpf.model.XWPFRoundtripObject$ObjectType;

public final class q
{
  /**
   * A null object writes nothing and leaves the stream untouched; the stream is neither flushed
   * nor closed here.
   */
  public static void a(final XWPFRoundtripObject object, final OutputStream stream) throws IOException
  {
    if (object != null)
    {
      final ExposedByteArrayOutputStream baos = new ExposedByteArrayOutputStream();
      q.a(object, baos);
      // Only size() bytes are copied, so the write is bounded to what the recursion produced
      // rather than to the length of the backing array.
      stream.write(baos.getBuffer(), 0, baos.size());
    }
  }

  private static void a(final ExposedByteArrayOutputStream baos, final String s) throws IOException
  {
    // getBytes() encodes with the platform default charset, so the bytes written for non-ASCII
    // names and text depend on the running JVM.
    baos.write(s.getBytes());
  }

  private static void a(final XWPFRoundtripObject object, final ExposedByteArrayOutputStream baos) throws IOException
  {
    final XWPFRoundtripObject$ObjectType ot = object.c();
    if (ot == XWPFRoundtripObject$ObjectType.OT_TEXT)
    {
      final String s = object.e();
      if (s != null && s.length() != 0)
      {
        a(baos, s);
      }
    }
    else
    {
      final String name = object.d();
      final List<XWPFRoundtripObject> children = object.f();
      final boolean hasChildren = children != null && children.size() != 0;
      final Hashtable<String, String> attributes = object.g();
      final boolean hasAttributes = attributes != null && attributes.size() != 0;

      a(baos, "<".concat(String.valueOf(name)));

      if (hasAttributes)
      {
        // Hashtable key enumeration has no defined order, so attribute order in the output need
        // not match the order in which they were added.
        final Enumeration<String> e = attributes.keys();
        while (e.hasMoreElements())
        {
          final String sKey = e.nextElement();
          final String sValue = attributes.get(sKey);
          final String sValueStr = android.support.v4.content.a.i(sValue);
          final String sKeyStr = String.valueOf(String.valueOf(sKey));
          final String sValueStrStr = String.valueOf(String.valueOf(sValueStr));
          // The 4 in the capacity covers the space, the '=' and the two quotes; for example, key
          // w:val with value 0 gives ' w:val="0"'.
          a(baos, new StringBuilder(sKeyStr.length() + 4 + sValueStrStr.length()).append(" ").append(sKeyStr).append("=\"").append(sValueStrStr).append("\"").toString());
        }
      }

      // Elements without children are written self-closing
      if (!hasChildren)
      {
        a(baos, "/>");
      }
      else
      {
        a(baos, ">");

        final Iterator<XWPFRoundtripObject> i = children.iterator();
        while (i.hasNext())
        {
          final XWPFRoundtripObject o = i.next();
          a(o, baos);
        }
        // The 3 counts '</' and '>', so an element named w:p that has children ends with '</w:p>'
        // once all of its children are written.
        a(baos, new StringBuilder(3 + String.valueOf(String.valueOf(name)).length()).append("</").append(String.valueOf(String.valueOf(name))).append(">").toString());
      }
    }
  }
}
