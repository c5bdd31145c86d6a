package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.XPOIFillProcessor;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;
import com.qo.logger.Logger2;

/**
 * Copies one attribute, named by propertyName, from the parsed stub onto the parent. The target
 * setter is chosen by the method enum.
 */
public class XPOIFillReflectProcessor
  extends XPOIFillProcessor
{
  private final XPOIFillReflectProcessor$Methods method;
  private String propertyName;
  
  public XPOIFillReflectProcessor(XPOIFullName paramXPOIFullName, XPOIFillReflectProcessor$Methods paramMethods, String paramString)
  {
    super(paramXPOIFullName);
    this.method = paramMethods;
    this.propertyName = paramString;
  }
  
  /**
   * Integers pass through and strings are parsed as decimal. Anything else gives null. Example:
   * "-3" gives -3, while "12.5", "abc" and "99999999999" (beyond int range) all give null.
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
   * Integer and Boolean values give null rather than being converted.
   */
  private static String asString(Object paramObject)
  {
    return (paramObject instanceof String) ? (String)paramObject : null;
  }
  
  /**
   * Can be overridden together with readProperty. parse calls readProperty only when this returns
   * true.
   */
  protected boolean hasProperty(XPOIStubObject paramXPOIStubObject)
  {
    return paramXPOIStubObject.hasAttribute(this.propertyName);
  }
  
  protected Object readProperty(XPOIStubObject paramXPOIStubObject)
  {
    return paramXPOIStubObject.getAttribute(this.propertyName);
  }
  
  @Override
  public final XPOIStubObject parse(XmlPullParser paramXmlPullParser, XPOIStubObject paramXPOIStubObject)
  {
    // The property is read from the stub parsed here, not from the parent.
    XPOIStubObject localXPOIStubObject = super.parse(paramXmlPullParser, paramXPOIStubObject);
    // Without the attribute, the parent is left unchanged.
    if (hasProperty(localXPOIStubObject))
    {
      Object localObject = readProperty(localXPOIStubObject);
      // The six character-only setters apply only to an XCharacterProperties parent. Under any
      // other parent they reach the default branch below and are logged as unknown.
      if ((paramXPOIStubObject instanceof XCharacterProperties))
      {
        // properties that only character properties know are set here
        XCharacterProperties localXCharacterProperties = (XCharacterProperties)paramXPOIStubObject;
        boolean bool;
        switch (this.method)
        {
        // A value that cannot be read as an integer is passed on as null.
        case setScale:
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
        // Non-string values are passed on as null.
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
        // Already handled, so the general switch is skipped.
        if (bool) {
          return null;
        }
      }
      // Each cast assumes readProperty returned that setter's type. A value of another type throws
      // ClassCastException.
      switch (this.method)
      {
      case setStyleId:
        paramXPOIStubObject.setStyleId((String)localObject);
        break;
      case setFloatFontSize:
        paramXPOIStubObject.setFloatFontSize((String)localObject);
        break;
      case setFloatFontSizeBi:
        paramXPOIStubObject.setFloatFontSizeBi((String)localObject);
        break;
      case setBooleanBold:
        paramXPOIStubObject.setBooleanBold((Boolean)localObject);
        break;
      case setBooleanItalic:
        paramXPOIStubObject.setBooleanItalic((Boolean)localObject);
        break;
      case setStringUnderline:
        paramXPOIStubObject.setStringUnderline((String)localObject);
        break;
      case setStringHighlightColor:
        paramXPOIStubObject.setStringHighlightColor((String)localObject);
        break;
      case setStringFontColor:
        paramXPOIStubObject.setStringFontColor((String)localObject);
        break;
      case setBooleanCaps:
        paramXPOIStubObject.setBooleanCaps((Boolean)localObject);
        break;
      case setBooleanSmallCaps:
        paramXPOIStubObject.setBooleanSmallCaps((Boolean)localObject);
        break;
      case setBooleanStrike:
        paramXPOIStubObject.setBooleanStrike((Boolean)localObject);
        break;
      case setBooleanDoubleStrike:
        paramXPOIStubObject.setBooleanDoubleStrike((Boolean)localObject);
        break;
      case setBooleanOutline:
        paramXPOIStubObject.setBooleanOutline((Boolean)localObject);
        break;
      case setBooleanShadow:
        paramXPOIStubObject.setBooleanShadow((Boolean)localObject);
        break;
      case setBooleanEmboss:
        paramXPOIStubObject.setBooleanEmboss((Boolean)localObject);
        break;
      case setBooleanEngrave:
        paramXPOIStubObject.setBooleanEngrave((Boolean)localObject);
        break;
      case setBooleanVanish:
        paramXPOIStubObject.setBooleanVanish((Boolean)localObject);
        break;
      case setStringVerticalAlign:
        paramXPOIStubObject.setStringVerticalAlign((String)localObject);
        break;
      case setRtl:
        paramXPOIStubObject.setRtl((Boolean)localObject);
        break;
      case setBidi:
        paramXPOIStubObject.setBidi((String)localObject);
        break;
      case setStyleName:
        XPOIStubObject.setStyleName();
        break;
      case setAlignment:
        paramXPOIStubObject.setAlignment((String)localObject);
        break;
      case setVerticalAlignment:
        paramXPOIStubObject.setVerticalAlignment((String)localObject);
        break;
      case setKeepWithNext:
        paramXPOIStubObject.setKeepWithNext((Boolean)localObject);
        break;
      case setKeepLines:
        paramXPOIStubObject.setKeepLines((Boolean)localObject);
        break;
      case setPageBreakBefore:
        paramXPOIStubObject.setPageBreakBefore((Boolean)localObject);
        break;
      case setWidow:
        paramXPOIStubObject.setWidow((Boolean)localObject);
        break;
      case setMirrorIndents:
        paramXPOIStubObject.setMirrorIndents((Boolean)localObject);
        break;
      case setAdjustRightInd:
        paramXPOIStubObject.setAdjustRightInd((Boolean)localObject);
        break;
      case setAutoSpaceDE:
        paramXPOIStubObject.setAutoSpaceDE((Boolean)localObject);
        break;
      case setAutoSpaceDN:
        paramXPOIStubObject.setAutoSpaceDN((Boolean)localObject);
        break;
      case setBidiBoolean:
        paramXPOIStubObject.setBidiBoolean((Boolean)localObject);
        break;
      case setCnfStyle:
        paramXPOIStubObject.setCnfStyle((String)localObject);
        break;
      case setContextualSpacing:
        paramXPOIStubObject.setContextualSpacing((Boolean)localObject);
        break;
      case setDivID:
        paramXPOIStubObject.setDivID((String)localObject);
        break;
      case setKinsoku:
        paramXPOIStubObject.setKinsoku((Boolean)localObject);
        break;
      case setOutlineLvl:
        paramXPOIStubObject.setOutlineLvl((String)localObject);
        break;
      case setOverflowPunct:
        // Unboxed here, so a null value throws NullPointerException.
        paramXPOIStubObject.setOverflowPunct(((Boolean)localObject).booleanValue());
        break;
      case setUiPriority:
        paramXPOIStubObject.setUiPriority((String)localObject);
        break;
      case setBasedOn:
        paramXPOIStubObject.setBasedOn((String)localObject);
        break;
      case setName:
        paramXPOIStubObject.setName((String)localObject);
        break;
      case setLink:
        paramXPOIStubObject.setLink((String)localObject);
        break;
      case setQFormat:
        paramXPOIStubObject.setQFormat((Boolean)localObject);
        break;
      case setAfterAutospacing:
        paramXPOIStubObject.setAfterAutospacing((Boolean)localObject);
        break;
      case setBeforeAutospacing:
        paramXPOIStubObject.setBeforeAutospacing((Boolean)localObject);
        break;
      // Methods with no case are logged and otherwise ignored.
      default:
        String str = String.valueOf(this.method);
        // 47 is the length of the fixed prefix, so a 10-character method name gives capacity 57.
        Logger2.error(new StringBuilder(str.length() + 47).append("XPOIFillReflectProcessor.parse: unknown method ").append(str).toString());
        break;
      }
    }
    // Always null, because the value lives on the parent and no child object is produced.
    return null;
  }
}
