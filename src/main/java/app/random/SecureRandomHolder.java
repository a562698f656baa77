/*
 * Singleton that exposes one shared SecureRandom, created during class initialization; the getter
 * returns that same static object.
 */
package app.random;

import java.security.SecureRandom;

import org.jetbrains.annotations.NotNull;

public final class SecureRandomHolder {
    @NotNull
    public static final SecureRandomHolder instance = new SecureRandomHolder();

    @NotNull
    public static final SecureRandom secureRandom = new SecureRandom();

    @NotNull
    public final SecureRandom getSecureRandom() {
        return secureRandom;
    }
}
