package com.briratec.sonar.plugins.linty.license;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Reads licence keys. A key is the licence text in blocks that were encrypted with the private RSA
 * key of the licence issuer, in Base64; only the public half is held here, so a key that the
 * issuer did not make does not decrypt.
 */
public class LicenseEncrypter {

  private static final String PUBLIC_KEY =
      "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAq4WBYx2BACDKe6yzZNCfO9A1u88Nlr/ir6mqQJDqWg9U" +
      "XRK/o2dZL64/gmp9yCZDWtulGa/h3QQTYLQYVyRYVPACvZimGrm5d+fdwyLrL1Kh0ROP7Q1RUSpj1TAgK0Vo1ynw" +
      "Nv1P638ESWsc2mP2ClFWJIgJnyWkgCyuLmkxOH71muk+PR0X2YoTi7uSXboTdOK8BLjEto9vTC0by+0goOcfO5l9" +
      "iWT+0IIvnqr12PagbO3CNYpY4or06Eu9dwH7cFNJt8secpevPr/AXWgqPAuzLf+7acLIivnKvHBKS6aUnWHDIVrn" +
      "psqGfplgMrnT0rA/iMkId4TRIIjHk4gmmQIDAQAB";
  private static final int BLOCK_SIZE = 256;

  public String decrypt(String licenseKey) throws GeneralSecurityException {
    byte[] encrypted = Base64.getMimeDecoder().decode(licenseKey.trim());
    if (encrypted.length == 0 || encrypted.length % BLOCK_SIZE != 0) {
      throw new GeneralSecurityException("Malformed licence key");
    }
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.DECRYPT_MODE, publicKey());
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    for (int i = 0; i < encrypted.length; i += BLOCK_SIZE) {
      text.writeBytes(cipher.doFinal(encrypted, i, BLOCK_SIZE));
    }
    return text.toString(StandardCharsets.UTF_8);
  }

  /** Keys are made by the licence issuer alone: the private key is not here. */
  public String encrypt(String license) throws GeneralSecurityException {
    throw new GeneralSecurityException("No private key to make a licence key with");
  }

  private static PublicKey publicKey() throws GeneralSecurityException {
    return KeyFactory.getInstance("RSA")
        .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
  }
}
