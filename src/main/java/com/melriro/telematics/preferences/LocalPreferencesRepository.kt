/*
 * Declares a key-value storage contract in which each entry is addressed by a Keys object, which
 * carries the stored string, and a RecordType that scopes it either to the app or to one user id.
 * Most methods default to the APP scope. Only the string methods accept an encrypted flag, and
 * only they declare the keystore and cipher exceptions that path can raise. Integers, booleans and
 * longs are plain reads and writes. Booleans can also be looked up by a string resource id instead
 * of a Keys object.
 */
package com.melriro.telematics.preferences

import androidx.annotation.StringRes

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

interface LocalPreferencesRepository {

    /**
     * USER is a data class, so two USER scopes with the same userId compare equal, and APP is a
     * single shared scope.
     */
    sealed class RecordType {
        data class USER(val userId: String) : RecordType()
        data object APP : RecordType()
    }

    /**
     * The string passed to each object, not the object's name, is the key text. Several differ,
     * such as CURRENT_STORED_VERSION with app_current_version.
     */
    sealed class Keys(val key: String) {
        data object DEVICE_ID_KEY : Keys("app.5.id.key")
        data object IS_LAB_TOOLTIP_SHOWN : Keys("IS_LAB_TOOLTIP_SHOWN")
        data object IS_NEW_INSTALLATION : Keys("IS_NEW_INSTALLATION")
		data object ACCOUNT_WAS_AFTER_ACTIVATION: Keys("ACCOUNT_WAS_AFTER_ACTIVATION")
        data object CURRENT_STORED_VERSION : Keys("app_current_version")
        data object PREF_LABS_UPDATE_DATE_KEY : Keys("local_labs_update_date")
        data object IS_TRIP_OPENED : Keys("IS_TRIP_OPENED")
        data object IS_TRIP_RECORDED : Keys("IS_TRIP_RECORDED")
    }

    /**
     * Unlike putString, reading also declares InvalidAlgorithmParameterException.
     */
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        CertificateException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Defaults to the APP scope and an unencrypted read. It returns defValue, which is null unless
     * given, when the key is absent.
     */
    fun getString(
        key: Keys,
        recordType: RecordType = RecordType.APP,
        encrypted: Boolean = false,
        defValue: String? = null
    ): String?

    @Throws(
        IOException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        CertificateException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * The value is non-null, so removeString is the only way in this contract to clear a string.
     */
    fun putString(
        key: Keys,
        value: String,
        recordType: RecordType = RecordType.APP,
        encrypted: Boolean = false
    )

    /**
     * Because value follows a defaulted recordType, a caller that skips the scope must pass it by
     * name, as in putInt(key, value = 3).
     */
    fun putInt(
        key: Keys,
        recordType: RecordType = RecordType.APP,
        value: Int
    )

    fun removeString(key: Keys, recordType: RecordType = RecordType.APP)

    fun getBoolean(
        key: Keys,
        recordType: RecordType = RecordType.APP,
        defValue: Boolean = false
    ): Boolean

    /**
     * Returns 0 when absent unless another defValue is given.
     */
    fun getLong(
        key: Keys,
        recordType: RecordType = RecordType.APP,
        defValue: Long = 0
    ): Long

    fun putBoolean(
        key: Keys,
        recordType: RecordType = RecordType.APP,
        value: Boolean
    )

    fun putLong(
        key: Keys,
        recordType: RecordType = RecordType.APP,
        value: Long
    )

    /**
     * Same as the Keys overload, but the key is given by a string resource id.
     */
    fun getBoolean(
        @StringRes keyResourceId: Int,
        recordType: RecordType = RecordType.APP,
        defValue: Boolean = false
    ): Boolean

    fun isNewInstallation(): Boolean
}
