package com.google.config.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano$OutOfSpaceException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Message with name (tag 10, field 1), note (tag 18, field 2) and size (tag 24, field 3 as a
 * varint). A null field is left out of both writeTo and the size.
 */
public final class Detail extends com.google.protobuf.nano.b {
  public String name;

  private String note;

  public Integer size;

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

        case 10: {
          name = input.e();
          break;
        }

        case 18: {
          note = input.e();
          break;
        }

        case 24: {
          size = input.c();
          break;
        }
      }
    }
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output)
      throws CodedOutputByteBufferNano$OutOfSpaceException, UnsupportedEncodingException {
    if (name != null) {
      output.a(1, name);
    }
    if (note != null) {
      output.a(2, note);
    }
    if (size != null) {
      output.a(3, size);
    }
    com.google.protobuf.nano.e.a(unknownFieldData, output);
  }

  @Override
  public final int getSerializedSize() {
    int size = 0;
    if (name != null) {
      size += CodedOutputByteBufferNano.b(1, name);
    }
    if (note != null) {
      size += CodedOutputByteBufferNano.b(2, note);
    }
    // this.size refers to the field, because the plain name size in this method is the local
    // running total that shadows it.
    if (this.size != null) {
      size += CodedOutputByteBufferNano.b(3, this.size);
    }
    size += com.google.protobuf.nano.e.a(unknownFieldData);
    cachedSize = size;
    return size;
  }
}
