/*
 * Runs a chain of models over one journey's accelerometer packets and location fixes to produce a
 * crash probability, and separately runs a fifth model over per-journey summary data.
 * runCrashDetection stores the context and builds the accelerometer input. It then runs model 1,
 * feeds model 1's output into the GPS input and model 2, runs model 3 when models 1 and 2 both
 * returned a value, and runs model 4 only when model 3 did too. Each stage's output is kept in
 * fields, logged through a fresh LogUploadManager and cached at the end. Calls into ModelManager
 * need the context field, which runCrashDetection sets first.
 */
package com.melriro.mobile.android.processing

import android.content.Context
import android.location.Location
import com.norsatia.mobile.log.logD
import com.norsatia.mobile.log.logE
import com.google.gson.Gson
import com.melriro.mobile.android.imsbledevices.wedge.DataEnrichment
import com.melriro.mobile.android.imsbledevices.wedge.JourneyGPSAcc
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacket
import com.melriro.mobile.android.imsbledevices.wedge.upload.LogUploadEventType
import com.melriro.mobile.android.imsbledevices.wedge.upload.LogUploadManager
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.Device

class CrashProcessingManager {
    /**
     * Replaced with a new instance on every runCrashDetection call, so logs added in one run are
     * cached by that same run's logToCache.
     */
    private var logUploadManager: LogUploadManager? = null
    /**
     * Set by runCrashDetection and read by the run*Model helpers, which return null while it is
     * null; runModel5 uses its own parameter instead.
     */
    var context: Context? = null


    //TFModels Output Data from Model1,2,3,4
    private var accelOutput: model1Output? = null
    /**
     * Cleared at the start of each runCrashDetection so a stage skipped in this run cannot reuse a
     * value from an earlier run; accelOutput is not cleared but is always reassigned there.
     */
    private var gpsOutput: model2Output? = null
    private var looseBoxOutput: model3Output? = null
    private var impactOutput: model4Output? = null

    //region: Input Build
    private fun buildGpsInput(tripStartTime: Long, locationDataList: List<Location>?, model1out: model1Output): model2Input? {
        // A null list returns null, which makes runCrashDetection skip model 2 and therefore
        // models 3 and 4.
        if (locationDataList != null) {
            var gps_speed_bearing_accuracy = Array(locationDataList.size) { FloatArray(3) }
            var gps_satellites_secondsSinceStart = Array(locationDataList.size) { IntArray(3) }
            var counter = 0

            for (location in locationDataList) {
                gps_speed_bearing_accuracy[counter][0] = location.speed
                gps_speed_bearing_accuracy[counter][1] = location.bearing
                gps_speed_bearing_accuracy[counter][2] = location.accuracy
                // Each row holds the difference between the fix time and tripStartTime, truncated
                // to Int, plus the satellites extra, which defaults to 0 when extras or the key
                // are missing.
                gps_satellites_secondsSinceStart[counter][0] = (location.time - tripStartTime).toInt()
                gps_satellites_secondsSinceStart[counter][1] = location.extras?.getInt("satellites", 0) ?: 0

                counter++
            }

            // Empty input is padded to three zero rows
            if (locationDataList.isEmpty()) {
                // The count passed below still comes from locationDataList.size, so the model gets
                // three zero rows with a length of 0.
                gps_speed_bearing_accuracy = Array(3) { FloatArray(3) }
                gps_satellites_secondsSinceStart = Array(3) { IntArray(3) }
            }

            return model2Input(
                gps_speed_bearing_accuracy,
                gps_satellites_secondsSinceStart,
                DataEnrichment.accuracyType,
                model1out.impactDifference,
                locationDataList.size,
                model1out.wedge_protocol_version,
            )
        } else {
            return null
        }
    }


