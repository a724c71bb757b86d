package com.pririvia.ui.claims;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES/ECB/PKCS5Padding with the first 8 bytes of the key given to the constructor; the cipher text
 * is upper-case hex. The server encodes the pre-authorisation record list (paths joined by ";")
 * this way with the key the callers pass. Text that is not such hex makes decrypt throw, which
 * the callers catch.
 */
public class DES {
    private final Cipher decryptCipher;

    public DES(String key) throws Exception {
        SecretKey secretKey = SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
        decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
    }

    /**
     * 解密
     *
     * @param strIn 十六进制密文
     * @return 明文
     */
    public String decrypt(String strIn) throws Exception {
        return new String(decryptCipher.doFinal(hexStr2ByteArr(strIn)), "UTF-8");
    }

    /** A text of odd length or with a character that is not a hex digit throws. */
    private static byte[] hexStr2ByteArr(String strIn) throws Exception {
        if (strIn.length() % 2 != 0) {
            throw new IllegalArgumentException("odd length: " + strIn.length());
        }
        byte[] arrOut = new byte[strIn.length() / 2];
        for (int i = 0; i < arrOut.length; i++) {
            int hi = Character.digit(strIn.charAt(2 * i), 16);
            int lo = Character.digit(strIn.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + strIn);
            }
            arrOut[i] = (byte) ((hi << 4) | lo);
        }
        return arrOut;
    }
}
