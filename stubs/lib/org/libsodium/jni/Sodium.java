/*
 * Stand-in for libsodium-jni's Sodium (Android-native only): the static crypto functions the app
 * calls, with libsodium's argument order, sizes and return codes (0 ok, -1 failure), computed with
 * BouncyCastle so the bytes match real libsodium:
 * - crypto_box: X25519 shared secret, key = HSalsa20(shared, 16 zero bytes), then secretbox.
 * - crypto_secretbox (easy form, MAC first): XSalsa20 keystream, its first 32 bytes key Poly1305,
 *   the rest encrypts; MAC = Poly1305 over the ciphertext.
 * - crypto_box_seal: ephemeral X25519 key pair, nonce = BLAKE2b-192(ephemeral_pk || recipient_pk),
 *   output = ephemeral_pk || crypto_box_easy(m, nonce, recipient_pk, ephemeral_sk).
 */
package org.libsodium.jni;

import org.bouncycastle.crypto.digests.Blake2bDigest;
import org.bouncycastle.crypto.engines.Salsa20Engine;
import org.bouncycastle.crypto.engines.XSalsa20Engine;
import org.bouncycastle.crypto.macs.Poly1305;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.math.ec.rfc7748.X25519;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.Pack;

import java.security.SecureRandom;

public class Sodium {

    private static final int PUBLICKEYBYTES = 32;
    private static final int SECRETKEYBYTES = 32;
    private static final int NONCEBYTES = 24;
    private static final int KEYBYTES = 32;
    private static final int MACBYTES = 16;
    private static final int SEALBYTES = PUBLICKEYBYTES + MACBYTES;

    private static final SecureRandom RANDOM = new SecureRandom();

    Sodium() {
    }

    public static int crypto_box_publickeybytes() {
        return PUBLICKEYBYTES;
    }

    public static int crypto_box_secretkeybytes() {
        return SECRETKEYBYTES;
    }

    public static int crypto_box_sealbytes() {
        return SEALBYTES;
    }

    public static int crypto_secretbox_keybytes() {
        return KEYBYTES;
    }

    public static int crypto_secretbox_noncebytes() {
        return NONCEBYTES;
    }

    public static int crypto_secretbox_macbytes() {
        return MACBYTES;
    }

    public static void randombytes_buf(byte[] buf, int size) {
        byte[] r = new byte[size];
        RANDOM.nextBytes(r);
        System.arraycopy(r, 0, buf, 0, size);
    }

    public static int crypto_box_keypair(byte[] pk, byte[] sk) {
        randombytes_buf(sk, SECRETKEYBYTES);
        X25519.scalarMultBase(sk, 0, pk, 0);
        return 0;
    }

    public static int crypto_secretbox_easy(byte[] c, byte[] m, int mlen, byte[] n, byte[] k) {
        // Unlike libsodium's C function, which is given no lengths for the nonce, key or output
        // arrays and so checks none of them, this stub returns -1 when any of them is too short
        // for mlen.
        if (n.length < NONCEBYTES || k.length < KEYBYTES || c.length < mlen + MACBYTES) {
            return -1;
        }
        XSalsa20Engine stream = new XSalsa20Engine();
        stream.init(true, new ParametersWithIV(new KeyParameter(k, 0, KEYBYTES), n, 0, NONCEBYTES));
        byte[] macKey = new byte[32];
        stream.processBytes(new byte[32], 0, 32, macKey, 0);
        byte[] body = new byte[mlen];
        stream.processBytes(m, 0, mlen, body, 0);
        Poly1305 mac = new Poly1305();
        mac.init(new KeyParameter(macKey));
        mac.update(body, 0, mlen);
        mac.doFinal(c, 0);
        System.arraycopy(body, 0, c, MACBYTES, mlen);
        return 0;
    }

    public static int crypto_secretbox_open_easy(byte[] m, byte[] c, int clen, byte[] n, byte[] k) {
        // A clen below MACBYTES gives -1 in libsodium too, but the nonce, key and m length checks
        // are the stub's own.
        if (clen < MACBYTES || n.length < NONCEBYTES || k.length < KEYBYTES || m.length < clen - MACBYTES) {
            return -1;
        }
        XSalsa20Engine stream = new XSalsa20Engine();
        stream.init(false, new ParametersWithIV(new KeyParameter(k, 0, KEYBYTES), n, 0, NONCEBYTES));
        byte[] macKey = new byte[32];
        stream.processBytes(new byte[32], 0, 32, macKey, 0);
        Poly1305 mac = new Poly1305();
        mac.init(new KeyParameter(macKey));
        mac.update(c, MACBYTES, clen - MACBYTES);
        byte[] tag = new byte[MACBYTES];
        mac.doFinal(tag, 0);
        if (!Arrays.constantTimeAreEqual(MACBYTES, tag, 0, c, 0)) {
            return -1;
        }
        stream.processBytes(c, MACBYTES, clen - MACBYTES, m, 0);
        return 0;
    }

