/*
 * Reads and updates a user's consent flag through the remote API and mirrors each successful
 * result into ddrConsentManager. Each call goes through networkRequester, and mapResponse turns
 * the raw Response into a Result. On success the flag and a timestamp are written to the manager;
 * on failure the error is only logged and stored state stays as it was. The local queries (status,
 * enabled flag, consent screen, clean) delegate to the manager, so they reflect the last
 * successful fetch or update.
 */
package com.melriro.telematics.network.api.ddr

import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.NetworkRequester
import com.melriro.telematics.network.Response
import com.melriro.telematics.network.api.ddr.model.UserConsentInfo
import com.melriro.telematics.network.api.ddr.model.UserConsentInfoRemote
import com.melriro.telematics.network.api.ddr.model.toUserConsentInfo
import java.net.HttpURLConnection

internal class DdrConsentRepositoryImpl(
    private val api: DdrApi,
    private val networkRequester: NetworkRequester,
    private val ddrConsentManager: DdrConsentManager
) : DdrConsentRepository {

    /**
     * Only Success yields a value; SuccessNoBody is treated as UnknownError because there is no
     * body to convert.
     */
    private fun mapResponse(response: Response<UserConsentInfoRemote>): Result<UserConsentInfo> {
        return when (response) {
            is Response.Success -> {
                Result.success(response.body.toUserConsentInfo())
            }
            is Response.ApiError -> {
                when (response.code) {
                    // 401 and 403 both collapse into AuthError and drop the body, while any other
                    // API code, such as 500, keeps its code, error body and info in ServerError.
                    HttpURLConnection.HTTP_UNAUTHORIZED,
                    HttpURLConnection.HTTP_FORBIDDEN -> {
                        Result.failure(DdrConsentRepositoryError.AuthError)
                    }
                    else -> {
                        Result.failure(
                            DdrConsentRepositoryError.ServerError(
                                response.code,
                                response.errorBody,
                                response.errorInfo
                            )
                        )
                    }
                }
            }
            is Response.NetworkError -> {
                Result.failure(DdrConsentRepositoryError.NetworkError(response.error))
            }
            is Response.UnknownError,
            is Response.SuccessNoBody -> {
                Result.failure(DdrConsentRepositoryError.UnknownError)
            }
        }
    }

    override fun clean() {
        ddrConsentManager.clean()
    }

    /**
     * Answers from stored state only; it makes no network call.
     */
    override fun getDdrStatus(): DdrConsentManager.DdrStatus {
        return ddrConsentManager.getDdrStatus()
    }

    override suspend fun getUserConsentInfo(userId: String): Result<UserConsentInfo> {
        val response = networkRequester.makeApiCall {
            api.getUserConsentInfo(userId)
        }
        return mapResponse(response).also { result ->
            result.onSuccess {
                Log.d(TAG, "KEY_DDR_ENABLED:${it.consentFlagValue} ${it.userDdConsentModificationDate}")
                ddrConsentManager.setDdrStatus(it.consentFlagValue)
                // The server's modification date is stored as epoch milliseconds, and a missing
                // date is stored as 0.
                ddrConsentManager.setDdrTimestamp(it.userDdConsentModificationDate?.time ?: 0)
            }
            result.onFailure {
                Log.e(TAG, "Unable to getUserConsentInfo:$it")
            }
        }
    }

    override fun isDdrEnabled(): Boolean {
        return ddrConsentManager.isDdrEnabled()
    }

    override suspend fun setUserConsentInfo(userId: String, consentFlagValue: Boolean): Result<UserConsentInfo> {
        val response = networkRequester.makeApiCall {
            api.setUserConsentInfo(userId, consentFlagValue)
        }
        return mapResponse(response).also { result ->
            result.onSuccess {
                val timeStamp = System.currentTimeMillis()
                Log.d(TAG, "KEY_DDR_ENABLED:${it.consentFlagValue} $timeStamp")
                ddrConsentManager.setDdrStatus(it.consentFlagValue)
                // Unlike the read path, the stored timestamp comes from the device clock when the
                // update succeeds, not from a date in the response.
                ddrConsentManager.setDdrTimestamp(System.currentTimeMillis())
            }
            result.onFailure {
                Log.e(TAG, "Unable to setUserConsentInfo:$it")
            }
        }
    }

    /**
     * The decision rests on the manager's stored consent state together with the trip count the
     * caller passes in.
     */
    override fun shouldShowConsentScreen(tripsCount: Int): Boolean {
        return ddrConsentManager.shouldShowConsentScreen(tripsCount)
    }

    companion object {
        private const val TAG = "DdrConsentRepository"
    }
}
