/*
 * Keeps a VML image-data element for round-tripping. relid and title are stored in their own
 * fields. Every other attribute is kept under its namespace prefix plus name and logged as a
 * warning. Every child is kept in read order and written back as read.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import com.qo.logger.Logger2;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.xml.SlideMarshaller;
import org.xmlpull.v1.XmlPullParser;

public class VmlImageData extends XSLFFullRoundtripContainer
{
  private final Hashtable<String, String> nonParcedAttributes = new Hashtable<String, String>();
  private String relId;
  private String title;
  private java.util.ArrayList<XPOIStubObject> roundtrip = new java.util.ArrayList<XPOIStubObject>();

  public VmlImageData(XmlPullParser xpp)
  {
    super(xpp);
  }

  @Override
  protected final void storeAttribute(String attrName, String attrValue, String namespace)
  {
    if (attrName.equals("relid"))
    {
      relId = attrValue;
    }
    else if (attrName.equals("title"))
    {
      title = attrValue;
    }
    else
    {
      // The key joins the prefix and the name, so the same name in two namespaces stays as two
      // entries.
      nonParcedAttributes.put(SlideMarshaller.prefixOf(namespace) + attrName, attrValue);

      Logger2.warning("VmlImageData has notparced attribute:" + SlideMarshaller.prefixOf(namespace) + attrName
              + " has value:" + attrValue);
    }
  }

  @Override
  public final Hashtable<String, String> getAttributes()
  {
    // Returns the stored table itself, not a copy. relid and title are put into it under
    // "o:"-prefixed keys, and a caller editing the result changes this element's state.
    Hashtable<String, String> att = nonParcedAttributes;

    if (relId != null)
    {
      att.put("o:relid", relId);
    }

    if (title != null)
    {
      att.put("o:title", title);
    }

    return att;
  }

  @Override
  public final List<XPOIStubObject> getChildObjects()
  {
    // Copies into a new list, so changes to the returned list do not reach the stored children.
    List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

    children.addAll(roundtrip);

    return children;
  }

  @Override
  protected final void storeChild(XPOIStubObject child)
  {
    if (roundtrip == null)
    {
      roundtrip = new java.util.ArrayList<XPOIStubObject>();
    }

    roundtrip.add(child);
  }

  public final String getRelId()
  {
    return relId;
  }
}
