package com.google.config.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano$OutOfSpaceException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Message with fields 1 to 6, 8 and 9. No case handles field 7 (tag 58 or 56), so such an entry
 * takes the default path into unknownFieldData. Boolean and String fields use null to mean absent.
 */
public final class Option extends com.google.protobuf.nano.b {
  public static final Option[] EMPTY_ARRAY = {};

  public String name;

  public String display;

  public Boolean active;

  public Boolean visible;

  private String key;

  private String value;

  public Boolean locked;

  private Long[] ids = com.google.protobuf.nano.e.d;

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
          display = input.e();
          break;
        }

        case 24: {
          active = input.d();
          break;
        }

        case 32: {
          visible = input.d();
          break;
        }

        case 42: {
          key = input.e();
          break;
        }

        case 50: {
          value = input.e();
          break;
        }

        case 64: {
          locked = input.d();
          break;
        }

        // Tag 72 is field 9 as a varint (9 × 8 + 0). New ids are appended after existing ones. The
        // last id is read outside the loop, so input.a() runs only between elements.
        case 72: {
          int arrayLength = com.google.protobuf.nano.e.a(input, 72);
          int i = ids.length;
          Long[] newArray = new Long[i + arrayLength];
          System.arraycopy(ids, 0, newArray, 0, i);
          ids = newArray;
          while (i < ids.length - 1) {
            ids[i] = input.b();
            input.a();
            i++;
          }
          ids[i] = input.b();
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
    if (display != null) {
      output.a(2, display);
    }
    if (active != null) {
      output.a(3, active);
    }
    if (visible != null) {
      output.a(4, visible);
    }
    if (key != null) {
      output.a(5, key);
    }
    if (value != null) {
      output.a(6, value);
    }
    if (locked != null) {
      output.a(8, locked);
    }
    // Each Long is unboxed, so a null element throws NullPointerException.
    if (ids != null) {
      for (long element : ids) {
        output.a(9, element);
      }
    }
    com.google.protobuf.nano.e.a(unknownFieldData, output);
  }

  @Override
  public final int getSerializedSize() {
    int size = 0;
    if (name != null) {
      size += CodedOutputByteBufferNano.b(1, name);
    }
    if (display != null) {
      size += CodedOutputByteBufferNano.b(2, display);
    }
    if (active != null) {
      size += CodedOutputByteBufferNano.b(3, active);
    }
    if (visible != null) {
      size += CodedOutputByteBufferNano.b(4, visible);
    }
    if (key != null) {
      size += CodedOutputByteBufferNano.b(5, key);
    }
    if (value != null) {
      size += CodedOutputByteBufferNano.b(6, value);
    }
    if (locked != null) {
      size += CodedOutputByteBufferNano.b(8, locked);
    }
    // Field 9's tag, 72, is below 128 and takes one varint byte, so 5 ids add 5 tag bytes.
    if (ids != null && ids.length > 0) {
      int dataSize = 0;
      for (long element : ids) {
        dataSize += CodedOutputByteBufferNano.b(element);
      }
      size += dataSize;
      // One tag byte per element.
      size += (1 * ids.length);
    }
    size += com.google.protobuf.nano.e.a(unknownFieldData);
    cachedSize = size;
    return size;
  }
}
