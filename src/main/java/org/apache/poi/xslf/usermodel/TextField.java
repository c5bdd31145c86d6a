/*
 * Models a text field run whose type and id attributes are kept apart from the base run's
 * attributes. When parsing ends, a type starting with "datetime" makes the run's text a formatted
 * date, chosen by the number after that prefix. On write-out, the children are listed in this
 * order: run properties, paragraph properties, then a text element built from the current text.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hslf.picture.DateTimeFormats;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public class TextField extends CharacterRun
{
  private String type;
  private String id;
  private ParagraphProperties pPr;
  
  public TextField() {
    super(DrawingMlNames.fldName);
    }
  
  public TextField(String type) {
    this();
    this.type = type;
  }

  public TextField(XmlPullParser xpp) {
    super (xpp);
    }
  
  @Override
public final void onChildrenRead() {
    super.onChildrenRead();
    if (type != null && type.startsWith("datetime")) {
    	// substring(8) drops the eight-character "datetime" prefix, so "datetime3" gives "3" and
    	// pos 2. An empty or non-numeric suffix, as in plain "datetime", leaves pos at 0.
    	String num = type.substring(8);
    	int pos = 0;
      try {
        pos = Integer.parseInt(num) - 1;
      } catch (NumberFormatException e) {}
      setText( DateTimeFormats.format(pos) );
    }
  }
  
  @Override
  protected final void storeChild(XPOIStubObject child) {
    // Paragraph properties are held here instead of going to the base class, so getChildObjects
    // can emit them after the run properties.
    if (child instanceof ParagraphProperties)
      pPr = (ParagraphProperties) child;
    else
      super.storeChild(child);  
    }
  
  @Override
public final List<XPOIStubObject> getChildObjects()
  {
    List<XPOIStubObject> result = new ArrayList<XPOIStubObject>();

    if (props != null)
      result.add(props);

    if (pPr != null)
      result.add(pPr);
    
      // The text element is built anew on every call rather than stored. A null text is written as
      // an empty attribute.
      XPOIStubObject obj = new XPOIStubObject(DrawingMlNames.textName);
      obj.setAttribute("text", getText() == null ? "" : getText());
      result.add(obj);

      return result;
    }
  
  @Override
protected final void storeAttribute(String attrName, String attrValue, String namespace)
  {
    // Only type and id are kept here; any other attribute goes to the base class.
    if (attrName.equals("type"))
    {
      type = attrValue;
    }
    else if (attrName.equals("id"))
    {
      id = attrValue;
    }
    else
    {
      super.storeAttribute(attrName, attrValue, namespace);
    }
  }

  @Override
public final Hashtable<String, String> getAttributes()
  {
    Hashtable<String, String> result = new Hashtable<String, String>();

    if (type != null)
      result.put("type", type);

    if (id != null)
      result.put("id", id);

    return result;
  }

  public final String getType() {
    return type;
		}

  @Override
  public final CharacterRunProperties getProps() {
    return props;
		}
  
}
