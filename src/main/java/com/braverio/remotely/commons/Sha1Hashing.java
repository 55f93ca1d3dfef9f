package com.braverio.remotely.commons;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.androidannotations.annotations.EBean;

@EBean
public class Sha1Hashing {

    private static final String TAG = Sha1Hashing.class.getSimpleName();

    /**
     * Get the lower-case SHA1 value of the given text placed between two copies of the salt
     *
     * @param input text to hash
     * @return Hashed value
     */
    public static String hashWithSalt(final String input) {
        // The same salt is placed before and after the input.
        final String salt = "SALT_PLACEHOLDER";
        final String saltedInput = salt + input + salt;
        // sha1Hex yields upper-case hex, which is lowered here. A null from sha1Hex makes this
        // call throw.
        return sha1Hex(saltedInput).toLowerCase();
    }

    /**
     * Get the SHA1 string value for the given text
     *
     * @param text text to hash
     * @return SHA1 Hash value, or null if hashing fails
     */
    public static String sha1Hex(final String text) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            // Encoding as UTF-8 makes the hash independent of the platform default charset.
            byte[] utf8 = text.getBytes("UTF-8");
            sha1.update(utf8, 0, utf8.length);
            byte[] sha1hash = sha1.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : sha1hash) {
                // %02X keeps leading zeros, so the 20 digest bytes always give 40 characters. For
                // example, 0x0A gives "0A" and -1 gives "FF".
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Log.e(TAG, null, e);
            return null;
        }
    }

}
