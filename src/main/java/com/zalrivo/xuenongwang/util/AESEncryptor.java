/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS7 padding, through the Bouncy Castle
 * provider, using a key built from a fixed string. Ciphertext travels as Base64 text by way of
 * Convert, and every failure turns into a null return.
 */
package com.zalrivo.xuenongwang.util;

import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class AESEncryptor {

    private final static String sKey = "YOUR_AES_KEY";

    /**
     * 解密
     *
     * @param content 密文
     */
    public static String decrypt(String content) {
        Cipher cipher;
        byte[] encrypted;
        try {
            // Registering on each call does no harm, because addProvider does nothing when a
            // provider with the same name is already installed.
            Security.addProvider(new BouncyCastleProvider());
            SecretKeySpec key = getKey(sKey);
            cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // fromBase64String returns null instead of throwing on bad input; doFinal below then
            // fails and the method returns null.
            encrypted = Convert.fromBase64String(content);
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
            return null;
        }
        try {
            byte[] result = cipher.doFinal(encrypted);
            return new String(result, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a 128-bit AES key from the first 16 UTF-8 bytes of strKey. A 20-byte string keeps
     * bytes 0 to 15. A 10-byte string fills bytes 0 to 9 and leaves bytes 10 to 15 at zero.
     */
    private static SecretKeySpec getKey(String strKey) throws UnsupportedEncodingException {

        byte[] arrBTmp = new byte[16];//创建一个空的16位字节数组（默认值为0）
        Arrays.fill(arrBTmp, (byte) 0);

        byte[] arrB = strKey.getBytes("UTF-8");//将字符串转成字节数组
        for (int i = 0; i < arrB.length && i < arrBTmp.length; i++) {//循环将原始数组中的元素放进我们的字节数组中
            arrBTmp[i] = arrB[i];
        }
        return new SecretKeySpec(arrBTmp, "AES");//生成密钥对象
    }

    /**
     * 加密
     *
     * @param content 内容
     */
    public static String encrypt(String content) {
        try {
            Security.addProvider(new BouncyCastleProvider());
            SecretKeySpec key = getKey(sKey);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // A null content throws here and is caught, so the method returns null; otherwise the
            // hex form is printed to standard output and the Base64 form is returned.
            byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
            System.out.println(Convert.bytes2HexString(encrypted));
            return Convert.toBase64String(encrypted);
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
            return null;
        }
    }
}
