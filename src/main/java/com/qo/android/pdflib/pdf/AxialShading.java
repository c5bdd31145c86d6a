/*
 * Parses and evaluates an axial shading. parse reads /Coords, /Domain, /Function and /Extend from
 * a shading dictionary, filling in defaults for missing or non-numeric parts. It returns null when
 * Coords is missing or not four entries, when a function cannot be built, or when the base-class
 * parseDictionary fails. evaluate runs the functions at a parameter t and returns their outputs as
 * 16.16 fixed-point ints. The getters expose the axis endpoints, domain and extend flags, and
 * clone copies every field into a new instance.
 */
package com.qo.android.pdflib.pdf;

final class AxialShading extends Shading {
  private float x0;
  private float y0;
  private float x1;
  private float y1;
  private float t0;
  private float t1;
  /**
   * When built by parse this has a fixed capacity of 32, and only the first functionCount slots
   * are filled.
   */
  private PdfFunction[] functions;
  private int functionCount;
  private boolean extendStart;
  private boolean extendEnd;

  private AxialShading(float x0, float y0, float x1, float y1, float t0, float t1, PdfFunction[] functions, int functionCount, boolean extendStart, boolean extendEnd) {
    super(2);
    this.x0 = x0;
    this.y0 = y0;
    this.x1 = x1;
    this.y1 = y1;
    this.t0 = t0;
    this.t1 = t1;
    this.functions = functions;
    this.functionCount = functionCount;
    this.extendStart = extendStart;
    this.extendEnd = extendEnd;
  }

  static AxialShading parse(PDFDict dict) {
    // The capacity of 32 is also the limit checked on the Function array below.
    PdfFunction[] functions = new PdfFunction[32];
    Object coords = dict.getResolved("/Coords");
    AxialShading shading = null;
    if (coords instanceof PdfArray && ((PdfArray)coords).size() == 4) {
      // A non-numeric coordinate falls back to 0 instead of rejecting the shading.
      float x0 = 0.0F;
      Object coord0 = ((PdfArray)coords).getObject(0);
      if (coord0 instanceof Number) {
        x0 = ((Number)coord0).floatValue();
      }
      float y0 = 0.0F;
      Object coord1 = ((PdfArray)coords).getObject(1);
      if (coord1 instanceof Number) {
        y0 = ((Number)coord1).floatValue();
      }
      float x1 = 0.0F;
      Object coord2 = ((PdfArray)coords).getObject(2);
      if (coord2 instanceof Number) {
        x1 = ((Number)coord2).floatValue();
      }
      float y1 = 0.0F;
      Object coord3 = ((PdfArray)coords).getObject(3);
      if (coord3 instanceof Number) {
        y1 = ((Number)coord3).floatValue();
      }
      // The domain defaults to [0, 1]. Only a two-element array replaces it, and each non-numeric
      // end keeps its default.
      float t0 = 0.0F;
      float t1 = 1.0F;
      Object domain = dict.getResolved("/Domain");
      if (domain instanceof PdfArray && ((PdfArray)domain).size() == 2) {
        Object domainStart = ((PdfArray)domain).getObject(0);
        if (domainStart instanceof Number) {
          t0 = ((Number)domainStart).floatValue();
        }
        
        Object domainEnd = ((PdfArray)domain).getObject(1);
        if (domainEnd instanceof Number) {
          t1 = ((Number)domainEnd).floatValue();
        }
      }
      
      int functionCount = 0;
      Object function = dict.getResolved("/Function");
      if (function instanceof PdfArray) {
        functionCount = ((PdfArray)function).size();
        // More than 32 entries would overrun the functions array, so the whole shading is
        // rejected.
        if (functionCount > 32) {
          PdfLog.log(-1, "Invalid Function array in shading dictionary");
          return null;
        }
        
        // A single function that fails to build rejects the shading. An empty array is accepted
        // and leaves functionCount at 0.
        for (int i = 0; i < functionCount; i++) {
          Object subFunction = ((PdfArray)function).getObject(i);
          functions[i] = PdfFunction.create(subFunction);
          if (functions[i] == null) {
            return null;
          }
        }
      } else {
        // A lone function object, not wrapped in an array, counts as one function.
        functions[0] = PdfFunction.create(function);
        if (functions[0] == null) {
          return null;
        }
        
        functionCount = 1;
      }
      
      // Both flags default to false. Only a two-element array of Boolean entries can set them.
      boolean extendStart = false;
      boolean extendEnd = false;
      Object extend = dict.getResolved("/Extend");
      if (extend instanceof PdfArray && ((PdfArray)extend).size() == 2) {
        Object extendStartObj = ((PdfArray)extend).getObject(0);
        if (extendStartObj instanceof Boolean) {
          extendStart = (Boolean)extendStartObj;
        }
        
        Object extendEndObj = ((PdfArray)extend).getObject(1);
        if (extendEndObj instanceof Boolean) {
          extendEnd = (Boolean)extendEndObj;
        }
      }
      
      shading = new AxialShading(x0, y0, x1, y1, t0, t1, functions, functionCount, extendStart, extendEnd);
      // The base class must also accept the dictionary; otherwise the fully built shading is
      // discarded and null is returned.
      if (!shading.parseDictionary(dict)) {
        shading = null;
      }
    } else {
      PdfLog.log(-1, "Missing or invalid Coords in shading dictionary");
    }
    
    return shading;
  }

