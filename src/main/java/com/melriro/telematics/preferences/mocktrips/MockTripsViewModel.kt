/*
 * Builds a mock trip from a raw CSV resource, writes it into the upload directory with the current
 * device, user and vehicle ids and shifted timestamps, starts the upload job, and records a
 * pending logbook entry. An UploadTrip event goes through uploadTrip, which picks the resource, to
 * generateTripFile, which switches the screen to Loading and runs the work on the IO dispatcher.
 * There, writeTripFile must run before saveTrip, because it stores the start time in
 * writtenTripTime and saveTrip's trip id is built from that value. The screen returns to Loaded
 * once that work finishes.
 */
package com.melriro.telematics.preferences.mocktrips

import android.content.Context
import androidx.annotation.RawRes
import androidx.lifecycle.viewModelScope
import com.norsatia.mobile.log.Log
import com.melriro.devices.ImsSmartphoneManager
import com.melriro.mobile.android.imsbledevices.wedge.upload.minusDay
import com.melriro.mobile.android.imsbledevices.wedge.upload.plusMinutes
import com.melriro.telematics.R
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.network.api.logbook.LogbookRepository
import com.melriro.telematics.network.api.vehicles.VehiclesRepository
import com.melriro.telematics.uploadservice.UploadJob
import com.melriro.telematics.uploadservice.UploaderManager
import java.io.BufferedReader
import java.io.File
import java.io.FileWriter
import java.io.InputStreamReader
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MockTripsViewModel(
    private val appContext: Context,
    private val vehiclesRepository: VehiclesRepository,
    private val logbookRepository: LogbookRepository
) : UdfViewModel<MockTripsView.State, MockTripsView.Effect, MockTripsView.Event>(
    name = "MockTrips",
    initialState = MockTripsView.State(
        screenState = MockTripsView.ScreenState.Loaded,
        newTripTime = System.currentTimeMillis().minusDay(),
        vehicleName = Automobiles.getInstance().selectedVehicle?.displayName ?: "Unable to load vehicle"
    )
) {
    override fun handleEvent(event: MockTripsView.Event) {
        when (event) {
            MockTripsView.Event.UpdateState -> Unit
            is MockTripsView.Event.UploadTrip -> uploadTrip(event.tripType)
            is MockTripsView.Event.UpdateTime -> setState { copy(newTripTime = event.timestamp) }
        }
    }

    /**
     * Holds the start time that writeTripFile actually used. generateTripFile reads this value
     * rather than the state, so the pending trip id matches the file name even if an UpdateTime
     * event changes newTripTime during the IO work.
     */
    private var writtenTripTime = 0L

    private fun toLoadingState(state: MockTripsView.State) = state.copy(screenState = MockTripsView.ScreenState.Loading)
    private fun toLoadedState(state: MockTripsView.State) = state.copy(screenState = MockTripsView.ScreenState.Loaded)

    /**
     * Reuses the ShowError effect to show the success message.
     */
    private fun tripUploadedEffect() = MockTripsView.Effect.ShowError("Trip uploaded")
    private fun vehicleNotSelectedError() = MockTripsView.Effect.ShowError("Vehicle not selected")

    /**
     * Sets Loading synchronously and then does the work in a coroutine. If no vehicle is selected,
     * it shows an error and writes no file. Any exception thrown while writing or saving,
     * including one from the non-null assertion on userId, is logged and swallowed. Loaded is set
     * after either branch.
     */
    private fun generateTripFile(tripType: MockTripsView.MockTripType, @RawRes fileResId: Int) = setState(::toLoadingState).also {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val deviceId = ImsSmartphoneManager.getDeviceId(appContext)
                val userId = Session.getUserId(appContext)
                val vId = Automobiles.getInstance().selectedVehicleId
                if (vId == null) {
                    playEffect { vehicleNotSelectedError() }
                } else {
                    try {
                        writeTripFile(appContext.applicationContext, fileResId, deviceId, userId!!, vId)
                        // generate trip id and make request to upload trip
                        val newTripTime = writtenTripTime
                        // Uses the same format as the file name in writeTripFile, e.g. deviceId
                        // "abc" and time 1700000000000 give "abc_1700000000000_3.csv".
                        val tripId = "${deviceId}_${newTripTime}_3.csv"
                        val tripEndTime = newTripTime.plusMinutes(23)
                        saveTrip(tripType, tripId, newTripTime, tripEndTime)

                    } catch (e: Exception) {
                        Log.e(LOG_TAG, "Unable to parse trip file $e")
                    }
                }
                setState { toLoadedState(this) } // Loaded
            }
        }
    }

    /**
     * Maps each trip type to its own raw CSV resource and then shares the same generation path.
     */
    private fun uploadTrip(tripType: MockTripsView.MockTripType) {
        when(tripType) {
            MockTripsView.MockTripType.LONG -> {
                generateTripFile(tripType, R.raw.long_trip)
            }
            MockTripsView.MockTripType.GOLD -> {
                generateTripFile(tripType, R.raw.gold_trip)
            }
            MockTripsView.MockTripType.SILVER -> {
                generateTripFile(tripType, R.raw.silver_trip)
            }
            MockTripsView.MockTripType.BRONZE -> {
                generateTripFile(tripType, R.raw.bronze_trip)
            }
            MockTripsView.MockTripType.BLUE -> {
                generateTripFile(tripType, R.raw.blue_trip)
            }
            MockTripsView.MockTripType.RED -> {
                generateTripFile(tripType, R.raw.red_trip)
            }
        }
    }

    /**
     * Copies the resource line by line, replacing the {device_id}, {user_id} and {vehicle_id}
     * placeholders and splitting each line on commas. Rows with no comma, such as blank lines, are
     * dropped. Column 1 of every kept row must parse as a Long, or a NumberFormatException reaches
     * generateTripFile's catch.
     */
    private fun writeTripFile(context: Context, @RawRes fileResId: Int, deviceId: String, userId: String, vehicleId: String) {
        val inputReadStream = context.resources.openRawResource(fileResId)
        val newTripTime = currentState.newTripTime.also { writtenTripTime = it }
        val newTripId = "${deviceId}_${newTripTime}_3.csv"
        val uploadDirectory = UploaderManager.getUploadDirectory(appContext)
        // mkdir creates only the last directory level, so the parent must already exist.
        if (!uploadDirectory.exists()) {
           uploadDirectory.mkdir()
        }
        val filePath = "${uploadDirectory.absolutePath}${File.separator}$newTripId"
        val fileOutputWriter = FileWriter(filePath)
        var firstTimeValue: Long? = null
        var changeInTime = 0L
        // use closes both the reader and the raw resource stream when reading ends.
        BufferedReader(InputStreamReader(inputReadStream)).use { reader ->
            reader.forEachLine { line ->
                val fileRow = line.replace("{device_id}", deviceId)
                    .replace("{user_id}", userId)
                    .replace("{vehicle_id}", vehicleId)
                    .split(",").toMutableList()
                // The first kept row sets the shift from its own timestamp to the chosen start.
                // For example, first 1000 and start 5000 give a shift of 4000, so a later 1600
                // becomes 5600 and the row spacing is kept.
                if (fileRow.size > 1) {
                    // shift all timestamps so the trip starts at the selected time
                    if (firstTimeValue == null)  {
                        firstTimeValue = fileRow[1].toLong()
                        changeInTime = newTripTime - firstTimeValue!!
                    }
                    val newTimeStamp = fileRow[1].toLong() + changeInTime
                    fileRow[1] = "$newTimeStamp"
                    fileOutputWriter.append(fileRow.joinToString(",").trim()).also { appendable -> appendable.append("\n") }
                }
            }
        }

        // Ends the file with an extra blank line after the last row.
        fileOutputWriter.also { writer -> writer.append("\n") }
        fileOutputWriter.flush()
        fileOutputWriter.close()
        // The upload job starts only after the writer is flushed and closed, so it sees the
        // complete file.
        val outputDir = UploaderManager.getUploadDirectory(appContext).absolutePath
        UploadJob.start(appContext, outputDir, restart = false)
        playEffect { tripUploadedEffect() }
    }

    /**
     * Records the trip as pending under the same id as the uploaded file, with zero kilometres.
     * Missing vehicle or user ids fall back to an empty string.
     */
    private suspend fun saveTrip(tripType: MockTripsView.MockTripType, tripId: String, tripStartTime: Long, tripEndTime: Long) {
        val durationInMillis = when(tripType) {
            MockTripsView.MockTripType.LONG -> 108400
            MockTripsView.MockTripType.GOLD -> 4500
            MockTripsView.MockTripType.SILVER -> 2200
            MockTripsView.MockTripType.BRONZE -> 1100
            MockTripsView.MockTripType.BLUE -> 3300
            MockTripsView.MockTripType.RED -> 3300
        }
        // The mock file's distance is not known before the server scores it.
        logbookRepository.savePendingTrip(
            tripId = tripId,
            kilometers = 0f,
            vehicleId = Automobiles.getInstance().selectedVehicleId ?: "",
            userId = Session.getUserId(appContext) ?: "",
            tripStartTimestampUtc = tripStartTime,
            tripEndTimestampUtc = tripEndTime,
            timeZoneOffsetMillis = TimeZone.getDefault().getOffset(tripStartTime).toLong()
        )
    }

    companion object {
        private const val LOG_TAG = "MockTripsViewModel"
    }
}
