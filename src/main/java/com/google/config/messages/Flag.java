package com.google.config.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano$OutOfSpaceException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Message with ready (tag 8, field 1 as a varint) and reason (tag 18, field 2, length-delimited).
 * A null field is omitted from both writeTo and getSerializedSize. Other tags go to
 * unknownFieldData, which is created only on the first such tag.
 */
public final class Flag extends com.google.protobuf.nano.b {
  private Boolean ready;

  private String reason;

  @Override
  public final com.google.protobuf.nano.c mergeFrom(com.google.protobuf.nano.a input) {
    while (true) {
      int tag = input.a();
      switch (tag) {
        case 0:
          return this;

        default: {
          if (unknownFieldData == null) {
            unknownFieldData = new ArrayList<>();
          }
          if (!com.google.protobuf.nano.e.a(unknownFieldData, input, tag)) {
            return this;
          }
          break;
        }

        case 8: {
          ready = input.d();
          break;
        }

        case 18: {
          reason = input.e();
          break;
        }
      }
    }
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output)
      throws CodedOutputByteBufferNano$OutOfSpaceException, UnsupportedEncodingException {
    if (ready != null) {
      output.a(1, ready);
    }
    if (reason != null) {
      output.a(2, reason);
    }
    com.google.protobuf.nano.e.a(unknownFieldData, output);
  }

  @Override
  public final int getSerializedSize() {
    int size = 0;
    if (ready != null) {
      size += CodedOutputByteBufferNano.b(1, ready);
    }
    if (reason != null) {
      size += CodedOutputByteBufferNano.b(2, reason);
    }
    size += com.google.protobuf.nano.e.a(unknownFieldData);
    cachedSize = size;
    return size;
  }
}
