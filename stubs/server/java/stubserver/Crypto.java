/* Part of the stand-in for the app's server; see ReplacementServer. */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server's side of the two protocol encodings the client uses:
 * com.pririvia.util.EncryptUtils (login name and password: AES/CBC/PKCS5Padding, URL-safe Base64)
 * and com.pririvia.ui.claims.DES (pre-authorisation file list: DES/ECB/PKCS5Padding, upper-case hex).
 * The keys are the ones those classes and their callers use.
 */
final class Crypto {
    static final String AES_KEY = "MSHpublicParams!";
    static final String AES_IV = "MSHparamsVector1";
    /** The key MedicalRecordActivity and NoScrollGridAdapter2 pass to new DES(..). */
    static final String DES_KEY = "DES_KEY_PLACEHOLDER";

    private Crypto() {
    }

    static String decryptAes(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
        byte[] plain;
        try {
            plain = cipher.doFinal(Base64.getUrlDecoder().decode(text.trim()));
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("not Base64", e);
        }
        return new String(plain, StandardCharsets.UTF_8);
    }

    static String encryptDes(String key, String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : out) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
