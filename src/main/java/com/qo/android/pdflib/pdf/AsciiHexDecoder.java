/*
 * Decodes an ASCIIHex stream into bytes: each pair of hex digits, with whitespace skipped before
 * each digit, becomes one byte, and '>' marks the end of the data. decodeNext only peeks: it keeps
 * its result in pendingByte, so repeated calls return the same byte. readByte consumes that byte
 * by clearing the cache. After the end marker both return -1.
 */
package com.qo.android.pdflib.pdf;

final class AsciiHexDecoder extends ContentStream {
  private int pendingByte = -1;
  private boolean endOfData = false;

  AsciiHexDecoder(PdfStream data) {
    super(data);
  }

  @Override
  public final void reset() {
    // The cached byte and end flag are cleared together with the reader, so decoding after a reset
    // starts from fresh state.
    this.reader.reset();
    this.pendingByte = -1;
    this.endOfData = false;
  }

  @Override
  final int readByte() {
    int ret = this.decodeNext();
    this.pendingByte = -1;
    return ret;
  }

  @Override
  final int decodeNext() {
	  int ret = 0;
    if (this.pendingByte != -1) {
      ret = this.pendingByte;
    } else if (this.endOfData) {
      this.pendingByte = -1;
      ret = this.pendingByte;
    } else {
      int c1;
      do {
        c1 = this.reader.read();
      } while(PDFTokenizer.isWhitespace(c1));

      if (c1 == '>') {
        this.endOfData = true;
        this.pendingByte = -1;
        ret = this.pendingByte;
      } else {
        int c2;
        do {
          c2 = this.reader.read();
        } while(PDFTokenizer.isWhitespace(c2));

        if (c2 == '>') {
          this.endOfData = true;
          // An odd final digit is padded with zero, so "A>" yields 0xA0 = 160 and then ends the
          // data.
          c2 = '0';
        }

        if (c1 >= '0' && c1 <= '9') {
          // Subtraction binds tighter than the shift, so "4F" gives (4 << 4) + 15 = 79.
          this.pendingByte = c1 - 48 << 4;
        } else if (c1 >= 'A' && c1 <= 'F') {
          this.pendingByte = c1 - 65 + 10 << 4;
        } else if (c1 >= 'a' && c1 <= 'f') {
          this.pendingByte = c1 - 97 + 10 << 4;
        } else if (c1 == -1) {
          this.endOfData = true;
          this.pendingByte = 0;
        } else {
          PdfLog.log(this.getPosition(), "Illegal character '" + (char)c1 + "' in ASCIIHex stream");
          this.pendingByte = 0;
        }

        if (c2 >= '0' && c2 <= '9') {
          this.pendingByte += c2 - 48;
        } else if (c2 >= 'A' && c2 <= 'F') {
          this.pendingByte += c2 - 65 + 10;
        } else if (c2 >= 'a' && c2 <= 'f') {
          this.pendingByte += c2 - 97 + 10;
        } else if (c2 == -1) {
          this.endOfData = true;
          this.pendingByte = 0;
        } else {
          PdfLog.log(this.getPosition(), "Illegal character '" + (char)c2 + "' in ASCIIHex stream");
        }

        // Keeps the result within 0..255.
        this.pendingByte &= 255;
        ret = this.pendingByte;
      }
    }
    return ret;
  }
}
