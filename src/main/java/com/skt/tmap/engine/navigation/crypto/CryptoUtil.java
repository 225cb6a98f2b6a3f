/*
 * Holds one static, non-instantiable helper that turns text into an upper-case hex digest, either
 * unkeyed or keyed.
 */
package com.skt.tmap.engine.navigation.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {
    private CryptoUtil() {
    }

    /**
     * SHA-256 of the UTF-8 text (HMAC-SHA256 when a key is given) as 64 upper-case hex digits.
     */
    public static String genHash(String key, String text) throws Exception {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] digest;
        // Only whether key is null picks the branch: null means plain SHA-256, and any other key
        // takes the HMAC path.
        if (key == null) {
            digest = MessageDigest.getInstance("SHA-256").digest(data);
        } else {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            digest = mac.doFinal(data);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02X renders each signed byte as two upper-case hex digits, so -1 becomes FF and 10
            // becomes 0A; 32 digest bytes give 64 characters.
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
