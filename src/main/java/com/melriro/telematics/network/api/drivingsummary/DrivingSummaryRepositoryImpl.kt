/*
 * Fetches a driving summary and statistic scores for a label and date range, and turns each
 * network Response into a Kotlin Result. Each public method wraps its api call in
 * networkRequester.makeApiCall, maps the Response through a private converter, then logs the
 * success or failure before returning. Both converters share one error scheme: 401 and 403 become
 * AuthError, other API codes become ServerError, transport failures become NetworkError, and the
 * rest become UnknownError. The class holds no state beyond its two injected collaborators.
 */
package com.melriro.telematics.network.api.drivingsummary

import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.NetworkRequester
import com.melriro.telematics.network.Response
import com.melriro.telematics.network.api.drivingsummary.model.DrivingSummary
import com.melriro.telematics.network.api.drivingsummary.model.DrivingSummaryRemote
import com.melriro.telematics.network.api.drivingsummary.model.StatisticsScoreLocal
import com.melriro.telematics.network.api.drivingsummary.model.StatisticsScoreRemote
import com.melriro.telematics.network.api.drivingsummary.model.toDrivingSummary
import com.melriro.telematics.network.api.drivingsummary.model.toLocal
import java.util.Date

internal class DrivingSummaryRepositoryImpl(
    private val api: DrivingSummaryApi,
    private val networkRequester: NetworkRequester
) : DrivingSummaryRepository {

    /**
     * Only the first list element is used; a body holding two summaries yields a success with the
     * first one, and the second is dropped.
     */
    private fun Response<List<DrivingSummaryRemote>>.toDrivingSummaryResult(): Result<DrivingSummary> =
        when (this) {
            is Response.Success -> {
                // An empty list becomes a failed Result with UnknownError.
                body.firstOrNull()?.let { Result.success(it.toDrivingSummary()) }
                    ?: Result.failure(DrivingSummaryRepositoryError.UnknownError)
            }
            is Response.ApiError ->
                when (code) {
                    // 401 and 403 collapse into one AuthError, so callers cannot tell them apart;
                    // a 404 instead falls to ServerError with the code, body and info kept.
                    401, 403 -> Result.failure(DrivingSummaryRepositoryError.AuthError)
                    else -> Result.failure(
                        DrivingSummaryRepositoryError.ServerError(code, errorBody, errorInfo)
                    )
                }
            is Response.NetworkError -> {
                Result.failure(DrivingSummaryRepositoryError.NetworkError(error))
            }
            is Response.UnknownError, Response.SuccessNoBody ->
                Result.failure(DrivingSummaryRepositoryError.UnknownError)
        }

    private fun Response<StatisticsScoreRemote>.toStatisticScoresResult(): Result<StatisticsScoreLocal> =
        when (this) {
            is Response.Success -> {
                // Unlike the summary converter, the body here is a single object, so there is no
                // empty case to turn into a failure.
                Result.success(body.toLocal())
            }
            is Response.ApiError ->
                when (code) {
                    401, 403 -> Result.failure(DrivingSummaryRepositoryError.AuthError)
                    else -> Result.failure(
                        DrivingSummaryRepositoryError.ServerError(code, errorBody, errorInfo)
                    )
                }
            is Response.NetworkError -> {
                Result.failure(DrivingSummaryRepositoryError.NetworkError(error))
            }
            is Response.UnknownError, Response.SuccessNoBody ->
                Result.failure(DrivingSummaryRepositoryError.UnknownError)
        }

    /**
     * label is passed on as userId, and both dates go through formatToYyMmDdLocal before the
     * request is built.
     */
    override suspend fun getDrivingSummary(
        label: String,
        startDate: Date,
        endDate: Date
    ): Result<DrivingSummary> {
        // HTTP and transport outcomes only become typed repository errors in the converter applied
        // to the Response returned here.
        return networkRequester.makeApiCall {
            api.getDrivingSummary(
                userId = label,
                startDate = startDate.formatToYyMmDdLocal(),
                endDate = endDate.formatToYyMmDdLocal()
            )
        }.toDrivingSummaryResult()
            .onSuccess {
                Log.d("DrivingSummaryRepository", "DrivingSummary loaded: $it")
            }.onFailure {
                // onSuccess and onFailure hand back the same Result, so logging never changes what
                // the caller receives.
                Log.e("DrivingSummaryRepository", "Unable to getDrivingSummary:$it")
            }
    }

    /**
     * Follows the same request, convert and log sequence as getDrivingSummary, but uses the
     * single-object converter.
     */
    override suspend fun getStatisticScores(
        label: String,
        startDate: Date,
        endDate: Date
    ): Result<StatisticsScoreLocal> {
        return networkRequester.makeApiCall {
            api.getStatisticScores(
                userId = label,
                startDate = startDate.formatToYyMmDdLocal(),
                endDate = endDate.formatToYyMmDdLocal()
            )
        }.toStatisticScoresResult()
            .onSuccess {
                Log.d("DrivingSummaryRepository", "StatisticScores loaded: $it")
            }.onFailure {
                // The failure is logged by string interpolation of the error object itself.
                Log.e("DrivingSummaryRepository", "Unable to getStatisticScores:$it")
            }
    }

    companion object

}
