/*
 * Keeps one AES key, a 16-byte IV and a 20-byte MAC key in the "StringCrypter" shared preferences
 * and serves them through three getters. Each getter first calls loadKeys, which either decodes
 * the four stored strings or, when any is absent, generates a fresh set and commits it. Once
 * secretKey is set, later calls skip preferences and return the cached values.
 */
package com.google.stringcrypter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.common.base.Preconditions;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoKeyStore {
  private final Context context;

  /**
   * Null until loadKeys succeeds; once it is non-null, all three key fields count as loaded.
   */
  private SecretKey secretKey;
  private byte[] macKey;
  private byte[] ivBytes;

  public CryptoKeyStore(Context context) {
    this.context = context;
  }

  private void loadKeys() throws GeneralSecurityException {
    // Loads the stored keys, or creates and stores new ones on first use.
    synchronized (CryptoKeyStore.class) {
      // The lock is on the class object, so loading is serialized across all instances, and this
      // check makes it happen at most once per instance.
      if (secretKey == null) {
        SharedPreferences prefs = context.getSharedPreferences("StringCrypter", Context.MODE_PRIVATE);
        String algorithm = prefs.getString("algorithm", null);
        String encodedForm = prefs.getString("encodedForm", null);
        String ivBytesStr = prefs.getString("ivBytes", null);
        String macKeyStr = prefs.getString("macKey", null);
        // Stored keys are reused only when all four entries exist; if even one is missing, a whole
        // new set is made and overwrites the rest.
        if (algorithm != null
            && encodedForm != null
            && ivBytesStr != null
            && macKeyStr != null) {
          byte[] rawKey = StringCrypter.decodeBase64(encodedForm);
          secretKey = new SecretKeySpec(rawKey, algorithm);
          ivBytes = StringCrypter.decodeBase64(ivBytesStr);
          macKey = StringCrypter.decodeBase64(macKeyStr);
        }

        if (secretKey == null) {
          secretKey = AesKeyProvider.generateKey();
          ivBytes = new byte[16];
          macKey = new byte[20];
          SecureRandom random = new SecureRandom();
          random.nextBytes(ivBytes);
          random.nextBytes(macKey);

          Preconditions.checkNotNull(secretKey);
          SharedPreferences.Editor editor = prefs.edit();
          editor.putString("algorithm", secretKey.getAlgorithm());
          // Encoded URL-safe so that StringCrypter.decodeBase64 reads it back with the same flag.
          editor.putString("encodedForm",
              Base64.encodeToString(Preconditions.checkNotNull(secretKey.getEncoded()),
                  Base64.URL_SAFE));
          editor.putString("macKey", Base64.encodeToString(macKey, Base64.URL_SAFE));
          editor.putString("ivBytes", Base64.encodeToString(ivBytes, Base64.URL_SAFE));
          if (!editor.commit()) {
            throw new GeneralSecurityException();
          }
        }
      }
    }
  }

  public final SecretKey getSecretKey() throws GeneralSecurityException {
    loadKeys();
    return secretKey;
  }

  public final byte[] getMacKey() throws GeneralSecurityException {
    loadKeys();
    // Returned as a copy, so callers cannot alter the cached key.
    return macKey.clone();
  }

  public final byte[] getIvBytes() throws GeneralSecurityException {
    loadKeys();
    return ivBytes.clone();
  }
}
