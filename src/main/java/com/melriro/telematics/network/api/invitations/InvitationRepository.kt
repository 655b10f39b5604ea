/*
 * Declares the invitation operations: loading a user's invitations into an in-memory cache,
 * reading or clearing that cache, cancelling an invite, and saving an invite's email and phone
 * locally. The network operations report failure through Result. saveInvitation instead throws the
 * listed I/O and security exceptions.
 */
package com.melriro.telematics.network.api.invitations

import com.melriro.telematics.network.api.invitations.model.InvitationLocal
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

interface InvitationRepository {
    suspend fun cancelInvite(
        userId: String,
        inviteId: String
    ): Result<Unit>

    fun cleanCache()

    suspend fun getInvitations(
        userId: String
    ): Result<List<InvitationLocal>>

    fun getInvitationsCached(
        userId: String
    ): List<InvitationLocal>?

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
     * The email and phone saved here are keyed by inviteId, which is how a later load can attach
     * them to the matching invitation.
     */
    suspend fun saveInvitation(
        email: String,
        phone: String,
        inviteId: String
    )
}
