/*
 * Groups a master's text styles. storeChild sorts parsed children by type into the title, body,
 * other and extension list slots, and getChildObjects writes back those four. The center-title,
 * center-body, half-body and quarter-body styles are set only through their setters and are not
 * among the written children. Attributes are ignored on read, and getAttributes returns null.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.OtherStyle;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class TxStyles extends XSLFFullRoundtripContainer
{
  private TitleStyle titleStyle;
  private BodyStyle bodyStyle;
  private OtherStyle otherStyle;
  private TextStyle centerTitleStyle;
  private TextStyle centerBodyStyle;
  private TextStyle halfBodyStyle;
  private TextStyle quaterBodyStyle;

  private ExtLst extLst;

  public TxStyles(XmlPullParser xpp) {
    super(xpp);
  }

  public TxStyles() {
    super(PmlElementNames.TX_STYLES);
  }

  @Override
protected final void storeChild(XPOIStubObject child)
  {
    // These are separate if statements, not an else-if chain, so a child of more than one of these
    // types fills every matching slot. A later child of the same type replaces the earlier one.
    if (child instanceof OtherStyle) {
      otherStyle = (OtherStyle) child;
    }

    if (child instanceof ExtLst) {
      extLst = (ExtLst) child;
		}
    
    if (child instanceof TitleStyle) {
            titleStyle = (TitleStyle) child;
		}

    if (child instanceof BodyStyle) {
            bodyStyle = (BodyStyle) child;
        }
  }

  @Override
protected final void storeAttribute(String attrName, String attrValue, String namespace) {
    // do nothing
    }
  
  @Override
public final List<XPOIStubObject> getChildObjects()
  {
    // Order is title, body, other, extLst; null entries are skipped.
    List<XPOIStubObject> result = new ArrayList<XPOIStubObject>();

    if (titleStyle != null) {
        result.add(titleStyle);
    }

    if (bodyStyle != null) {
        result.add(bodyStyle);
    }

    if (otherStyle != null) {
        result.add(otherStyle);
    }

    if (extLst != null) {
      result.add(extLst);
		}
    
    return result;
  }

  @Override
public final Hashtable<String, String> getAttributes()
  {
    return null;
  }

    public final TitleStyle getTitleStyle() {
        return titleStyle;
    }

    public final BodyStyle getBodyStyle() {
        return bodyStyle;
    }

    public final OtherStyle getOtherStyle() {
        return otherStyle;
    }

    public final TextStyle getCenterTitleStyle() {
        return centerTitleStyle;
    }

    public final TextStyle getCenterBodyStyle() {
        return centerBodyStyle;
    }

    public final TextStyle getHalfBodyStyle() {
        return halfBodyStyle;
    }

    public final TextStyle getQuaterBodyStyle() {
        return quaterBodyStyle;
    }


    /**
     * Replaces the parsed title style; getChildObjects emits whatever is set here.
     */
    public final void setTitleStyle(TitleStyle titleStyle) {
        this.titleStyle = titleStyle;
  }

    public final void setBodyStyle(BodyStyle bodyStyle) {
        this.bodyStyle = bodyStyle;
  }

    public final void setOtherStyle(OtherStyle otherStyle) {
        this.otherStyle = otherStyle;
  }

    public final void setCenterTitleStyle(TextStyle centerTitleStyle) {
        this.centerTitleStyle = centerTitleStyle;
  }

    public final void setCenterBodyStyle(TextStyle centerBodyStyle) {
        this.centerBodyStyle = centerBodyStyle;
  }

    public final void setHalfBodyStyle(TextStyle halfBodyStyle) {
        this.halfBodyStyle = halfBodyStyle;
  }

    public final void setQuaterBodyStyle(TextStyle quaterBodyStyle) {
        this.quaterBodyStyle = quaterBodyStyle;
	}

}
