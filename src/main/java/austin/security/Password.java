/*
 * Hashes passwords for storage and checks a password against a stored value. hash draws a 16-byte
 * random salt and returns the PBKDF2 form that pbkdf2 computes. matches splits the stored value on
 * '$'. With four parts headed "pbkdf2" it recomputes using the stored salt and iteration count;
 * otherwise it takes the older SHA-256 hex from sha256. The two strings are compared with
 * MessageDigest.isEqual, which does not stop at the first differing byte.
 */
package austin.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HexFormat;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Passwords are stored salted as "pbkdf2$iterations$salt$hash" (PBKDF2 with HMAC-SHA256, salt and hash in lower-case hex;
 * tsec_scu_user.scu_password). A value stored before, the SHA-256 of the password's UTF-8 bytes in lower-case hex, still matches.
 */
public final class Password {
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Only new hashes use this count. A stored value carries its own count in its second part, so
     * changing this constant leaves older values matching.
     */
    private static final int ITERATIONS = 600000;

    private Password() {
    }

    public static String hash(String password) {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        // Result shape: "pbkdf2$600000$" followed by 32 hex characters of salt (16 bytes), a '$',
        // and 64 hex characters of hash.
        return "pbkdf2$" + ITERATIONS + "$" + HexFormat.of().formatHex(salt) + "$" + pbkdf2(password, salt, ITERATIONS);
    }

    private static String pbkdf2(String password, byte[] salt, int iterations) {
        try {
            // A 256-bit key gives 32 bytes, or 64 lower-case hex characters from HexFormat.of().
            return HexFormat.of().formatHex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, iterations, 256)).getEncoded());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder(64);
            for (byte x : d) {
                // Each byte gives its high and then its low nibble; the mask undoes sign
                // extension. For example, byte -85 (0xAB): -85 >> 4 is -6, and -6 & 15 is 10,
                // giving 'a'; -85 & 15 is 11, giving 'b'.
                b.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the password matches the stored hash (either form). */
    public static boolean matches(String password, String storedHash) {
        if (password == null || storedHash == null) {
            return false;
        }
        // For an older value without '$', split yields one element, the whole hex string, so
        // p[p.length - 1] still holds the hash to compare. A pbkdf2 value whose count or salt
        // cannot be parsed throws instead of returning false.
        String[] p = storedHash.split("\\$");
        String expected = p.length == 4 && "pbkdf2".equals(p[0])
            ? pbkdf2(password, HexFormat.of().parseHex(p[2]), Integer.parseInt(p[1])) : sha256(password);
        // The stored hex is lower-cased so that an upper-case older hash still matches the
        // lower-case output of sha256.
        return MessageDigest.isEqual(expected.getBytes(StandardCharsets.US_ASCII),
            p[p.length - 1].toLowerCase().getBytes(StandardCharsets.US_ASCII));
    }
}
