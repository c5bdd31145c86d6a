/*
 * Handles the field elements fldSimple, instrText and fldChar inside a paragraph. For fldSimple,
 * parse appends three new runs to the parent paragraph and finishElement appends a fourth, each
 * registered with the field table from the context given at construction. fldChar becomes an
 * XComplexFieldCharacter, and when its element finishes, its form field data children are passed
 * to it; instrText becomes a plain stub.
 */
package org.apache.poi.xwpf.filter.processors;

import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.XPOIElementProcessor;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.fields.XComplexFieldCharacter;
import org.apache.poi.xwpf.usermodel.fields.XFormFieldData;
import org.xmlpull.v1.XmlPullParser;

public final class XPOIFieldProcessor
  extends XPOIElementProcessor
{
  private org.apache.poi.xwpf.interfaces.a fieldContext;
  
  public XPOIFieldProcessor(org.apache.poi.xwpf.interfaces.a paramNumberingContainer)
  {
    this.fieldContext = paramNumberingContainer;
  }
  
  @Override
  public final XPOIStubObject parse(XmlPullParser paramXmlPullParser, XPOIStubObject paramXPOIStubObject)
  {
    XPOIStubObject localXPOIStubObject;
    // The element name picks the branch; any name other than the three throws.
    if ("fldSimple".equals(paramXmlPullParser.getName()))
    {
      // a simple field is expanded into begin, instruction and separator runs
      XParagraph localXParagraph = (XParagraph)paramXPOIStubObject;
      // The parent must be an XParagraph, or the cast just above throws ClassCastException. The
      // stub returned for this element is this one, not any of the runs.
      localXPOIStubObject = new XPOIFieldProcessor$SimpleFieldStubObject(paramXmlPullParser, paramXPOIStubObject);
      XCharacterRun localXCharacterRun1 = new XCharacterRun();
      // Each run is registered with the field table before it is added, so the table and the
      // paragraph see the runs in the same order.
      this.fieldContext.getFieldTable().a(localXCharacterRun1);
      localXParagraph.addRun(localXCharacterRun1);
      // The instruction text is the instr attribute of the fldSimple element, read through the
      // stub built from the parser.
      String str = localXPOIStubObject.getAttribute("instr");
      XCharacterRun localXCharacterRun2 = new XCharacterRun(str);
      this.fieldContext.getFieldTable().d(localXCharacterRun2);
      localXParagraph.addRun(localXCharacterRun2);
      XCharacterRun localXCharacterRun3 = new XCharacterRun();
      this.fieldContext.getFieldTable().b(localXCharacterRun3);
      localXParagraph.addRun(localXCharacterRun3);
    }
    else if ("instrText".equals(paramXmlPullParser.getName()))
    {
      // An instrText element gets only a plain stub; no run or field-table call is made here.
      localXPOIStubObject = new XPOIStubObject(paramXmlPullParser);
    }
    else
    {
      if (!"fldChar".equals(paramXmlPullParser.getName())) {
        throw new IllegalArgumentException("tag " + paramXmlPullParser.getName() + " is not supported. It shouldn't be passed here");
      }
      // Reached only for fldChar.
      localXPOIStubObject = new XComplexFieldCharacter(paramXmlPullParser);
    }
    return localXPOIStubObject;
  }
  
  @Override
  public final void finishElement(XmlPullParser paramXmlPullParser, XPOIStubObject paramXPOIStubObject1, XPOIStubObject paramXPOIStubObject2)
  {
    // The base handling runs first for every element.
    super.finishElement(paramXmlPullParser, paramXPOIStubObject1, paramXPOIStubObject2);
    if ("fldSimple".equals(paramXmlPullParser.getName()))
    {
      // closes the simple field with an end run
      XParagraph localXParagraph = (XParagraph)paramXPOIStubObject1;
      XCharacterRun localXCharacterRun = new XCharacterRun();
      // Runs added to the paragraph between parse and this call sit between the third run and this
      // one.
      this.fieldContext.getFieldTable().c(localXCharacterRun);
      localXParagraph.addRun(localXCharacterRun);
    }
    else if ("fldChar".equals(paramXmlPullParser.getName()))
    {
      // The cast assumes the finished stub is the XComplexFieldCharacter that parse made.
      XComplexFieldCharacter localXComplexFieldCharacter = (XComplexFieldCharacter)paramXPOIStubObject2;
      List<XPOIStubObject> localList = localXComplexFieldCharacter.getChildren();
      // A null child list means fldChar had no nested elements, so nothing is passed on.
      if (localList != null)
      {
        for (XPOIStubObject localXPOIStubObject : localList)
        {
          if ((localXPOIStubObject instanceof XFormFieldData)) {
            // Children of other types are skipped; if there are several XFormFieldData children,
            // each is passed in list order.
            localXComplexFieldCharacter.a((XFormFieldData)localXPOIStubObject);
          }
        }
      }
    }
  }
}
