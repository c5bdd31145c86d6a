/*
 * Holds a picture's bytes together with a copy of its anchor's from and to positions: columns,
 * rows, and the dx and dy offsets. The setters change only this copy, not the anchor, and
 * updateFromAnchor overwrites the copy from the anchor again. Equality and hashing use the bytes
 * and the eight coordinates and ignore the anchor object.
 */
package org.apache.poi.xssf.usermodel;

import java.util.Arrays;

public final class PictureData implements org.apache.poi.ssf.l {
   private final byte[] data;
   private int col1;
   private int col2;
   private long dx1;
   private long dx2;
   private long dy1;
   private long dy2;
   private int row1;
   private int row2;
   private XPOIAnchor anchor;
   /**
    * Computed once from the contents at construction, so hashCode does not re-read the bytes.
    */
   private final int dataHash;

   public PictureData(XPOIAnchor anchor, byte[] data) {
      // The array is kept as given, not copied, and b() returns that same array.
      this.data = data;
      this.anchor = anchor;
      // A null anchor fails here with NullPointerException.
      this.col1 = anchor.getFrom().c();
      this.col2 = anchor.getTo().c();
      this.row1 = anchor.getFrom().d();
      this.row2 = anchor.getTo().d();
      this.dx1 = anchor.getFrom().e();
      this.dx2 = anchor.getTo().e();
      this.dy1 = anchor.getFrom().f();
      this.dy2 = anchor.getTo().f();
      this.dataHash = Arrays.hashCode(data);
   }

   @Override
   public final int o() {
      return this.col1;
   }

   @Override
   public final int p() {
      return this.row1;
   }

   @Override
   public final int q() {
      return this.col2;
   }

   @Override
   public final int r() {
      return this.row2;
   }

   @Override
   public final void c(int col1) {
      this.col1 = col1;
   }

   @Override
   public final void d(int row1) {
      this.row1 = row1;
   }

   @Override
   public final void e(int col2) {
      this.col2 = col2;
   }

   @Override
   public final void f(int row2) {
      this.row2 = row2;
   }

   @Override
   public final long s() {
      return this.dx1;
   }

   @Override
   public final long t() {
      return this.dy1;
   }

   @Override
   public final long u() {
      return this.dx2;
   }

   @Override
   public final long v() {
      return this.dy2;
   }

   @Override
   public final void a(long dx1) {
      this.dx1 = dx1;
   }

   @Override
   public final void b(long dy1) {
      this.dy1 = dy1;
   }

   @Override
   public final void c(long dx2) {
      this.dx2 = dx2;
   }

   @Override
   public final void d(long dy2) {
      this.dy2 = dy2;
   }

   public final XPOIAnchor getAnchor() {
      return this.anchor;
   }

   @Override
   public final byte[] b() {
      return this.data;
   }

   @Override
   public final boolean an_() {
      // These are fixed answers: an_ and D return false, ao_ returns 0, and aj_ and ak_ do
      // nothing.
      return false;
   }

   @Override
   public final int ao_() {
      return 0;
   }

   @Override
   public final boolean D() {
      return false;
   }

   @Override
   public final void aj_() {
   }

   @Override
   public final void ak_() {
   }

   @Override
   public final int hashCode() {
      // Uses the same fields as equals, combined with the usual 31 multiplier. Each long is folded
      // to an int by XORing its high and low halves, e.g. a dx1 of 0x1_0000_0005 folds to 1 ^ 5 =
      // 4.
      int result = 1;
      result = 31 * result + this.col1;
      result = 31 * result + this.col2;
      result = 31 * result + this.dataHash;
      result = 31 * result + (int)(this.dx1 ^ this.dx1 >>> 32);
      result = 31 * result + (int)(this.dx2 ^ this.dx2 >>> 32);
      result = 31 * result + (int)(this.dy1 ^ this.dy1 >>> 32);
      result = 31 * result + (int)(this.dy2 ^ this.dy2 >>> 32);
      result = 31 * result + this.row1;
      result = 31 * result + this.row2;
      return result;
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj == null) {
         return false;
      } else if (this.getClass() != obj.getClass()) {
         return false;
      } else {
         PictureData other = (PictureData)obj;
         if (this.col1 != other.col1) {
            return false;
         } else if (this.col2 != other.col2) {
            return false;
         } else if (!Arrays.equals(this.data, other.data)) {
            return false;
         } else if (this.dx1 != other.dx1) {
            return false;
         } else if (this.dx2 != other.dx2) {
            return false;
         } else if (this.dy1 != other.dy1) {
            return false;
         } else if (this.dy2 != other.dy2) {
            return false;
         } else if (this.row1 != other.row1) {
            return false;
         } else {
            return this.row2 == other.row2;
         }
      }
   }

   @Override
   public final String toString() {
      String prefix = "XSSFPicture{data.length=";
      // A null array prints as data.length=null.
      String dataLength = this.data == null ? null : String.valueOf(this.data.length);
      int col1 = this.col1;
      int col2 = this.col2;
      int row1 = this.row1;
      int row2 = this.row2;
      long dx1 = this.dx1;
      long dx2 = this.dx2;
      long dy1 = this.dy1;
      long dy2 = this.dy2;
      return prefix + dataLength + ", col1=" + col1 + ", col2=" + col2 + ", row1=" + row1 + ", row2=" + row2 + ", dx1=" + dx1 + ", dx2=" + dx2 + ", dy1=" + dy1 + ", dy2=" + dy2 + "}";
   }

   /**
    * Call this after the anchor moves; any values set through the setters are overwritten.
    */
   public final void updateFromAnchor() {
      this.col1 = this.anchor.getFrom().c();
      this.col2 = this.anchor.getTo().c();
      this.row1 = this.anchor.getFrom().d();
      this.row2 = this.anchor.getTo().d();
      this.dx1 = this.anchor.getFrom().e();
      this.dx2 = this.anchor.getTo().e();
      this.dy1 = this.anchor.getFrom().f();
      this.dy2 = this.anchor.getTo().f();
   }
}
