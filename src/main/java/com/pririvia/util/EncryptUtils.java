package com.pririvia.util;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes the public login parameters (login name and password) before they are posted:
 * AES/CBC/PKCS5Padding with the fixed key and IV below, then URL-safe Base64 on one line, so the
 * text can go in a form field as it is. The server decodes it with the same key and IV. It is an
 * encoding agreed with the server, not a secret.
 */
public class EncryptUtils {
    private static final String AES_KEY = "MSHpublicParams!";
    private static final String AES_IV = "MSHparamsVector1";

    /**
     * 公共参数 AES 加密
     *
     * @param content 明文
     * @return 密文；明文为空（或 null）时返回空字符串，登录页据此提示输入用户名和密码
     */
    public static String encryptAesForPublicParams(String content) throws Exception {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(AES_IV.getBytes("UTF-8")));
        byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
