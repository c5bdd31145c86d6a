/*
 * Decodes and encodes a protobuf nano message that holds an enum-like kind code and a repeated
 * list of KeyValue children. mergeFrom clamps kind to a known range and grows the children array
 * once for each run of consecutive field-2 records. writeTo and getSerializedSize walk the same
 * fields in the same order. They skip kind while it still holds the Integer.MIN_VALUE not-set
 * marker, and they skip null children, so the computed size matches the bytes written.
 */
package com.google.config.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;


public final class Entries extends ExtendableMessageNano<Entries> {
  /**
   * Integer.MIN_VALUE marks the field as unset; mergeFrom never stores it, because out-of-range
   * reads become 0.
   */
  private int kind = Integer.MIN_VALUE;

  private KeyValue[] children = KeyValue.EMPTY;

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

        // Tag 8 is field 1 as a varint (1 × 8 + 0); for example a read of 3 is stored as is, while
        // 7 or -1 is stored as 0.
        case 8: {
          int value = input.readInt32();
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
        // input.readTag() runs only between elements.
        case 18: {
          // Counts the run of consecutive tag-18 records starting at this one, so the array grows
          // once per run; for example, 2 children already held plus a run of 3 gives length 5,
          // filled at indexes 2 to 4.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
          int i = children == null ? 0 : children.length;
          KeyValue[] newArray = new KeyValue[i + arrayLength];
          if (children != null) {
            System.arraycopy(children, 0, newArray, 0, i);
          }
          children = newArray;
          while (i < children.length - 1) {
            children[i] = new KeyValue();
            input.readMessage(children[i]);
            input.readTag();
            i++;
          }
          children[i] = new KeyValue();
          input.readMessage(children[i]);
          break;
        }
      }
    }
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (kind != Integer.MIN_VALUE) {
      output.writeInt32(1, kind);
    }
    if (children != null) {
      // Null slots are skipped here and in getSerializedSize alike, which keeps the size and the
      // output in step.
      for (KeyValue element : children) {
        if (element != null) {
          output.writeMessage(2, element);
        }
      }
    }
    super.writeTo(output);
  }

  @Override
  public final int getSerializedSize() {
    int size = 0;
    if (kind != Integer.MIN_VALUE) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, kind);
    }
    if (children != null) {
      for (KeyValue element : children) {
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(2, element);
        }
      }
    }
    size += super.computeSerializedSize();
    cachedSize = size;
    return size;
  }
}