    public static int crypto_box_seal(byte[] c, byte[] m, int mlen, byte[] pk) {
        // The length checks on pk and c here, and those on pk and sk in crypto_box_seal_open, are
        // the stub's own. libsodium's C sealing functions receive no array lengths to check.
        if (pk.length < PUBLICKEYBYTES || c.length < mlen + SEALBYTES) {
            return -1;
        }
        byte[] epk = new byte[PUBLICKEYBYTES];
        byte[] esk = new byte[SECRETKEYBYTES];
        crypto_box_keypair(epk, esk);
        byte[] nonce = sealNonce(epk, pk);
        byte[] boxed = new byte[mlen + MACBYTES];
        int rc = boxEasy(boxed, m, mlen, nonce, pk, esk);
        Arrays.fill(esk, (byte) 0);
        if (rc != 0) {
            return rc;
        }
        System.arraycopy(epk, 0, c, 0, PUBLICKEYBYTES);
        System.arraycopy(boxed, 0, c, PUBLICKEYBYTES, boxed.length);
        return 0;
    }

    public static int crypto_box_seal_open(byte[] m, byte[] c, int clen, byte[] pk, byte[] sk) {
        if (clen < SEALBYTES || pk.length < PUBLICKEYBYTES || sk.length < SECRETKEYBYTES) {
            return -1;
        }
        byte[] epk = java.util.Arrays.copyOfRange(c, 0, PUBLICKEYBYTES);
        byte[] nonce = sealNonce(epk, pk);
        byte[] k = beforenm(epk, sk);
        if (k == null) {
            return -1;
        }
        byte[] boxed = java.util.Arrays.copyOfRange(c, PUBLICKEYBYTES, clen);
        return crypto_secretbox_open_easy(m, boxed, boxed.length, nonce, k);
    }

    private static int boxEasy(byte[] c, byte[] m, int mlen, byte[] n, byte[] pk, byte[] sk) {
        byte[] k = beforenm(pk, sk);
        if (k == null) {
            return -1;
        }
        return crypto_secretbox_easy(c, m, mlen, n, k);
    }

    /** X25519(sk, pk) then HSalsa20 with a zero nonce; null when the shared point is all zeros. */
    private static byte[] beforenm(byte[] pk, byte[] sk) {
        byte[] shared = new byte[32];
        if (!X25519.calculateAgreement(sk, 0, pk, 0, shared, 0)) {
            return null;
        }
        return hsalsa20(shared, new byte[16]);
    }

    private static byte[] sealNonce(byte[] epk, byte[] pk) {
        Blake2bDigest blake = new Blake2bDigest(NONCEBYTES * 8);
        blake.update(epk, 0, PUBLICKEYBYTES);
        blake.update(pk, 0, PUBLICKEYBYTES);
        byte[] nonce = new byte[NONCEBYTES];
        blake.doFinal(nonce, 0);
        return nonce;
    }

    /** HSalsa20: the Salsa20/20 rounds without the final addition, words 0,5,10,15,6,7,8,9. */
    private static byte[] hsalsa20(byte[] key, byte[] in16) {
        int[] state = new int[16];
        state[0] = 0x61707865;
        state[5] = 0x3320646e;
        state[10] = 0x79622d32;
        state[15] = 0x6b206574;
        Pack.littleEndianToInt(key, 0, state, 1, 4);
        Pack.littleEndianToInt(key, 16, state, 11, 4);
        Pack.littleEndianToInt(in16, 0, state, 6, 4);
        int[] x = new int[16];
        Salsa20Engine.salsaCore(20, state, x);
        int[] idx = {0, 5, 10, 15, 6, 7, 8, 9};
        byte[] out = new byte[32];
        for (int i = 0; i < idx.length; i++) {
            Pack.intToLittleEndian(x[idx[i]] - state[idx[i]], out, i * 4);
        }
        return out;
    }
}
