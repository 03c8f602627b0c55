// Stand-in printer (a device that can't be had here), written from the app's requests: the sealed-box keys it owns.
package standin.printer;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.crypto.digests.Blake2bDigest;
import org.bouncycastle.crypto.engines.XSalsa20Engine;
import org.bouncycastle.crypto.macs.Poly1305;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.math.ec.rfc7748.X25519;

/**
 * The printer's curve25519 key pair and anonymous sealed boxes, as the app makes them with
 * SodiumCryptoUtils.encryptSealedBox (libsodium crypto_box_seal) for POST /server/creatcloud/user.
 * Layout of a box: ephemeral public key (32) | Poly1305 tag (16) | XSalsa20 cipher text; the nonce is
 * BLAKE2b-192 of (ephemeral public key | recipient public key), the key HSalsa20 of the X25519 secret.
 */
public final class SealedBox {
    public static final int KEY_BYTES = 32;
    public static final int SEAL_BYTES = 32 + 16;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final byte[] publicKey;
    private final byte[] secretKey;

    private SealedBox(byte[] publicKey, byte[] secretKey) {
        this.publicKey = publicKey;
        this.secretKey = secretKey;
    }

    /** A fresh key pair. */
    public static SealedBox generate() {
        byte[] sk = new byte[KEY_BYTES];
        RANDOM.nextBytes(sk);
        return fromSecretKey(sk);
    }

    /** The key pair of a known secret key (the public key is derived from it). */
    public static SealedBox fromSecretKey(byte[] secretKey) {
        byte[] sk = secretKey.clone();
        byte[] pk = new byte[KEY_BYTES];
        X25519.scalarMultBase(sk, 0, pk, 0);
        return new SealedBox(pk, sk);
    }

    public byte[] publicKey() {
        return publicKey.clone();
    }

    public byte[] secretKey() {
        return secretKey.clone();
    }

    /** Opens a box sealed for this key pair; throws when it was not, or was altered. */
    public byte[] open(byte[] box) throws GeneralSecurityException {
        // Both failures, a box shorter than 48 bytes and a tag that does not match, throw a
        // GeneralSecurityException here, where libsodium's crypto_box_seal_open returns -1
        // instead. A box of exactly 48 bytes (key and tag only) still opens, to an empty message.
        if (box == null || box.length < SEAL_BYTES) {
            throw new GeneralSecurityException("sealed box too short");
        }
        byte[] epk = Arrays.copyOfRange(box, 0, KEY_BYTES);
        byte[] nonce = nonce(epk, publicKey);
        byte[] key = boxKey(secretKey, epk);
        byte[] tag = Arrays.copyOfRange(box, KEY_BYTES, SEAL_BYTES);
        byte[] cipher = Arrays.copyOfRange(box, SEAL_BYTES, box.length);

        XSalsa20Engine stream = new XSalsa20Engine();
        stream.init(false, new ParametersWithIV(new KeyParameter(key), nonce));
        byte[] macKey = new byte[32];
        stream.processBytes(new byte[32], 0, 32, macKey, 0);
        if (!MessageDigest.isEqual(tag, poly1305(macKey, cipher))) {
            throw new GeneralSecurityException("sealed box does not open with this key");
        }
        byte[] plain = new byte[cipher.length];
        stream.processBytes(cipher, 0, cipher.length, plain, 0);
        return plain;
    }

    /** Seals a message for a recipient's public key (what the app does), for tests and clients. */
    public static byte[] seal(byte[] message, byte[] recipientPublicKey) {
        SealedBox ephemeral = generate();
        byte[] nonce = nonce(ephemeral.publicKey, recipientPublicKey);
        byte[] key = boxKey(ephemeral.secretKey, recipientPublicKey);

        XSalsa20Engine stream = new XSalsa20Engine();
        stream.init(true, new ParametersWithIV(new KeyParameter(key), nonce));
        byte[] macKey = new byte[32];
        stream.processBytes(new byte[32], 0, 32, macKey, 0);
        byte[] cipher = new byte[message.length];
        stream.processBytes(message, 0, message.length, cipher, 0);

        byte[] out = new byte[SEAL_BYTES + cipher.length];
        System.arraycopy(ephemeral.publicKey, 0, out, 0, KEY_BYTES);
        System.arraycopy(poly1305(macKey, cipher), 0, out, KEY_BYTES, 16);
        System.arraycopy(cipher, 0, out, SEAL_BYTES, cipher.length);
        return out;
    }

    private static byte[] nonce(byte[] ephemeralPk, byte[] recipientPk) {
        Blake2bDigest blake = new Blake2bDigest(24 * 8);
        blake.update(ephemeralPk, 0, ephemeralPk.length);
        blake.update(recipientPk, 0, recipientPk.length);
        byte[] out = new byte[24];
        blake.doFinal(out, 0);
        return out;
    }

    /** crypto_box_beforenm: HSalsa20 of the X25519 shared secret under a zero nonce. */
    private static byte[] boxKey(byte[] sk, byte[] pk) {
        byte[] shared = new byte[32];
        X25519.scalarMult(sk, 0, pk, 0, shared, 0);
        return hsalsa20(shared, new byte[16]);
    }

    private static byte[] poly1305(byte[] key, byte[] data) {
        Poly1305 mac = new Poly1305();
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        byte[] out = new byte[16];
        mac.doFinal(out, 0);
        return out;
    }

    private static byte[] hsalsa20(byte[] key, byte[] in16) {
        int[] x = new int[16];
        x[0] = 0x61707865;
        x[5] = 0x3320646e;
        x[10] = 0x79622d32;
        x[15] = 0x6b206574;
        for (int i = 0; i < 4; i++) {
            x[1 + i] = le32(key, i * 4);
            x[11 + i] = le32(key, 16 + i * 4);
            x[6 + i] = le32(in16, i * 4);
        }
        for (int i = 0; i < 10; i++) {
            quarter(x, 0, 4, 8, 12);
            quarter(x, 5, 9, 13, 1);
            quarter(x, 10, 14, 2, 6);
            quarter(x, 15, 3, 7, 11);
            quarter(x, 0, 1, 2, 3);
            quarter(x, 5, 6, 7, 4);
            quarter(x, 10, 11, 8, 9);
            quarter(x, 15, 12, 13, 14);
        }
        int[] words = {x[0], x[5], x[10], x[15], x[6], x[7], x[8], x[9]};
        byte[] out = new byte[32];
        for (int i = 0; i < 8; i++) {
            out[i * 4] = (byte) words[i];
            out[i * 4 + 1] = (byte) (words[i] >>> 8);
            out[i * 4 + 2] = (byte) (words[i] >>> 16);
            out[i * 4 + 3] = (byte) (words[i] >>> 24);
        }
        return out;
    }

    private static void quarter(int[] x, int a, int b, int c, int d) {
        x[b] ^= Integer.rotateLeft(x[a] + x[d], 7);
        x[c] ^= Integer.rotateLeft(x[b] + x[a], 9);
        x[d] ^= Integer.rotateLeft(x[c] + x[b], 13);
        x[a] ^= Integer.rotateLeft(x[d] + x[c], 18);
    }

    private static int le32(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    static byte[] unhex(String s) {
        String t = s.trim();
        if (t.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[t.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(t.charAt(i * 2), 16);
            int lo = Character.digit(t.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex");
            }
            out[i] = (byte) (hi << 4 | lo);
        }
        return out;
    }
}
