/*
 * Reads and writes a large protobuf nano message with 24 fields. These are strings, booleans and
 * 32-bit ints, two enum-like codes, nested Entries and Detail messages, and repeated Option
 * messages, 64-bit stamps and string labels. mergeFrom loops over wire tags until it meets a 0 tag
 * or a rejected unknown field. It assigns singular fields, merges nested messages into any
 * instance already held, and appends to repeated ones. writeTo emits each present field in
 * field-number order and then the retained unknown fields. getSerializedSize must add exactly the
 * same parts, and it caches the sum in cachedSize.
 */
package com.google.config.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;


public final class Profile extends ExtendableMessageNano<Profile> {
  public static final Profile[] EMPTY_ARRAY = {};

  public String title;

  public String summary;

  public Boolean enabled;

  /**
   * Integer.MIN_VALUE is the unset marker; mergeFrom never stores it, because unknown values
   * become 1.
   */
  public int kind = Integer.MIN_VALUE;

  /**
   * Starts as the shared empty array; mergeFrom appends to it, and writeTo skips null slots.
   */
  public Option[] items = Option.EMPTY_ARRAY;

  public String code;

  /**
   * Stays null until a tag-58 record arrives; writeTo and getSerializedSize omit it while it is
   * null.
   */
  private Entries detail = null;

  public Detail meta = null;

  public String url;

  public String host;

  private String tag;

  public String path;

  private String region;

  private String zone;

  /**
   * Starts empty rather than null, so mergeFrom reads stamps.length without a check.
   */
  private Long[] stamps = new Long[0];

  private String owner;

  public Boolean flagged;

  /**
   * Starts as the library's empty string array, so mergeFrom can read labels.length without a null
   * check.
   */
  public String[] labels = WireFormatNano.EMPTY_STRING_ARRAY;

  public Option[] sections = Option.EMPTY_ARRAY;

  /**
   * Same unset marker as kind, but mergeFrom keeps only 1 and 2.
   */
  private int level = Integer.MIN_VALUE;

  private String alias;

  private Integer count;

  public Boolean hidden;

  private Integer rank;

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      // Tag = field number × 8 + wire type; e.g. 130 below is field 16, length-delimited (16 × 8 +
      // 2), and 192 is field 24 as a varint (24 × 8 + 0).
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

        case 10: {
          title = input.readString();
          break;
        }

        case 18: {
          summary = input.readString();
          break;
        }

        case 24: {
          enabled = input.readBool();
          break;
        }

