/*
 * Encrypts strings with AES in CBC mode and authenticates the result with HMAC-SHA1, using keys
 * held by a CryptoKeyStore. encrypt encrypts the UTF-8 bytes, computes a MAC over the cipher text
 * and returns both as one URL-safe Base64 string. decrypt reverses this, checking the MAC before
 * it decrypts. Crypto failures surface as a RuntimeException wrapping the
 * GeneralSecurityException.
 */
package com.google.stringcrypter;

import android.content.Context;
import android.util.Base64;

import com.google.common.base.Preconditions;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StringCrypter {
  private final CryptoKeyStore keyStore;

  public StringCrypter(Context context) {
    this.keyStore = new CryptoKeyStore(context);
  }

  static byte[] decodeBase64(String s) {
    try {
      return Base64.decode(s.getBytes("UTF-8"), Base64.URL_SAFE);
    } catch (UnsupportedEncodingException ue) {
      throw new AssertionError(ue);
    }
  }

  /**
   * Hashes only data[offset, offset+len), which lets decrypt skip the leading 20 MAC bytes without
   * copying.
   */
  private byte[] computeHmac(byte[] data, int offset, int len) throws GeneralSecurityException {
    try {
      Mac mac = Mac.getInstance("HmacSHA1");
      mac.init(new SecretKeySpec(keyStore.getMacKey(), "HmacSHA1"));
      mac.update(data, offset, len);
      return mac.doFinal();
    } catch (NoSuchAlgorithmException nsae) {
      throw new GeneralSecurityException(nsae);
    } catch (InvalidKeyException ike) {
      throw new GeneralSecurityException(ike);
    }
  }

  private Cipher createCipher(int cipherMode) throws GeneralSecurityException {
    // The same stored IV is used on every call, so decrypt rebuilds the cipher state without any
    // IV carried in the output.
    IvParameterSpec params = new IvParameterSpec(keyStore.getIvBytes());

    SecretKey secretKey = keyStore.getSecretKey();
    // Throws IllegalStateException, which the callers do not wrap, if the stored algorithm name is
    // anything but AES.
    Preconditions.checkState(secretKey.getAlgorithm().equals("AES"));

    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(cipherMode, secretKey, params);
    return cipher;
  }

  public final String encrypt(String plainText) {
    byte[] plainTextBytes;
    try {
      plainTextBytes = plainText.getBytes("UTF-8");
    } catch (UnsupportedEncodingException ue) {
      throw new AssertionError(ue);
    }

    try {
      Cipher cipher = createCipher(Cipher.ENCRYPT_MODE);
      // For "hi", the 2 UTF-8 bytes pad to one 16-byte block; with the 20-byte MAC that is 36
      // bytes, which Base64 turns into 48 characters.
      byte[] cipherBytes = cipher.doFinal(plainTextBytes);

      byte[] macBytes = computeHmac(cipherBytes, 0, cipherBytes.length);
      Preconditions.checkState(macBytes.length == 20);

      // The 20-byte MAC comes first, followed by the cipher text.
      byte[] totalBytes = android.support.v4.content.a.a(new byte[][]{macBytes, cipherBytes});
      return Base64.encodeToString(totalBytes, Base64.URL_SAFE);
    } catch (GeneralSecurityException gse) {
      throw new RuntimeException(gse);
    }
  }

  public final String decrypt(String cipherString) {
    byte[] cipherBytes = decodeBase64(cipherString);
    byte[] textBytes;
    try {
      // Input that decodes to fewer than 20 bytes gives a negative length here, which Mac.update
      // rejects with IllegalArgumentException.
      byte[] actualMac = computeHmac(cipherBytes, 20, cipherBytes.length - 20);
      Preconditions.checkArgument(actualMac.length == 20);
      // Compares the stored and computed MAC without an early exit.
      int comparison = 0;
      for (int i = 0; i < 20; i++) {
        // Each XOR is zero only for equal bytes, so comparison stays zero exactly when all 20
        // match; for 0x3A against 0x3B it becomes 0x01.
        comparison |= cipherBytes[i] ^ actualMac[i];
      }
      if (comparison != 0) {
        throw new GeneralSecurityException("Invalid string");
      }

      Cipher cipher = createCipher(Cipher.DECRYPT_MODE);
      textBytes = cipher.doFinal(cipherBytes, 20, cipherBytes.length - 20);
    } catch (GeneralSecurityException gse) {
      throw new RuntimeException(gse);
    }

    try {
      return new String(textBytes, "UTF-8");
    } catch (UnsupportedEncodingException ue) {
      throw new AssertionError(ue);
    }
  }
}
