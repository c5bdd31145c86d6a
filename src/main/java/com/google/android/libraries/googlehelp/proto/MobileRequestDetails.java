/*
 * Hand-written nano protobuf messages for the help request. Each class writes only its non-null
 * fields, computes its size with the same rules, and reads fields back by tag, skipping unknown
 * ones. The four messages made only of strings share StringsMessage, which numbers fields by their
 * position in get(), so the order of get() is their wire format. Repeated entry fields grow by one
 * array element per entry read, through readEntry.
 */
package com.google.android.libraries.googlehelp.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The request the help client sends to the help server: the app, the device and the request
 * (context, session, query, contact form content, click-to-call data). Unset fields are null and
 * are not written.
 */
public final class MobileRequestDetails {

  /**
   * The private constructor keeps this holder of message classes from being instantiated
   * elsewhere.
   */
  private MobileRequestDetails() {
  }

  /** Whole request: fields 1 app data, 2 device data, 3 request data. */
  public static final class HelpMobileRequest extends MessageNano {
    public MobileAppData appData;
    public MobileDeviceData deviceData;
    public RequestData requestData;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // writeTo and computeSerializedSize must skip the same null fields, or the computed size
      // would not match the bytes written.
      if (appData != null) output.writeMessage(1, appData);
      if (deviceData != null) output.writeMessage(2, deviceData);
      if (requestData != null) output.writeMessage(3, requestData);
    }

    @Override
    protected int computeSerializedSize() {
      int size = 0;
      if (appData != null) size += CodedOutputByteBufferNano.computeMessageSize(1, appData);
      if (deviceData != null) size += CodedOutputByteBufferNano.computeMessageSize(2, deviceData);
      if (requestData != null) size += CodedOutputByteBufferNano.computeMessageSize(3, requestData);
      return size;
    }

