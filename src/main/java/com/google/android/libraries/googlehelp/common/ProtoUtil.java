package com.google.android.libraries.googlehelp.common;

import com.google.android.libraries.googlehelp.proto.MobileRequestDetails.ProductSpecificDataEntry;
import com.google.protobuf.nano.CodedInputByteBufferNano;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for the protocol buffer messages the help client sends and receives.
 */
public class ProtoUtil {

  private ProtoUtil() {
  }

  /** Reads the whole stream into a buffer that a message can be parsed from. */
  public static CodedInputByteBufferNano newCodedInputByteBufferNano(InputStream inputStream)
      throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n = inputStream.read(buffer); n != -1; n = inputStream.read(buffer)) {
      out.write(buffer, 0, n);
    }
    return CodedInputByteBufferNano.newInstance(out.toByteArray());
  }

  public static ProductSpecificDataEntry newProductSpecificDataEntry(String key, String value) {
    ProductSpecificDataEntry entry = new ProductSpecificDataEntry();
    entry.key = key;
    entry.value = value;
    return entry;
  }
}
