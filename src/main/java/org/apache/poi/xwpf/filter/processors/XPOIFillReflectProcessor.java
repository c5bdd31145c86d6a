/*
 * Copies one attribute of a parsed element onto the parent stub, picking the setter by the enum
 * value given at construction. parse lets the superclass build a stub for the element, asks a
 * whether the attribute named by propertyName is present, takes its value from b, then calls the
 * matching setter on the parent. Six methods apply only when the parent is XCharacterProperties
 * and convert the value with asInteger or asString; the rest cast it directly. parse returns null
 * on every path, so only the parent is changed.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.XPOIFillProcessor;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;
import com.qo.logger.Logger2;

public class XPOIFillReflectProcessor
  extends XPOIFillProcessor
{
  /**
   * Selects which setter parse calls.
   */
  private final XPOIFillReflectProcessor$Methods method;
  /**
   * Name of the attribute read by the default a and b.
   */
  private String propertyName;
  
  public XPOIFillReflectProcessor(XPOIFullName paramXPOIFullName, XPOIFillReflectProcessor$Methods paramMethods, String paramString)
  {
    super(paramXPOIFullName);
    this.method = paramMethods;
    this.propertyName = paramString;
  }
  
  /**
   * Converts a value to Integer without throwing: an Integer is kept, a String is parsed, anything
   * else gives null. For example "12" gives 12, while "12pt" or a Boolean gives null.
   */
  private static Integer asInteger(Object paramObject)
  {
    Integer localInteger;
    if ((paramObject instanceof Integer))
    {
      localInteger = (Integer)paramObject;
    }
    else if ((paramObject instanceof String))
    {
      localInteger = null;
      try
      {
        // parseInt accepts an optional sign and decimal digits only, so "+5" gives 5 and "1.5"
        // gives null.
        localInteger = Integer.valueOf(Integer.parseInt((String)paramObject));
      }
      catch (NumberFormatException localNumberFormatException)
      {
        // not a number: the value stays null
      }
    }
    else
    {
      localInteger = null;
    }
    return localInteger;
  }
  
  /**
   * Any value that is not a String, null included, gives null.
   */
  private static String asString(Object paramObject)
  {
    return (paramObject instanceof String) ? (String)paramObject : null;
  }
  
  /**
   * Can be overridden together with b. parse calls b only when this returns
   * true.
   */
  protected boolean a(XPOIStubObject paramXPOIStubObject)
  {
    // The attribute is looked up on the element's own stub, not on the parent.
    return paramXPOIStubObject.hasAttribute(this.propertyName);
  }
  
  protected Object b(XPOIStubObject paramXPOIStubObject)
  {
    // getAttribute yields a String, so by default every value here is a String, and the Boolean
    // cases below need a subclass whose b returns a Boolean.
    return paramXPOIStubObject.getAttribute(this.propertyName);
  }
  
  @Override
  public final XPOIStubObject parse(XmlPullParser paramXmlPullParser, XPOIStubObject paramXPOIStubObject)
  {
    // The superclass builds the stub for the current element; the value is read from it but
    // written to the parent.
    XPOIStubObject localXPOIStubObject = super.parse(paramXmlPullParser, paramXPOIStubObject);
    // Without the attribute, no setter is called and the parent is left as it was.
    if (a(localXPOIStubObject))
    {
      Object localObject = b(localXPOIStubObject);
      // The six character-only setters are tried first and take converted values, which may be
      // null when conversion fails.
      if ((paramXPOIStubObject instanceof XCharacterProperties))
      {
        // properties that only character properties know are set here
        XCharacterProperties localXCharacterProperties = (XCharacterProperties)paramXPOIStubObject;
        boolean bool;
        switch (this.method)
        {
        case setScale:
          // asInteger gives null for a non-numeric string, so the scale can be set to null.
          localXCharacterProperties.setScale(asInteger(localObject));
          bool = true;
          break;
        case setPosition:
          localXCharacterProperties.setPosition(asInteger(localObject));
          bool = true;
          break;
        case setKerning:
          localXCharacterProperties.setKerning(asInteger(localObject));
          bool = true;
          break;
        case setLigature:
          localXCharacterProperties.setLigature(asString(localObject));
          bool = true;
          break;
        case setNumSpacing:
          localXCharacterProperties.setNumSpacing(asString(localObject));
          bool = true;
          break;
        case setNumForm:
          localXCharacterProperties.setNumForm(asString(localObject));
          bool = true;
          break;
        default:
          bool = false;
          break;
        }
        // A handled character-only method returns here, skipping the general switch below.
        if (bool) {
          return null;
        }
      }
      // Each cast assumes b returned that setter's type. A value of another type throws
      // ClassCastException.
      switch (this.method)
      {
      case setStyleId:
        paramXPOIStubObject.k((String)localObject);
        break;
      case setFloatFontSize:
        paramXPOIStubObject.l((String)localObject);
        break;
      case setFloatFontSizeBi:
        paramXPOIStubObject.m((String)localObject);
        break;
      case setBooleanBold:
        paramXPOIStubObject.a((Boolean)localObject);
        break;
      case setBooleanItalic:
        paramXPOIStubObject.b((Boolean)localObject);
        break;
      case setStringUnderline:
        paramXPOIStubObject.n((String)localObject);
        break;
      case setStringHighlightColor:
        paramXPOIStubObject.o((String)localObject);
        break;
      case setStringFontColor:
        paramXPOIStubObject.p((String)localObject);
        break;
      case setBooleanCaps:
        paramXPOIStubObject.c((Boolean)localObject);
        break;
      case setBooleanSmallCaps:
        paramXPOIStubObject.d((Boolean)localObject);
        break;
      case setBooleanStrike:
        paramXPOIStubObject.e((Boolean)localObject);
        break;
      case setBooleanDoubleStrike:
        paramXPOIStubObject.f((Boolean)localObject);
        break;
      case setBooleanOutline:
        paramXPOIStubObject.g((Boolean)localObject);
        break;
      case setBooleanShadow:
        paramXPOIStubObject.h((Boolean)localObject);
        break;
      case setBooleanEmboss:
        paramXPOIStubObject.i((Boolean)localObject);
        break;
      case setBooleanEngrave:
        paramXPOIStubObject.j((Boolean)localObject);
        break;
      case setBooleanVanish:
        paramXPOIStubObject.k((Boolean)localObject);
        break;
      case setStringVerticalAlign:
        paramXPOIStubObject.q((String)localObject);
        break;
      case setRtl:
        paramXPOIStubObject.l((Boolean)localObject);
        break;
      case setBidi:
        paramXPOIStubObject.r((String)localObject);
        break;
      case setStyleName:
        // This case does not use the value; it calls the static resetStatics instead.
        XPOIStubObject.resetStatics();
        break;
      case setAlignment:
        paramXPOIStubObject.s((String)localObject);
        break;
      case setVerticalAlignment:
        paramXPOIStubObject.t((String)localObject);
        break;
      case setKeepWithNext:
        paramXPOIStubObject.m((Boolean)localObject);
        break;
      case setKeepLines:
        paramXPOIStubObject.n((Boolean)localObject);
        break;
      case setPageBreakBefore:
        paramXPOIStubObject.o((Boolean)localObject);
        break;
      case setWidow:
        paramXPOIStubObject.p((Boolean)localObject);
        break;
      case setMirrorIndents:
        paramXPOIStubObject.b_((Boolean)localObject);
        break;
      case setAdjustRightInd:
        paramXPOIStubObject.q((Boolean)localObject);
        break;
      case setAutoSpaceDE:
        paramXPOIStubObject.r((Boolean)localObject);
        break;
      case setAutoSpaceDN:
        paramXPOIStubObject.s((Boolean)localObject);
        break;
      case setBidiBoolean:
        paramXPOIStubObject.t((Boolean)localObject);
        break;
      case setCnfStyle:
        paramXPOIStubObject.u((String)localObject);
        break;
      case setContextualSpacing:
        paramXPOIStubObject.u((Boolean)localObject);
        break;
      case setDivID:
        paramXPOIStubObject.v((String)localObject);
        break;
      case setKinsoku:
        paramXPOIStubObject.v((Boolean)localObject);
        break;
      case setOutlineLvl:
        paramXPOIStubObject.w((String)localObject);
        break;
      case setOverflowPunct:
        // The Boolean is unboxed, so a null value here throws NullPointerException.
        paramXPOIStubObject.d(((Boolean)localObject).booleanValue());
        break;
      case setUiPriority:
        paramXPOIStubObject.x((String)localObject);
        break;
      case setBasedOn:
        paramXPOIStubObject.y((String)localObject);
        break;
      case setName:
        paramXPOIStubObject.z((String)localObject);
        break;
      case setLink:
        paramXPOIStubObject.A((String)localObject);
        break;
      case setQFormat:
        paramXPOIStubObject.w((Boolean)localObject);
        break;
      case setAfterAutospacing:
        paramXPOIStubObject.x((Boolean)localObject);
        break;
      case setBeforeAutospacing:
        paramXPOIStubObject.y((Boolean)localObject);
        break;
      default:
        // Reached for constants with no case here, including the six character-only methods when
        // the parent is not an XCharacterProperties; the error is logged and parsing goes on.
        String str = String.valueOf(this.method);
        Logger2.error(new StringBuilder(str.length() + 47).append("XPOIFillReflectProcessor.parse: unknown method ").append(str).toString());
        break;
      }
    }
    // The element's own stub is not returned; its value has already been applied to the parent.
    return null;
  }
}
