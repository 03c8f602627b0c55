/*
 * Stand-in for libsodium-jni's NaCl (Android-native only: the real class loads libsodium's JNI
 * library). sodium() readies the pure-Java Sodium below and hands it back; nothing native is loaded.
 */
package org.libsodium.jni;

import org.bouncycastle.math.ec.rfc7748.X25519;

public class NaCl {

    private static Sodium sodium;

    private NaCl() {
    }

    public static synchronized Sodium sodium() {
        if (sodium == null) {
            X25519.precompute();
            sodium = new Sodium();
        }
        return sodium;
    }
}
