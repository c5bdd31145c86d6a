/*
 * Reads and writes a protobuf nano message of string and boolean settings plus a repeated list of
 * 64-bit ids. mergeFrom dispatches on each wire tag: it assigns fields 1 to 6 and 8, appends field
 * 9 ids, and keeps any other tag as an unknown field. writeTo emits each non-null field in
 * field-number order and then the unknown fields. getSerializedSize adds up the same parts and
 * caches the total in cachedSize. Profile holds arrays of these messages for two of its repeated
 * fields.
 */
package com.google.config.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;


public final class Option extends ExtendableMessageNano<Option> {
  /**
   * Shared zero-length array that Profile uses as the starting value of its Option array fields.
   */
  public static final Option[] EMPTY_ARRAY = {};

  public String name;

  public String display;

  public Boolean active;

  public Boolean visible;

  private String key;

  private String value;

  public Boolean locked;

  /**
   * Starts empty rather than null, so mergeFrom can read ids.length directly before appending.
   */
  private Long[] ids = new Long[0];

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

        // Tag 10 is field 1, length-delimited (1 × 8 + 2); the string and boolean cases below
        // follow the same rule, e.g. 32 is field 4 as a varint.
        case 10: {
          name = input.readString();
          break;
        }

        case 18: {
          display = input.readString();
          break;
        }

        case 24: {
          active = input.readBool();
          break;
        }

        case 32: {
          visible = input.readBool();
          break;
        }

        case 42: {
          key = input.readString();
          break;
        }

        case 50: {
          value = input.readString();
          break;
        }

        // Tag 64 is field 8 (8 × 8 + 0); no case handles field 7, so any field-7 record reaches
        // default and is kept as an unknown field.
        case 64: {
          locked = input.readBool();
          break;
        }

        // Tag 72 is field 9 as a varint (9 × 8 + 0). New ids are appended after existing ones. The
        // last id is read outside the loop, so input.readTag() runs only between elements.
        case 72: {
          // For example, 2 ids already held and a run of 3 tag-72 records give a 5-slot array
          // filled at indexes 2, 3 and 4.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 72);
          int i = ids.length;
          Long[] newArray = new Long[i + arrayLength];
          System.arraycopy(ids, 0, newArray, 0, i);
          ids = newArray;
          while (i < ids.length - 1) {
            ids[i] = input.readInt64();
            input.readTag();
            i++;
          }
          ids[i] = input.readInt64();
          break;
        }
      }
    }
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (name != null) {
      output.writeString(1, name);
    }
    if (display != null) {
      output.writeString(2, display);
    }
    if (active != null) {
      output.writeBool(3, active);
    }
    if (visible != null) {
      output.writeBool(4, visible);
    }
    if (key != null) {
      output.writeString(5, key);
    }
    if (value != null) {
      output.writeString(6, value);
    }
    if (locked != null) {
      output.writeBool(8, locked);
    }
    if (ids != null) {
      // Each id is written unpacked with its own tag, the same form in which mergeFrom reads them.
      for (long element : ids) {
        output.writeInt64(9, element);
      }
    }
    super.writeTo(output);
  }

  @Override
  public final int getSerializedSize() {
    int size = 0;
    if (name != null) {
      size += CodedOutputByteBufferNano.computeStringSize(1, name);
    }
    if (display != null) {
      size += CodedOutputByteBufferNano.computeStringSize(2, display);
    }
    if (active != null) {
      size += CodedOutputByteBufferNano.computeBoolSize(3, active);
    }
    if (visible != null) {
      size += CodedOutputByteBufferNano.computeBoolSize(4, visible);
    }
    if (key != null) {
      size += CodedOutputByteBufferNano.computeStringSize(5, key);
    }
    if (value != null) {
      size += CodedOutputByteBufferNano.computeStringSize(6, value);
    }
    if (locked != null) {
      size += CodedOutputByteBufferNano.computeBoolSize(8, locked);
    }
    // An empty array adds nothing, as writeTo writes nothing for it; tag 72 is below 128, so each
    // element's tag fits in a single varint byte.
    if (ids != null && ids.length > 0) {
      int dataSize = 0;
      for (long element : ids) {
        dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(element);
      }
      size += dataSize;
      // One tag byte per element.
      size += (1 * ids.length);
    }
    // super.computeSerializedSize counts the retained unknown fields, mirroring super.writeTo.
    size += super.computeSerializedSize();
    cachedSize = size;
    return size;
  }
}
