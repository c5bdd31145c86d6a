/*
 * Square matrix stored row-major in a flat array. The three factories build 3x3 rotations about x,
 * y and z, multiply composes them, transpose gives the inverse of such a pure rotation, and
 * transform applies a matrix to a HomogeneousPoint. The dimension comes from the square root of
 * the array length, so every matrix the factories make is 3 by 3.
 */
package com.qo.android.quickpoint.painter.geometry;

public final class Matrix2
{
  private final int size;
  private final double[] values;
  
  private Matrix2(double[] paramArrayOfDouble)
  {
    this.values = paramArrayOfDouble;
    // A length that is not a perfect square is truncated; for example, 10 gives size 3, and the
    // tenth value is never read.
    this.size = ((int)Math.sqrt(paramArrayOfDouble.length));
  }
  
  public static Matrix2 rotationX(double paramDouble)
  {
    return new Matrix2(new double[] { 1.0D, 0.0D, 0.0D, 0.0D, Math.cos(paramDouble), -Math.sin(paramDouble), 0.0D, Math.sin(paramDouble), Math.cos(paramDouble) });
  }
  
  public static Matrix2 rotationY(double paramDouble)
  {
    return new Matrix2(new double[] { Math.cos(paramDouble), 0.0D, Math.sin(paramDouble), 0.0D, 1.0D, 0.0D, -Math.sin(paramDouble), 0.0D, Math.cos(paramDouble) });
  }
  
  public static Matrix2 rotationZ(double paramDouble)
  {
    // Example: applying rotationZ of π/2 to (1,0,0) through transform gives (0,1,0).
    return new Matrix2(new double[] { Math.cos(paramDouble), -Math.sin(paramDouble), 0.0D, Math.sin(paramDouble), Math.cos(paramDouble), 0.0D, 0.0D, 0.0D, 1.0D });
  }
  
  private double getElement(int paramInt1, int paramInt2)
  {
    return this.values[(paramInt1 * this.size + paramInt2)];
  }
  
  /**
   * The argument is indexed with this matrix's size, so both matrices must have the same
   * dimension; in the product the argument acts on a point first.
   */
  public final Matrix2 multiply(Matrix2 paramMatrix2)
  {
    double[] arrayOfDouble = new double[this.size * this.size];
    for (int j = 0; j < this.size; j++)
    {
      for (int k = 0; k < this.size; k++)
      {
        double d = 0.0D;
        for (int m = 0; m < this.size; m++) {
          d += getElement(j, m) * paramMatrix2.getElement(m, k);
        }
        arrayOfDouble[(j * this.size + k)] = d;
      }
    }
    return new Matrix2(arrayOfDouble);
  }
  
  public final Matrix2 transpose()
  {
    double[] arrayOfDouble = new double[this.size * this.size];
    for (int j = 0; j < this.size; j++)
    {
      for (int k = 0; k < this.size; k++) {
        arrayOfDouble[(j * this.size + k)] = this.values[(k * this.size + j)];
      }
    }
    return new Matrix2(arrayOfDouble);
  }
  
  public final HomogeneousPoint transform(HomogeneousPoint paramHomogeneousPoint)
  {
    // Only the first size components of the point are read, each narrowed to float by
    // getComponent, and the result has exactly size components.
    double[] arrayOfDouble = new double[this.size];
    for (int j = 0; j < this.size; j++)
    {
      double d = 0.0D;
      for (int k = 0; k < this.size; k++) {
        d += getElement(j, k) * paramHomogeneousPoint.getComponent(k);
      }
      arrayOfDouble[j] = d;
    }
    return new HomogeneousPoint(arrayOfDouble);
  }
}