    /**
     * Flattens every reading of every TIM instance into one row each, so the arrays are sized by
     * the sum of nrReadings; for example, instances with 3 and 5 readings give 8 rows.
     */
    private fun buildAccelInput(wedgePacketData: List<WedgePacket.TimInstance>): model1Input {
        var totalNumAccelRead: Int = 0

        for (timInstance in wedgePacketData) {
            totalNumAccelRead += timInstance.nrReadings
        }


        var accel_isBreach_secondsSinceStart_readNum = Array(totalNumAccelRead) { IntArray(size = 3) }
        var accel_x_y_z = Array(totalNumAccelRead) { FloatArray(size = 3) }
        var accelReadsCounter = 0


        for (timInstance in wedgePacketData) {

            for (j in 0 until timInstance.nrReadings) {


                try {
                    accel_isBreach_secondsSinceStart_readNum[accelReadsCounter][0] = timInstance.secondsSinceStart
                    // Readings within an instance are numbered consecutively from its
                    // readingNumber; readingNumber 10 with nrReadings 3 gives 10, 11 and 12.
                    accel_isBreach_secondsSinceStart_readNum[accelReadsCounter][1] = timInstance.readingNumber + j
                    accel_isBreach_secondsSinceStart_readNum[accelReadsCounter][2] = if (timInstance.breachOccured == true) 1 else 0


                    // A null axis array leaves that column at 0; an axis array shorter than
                    // nrReadings throws inside the try, and any axes not yet written stay 0.
                    timInstance.xmG?.let { accel_x_y_z[accelReadsCounter][0] = it[j].toFloat() }
                    timInstance.ymG?.let { accel_x_y_z[accelReadsCounter][1] = it[j].toFloat() }
                    timInstance.zmG?.let { accel_x_y_z[accelReadsCounter][2] = it[j].toFloat() }

                } catch (e2: Exception) {
                    logD(
                        this@CrashProcessingManager,
                        ("ERROR: TIM Packet " + timInstance + " - " + e2 + ".localizedMessage")
                    )
                } finally {
                    // Advancing in finally keeps each later reading in its own row even after a
                    // failed one, so the rows always fill exactly totalNumAccelRead entries.
                    accelReadsCounter++
                }
            }
        }

        return model1Input(
            accel_isBreach_secondsSinceStart_readNum,
            accel_x_y_z,
            DataEnrichment.identityMatrix,
            totalNumAccelRead,
            DataEnrichment.currentOrientationType,
            0
        )


    }
    //endregion

    //region: Model run
    private fun runAccelModel(model1Input: model1Input,messageHandler: IMessageHandler): model1Output? {
        // The return inside let leaves the function, so the run branch is reached only when
        // context is null.
        context?.let {
            return ModelManager.runTFModel1(it, model1Input,messageHandler)
        } ?: run {
            logD(this@CrashProcessingManager, "ERROR: No Context")
            return null
        }
    }

    private fun runGpsModel(model2Input: model2Input?,messageHandler: IMessageHandler): model2Output? {

        if (model2Input == null) {
            return null

        }

        context?.let {
            return ModelManager.runTFModel2(it, model2Input,messageHandler)
        } ?: run {
            logD(this@CrashProcessingManager, "ERROR: No Context")
            return null
        }
    }


    private fun runLooseBoxModel(model1Out: model1Output,messageHandler: IMessageHandler): model3Output? {

        context?.let {
            return ModelManager.runTFModel3(it, model1Out,messageHandler)
        } ?: run {
            logD(this@CrashProcessingManager, "ERROR: No Context")
            return null
        }
    }


    private fun runImpactModel(model1Out: model1Output, model2Out: model2Output,messageHandler: IMessageHandler): model4Output? {

        context?.let {
            return ModelManager.runTFModel4(it, model1Out, model2Out,messageHandler)
        } ?: run {
            logD(this@CrashProcessingManager, "ERROR: No Context")
            return null
        }
    }
    //endregion

    // Seconds since 2020-01-01 UTC
    private fun toSecondsSince2020(time1970: Long): Int {
        // Integer division drops the sub-second part, so an input 5500 ms past the offset gives 5.
        return ((time1970 - 1577836800000L) / 1000).toInt()
    }