  final float getX0() {
    return this.x0;
  }

  final float getY0() {
    return this.y0;
  }

  final float getX1() {
    return this.x1;
  }

  final float getY1() {
    return this.y1;
  }

  final float getT0() {
    return this.t0;
  }

  final float getT1() {
    return this.t1;
  }

  final boolean isExtendStart() {
    return this.extendStart;
  }

  final boolean isExtendEnd() {
    return this.extendEnd;
  }

  /**
   * Evaluates at parameter t, with all functions reading and writing the same 32-slot output
   * array.
   */
  final FixedVector evaluate(double t) {
    double[] input = new double[1];
    double[] output = new double[32];
    FixedVector result = new FixedVector();
    // Zeroing first means any slot a function does not write reads as 0.
    for (int i = 0; i < 32; i++) {
      output[i] = 0.0D;
    }
    
    input[0] = t;
    // One function supplies every component: each of the 32 outputs is scaled by 65536, so 0.5
    // becomes 32768.
    if (this.functionCount == 1) {
      this.functions[0].evaluate(input, output);
      for (int i = 0; i < 32; i++) {
        result.values[i] = (int)(output[i] * 65536.0D);
      }
    } else {
      // With several functions, each one supplies a single component: only its first output is
      // kept, stored at index i.
      for (int i = 0; i < this.functionCount; i++) {
        this.functions[i].evaluate(input, output);
        result.values[i] = (int)(output[0] * 65536.0D);
      }
    }
    
    return result;
  }

  @Override
  public final Object clone() {
    // The no-argument constructor leaves every field unset. Base-class state comes from copyTo,
    // and this class's fields are assigned below.
    AxialShading copy = new AxialShading();
    super.copyTo(copy);
    copy.x0 = this.x0;
    copy.y0 = this.y0;
    copy.x1 = this.x1;
    copy.y1 = this.y1;
    copy.t0 = this.t0;
    copy.t1 = this.t1;
    // Each non-null function is cloned into a new array of the same length, and null slots stay
    // null.
    copy.functions = new PdfFunction[this.functions.length];
    for (int i = this.functions.length - 1; i >= 0; i--) {
      if (this.functions[i] != null) {
        copy.functions[i] = (PdfFunction)this.functions[i].clone();
      }
    }
    
    copy.functionCount = this.functionCount;
    copy.extendStart = this.extendStart;
    copy.extendEnd = this.extendEnd;
    return copy;
  }

  /**
   * Used only by clone, which fills every field itself.
   */
  AxialShading() {}
}
