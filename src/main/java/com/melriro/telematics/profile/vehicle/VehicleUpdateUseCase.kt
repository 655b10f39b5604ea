/*
 * Sends one vehicle change to the server in the background and then reloads the user's vehicles.
 * Each update method stores the listener, builds a VehicleRequest for the change and calls
 * execute(). doInBackground posts that request and fetches the vehicle list, and onPostExecute
 * hands the wrapped result to the listener. A NetworkException from either call becomes an
 * ErrorResponse. The request and listener are single fields, so a later update call replaces those
 * set by an earlier one.
 */
package com.melriro.telematics.profile.vehicle

import android.content.Context

import com.melriro.telematics.CoroutineAsync
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.carriage.horseless.VehicleRequest
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.utils.NetworkException

class VehicleUpdateUseCase(private val context: Context) : CoroutineAsync<Any, Any, VehicleResponse>() {

  private var request: VehicleRequest? = null

  /**
   * If no request has been set, the post is skipped and only the vehicle list is fetched.
   */
  override fun doInBackground(vararg params: Any): VehicleResponse {
    try {
      request?.post(context)
      val vehicles = buildUserRequest().getVehicles(context, true)

      return VehicleResponse.SuccessResponse(vehicles)
    } catch (networkException: NetworkException) {
      return VehicleResponse.ErrorResponse(networkException.errorCode)
    }

  }

  private var onFinishedListener: ((VehicleResponse) -> Unit)? = null

  override fun onPostExecute(result: VehicleResponse?) {
    super.onPostExecute(result)
    // A null result is dropped, so the listener is not called at all in that case.
    onFinishedListener?.let { listener ->
      result?.let {
        listener.invoke(it)
      }
    }

  }

  private fun buildUserRequest(): VehicleRequest = VehicleRequest.Builder()
      .setUserId(Session.getUserId(context))
      .build(context) as VehicleRequest

  fun updateVehicleAvatar(vehicle: Automobiles.Vehicle, avatarPath: String?, isRemoved: Boolean,
      onFinishedListener: (VehicleResponse) -> Unit) {
    this.onFinishedListener = onFinishedListener

    val requestBuilder = VehicleRequest.Builder()
        .setVehicleId(vehicle.vehicleId)
        .setUserId(Session.getUserId(context))
    // A new path is uploaded only when not removing. On removal, the delete url is set only if the
    // vehicle has an avatar url; otherwise the request carries no avatar change.
    when {
      !isRemoved && !avatarPath.isNullOrEmpty() -> requestBuilder.setFileToUpload(avatarPath)
      isRemoved -> vehicle.avatarUrlPath.takeUnless { it.isNullOrEmpty() }?.let { requestBuilder.setDeleteAvatarUrl(vehicle.avatarUrlPath) }
    }

    this.request = requestBuilder.buildPost(context)
    execute()
  }

  fun updateVehicleLicensePlate(vehicle: Automobiles.Vehicle, licensePlate: String,
      onFinishedListener: (VehicleResponse) -> Unit) {
    this.onFinishedListener = onFinishedListener

    val requestBuilder = VehicleRequest.Builder()
        .setVehicleId(vehicle.vehicleId)
        .setUserId(Session.getUserId(context))
        .setLicensePlate(licensePlate)

    this.request = requestBuilder.buildPost(context)
    execute()
  }

  fun updateVehicleNickName(vehicle: Automobiles.Vehicle, onFinishedListener: (VehicleResponse) -> Unit ) {
    this.onFinishedListener = onFinishedListener

    val requestBuilder = VehicleRequest.Builder()
        .setVehicleId(vehicle.vehicleId)
        .setUserId(Session.getUserId(context))
        .setNickname(vehicle.nickName)

    this.request = requestBuilder.build(context)
    execute()
  }
}
