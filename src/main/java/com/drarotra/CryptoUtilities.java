/*
 * Computes lowercase hex MD5 digests in Java and declares native string transforms implemented
 * outside Java.
 */
package com.drarotra;

import static com.drarotra.Logger.LOG_LEVEL.DEBUG;

public class CryptoUtilities {

    protected final static char[] hex_array = "0123456789abcdef".toCharArray();

    public static String md5_string(String str_to_hash)
    {
        try
        {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            md.update(str_to_hash.getBytes());
            byte[] digest = md.digest();

            char[] hex_str = new char[digest.length * 2];
            for (int idx = 0, sidx = 0; idx < digest.length; idx++)
            {
                // Masking removes sign extension, then the high and low nibbles each pick one
                // character; for example byte 0xA3 gives v = 163, 163 >> 4 = 10 giving 'a', and
                // 163 & 0x0F = 3 giving '3'.
                int v = digest[idx] & 0xFF;
                hex_str[sidx++] = hex_array[v >> 4];
                hex_str[sidx++] = hex_array[v & 0x0F];
            }

            return new String( hex_str );
        } catch ( Exception ex ) {
            Logger.log(DEBUG, "md5_string Exception thrown:" + ex);
        }
        // Reached only when hashing threw an exception; the caller then gets an empty string.
        return "";
    }

    public static native String gc_crypt(String input, String[] args);

    public static native String arc4_encrypt(String input, String params);

    public static native String arc4_decrypt(String input, String params);
}
