/*
 * Converts between byte arrays, Base64 text and uppercase hex text. The Base64 methods use the
 * sauronsoftware Base64 class with UTF-8 on both sides and report failure by returning null
 * instead of throwing.
 */
package com.zalrivo.xuenongwang.util;

import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;

public class Convert {

    private final static String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};

    /**
     * 字节数组转成UTF-8编码的base64字符串
     *
     * @param bytes 待转换的字节数组
     */
    public static String toBase64String(final byte[] bytes) {
        String base = null;
        try {
            base = new String(it.sauronsoftware.base64.Base64.encode(bytes), "utf8");
        } catch (UnsupportedEncodingException|RuntimeException e) {
            Logger.e(e, e.getMessage());
        }
        return base;
    }

    /**
     * 将字符串转成base64字符串
     *
     * @param val 要转成base64字符串的字符串
     */
    public static String str2Base64Str(String val) {
        try {
            final byte[] bytes = val.getBytes("UTF8");
            return toBase64String(bytes);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 将base64编码的字符串转为普通字符串
     *
     * @param base64Str base64字符串
     */
    public static String base64Str2Str(String base64Str) {
        try {
            // If fromBase64String returns null, the String constructor throws
            // NullPointerException, which the RuntimeException branch turns into null.
            return new String(fromBase64String(base64Str), "utf8");
        } catch (UnsupportedEncodingException|RuntimeException e) {
            return null;
        }
    }

    /**
     * 将字符串转成UTF-8编码的base64对应的字节数组
     *
     * @param val 要转换的字符串对象
     */
    public static byte[] fromBase64String(String val) {
        try {
            // Any failure, including a null val, is logged and gives null.
            return it.sauronsoftware.base64.Base64.decode(val.getBytes("utf8"));
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
            return null;
        }
    }

    /*********************************bytes to hexStr && hexStr to bytes*******************************/
    /**
     * 字节数组转16进制
     *
     * @param bytes 需要转换的byte数组
     * @return 转换后的Hex字符串
     */
    public static String bytes2HexString(byte[] bytes) {
        StringBuilder hexStr = new StringBuilder();
        //把数组每一字节换成16进制连成字符串
        for (byte aByte : bytes) {
            hexStr.append(byteToHexString(aByte));
        }
        return hexStr.toString();
    }

    /**
     * Hex字符串转byte
     *
     * @param inHex 待转换的Hex字符串
     * @return 转换后的byte
     */
    public static byte[] hexStringToBytes(String inHex) {
        if (inHex == null || inHex.isEmpty()) {
            return null;
        }
        // Uppercasing lets lowercase digits match the digit string used in charToByte.
        String result = inHex.toUpperCase();
        // An odd trailing character is dropped: "1a2" gives hexlen 1 and the single byte 0x1A.
        int hexlen = result.length() / 2;
        char[] hexChars = result.toCharArray();
        byte[] bytes = new byte[hexlen];
        for (int i = 0; i < hexlen; i++) {
            int pos = i * 2;
            bytes[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return bytes;
    }

    private static byte charToByte(char c) {
        // A character outside 0-9 and A-F yields -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    private static String byteToHexString(byte value) {
        int unsigned = value;
        // Java bytes are signed, so negative values are shifted into 0..255: -1 becomes 255, which
        // gives high 15 and low 15, so "FF".
        if (value < 0) {
            unsigned = value + 256;
        }
        int high = unsigned / 16;
        int low = unsigned % 16;
        return hexDigits[high] + hexDigits[low];
    }
}
