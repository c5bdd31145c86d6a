/*
 * Holds three optional fields of one protobuf nano message and converts them to and from the wire
 * format. A null field counts as absent. mergeFrom assigns only the fields whose tags appear.
 * writeTo and getSerializedSize skip the same null fields, so the computed size matches the bytes
 * written.
 */
package com.google.config.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;


public final class Detail extends ExtendableMessageNano<Detail> {
  public String name;

  private String note;

  public Integer size;

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;

        // Java matches cases by value, not by position, so this default still catches only tags
        // that the cases below do not. storeUnknownField keeps each such field for super.writeTo
        // to emit again, and a false return ends parsing.
        default: {
          if (!storeUnknownField(input, tag)) {
            return this;
          }
          break;
        }

        // Tag = field number × 8 + wire type; 10 is field 1, length-delimited (1 × 8 + 2), and 24
        // below is field 3 as a varint (3 × 8 + 0).
        case 10: {
          name = input.readString();
          break;
        }

        case 18: {
          note = input.readString();
          break;
        }

        case 24: {
          size = input.readInt32();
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
    if (note != null) {
      output.writeString(2, note);
    }
    if (size != null) {
      output.writeInt32(3, size);
    }
    super.writeTo(output);
  }

  @Override
  public final int getSerializedSize() {
    // This local shadows the size field, which is why the field is read as this.size below.
    int size = 0;
    if (name != null) {
      size += CodedOutputByteBufferNano.computeStringSize(1, name);
    }
    if (note != null) {
      size += CodedOutputByteBufferNano.computeStringSize(2, note);
    }
    if (this.size != null) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.size);
    }
    size += super.computeSerializedSize();
    // Stored in the inherited cachedSize so later reads need not recompute it.
    cachedSize = size;
    return size;
  }
}