    //region: Main Implementation of the Functionality ---------------------------------------------
    fun runCrashDetection(
        context: Context,
        device: Device,
        journeyId: Int,
        tripStartTime: Long,
        wedgePacketData: List<WedgePacket.TimInstance>,
        locationDataList: List<Location>? = null,
        FnolId: String,
        messageHandler: IMessageHandler,
    ): Float {

        this.context = context
        this.logUploadManager = LogUploadManager(context)
        gpsOutput = null
        looseBoxOutput = null
        impactOutput = null

        //region faulty packets
        var isBreachOccurred: Boolean = false


        // Ends true if any instance has breachOccured == true; once set it stays set.
        for(timInstance in wedgePacketData){
            if(isBreachOccurred || timInstance.breachOccured==true){
                isBreachOccurred = true
            }
        }

        // A missing breach flag only reports a message and logs the packets; detection still runs.
        if (!isBreachOccurred)
        {
            messageHandler.callbackMessage("ERROR: NO BreachOccured Flag found");
            logD(this@CrashProcessingManager,("FNOL NO BreachOccured Flag found " + Gson().toJson(wedgePacketData)))
        }
        //endregion

        // Build model inputs
        var model1Input = buildAccelInput(wedgePacketData)
        accelOutput = runAccelModel(model1Input,messageHandler = messageHandler)


        accelOutput?.let { model1out ->

            // Model 1 logging
            logUploadManager?.addLog(LogUploadEventType.AccelPreprocessingModelInputsOutputs, model1Input, model1out)

            // The GPS input depends on model 1's impactDifference and protocol version, so model 2
            // can only run after model 1 succeeds.
            var gpsInp = buildGpsInput(tripStartTime, locationDataList,model1out)
            // Check accel data quality
            if (model1out.data_quality == 2) {
                messageHandler.callbackMessage("ERROR: UNRECOVERABLE_DATA")
            }

            gpsInp?.let {
                gpsOutput = runGpsModel(it,messageHandler)

                // Model 2 logging
                logUploadManager?.addLog(LogUploadEventType.GpsPreprocessingModelInputsOutputs, it, gpsOutput)

            }

        }


        gpsOutput?.let {
            // Like the accelerometer check, a GPS quality of 2 only reports and does not stop
            // models 3 and 4.
            if (it.gps_data_quality == 2) {
                // insufficient GPS data to proceed model3 correctly
                messageHandler.callbackMessage("ERROR: GPS Insufficient Data")
            }
        }


        if (accelOutput != null && gpsOutput != null) {
            looseBoxOutput = runLooseBoxModel(accelOutput!!,messageHandler)

            // Model 3 logging
            logUploadManager?.addLog(LogUploadEventType.FineLooseBoxDetectionModelInputsOutputs, accelOutput, looseBoxOutput)

        }


        // Model 4 needs model 3 to have produced a value even though it only consumes models 1 and
        // 2, so a null looseBoxOutput yields -1 below.
        if (looseBoxOutput != null && accelOutput != null && gpsOutput != null) {
            impactOutput = runImpactModel(accelOutput!!, gpsOutput!!,messageHandler)
            // Logs with a null input because model 4's inputs are the already logged outputs of
            // models 1 and 2.
            messageHandler.callbackMessage("FNOL Running Model 4 returns " + impactOutput?.crashProbability)

            // Model 4 logging
            logUploadManager?.addLog(LogUploadEventType.ImpactPredictionModelInputsOutputs, null, impactOutput)

        }


        // -1 when no impact prediction is available
        val crashProbability = impactOutput?.crashProbability ?: -1f

        // Cache logs for upload
        logUploadManager?.logToCache(device, FnolId)

        // Caching runs whether or not any model produced a result, so partial runs are still
        // recorded.
        return crashProbability
    }


    /**
     * Returns the model output together with the input built for it, or a pair of nulls when
     * context is missing, the data is empty or the model throws.
     */
    fun runModel5(context: Context?,gpsAccList:List<JourneyGPSAcc>,messageHandler: IMessageHandler?):Pair<model5Output?,model5Input?> {

        if (context == null) {
            logD(this@CrashProcessingManager, "ERROR: No Context")

            return Pair(null,null)
        }

        // Only the first journey's acc list is checked; later journeys with empty acc lists are
        // accepted.
        if(gpsAccList.isEmpty() || gpsAccList.first().acc.isEmpty()){
            logE(this@CrashProcessingManager,"FNOL model5:  empty list")

            return Pair(null,null)
        }




        // Build model5 input
        val model5Input = buildGpsAccInput(gpsAccList)

        // Only exceptions from runTFModel5 are caught; buildGpsAccInput runs outside the try.
        return try {

            val model5Output =  ModelManager.runTFModel5(context,model5Input,messageHandler)

            return Pair(model5Output,model5Input)


        }catch (ex:Exception){
            logE(this@CrashProcessingManager,"FNOL model5:  $ex")
            return Pair(null,null)
        }

    }

