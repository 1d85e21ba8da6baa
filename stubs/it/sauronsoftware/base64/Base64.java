/*
 * Stand-in for javabase64's Base64 (it.sauronsoftware.base64, not served by a registry): encodes
 * and decodes byte arrays as Base64 text, handing on to java.util.Base64.
 */
package it.sauronsoftware.base64;

public class Base64 {

    public static byte[] encode(byte[] bytes) {
        return java.util.Base64.getEncoder().encode(bytes);
    }

    /** Line breaks in the text are skipped. */
    public static byte[] decode(byte[] bytes) {
        return java.util.Base64.getMimeDecoder().decode(bytes);
    }
}
