package com.google.stringcrypter;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 *  Provides the AES key.
 */
public final class AesKeyProvider {
  private static final KeyGenerator keyGenerator = createKeyGenerator();

  private static KeyGenerator createKeyGenerator() {
    KeyGenerator keyGenerator = null;
    try {
      SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
      secureRandom.nextLong();
      keyGenerator = KeyGenerator.getInstance("AES");

      keyGenerator.init(128, secureRandom);
    } catch (NoSuchAlgorithmException nsae) {
      // Leaves the generator null; generateKey() then fails.
      keyGenerator = null;
    }
    return keyGenerator;
  }

  /**
   * Generates an AES SecretKey.
   *
   * @throws GeneralSecurityException if the key generator could not be created.
   */
  public static SecretKey generateKey() throws GeneralSecurityException {
    if (keyGenerator == null) {
      throw new GeneralSecurityException("KeyGenerator not initialized.");
    }
    return keyGenerator.generateKey();
  }
}