    @Override
    public HelpMobileRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        // A tag is the field number times 8 plus the wire type, so 10, 18 and 26 are fields 1, 2
        // and 3 with wire type 2 (length-delimited); readTag returns 0 at the end of the input.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            // Reusing an existing message merges a repeated occurrence of the field into it, as
            // protobuf merge rules require.
            if (appData == null) appData = new MobileAppData();
            input.readMessage(appData);
            break;
          case 18:
            if (deviceData == null) deviceData = new MobileDeviceData();
            input.readMessage(deviceData);
            break;
          case 26:
            if (requestData == null) requestData = new RequestData();
            input.readMessage(requestData);
            break;
          default:
            // parseUnknownField skips a field this message does not know; when it returns false,
            // parsing stops and the message is returned as read so far.
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
        }
      }
    }

    public static HelpMobileRequest parseFrom(byte[] data) throws IOException {
      // Parses into a fresh message, so only fields present in the data are set.
      return MessageNano.mergeFrom(new HelpMobileRequest(), data);
    }
  }

  /** The app: 1 package name, 2 version. */
  public static final class MobileAppData extends StringsMessage {
    public String appPackageName;
    public String appVersion;

    @Override
    String[] get() {
      // The array order gives the field numbers: appPackageName is 1, appVersion 2.
      return new String[] {appPackageName, appVersion};
    }

    @Override
    void set(int field, String value) {
      // Other field numbers are ignored.
      if (field == 1) appPackageName = value; else if (field == 2) appVersion = value;
    }
  }

  /** The device: 1 carrier, 2 model, 3 locale, 4 release version. */
  public static final class MobileDeviceData extends StringsMessage {
    public String deviceCarrierName;
    public String deviceModelName;
    public String deviceLocale;
    public String deviceReleaseVersion;

    @Override
    String[] get() {
      // Index i is field i + 1, matching the set cases below.
      return new String[] {deviceCarrierName, deviceModelName, deviceLocale, deviceReleaseVersion};
    }

    @Override
    void set(int field, String value) {
      switch (field) {
        case 1: deviceCarrierName = value; break;
        case 2: deviceModelName = value; break;
        case 3: deviceLocale = value; break;
        case 4: deviceReleaseVersion = value; break;
        default: break;
      }
    }
  }

  /** One key and value of product data or of a filled contact form: 1 key, 2 value. */
  public static final class ProductSpecificDataEntry extends StringsMessage {
    public String key;
    public String value;

    @Override
    String[] get() {
      return new String[] {key, value};
    }

    @Override
    void set(int field, String value) {
      // this. is needed because the parameter named value hides the field.
      if (field == 1) key = value; else if (field == 2) this.value = value;
    }
  }

  /** Click-to-call request: 1 user name, 2 phone number, 3 problem description. */
  public static final class ClickToCallData extends StringsMessage {
    public String userName;
    public String userPhoneNumber;
    public String userProblemDescription;

    @Override
    String[] get() {
      return new String[] {userName, userPhoneNumber, userProblemDescription};
    }

    @Override
    void set(int field, String value) {
      switch (field) {
        case 1: userName = value; break;
        case 2: userPhoneNumber = value; break;
        case 3: userProblemDescription = value; break;
        default: break;
      }
    }
  }

  /** A filled contact form: repeated field 1. */
  public static final class FormContent extends MessageNano {
    /**
     * Starts as an empty array, not null, so the write and size loops run without a null check.
     */
    public ProductSpecificDataEntry[] formContentData = new ProductSpecificDataEntry[0];

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Each entry is written as its own field 1 record, in array order.
      for (ProductSpecificDataEntry entry : formContentData) output.writeMessage(1, entry);
    }

    @Override
    protected int computeSerializedSize() {
      int size = 0;
      for (ProductSpecificDataEntry entry : formContentData) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, entry);
      }
      return size;
    }

    @Override
    public FormContent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        if (tag == 0) return this;
        // Tag 10 is field 1, length-delimited; each occurrence appends one entry.
        if (tag == 10) {
          formContentData = readEntry(input, formContentData);
        } else if (!WireFormatNano.parseUnknownField(input, tag)) {
          return this;
        }
      }
    }
  }

  /**
   * The request itself: 1 help center context, 2 session id, 3 query, 4 product data (repeated),
   * 5 form content, 6 click-to-call data.
   */
  public static final class RequestData extends MessageNano {
    public String helpCenterContext;
    public String sessionId;
    public String query;
    /**
     * Empty rather than null, for the same reason as formContentData.
     */
    public ProductSpecificDataEntry[] productSpecificData = new ProductSpecificDataEntry[0];
    public FormContent formContent;
    public ClickToCallData clickToCallData;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Strings are written in field order 1 to 6, each only when set.
      if (helpCenterContext != null) output.writeString(1, helpCenterContext);
      if (sessionId != null) output.writeString(2, sessionId);
      if (query != null) output.writeString(3, query);
      for (ProductSpecificDataEntry entry : productSpecificData) output.writeMessage(4, entry);
      if (formContent != null) output.writeMessage(5, formContent);
      if (clickToCallData != null) output.writeMessage(6, clickToCallData);
    }

    @Override
    protected int computeSerializedSize() {
      int size = 0;
      if (helpCenterContext != null) {
        size += CodedOutputByteBufferNano.computeStringSize(1, helpCenterContext);
      }
      if (sessionId != null) size += CodedOutputByteBufferNano.computeStringSize(2, sessionId);
      if (query != null) size += CodedOutputByteBufferNano.computeStringSize(3, query);
      for (ProductSpecificDataEntry entry : productSpecificData) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, entry);
      }
      if (formContent != null) size += CodedOutputByteBufferNano.computeMessageSize(5, formContent);
      if (clickToCallData != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, clickToCallData);
      }
      return size;
    }

    @Override
    public RequestData mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            // A repeated occurrence of a string field replaces the earlier value, so the last one
            // read wins.
            helpCenterContext = input.readString();
            break;
          case 18:
            sessionId = input.readString();
            break;
          case 26:
            query = input.readString();
            break;
          case 34:
            // Tag 34 is field 4; each occurrence appends one entry, so entries keep their wire
            // order.
            productSpecificData = readEntry(input, productSpecificData);
            break;
          case 42:
            if (formContent == null) formContent = new FormContent();
            // Tag 42 is field 5 and tag 50 field 6; an existing message is merged into, not
            // replaced.
            input.readMessage(formContent);
            break;
          case 50:
            if (clickToCallData == null) clickToCallData = new ClickToCallData();
            input.readMessage(clickToCallData);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) return this;
        }
      }
    }
  }

  /** Reads one more entry and returns the entries with it added at the end. */
  static ProductSpecificDataEntry[] readEntry(CodedInputByteBufferNano input,
      ProductSpecificDataEntry[] entries) throws IOException {
    ProductSpecificDataEntry entry = new ProductSpecificDataEntry();
    input.readMessage(entry);
    // The array grows by exactly one per call, so after three entries it has length 3, in the
    // order they were read.
    ProductSpecificDataEntry[] grown = new ProductSpecificDataEntry[entries.length + 1];
    System.arraycopy(entries, 0, grown, 0, entries.length);
    grown[entries.length] = entry;
    return grown;
  }

  /** A message of string fields numbered from 1 in the order get() returns them. */
  abstract static class StringsMessage extends MessageNano {
    /**
     * Returns the string fields in field-number order, nulls included; index i is written as field
     * i + 1.
     */
    abstract String[] get();

    abstract void set(int field, String value);

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      String[] values = get();
      for (int i = 0; i < values.length; i++) {
        // Null strings are skipped, so unset fields add no bytes; an empty string is still
        // written.
        if (values[i] != null) output.writeString(i + 1, values[i]);
      }
    }

    @Override
    protected int computeSerializedSize() {
      int size = 0;
      String[] values = get();
      for (int i = 0; i < values.length; i++) {
        if (values[i] != null) size += CodedOutputByteBufferNano.computeStringSize(i + 1, values[i]);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        if (tag == 0) return this;
        // tag & 7 is the wire type and tag >>> 3 the field number; tag 26 gives type 2 and field
        // 3, which in MobileDeviceData sets deviceLocale. A field beyond get().length, or one with
        // another wire type, is skipped as unknown.
        if ((tag & 7) == 2 && (tag >>> 3) <= get().length) {
          set(tag >>> 3, input.readString());
        } else if (!WireFormatNano.parseUnknownField(input, tag)) {
          return this;
        }
      }
    }
  }
}
