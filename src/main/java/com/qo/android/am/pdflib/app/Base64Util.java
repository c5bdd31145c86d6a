package com.qo.android.am.pdflib.app;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 text of bytes, one line, padded. Option 16 picks the URL-safe alphabet ('-' and '_'
 * for '+' and '/').
 */
final class Base64Util {
  static final int URL_SAFE = 16;

  private Base64Util() {}

  static String encode(byte[] data, int options) throws IOException {
    return Base64.encodeToString(data, flags(options));
  }

  /** Text that is not Base64 gives an IOException. */
  static byte[] decode(String text, int options) throws IOException {
    try {
      return Base64.decode(text, flags(options));
    } catch (IllegalArgumentException e) {
      throw new IOException(e.getMessage());
    }
  }

  private static int flags(int options) {
    int flags = Base64.NO_WRAP;
    if ((options & URL_SAFE) != 0) {
      flags |= Base64.URL_SAFE;
    }
    return flags;
  }
}
