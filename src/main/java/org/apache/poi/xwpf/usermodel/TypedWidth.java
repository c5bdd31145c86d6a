/*
 * Holds a width and its unit as a string, converts between them and the width model T, and
 * persists both fields under the "width" and "widthType" keys.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.io.Serializable;

import org.apache.poi.hwpf.model.T;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;

/**
 * Convenience class for the width model {@link T}
 */
public class TypedWidth
  implements Persistent, Serializable, Cloneable
{
  private Integer width;
  private String widthType;
  
  public TypedWidth(T widthModel)
  {
    // A null model gives width 0 and type "nil".
    this.width = Integer.valueOf(widthModel != null ? (int) widthModel.b() : 0);
    
    // Codes 0 to 3 map to nil, auto, pct and dxa; any other code leaves widthType null.
    switch (widthModel != null ? widthModel.a() : 0) {
    case 0: 
      this.widthType = "nil";
      break;
    case 1: 
      this.widthType = "auto";
      break;
    case 2: 
      this.widthType = "pct";
      break;
    case 3: 
      this.widthType = "dxa";
      break;
    }
    
  }
  
  @Override
  public final void readFrom(JsonReader jsonReader)
    throws IOException
  {
    this.width = jsonReader.readInteger("width");
    this.widthType = jsonReader.readString("widthType");
  }
  
  @Override
  public final void writeTo(TagWriter tagWriter)
    throws IOException
  {
    tagWriter.writeInteger(this.width, "width");
    tagWriter.writeString(this.widthType, "widthType");
  }
  
  public Object clone()
    throws CloneNotSupportedException
  {
    // Shallow copy; the fields hold Integer and String values, and the setters replace references
    // rather than mutate them, so the copy and the original change independently.
    return super.clone();
  }
  
  public final T toWidthModel() {
    T widthModel = new T();
    if (this.width != null) {
      // shortValue keeps only the low 16 bits, so a width of 40000 becomes -25536.
      widthModel.a(this.width.shortValue());
    }
    else {
      widthModel.a((short)0);
    }
    
    // A null or unrecognised type string sets no type code on the model.
    if ("nil".equals(this.widthType)) {
      widthModel.a((byte)0);
    }
    else if ("auto".equals(this.widthType)) {
      widthModel.a((byte)1);
    }
    else if ("pct".equals(this.widthType)) {
      widthModel.a((byte)2);
    }
    else if ("dxa".equals(this.widthType)) {
      widthModel.a((byte)3);
    }
    
    return widthModel;
  }
  

  public TypedWidth() {}
  

  public TypedWidth(int width, String widthType)
  {
    this.width = width;
    this.widthType = widthType;
  }
  
  public final Integer b() {
    return this.width;
  }
  
  public final String c() {
    return this.widthType;
  }
  
  public final void a(Integer width) {
    this.width = width;
  }
  
  public final void a(String widthType) {
    this.widthType = widthType;
  }
}
