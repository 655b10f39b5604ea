/*
 * Carries a vehicle request's outcome: the vehicle data, which may be null, or the network error
 * code of a failure.
 */
package com.melriro.telematics.profile.vehicle

import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.utils.NetworkException

sealed class VehicleResponse {
  data class SuccessResponse(val vehicle: Automobiles?) : VehicleResponse()
  data class ErrorResponse(val errorCode: NetworkException.ErrorCode) : VehicleResponse()
}
