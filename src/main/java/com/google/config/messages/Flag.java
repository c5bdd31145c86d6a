/*
 * Encodes and decodes a small protobuf nano message with an optional boolean and an optional
 * string. A null field counts as absent: writeTo and getSerializedSize both skip it, so the
 * reported size matches what is written. mergeFrom assigns only the fields whose tags appear.
 */
package com.google.config.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;


public final class Flag extends ExtendableMessageNano<Flag> {
  private Boolean ready;

  private String reason;

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;

        default: {
          if (!storeUnknownField(input, tag)) {
            return this;
          }
          break;
        }

        // Tag 8 is field 1 as a varint (1 × 8 + 0); tag 18 below is field 2, length-delimited (2 ×
        // 8 + 2).
        case 8: {
          ready = input.readBool();
          break;
        }

        case 18: {
          reason = input.readString();
          break;
        }
      }
    }
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (ready != null) {
      output.writeBool(1, ready);
    }
    if (reason != null) {
      output.writeString(2, reason);
    }
    // Unknown fields kept by storeUnknownField during mergeFrom are appended after the known ones.
    super.writeTo(output);
  }

  @Override
  public final int getSerializedSize() {
    int size = 0;
    if (ready != null) {
      size += CodedOutputByteBufferNano.computeBoolSize(1, ready);
    }
    if (reason != null) {
      size += CodedOutputByteBufferNano.computeStringSize(2, reason);
    }
    size += super.computeSerializedSize();
    // Caching the total in the inherited cachedSize lets later reads skip recomputing it.
    cachedSize = size;
    return size;
  }
}
