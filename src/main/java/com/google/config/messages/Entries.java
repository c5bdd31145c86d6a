package com.google.config.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano$OutOfSpaceException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Message with kind (tag 8, field 1 as a varint) and repeated children (tag 18, field 2,
 * length-delimited). Tags with no case label go to unknownFieldData, which is created on the first
 * such tag.
 */
public final class Entries extends com.google.protobuf.nano.b {
  /**
   * Integer.MIN_VALUE marks kind unset and keeps it out of the output. Parsing always stores a
   * value from 0 to 4, so a parsed kind is always written.
   */
  private int kind = Integer.MIN_VALUE;

  private KeyValue[] children = KeyValue.EMPTY;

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
          int value = input.c();
          // Values outside the known set fall back to 0.
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
              kind = value;
              break;
            default:
              kind = 0;
              break;
          }
          break;
        }

        // Appends after any children already held. The final element is read after the loop, so
        // input.a() runs only between elements.
        case 18: {
          int arrayLength = com.google.protobuf.nano.e.a(input, 18);
          int i = children == null ? 0 : children.length;
          KeyValue[] newArray = new KeyValue[i + arrayLength];
          if (children != null) {
            System.arraycopy(children, 0, newArray, 0, i);
          }
          children = newArray;
          while (i < children.length - 1) {
            children[i] = new KeyValue();
            input.a(children[i]);
            input.a();
            i++;
          }
          children[i] = new KeyValue();
          input.a(children[i]);
          break;
        }
      }
    }
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output)
      throws CodedOutputByteBufferNano$OutOfSpaceException, UnsupportedEncodingException {
    if (kind != Integer.MIN_VALUE) {
      output.a(1, kind);
    }
    if (children != null) {
      for (KeyValue element : children) {
        if (element != null) {
          output.a(2, element);
        }
      }
    }
    com.google.protobuf.nano.e.a(unknownFieldData, output);
  }

  @Override
  public final int getSerializedSize() {
    int size = 0;
    if (kind != Integer.MIN_VALUE) {
      size += CodedOutputByteBufferNano.b(1, kind);
    }
    if (children != null) {
      for (KeyValue element : children) {
        if (element != null) {
          size += CodedOutputByteBufferNano.b(2, element);
        }
      }
    }
    size += com.google.protobuf.nano.e.a(unknownFieldData);
    cachedSize = size;
    return size;
  }
}
