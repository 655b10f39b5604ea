/*
 * Encrypts and decrypts strings with an AES-256 GCM key that stays in the Android Keystore under a
 * fixed alias. The key is created on first construction and reused afterwards. encrypt returns
 * Base64 of the IV followed by the ciphertext and tag, and decrypt expects exactly that layout.
 */
package com.melriro.telematics.crypto

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import java.security.KeyStore

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class CryptoHelper {

    companion object {
        private const val KEY_ALIAS: String = "allianz_secure_key"
    }

    init {
        createKeyIfMissing()
    }

    /**
     * Loading with null is required before the Android Keystore can be queried; an existing key is
     * kept so earlier ciphertexts stay decryptable.
     */
    private fun createKeyIfMissing() {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

        if (!keyStore.containsAlias(KEY_ALIAS)) {
            val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            val spec = KeyGenParameterSpec.Builder(
                KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build()
            keyGenerator.init(spec)
            keyGenerator.generateKey()
        }
    }

    private fun getSecretKey(): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        // The cast throws if the alias holds anything other than a secret key.
        return keyStore.getKey(KEY_ALIAS, null) as SecretKey
    }

    fun decrypt(encryptedBase64: String): String {
        val combined = Base64.decode(encryptedBase64, Base64.DEFAULT)

        val tagLength = 16 // GCM standard tag length is 16 bytes (128 bits)
        val ivLength = 12  // GCM mode usually uses 12 bytes IV
        // The layout is 12 IV bytes, then ciphertext as long as the plaintext, then a 16-byte tag;
        // a 5-byte plaintext gives 33 bytes. Input shorter than 12 bytes makes copyOfRange throw,
        // and a wrong tag makes doFinal throw.
        val iv = combined.copyOfRange(0, ivLength)
        val ciphertextWithTag = combined.copyOfRange(ivLength, combined.size)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val gcmSpec = GCMParameterSpec(tagLength * 8, iv)
        cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), gcmSpec)

        return String(cipher.doFinal(ciphertextWithTag), Charsets.UTF_8)
    }

    fun encrypt(plainText: String): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // No IV is passed, so the cipher makes a fresh one on each call, and every ciphertext of
        // the same text differs.
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKey())
        val iv: ByteArray = cipher.iv
        val encrypted: ByteArray = cipher.doFinal((plainText.toByteArray(Charsets.UTF_8)))
        // Base64.DEFAULT inserts line breaks, which decode with the same flag accepts.
        return Base64.encodeToString(iv + encrypted, Base64.DEFAULT)
    }
}