        case 32: {
          // Tag 32 is field 4; for example 16 and 100 are kept, while 0, 14 and 15 are not in the
          // list and are stored as 1.
          int value = input.readInt32();
          // Values outside the known set fall back to 1.
          switch (value) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 16:
            case 17:
            case 18:
            case 100:
              kind = value;
              break;
            default:
              kind = 1;
              break;
          }
          break;
        }

        // Tag 42 is field 5, length-delimited (5 × 8 + 2). New elements are appended after those
        // already held, so repeated occurrences accumulate rather than replace. The last element
        // is read outside the loop, so input.readTag() is called only between elements and never after
        // the final one.
        case 42: {
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
          int i = items == null ? 0 : items.length;
          Option[] newArray = new Option[i + arrayLength];
          if (items != null) {
            System.arraycopy(items, 0, newArray, 0, i);
          }
          items = newArray;
          while (i < items.length - 1) {
            items[i] = new Option();
            input.readMessage(items[i]);
            input.readTag();
            i++;
          }
          items[i] = new Option();
          input.readMessage(items[i]);
          break;
        }

        case 50: {
          code = input.readString();
          break;
        }

        case 58: {
          // A second field-7 record merges into the Entries already held instead of replacing it,
          // so children from both records accumulate.
          if (detail == null) {
            detail = new Entries();
          }
          input.readMessage(detail);
          break;
        }

        case 66: {
          // Merging into an existing Detail means fields present in a later record overwrite
          // earlier values, while absent ones keep them.
          if (meta == null) {
            meta = new Detail();
          }
          input.readMessage(meta);
          break;
        }

        case 74: {
          url = input.readString();
          break;
        }

        case 82: {
          host = input.readString();
          break;
        }

        case 90: {
          // this.tag names the field here, because the local tag holds the current wire tag.
          this.tag = input.readString();
          break;
        }

        case 98: {
          path = input.readString();
          break;
        }

        case 106: {
          region = input.readString();
          break;
        }

        case 114: {
          zone = input.readString();
          break;
        }

        case 120: {
          // Tag 120 is field 15 as a varint (15 × 8 + 0); as with items, a run of N consecutive
          // records grows the array once by N and keeps earlier stamps in front.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 120);
          int i = stamps.length;
          Long[] newArray = new Long[i + arrayLength];
          System.arraycopy(stamps, 0, newArray, 0, i);
          stamps = newArray;
          while (i < stamps.length - 1) {
            stamps[i] = input.readInt64();
            input.readTag();
            i++;
          }
          stamps[i] = input.readInt64();
          break;
        }

        case 130: {
          owner = input.readString();
          break;
        }

        case 136: {
          flagged = input.readBool();
          break;
        }

        case 146: {
          // Tag 146 is field 18, length-delimited (18 × 8 + 2); e.g. 1 label already held plus a
          // run of 2 gives a 3-slot array filled at indexes 1 and 2.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 146);
          int i = labels.length;
          String[] newArray = new String[i + arrayLength];
          System.arraycopy(labels, 0, newArray, 0, i);
          labels = newArray;
          while (i < labels.length - 1) {
            labels[i] = input.readString();
            input.readTag();
            i++;
          }
          labels[i] = input.readString();
          break;
        }

        case 154: {
          // Tag 154 is field 19 (19 × 8 + 2); it fills sections, a second Option array with its
          // own field number, in the same append-by-run way as items.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 154);
          int i = sections == null ? 0 : sections.length;
          Option[] newArray = new Option[i + arrayLength];
          if (sections != null) {
            System.arraycopy(sections, 0, newArray, 0, i);
          }
          sections = newArray;
          while (i < sections.length - 1) {
            sections[i] = new Option();
            input.readMessage(sections[i]);
            input.readTag();
            i++;
          }
          sections[i] = new Option();
          input.readMessage(sections[i]);
          break;
        }

        case 160: {
          // Tag 160 is field 20; only 1 and 2 are kept, so a read of 0 or 3 is stored as 1.
          int value = input.readInt32();
          switch (value) {
            case 1:
            case 2:
              level = value;
              break;
            default:
              level = 1;
              break;
          }
          break;
        }

        case 170: {
          alias = input.readString();
          break;
        }

        case 176: {
          count = input.readInt32();
          break;
        }

        case 184: {
          hidden = input.readBool();
          break;
        }

        case 192: {
          rank = input.readInt32();
          break;
        }
      }
    }
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (title != null) {
      output.writeString(1, title);
    }
    if (summary != null) {
      output.writeString(2, summary);
    }
    if (enabled != null) {
      output.writeBool(3, enabled);
    }
    // Once field 4 has been read, kind holds one of the listed codes, so it is written from then
    // on.
    if (kind != Integer.MIN_VALUE) {
      output.writeInt32(4, kind);
    }
    if (items != null) {
      for (Option element : items) {
        if (element != null) {
          output.writeMessage(5, element);
        }
      }
    }
    if (code != null) {
      output.writeString(6, code);
    }
    // writeMessage puts the nested message's length before its bytes, so a reader can skip or
    // merge it as one unit.
    if (detail != null) {
      output.writeMessage(7, detail);
    }
    if (meta != null) {
      output.writeMessage(8, meta);
    }
    if (url != null) {
      output.writeString(9, url);
    }
    if (host != null) {
      output.writeString(10, host);
    }
    if (tag != null) {
      output.writeString(11, tag);
    }
    if (path != null) {
      output.writeString(12, path);
    }
    if (region != null) {
      output.writeString(13, region);
    }
    if (zone != null) {
      output.writeString(14, zone);
    }
    // Stamps go out unpacked, one tag-120 record each, the same form in which mergeFrom reads
    // them.
    if (stamps != null) {
      for (long element : stamps) {
        output.writeInt64(15, element);
      }
    }
    if (owner != null) {
      output.writeString(16, owner);
    }
    if (flagged != null) {
      output.writeBool(17, flagged);
    }
    if (labels != null) {
      // Each label gets its own tag-146 record, which the two-byte-per-element tag count in
      // getSerializedSize relies on.
      for (String element : labels) {
        output.writeString(18, element);
      }
    }
    if (sections != null) {
      for (Option element : sections) {
        if (element != null) {
          output.writeMessage(19, element);
        }
      }
    }
    if (level != Integer.MIN_VALUE) {
      output.writeInt32(20, level);
    }
    if (alias != null) {
      output.writeString(21, alias);
    }
    if (count != null) {
      output.writeInt32(22, count);
    }
    if (hidden != null) {
      output.writeBool(23, hidden);
    }
    if (rank != null) {
      output.writeInt32(24, rank);
    }
    // Unknown fields kept during mergeFrom are written last, after field 24.
    super.writeTo(output);
  }

  @Override
  public final int getSerializedSize() {
    int size = 0;
    if (title != null) {
      size += CodedOutputByteBufferNano.computeStringSize(1, title);
    }
    if (summary != null) {
      size += CodedOutputByteBufferNano.computeStringSize(2, summary);
    }
    if (enabled != null) {
      size += CodedOutputByteBufferNano.computeBoolSize(3, enabled);
    }
    if (kind != Integer.MIN_VALUE) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, kind);
    }
    if (items != null) {
      for (Option element : items) {
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(5, element);
        }
      }
    }
    if (code != null) {
      size += CodedOutputByteBufferNano.computeStringSize(6, code);
    }
    // computeMessageSize counts the tag, the length prefix and the nested message's own size.
    if (detail != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(7, detail);
    }
    if (meta != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(8, meta);
    }
    if (url != null) {
      size += CodedOutputByteBufferNano.computeStringSize(9, url);
    }
    if (host != null) {
      size += CodedOutputByteBufferNano.computeStringSize(10, host);
    }
    if (tag != null) {
      size += CodedOutputByteBufferNano.computeStringSize(11, tag);
    }
    if (path != null) {
      size += CodedOutputByteBufferNano.computeStringSize(12, path);
    }
    if (region != null) {
      size += CodedOutputByteBufferNano.computeStringSize(13, region);
    }
    if (zone != null) {
      size += CodedOutputByteBufferNano.computeStringSize(14, zone);
    }
    // Tag 120 is below 128, so each element's tag takes a single varint byte.
    if (stamps != null && stamps.length > 0) {
      int dataSize = 0;
      for (long element : stamps) {
        dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(element);
      }
      size += dataSize;
      // One tag byte per element.
      size += (1 * stamps.length);
    }
    if (owner != null) {
      size += CodedOutputByteBufferNano.computeStringSize(16, owner);
    }
    if (flagged != null) {
      size += CodedOutputByteBufferNano.computeBoolSize(17, flagged);
    }
    // Tag 146 is 128 or more, so its varint needs two bytes; e.g. labels "ab" and "xyz" add 3 + 4
    // data bytes (length byte plus characters) and 4 tag bytes, 11 in all.
    if (labels != null && labels.length > 0) {
      int dataSize = 0;
      for (String element : labels) {
        dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
      }
      size += dataSize;
      // Two tag bytes per element.
      size += (2 * labels.length);
    }
    if (sections != null) {
      for (Option element : sections) {
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(19, element);
        }
      }
    }
    // Like kind, level is counted only when it no longer holds the unset marker, matching writeTo.
    if (level != Integer.MIN_VALUE) {
      size += CodedOutputByteBufferNano.computeInt32Size(20, level);
    }
    if (alias != null) {
      size += CodedOutputByteBufferNano.computeStringSize(21, alias);
    }
    if (count != null) {
      size += CodedOutputByteBufferNano.computeInt32Size(22, count);
    }
    if (hidden != null) {
      size += CodedOutputByteBufferNano.computeBoolSize(23, hidden);
    }
    if (rank != null) {
      size += CodedOutputByteBufferNano.computeInt32Size(24, rank);
    }
    // super.computeSerializedSize adds the retained unknown fields, mirroring super.writeTo.
    size += super.computeSerializedSize();
    // Storing the total in the inherited cachedSize lets later reads skip recomputing it.
    cachedSize = size;
    return size;
  }
}
