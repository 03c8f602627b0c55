/*
 * Wraps libsodium's JNI bindings for two schemes, anonymous sealed-box public-key encryption and
 * secret-box symmetric encryption, plus key generation for each. String overloads convert via
 * UTF-8 and delegate to the byte-array versions. Those check key lengths, size output buffers from
 * libsodium's size functions, and turn any non-zero native return code into a RuntimeException.
 * Symmetric output is self-contained because the random nonce is prepended, so decryption needs
 * only the key. The other methods call Sodium directly and rely on init having initialized the
 * native library first.
 */
package com.dorritro.creatbotmoblie.v3.utils

import java.nio.charset.StandardCharsets

import kotlin.jvm.JvmStatic

import org.libsodium.jni.NaCl
import org.libsodium.jni.Sodium

/**
 * 基于 Sodiumjni 的加密工具类
 * 核心功能：非对称密封盒加密、对称加密、密钥生成
 */
class SodiumCryptoUtils {
    companion object {
        /**
         * 初始化 Sodiumjni 库
         */
        @JvmStatic
        fun init() {
            NaCl.sodium() // 初始化原生库
        }

        // ========================= 密钥生成 =========================
        // 密封盒密钥对 Pair<公钥，私钥>
        fun generateSealedBoxKeyPair(): Pair<ByteArray, ByteArray> {
            // Key lengths come from libsodium rather than fixed numbers, so the arrays always
            // match what crypto_box_keypair fills; encryptSealedBox takes only the public key,
            // while opening needs both.
            val publicKey = ByteArray(Sodium.crypto_box_publickeybytes())
            val secretKey = ByteArray(Sodium.crypto_box_secretkeybytes())
            Sodium.crypto_box_keypair(publicKey, secretKey)
            return Pair(publicKey, secretKey)
        }
        // 生成对称加密密钥（随机字节）
        fun generateSymmetricKey(): ByteArray {
            val key = ByteArray(Sodium.crypto_secretbox_keybytes())
            Sodium.randombytes_buf(key, key.size)
            return key
        }

        // ========================= 非对称加密（密封盒）=========================
        // 加密（使用密封盒加密）
        fun encryptSealedBox(message: String, recipientPublicKey: ByteArray): ByteArray {
            val messageBytes = message.toByteArray(StandardCharsets.UTF_8) // 字符串转字节数组
            return encryptSealedBox(messageBytes, recipientPublicKey)
        }
        // 加密（使用密封盒加密）
        fun encryptSealedBox(message: ByteArray, recipientPublicKey: ByteArray): ByteArray {
            // A sealed box needs only the recipient's public key; the sender stays anonymous and
            // cannot decrypt its own output.
            if (recipientPublicKey.size != Sodium.crypto_box_publickeybytes()) {
                throw IllegalArgumentException("密封盒公钥必须为 ${Sodium.crypto_box_publickeybytes()} 字节")
            }
            // Output is exactly crypto_box_sealbytes longer than the input, holding an ephemeral
            // public key plus a MAC, so even an empty message yields a non-empty ciphertext.
            val cipherText = ByteArray(message.size + Sodium.crypto_box_sealbytes())
            val result = Sodium.crypto_box_seal(cipherText, message, message.size, recipientPublicKey)
            if (result != 0) throw RuntimeException("密封盒加密失败，错误码: $result")
            return cipherText
        }
        // 解密（接收方使用私钥解密）
        fun decryptSealedBox(
            cipherText: ByteArray,
            recipientPublicKey: ByteArray,
            recipientSecretKey: ByteArray
        ): String {
            val plainBytes = decryptSealedBoxToBytes(cipherText, recipientPublicKey, recipientSecretKey)
            return String(plainBytes, StandardCharsets.UTF_8) // 字节数组转字符串
        }
        // 解密（接收方使用私钥解密）
        fun decryptSealedBoxToBytes(
            cipherText: ByteArray,
            recipientPublicKey: ByteArray,
            recipientSecretKey: ByteArray
        ): ByteArray {
            if (recipientPublicKey.size != Sodium.crypto_box_publickeybytes() ||
                recipientSecretKey.size != Sodium.crypto_box_secretkeybytes()
            ) {
                throw IllegalArgumentException("密封盒密钥长度不合法")
            }
            // The plaintext length is the ciphertext length minus the seal overhead; a ciphertext
            // shorter than crypto_box_sealbytes makes this size negative, and ByteArray throws
            // NegativeArraySizeException before libsodium is called.
            val plainText = ByteArray(cipherText.size - Sodium.crypto_box_sealbytes())
            val result = Sodium.crypto_box_seal_open(plainText, cipherText, cipherText.size, recipientPublicKey, recipientSecretKey)
            if (result != 0) throw RuntimeException("密封盒解密失败（密钥不匹配或数据篡改）")
            return plainText
        }

        // ========================= 对称加密 =========================
        // 对称加密（使用密钥加密数据）
        fun encryptSymmetric(message: String, key: ByteArray): ByteArray {
            val messageBytes = message.toByteArray(StandardCharsets.UTF_8)
            return encryptSymmetric(messageBytes, key)
        }
        // 对称加密（使用密钥加密数据），输出为 nonce + 密文
        fun encryptSymmetric(message: ByteArray, key: ByteArray): ByteArray {
            if (key.size != Sodium.crypto_secretbox_keybytes()) {
                throw IllegalArgumentException("对称密钥必须为 ${Sodium.crypto_secretbox_keybytes()} 字节")
            }
            val nonce = ByteArray(Sodium.crypto_secretbox_noncebytes())
            // A fresh random nonce per call lets one key encrypt many messages; the nonce is not
            // secret, so it travels in the clear as the first bytes of the output.
            Sodium.randombytes_buf(nonce, nonce.size)
            // Layout is nonce, then MAC, then ciphertext: with the usual 24-byte nonce and 16-byte
            // MAC, a 5-byte message becomes 45 bytes.
            val cipherText = ByteArray(nonce.size + message.size + Sodium.crypto_secretbox_macbytes())
            System.arraycopy(nonce, 0, cipherText, 0, nonce.size)
            val encrypted = ByteArray(message.size + Sodium.crypto_secretbox_macbytes())
            val result = Sodium.crypto_secretbox_easy(encrypted, message, message.size, nonce, key)
            if (result != 0) throw RuntimeException("对称加密失败，错误码: $result")
            System.arraycopy(encrypted, 0, cipherText, nonce.size, encrypted.size)
            return cipherText
        }
        // 对称解密（使用密钥解密数据）
        fun decryptSymmetric(cipherText: ByteArray, key: ByteArray): String {
            val plainBytes = decryptSymmetricToBytes(cipherText, key)
            return String(plainBytes, StandardCharsets.UTF_8)
        }

        // 对称解密，输入为 nonce + 密文
        fun decryptSymmetricToBytes(cipherText: ByteArray, key: ByteArray): ByteArray {
            if (key.size != Sodium.crypto_secretbox_keybytes()) {
                throw IllegalArgumentException("对称密钥必须为 ${Sodium.crypto_secretbox_keybytes()} 字节")
            }
            val nonceSize = Sodium.crypto_secretbox_noncebytes()
            val macSize = Sodium.crypto_secretbox_macbytes()
            // Input too short to hold a nonce and a MAC is rejected, which keeps the plaintext
            // size below from going negative; input of exactly nonce plus MAC bytes decrypts to an
            // empty array.
            if (cipherText.size < nonceSize + macSize) {
                throw IllegalArgumentException("加密数据长度不合法（至少需要 ${nonceSize + macSize} 字节）")
            }
            // Splits off the leading nonce written by encryptSymmetric; the remainder is the
            // MAC-prefixed ciphertext that crypto_secretbox_open_easy takes as one block.
            val nonce = cipherText.copyOfRange(0, nonceSize)
            val cipherTextWithoutNonce = cipherText.copyOfRange(nonceSize, cipherText.size)
            val plainText = ByteArray(cipherTextWithoutNonce.size - macSize)
            val result = Sodium.crypto_secretbox_open_easy(plainText, cipherTextWithoutNonce, cipherTextWithoutNonce.size, nonce, key)
            // A non-zero result means the MAC did not verify, so a wrong key or altered bytes
            // never yield partial plaintext.
            if (result != 0) throw RuntimeException("对称解密失败（密钥错误或数据篡改）")
            return plainText
        }
    }
}