    private fun buildGpsAccInput(gpsAccList: List<JourneyGPSAcc>): model5Input {

        // Totals across all journeys size the flat arrays; two journeys with 4 and 6 acc entries
        // give 10 accelerometer rows.
        val accelTotalLen = gpsAccList.fold(initial=0){acc:Int,next: JourneyGPSAcc->acc+next.acc.size}
        val gpsTotalLen = gpsAccList.fold(initial=0){acc:Int,next: JourneyGPSAcc->acc+next.GPS.size}

        val accelx_avgMinMax = Array(accelTotalLen) { FloatArray(size = 9) }
        val isBreachOccurred_numberReading_secondsSinceStart = Array(accelTotalLen) { IntArray(size = 3) }
        val gps_speed_bearing_accuracy = Array(gpsTotalLen) { FloatArray(size = 3) }
        val gps_journeyNumber_secondsSince2020_noOfGPS = Array(gpsTotalLen) { IntArray(size = 4) }

        val lengthGpsAccel = intArrayOf(accelTotalLen,gpsTotalLen,)
        val orientationMatrix = DataEnrichment.currentOrientationMatrix
        val orientationType = DataEnrichment.currentOrientationType
        val orientationScore = DataEnrichment.currentOrientationScore
        var minSecondsSince2020 = Int.MAX_VALUE
        var maxSecondsSince2020 = 0


        var counter = 0
        // Rows follow journey order and then entry order within each journey; the min and max are
        // taken only over journeys that have at least one acc entry.
        gpsAccList.forEach{ accel -> accel.acc.forEach { act->

                val secondsSince2020 = toSecondsSince2020(accel.journeyStartTime)
                if(minSecondsSince2020 > secondsSince2020){
                    minSecondsSince2020 = secondsSince2020
                }

                if( maxSecondsSince2020 < secondsSince2020){
                    maxSecondsSince2020 = secondsSince2020
                }

                // Each axis's average, minimum and maximum is scaled by 1000 and defaults to 0
                // when null; an avgX of 0.5 becomes 500.
                accelx_avgMinMax[counter][0] = act.avgX?.times(1000) ?: 0f
                accelx_avgMinMax[counter][1] = act.minX?.times(1000) ?: 0f
                accelx_avgMinMax[counter][2] = act.maxX?.times(1000) ?: 0f
                accelx_avgMinMax[counter][3] = act.avgY?.times(1000) ?: 0f
                accelx_avgMinMax[counter][4] = act.minY?.times(1000) ?: 0f
                accelx_avgMinMax[counter][5] = act.maxY?.times(1000) ?: 0f
                accelx_avgMinMax[counter][6] = act.avgZ?.times(1000) ?: 0f
                accelx_avgMinMax[counter][7] = act.minZ?.times(1000) ?: 0f
                accelx_avgMinMax[counter][8] = act.maxZ?.times(1000) ?: 0f

                isBreachOccurred_numberReading_secondsSinceStart[counter][0] = act.journeyNumber
                isBreachOccurred_numberReading_secondsSinceStart[counter][1] = secondsSince2020
                isBreachOccurred_numberReading_secondsSinceStart[counter][2] = (act.secondsSinceStart *1000)

                counter++
        }}

        // The GPS rows restart at 0 in their own arrays and follow the same journey order as the
        // accelerometer rows.
        counter = 0
        gpsAccList.forEach{ accel -> accel.GPS.forEach { gps ->
            gps_speed_bearing_accuracy[counter][0] = gps.speed
            gps_speed_bearing_accuracy[counter][1] = gps.bearing
            gps_speed_bearing_accuracy[counter][2] = gps.accuracy
            gps_journeyNumber_secondsSince2020_noOfGPS[counter][0] = accel.journeyCounter
            gps_journeyNumber_secondsSince2020_noOfGPS[counter][1] = toSecondsSince2020(accel.journeyStartTime)
            // Stores the fix time minus the journey start time, truncated to Int.
            gps_journeyNumber_secondsSince2020_noOfGPS[counter][2] = (gps.time - (accel.journeyStartTime)).toInt()
            gps_journeyNumber_secondsSince2020_noOfGPS[counter][3] = gps.satellites


            counter++
        }}

        val minMaxSecondsSince2020 = intArrayOf(minSecondsSince2020,maxSecondsSince2020)

        return model5Input(
            accelx_avgMinMax,
            isBreachOccurred_numberReading_secondsSinceStart,
            gps_speed_bearing_accuracy,
            gps_journeyNumber_secondsSince2020_noOfGPS,
            lengthGpsAccel,
            0,
            orientationMatrix,
            orientationType,
            orientationScore,
            minMaxSecondsSince2020,
            0
        )

    }
    //endregion
}
