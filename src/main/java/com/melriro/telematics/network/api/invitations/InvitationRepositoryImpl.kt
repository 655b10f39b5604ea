/*
 * Implements the invitation repository on top of a Retrofit API, a local DAO and a crypto helper.
 * When an invite is made, its email and phone are encrypted and stored under the invite id. When
 * invitations are loaded through the network requester, each one is matched back to its stored row
 * and its contact details are decrypted onto the local model. The list from the last successful
 * load stays in memory until cleanCache is called, and a successful cancel also deletes the local
 * row. Responses with code 401 or 403 become AuthError, and other API error codes become
 * ServerError.
 */
package com.melriro.telematics.network.api.invitations

import com.melriro.telematics.crypto.CryptoHelper
import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.NetworkRequester
import com.melriro.telematics.network.Response
import com.melriro.telematics.network.api.errors.RepositoryError
import com.melriro.telematics.network.api.invitations.model.InvitationDao
import com.melriro.telematics.network.api.invitations.model.InvitationLocal
import com.melriro.telematics.network.api.invitations.model.InvitationRemote
import com.melriro.telematics.network.api.invitations.model.InvitationRequestEntity
import com.melriro.telematics.network.api.invitations.model.toLocal
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.concurrent.Executors
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class InvitationRepositoryImpl(
    private val api: InvitationsApi,
    private val dao: InvitationDao,
    private val networkRequester: NetworkRequester,
    private val cryptoHelper: CryptoHelper
) : InvitationRepository {

    /**
     * Held only in memory. It is replaced on each successful getInvitations and reset to null by
     * cleanCache.
     */
    private var cachedInvitations: List<InvitationLocal>? = null

    private val dispatcher: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Log.e("InvitationRepository", "caught exception: ${exception.message}")
    }

    private val scope = CoroutineScope(dispatcher + SupervisorJob() + exceptionHandler)

    // Maps a response without payload; 401 and 403 count as authentication errors
    private fun Response<Unit>.toCancelResult(): Result<Unit> =
        when (this) {
            is Response.Success, is Response.SuccessNoBody -> Result.success(Unit)
            is Response.ApiError ->
                if (code == 401 || code == 403) {
                    Result.failure(RepositoryError.AuthError)
                } else {
                    // Keeps the HTTP code, the raw error body and the parsed error info, so
                    // callers can inspect why the server refused.
                    Result.failure(RepositoryError.ServerError(code, errorBody, errorInfo))
                }
            is Response.NetworkError -> Result.failure(RepositoryError.NetworkError(error))
            is Response.UnknownError -> Result.failure(RepositoryError.UnknownError(toString()))
        }

    // Converts remote invitations to local ones, decrypting the stored email and phone
    private fun Response<List<InvitationRemote>>.toInvitationsResult(): Result<List<InvitationLocal>> =
        when (this) {
            is Response.SuccessNoBody -> Result.success(emptyList())
            is Response.Success -> try {
                // Any exception from a DAO lookup or a decryption inside this map is caught below.
                // It turns the whole load into a failure, not only the affected invitation.
                Result.success(body.map { invitation ->
                    val email = dao.getByInvitationId(invitation.invitationId)?.email?.let {
                        cryptoHelper.decrypt(it)
                    }
                    val phone = dao.getByInvitationId(invitation.invitationId)?.phone?.let {
                        cryptoHelper.decrypt(it)
                    }
                    invitation.toLocal(email, phone)
                })
            } catch (e: Exception) {
                Result.failure(e)
            }
            is Response.ApiError ->
                if (code == 401 || code == 403) {
                    Result.failure(RepositoryError.AuthError)
                } else {
                    Result.failure(RepositoryError.ServerError(code, errorBody, errorInfo))
                }
            is Response.NetworkError -> Result.failure(RepositoryError.NetworkError(error))
            is Response.UnknownError -> Result.failure(RepositoryError.UnknownError(toString()))
        }

    override suspend fun getInvitations(userId: String) =
        networkRequester.makeApiCall {
            api.getInvitations(userId = userId)
        }.toInvitationsResult().onSuccess { invitations ->
            Log.d("InvitationRepository", "Invitations loaded $invitations")
            // Stores a new list copied from the result, so the cache changes only on success. A
            // failed load leaves the previously cached list in place.
            cachedInvitations = mutableListOf<InvitationLocal>().apply { addAll(invitations) }
        }.onFailure { error ->
            Log.e("InvitationRepository", "Unable to load invitations $error")
        }

    /**
     * userId does not select anything here. The single list from the last successful load is
     * returned, or null if no load has succeeded since construction or the last cleanCache.
     */
    override fun getInvitationsCached(userId: String): List<InvitationLocal>? =
        cachedInvitations

    override fun cleanCache() {
        cachedInvitations = null
    }

    override suspend fun cancelInvite(userId: String, inviteId: String) =
        networkRequester.makeApiCall {
            api.cancelInvitation(userId = userId, invitationId = inviteId)
        }.toCancelResult().onSuccess {
            // The local encrypted contact data is removed only after the server confirms the
            // cancel. If the cancel fails, the row remains and later loads can still decrypt it.
            dao.deleteByInvitationId(inviteId)
            Log.d("InvitationRepository", "Invitation cancelled")
        }.onFailure {
            Log.e("InvitationRepository", "Unable to cancel invitation $it")
        }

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
    override suspend fun saveInvitation(email: String, phone: String, inviteId: String) {
        // Both values are encrypted before anything is written. If either encryption throws, the
        // exception propagates and no row is inserted.
        val encryptedEmail = cryptoHelper.encrypt(email)
        val encryptedPhone = cryptoHelper.encrypt(phone)
        Log.d(
            "InvitationRepository",
            "Save encrypted data"
        )
        dao.insert(
            InvitationRequestEntity(
                inviteId,
                encryptedEmail,
                encryptedPhone
            )
        )
    }

    companion object
}
