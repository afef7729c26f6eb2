package austin.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Passwords are stored as the SHA-256 of their UTF-8 bytes, in lower-case hex (tsec_scu_user.scu_password). */
public final class Password {

    private Password() {
    }

    public static String hash(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder(64);
            for (byte x : d) {
                // Each byte gives two lower-case hex digits, high nibble first. The & 15 after the
                // shift drops the sign bits of a negative byte, so byte -1 gives "ff".
                b.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the password matches the stored hash. */
    public static boolean matches(String password, String storedHash) {
        // A null on either side gives false before hashing. The stored hash is lower-cased so
        // upper-case hex also matches. MessageDigest.isEqual compares the whole arrays.
        return password != null && storedHash != null
            && MessageDigest.isEqual(hash(password).getBytes(StandardCharsets.US_ASCII),
                storedHash.toLowerCase().getBytes(StandardCharsets.US_ASCII));
    }
}
