/*
 * Encrypts and decrypts backup bytes under a password. seal writes a header, a fresh random salt,
 * the cipher's IV, then the GCM ciphertext with its tag appended. open splits that same layout
 * apart, picks the key derivation from the header, and throws if the tag fails to verify.
 */
package com.brasavio.docvalidly.com.data

import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-256-GCM with a key derived from [password] + random salt by PBKDF2; backups marked with
 * MAGIC_V1 were keyed by one SHA-256 and still open.
 */
object BackupCrypto {
    /**
     * Both headers are 11 bytes, so MAGIC.size also finds the salt in older backups.
     */
    private val MAGIC = "DOCVALIDLY2".toByteArray(Charsets.UTF_8)
    private val MAGIC_V1 = "DOCVALIDLY1".toByteArray(Charsets.UTF_8)
    private const val ITERATIONS = 600_000
    private const val SALT_LEN = 16
    private const val IV_BYTES = 12
    private const val GCM_TAG_BITS = 128

    fun seal(plaintext: ByteArray, password: String): ByteArray {
        // Trimming means leading or trailing spaces never change the key; open trims the same way.
        val p = password.trim()
        require(p.isNotEmpty())
        val salt = ByteArray(SALT_LEN)
        SecureRandom().nextBytes(salt)
        val key = deriveKey(p, salt)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val iv = cipher.iv
        val ciphertext = cipher.doFinal(plaintext)
        // Example: 10 plaintext bytes give 11 + 16 + 12 + 10 + 16 tag bytes = 65 bytes.
        return MAGIC + salt + iv + ciphertext
    }

    fun open(data: ByteArray, password: String): ByteArray {
        val p = password.trim()
        require(p.isNotEmpty())
        // Rejects data too short to hold header, salt, IV and at least one more byte.
        require(data.size > MAGIC.size + SALT_LEN + IV_BYTES)
        val v1 = data.copyOfRange(0, MAGIC.size).contentEquals(MAGIC_V1)
        require(v1 || data.copyOfRange(0, MAGIC.size).contentEquals(MAGIC))
        val salt = data.copyOfRange(MAGIC.size, MAGIC.size + SALT_LEN)
        val rest = data.copyOfRange(MAGIC.size + SALT_LEN, data.size)
        val iv = rest.copyOfRange(0, IV_BYTES)
        val ciphertext = rest.copyOfRange(IV_BYTES, rest.size)
        val key = deriveKey(p, salt, v1)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // doFinal throws if the password or the data is wrong, because the tag won't verify.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(GCM_TAG_BITS, iv))
        return cipher.doFinal(ciphertext)
    }

    /**
     * v1 selects one SHA-256 over the password bytes followed by the salt; otherwise PBKDF2
     * derives a 256-bit key.
     */
    private fun deriveKey(password: String, salt: ByteArray, v1: Boolean = false): SecretKeySpec {
        if (!v1) {
            val spec = PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256)
            return SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded, "AES")
        }
        val passBytes = password.toByteArray(Charsets.UTF_8)
        val material = passBytes + salt
        val keyBytes = MessageDigest.getInstance("SHA-256").digest(material)
        return SecretKeySpec(keyBytes, "AES")
    }
}
