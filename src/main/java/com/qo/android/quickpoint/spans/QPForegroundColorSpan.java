/*
 * Character span that colours text from a slide fill. It uses a SolidFill's colour value when
 * present and otherwise the stored int colour, and it both paints and parcels that same resolved
 * value.
 */
package com.qo.android.quickpoint.spans;

import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.SolidFill;

public class QPForegroundColorSpan
  extends CharacterStyle
  implements ParcelableSpan, UpdateAppearance
{
  private Fill fill;
  private int color;
  
  public QPForegroundColorSpan(Fill fill, int color)
  {
    this.fill = fill;
    this.color = color;
  }
  
  public final Fill getFill()
  {
    return this.fill;
  }
  
  public final int getColor()
  {
    return this.color;
  }
  
  private int resolveColor()
  {
    // With a SolidFill, the fill's colour wins over color. With null or any other Fill type the
    // instanceof test is false, so color is returned.
    return (this.fill instanceof SolidFill) ? ((SolidFill)this.fill).getColorValue() : this.color;
  }
  
  @Override
  public void updateDrawState(TextPaint ds)
  {
    ds.setColor(resolveColor());
  }
  
  @Override
  public int getSpanTypeId()
  {
    return 2;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // Only the resolved int is written, so the Fill object itself does not travel in the parcel.
    dest.writeInt(resolveColor());
  }

    /** The platform's own parcel hook; writes the same as writeToParcel. */
    public void writeToParcelInternal(Parcel dest, int flags) {
        writeToParcel(dest, flags);
    }

    /**
     * Delegates to getSpanTypeId, so both methods return the same fixed id.
     */
    public int getSpanTypeIdInternal() {
        return getSpanTypeId();
    }
}
