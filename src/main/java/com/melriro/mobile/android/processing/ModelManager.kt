/*
 * ModelManager runs five TensorFlow Lite models. Each model is loaded either from a downloaded
 * file in app storage or from a bundled asset. Each context-taking runTFModelN looks up its
 * ModelInfo by 1-based number, maps the model into a ByteBuffer and hands it to the matching
 * buffer-taking overload. That overload resizes the input tensors, preallocates output arrays
 * keyed by tensor index, runs the interpreter and wraps the filled arrays into an output object.
 * All overloads share the single interpreter field; each run assigns a new Interpreter to it and
 * closes it before returning. Models 3 and 4 consume model1Output (and model 4 also model2Output),
 * so models 1 and 2 must run first to produce those inputs.
 */
package com.melriro.mobile.android.processing

import android.content.Context
import com.norsatia.mobile.log.logD
import com.norsatia.mobile.log.logE
import com.google.gson.Gson
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.Arrays
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.support.common.FileUtil

/**
 * Singleton holding the model table and the shared interpreter, so its state lives for the whole
 * process.
 */
object ModelManager
{

  // Created only on first access and dispatching to the IO thread pool.
  private val scope: CoroutineScope by lazy { CoroutineScope(Dispatchers.IO) }

  // Yields null when the model buffer cannot be loaded; the return inside the nested let exits
  // this function directly with the overload's result, which may itself be non-null even on a
  // failed run.
  fun runTFModel1(context: Context, model1Arrays: model1Input, messageHandler: IMessageHandler?): model1Output? =
      getModelInfo(1)?.let { modelInfo ->
        loadTFModelToByteBuffer(context, modelInfo)?.let { tfliteModel ->
          return runTFModel1(tfliteModel, model1Arrays, messageHandler)
        }
      }

  // Same lookup-load-run chain as model 1 for model number 2; null comes back either from loading
  // or from the overload's own failure paths.
  fun runTFModel2(context: Context, input: model2Input, messageHandler: IMessageHandler?): model2Output? =
      getModelInfo(2)?.let { modelInfo ->
        loadTFModelToByteBuffer(context, modelInfo)?.let { tfliteModel ->
          return runTFModel2(tfliteModel, input, messageHandler)
        }
      }

  // Feeds the output of model 1 into model 3, so model 1 must have produced a model1Output first.
  fun runTFModel3(context: Context, input: model1Output, messageHandler: IMessageHandler?): model3Output? =
      getModelInfo(3)?.let { modelInfo ->
        loadTFModelToByteBuffer(context, modelInfo)?.let { tfliteModel ->
          return runTFModel3(tfliteModel, input, messageHandler)
        }
      }

  // Combines the outputs of models 1 and 2 into model 4; both must already exist.
  fun runTFModel4(context: Context, _model1Output: model1Output, _model2Output: model2Output, messageHandler: IMessageHandler?): model4Output? =
      getModelInfo(4)?.let { modelInfo ->
        loadTFModelToByteBuffer(context, modelInfo)?.let { tfliteModel ->
          return runTFModel4(tfliteModel, _model1Output, _model2Output, messageHandler)
        }
      }

  // Loads model 5 and runs it on a model5Input; null on load or run failure.
  fun runTFModel5(context: Context, _model5Input: model5Input, messageHandler: IMessageHandler?): model5Output? =
      getModelInfo(5)?.let { modelInfo ->
        loadTFModelToByteBuffer(context, modelInfo)?.let { tfliteModel ->
          return runTFModel5(tfliteModel, _model5Input, messageHandler)
        }
      }

  // Replaced by every run and closed at the end of it, so it only holds a live interpreter during
  // a call.
  private var interpreter: Interpreter? = null

  // Describes one model; version and path are mutable, so setting path switches getModelBuffer
  // from the bundled asset to the downloaded file.
  data class ModelInfo(val nr: Int, val name: String, var version: String, var path: String = "" // path of a downloaded model file, empty for builtin models
  ) {
    /**
     * Gives a readable form for logs and debug output, listing number, name, version and path.
     */
    override fun toString(): String = "ModelInfo(Nr=$nr, name=$name, version=$version, path=$path)"

    //path is where the downloaded model is stored optionally
    private fun builtinModelPath(): String = if (path != "") path else "test_models/model_${nr}_${name}_v_${version.replace('.', '_')}.tflite"

    /**
     * Picks the source by path. For models[0] with an empty path, the bundled asset is
     * "test_models/model_1_accel_preprocessing_v_1_4_6.tflite", because the dots in the version
     * become underscores.
     */
    fun getModelBuffer(context: Context): ByteBuffer? {
      //load model or return null
      //for downloaded models (passes (context.openFileInput(this.path)))
      //                                 or
      //for builtin models passes:
      // FileUtil.loadMappedFile(context, this.builtinModelPath())
      return if (path != "") {
        FNOLUIHelper.addDebugNotification("using downloaded model $name", "models")
        try {
          // Opens the file from the app's private files directory and maps its whole length
          // read-only. The mapping stays valid after use closes the stream and channel.
          context.openFileInput(this.path).use { it.channel.let { fileChannel -> fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size()) } }
        } catch (e: Exception) {
          e.printStackTrace()
          // Any failure to open or map yields null, which makes the context-taking runTFModelN
          // return null.
          null
        }
      } else {
        FNOLUIHelper.addDebugNotification("using builtin model $name", "models")
        try {
          FileUtil.loadMappedFile(context, this.builtinModelPath()) //throws exception if not found
        } catch (e: Exception) {
          e.printStackTrace()
          // A missing asset lands here, again turning into a null result for the caller.
          null
        }
      }
    }
  }

  // Slot index equals model number minus one, which getModelInfo relies on. The else branch cannot
  // be reached because the array size is 5.
  var models = Array(5) {
    when (it) {
      0 -> ModelInfo(1, "accel_preprocessing", "1.4.6")
      1 -> ModelInfo(2, "gps_preprocessing", "1.3.1")
      2 -> ModelInfo(3, "fine_loose_box_detection", "1.0.2")
      3 -> ModelInfo(4, "impact_prediction", "1.2.6")
      4 -> ModelInfo(5, "one_hertz_orientation", "1.3.1")
      else -> throw Exception("max 5 models")
    }
  }

  var lastUpdate: Long = 0
  // Takes a 1-based number. Numbers outside 1..5 throw ArrayIndexOutOfBoundsException instead of
  // returning null, and the entries themselves are never null.
  fun getModelInfo(modelNr: Int): ModelInfo? = models[modelNr - 1]

  // logging hook, currently a no-op
  private fun writeLog(prefix: String, message: String) {}

  // Runs the accelerometer preprocessing model. Unlike the other overloads it always returns an
  // output, even if the interpreter could not be created or the run failed.
  fun runTFModel1(fileBuffer: ByteBuffer, model1Arrays: model1Input, messageHandler: IMessageHandler?): model1Output {
    val start = System.nanoTime()
    try {
      // Only UnsatisfiedLinkError is caught here; any other exception from creating or resizing
      // the interpreter propagates to the caller.
      interpreter = Interpreter(fileBuffer)
      interpreter?.allocateTensors()
      val inputCount = model1Arrays.count
      // Inputs 0 and 1 are resized to count rows of 3 values so the tensors match the number of
      // samples being passed.
      interpreter?.resizeInput(0, intArrayOf(inputCount, 3))
      interpreter?.resizeInput(1, intArrayOf(inputCount, 3))
    } catch (e: UnsatisfiedLinkError) {
      e.printStackTrace()
      logE("Error getting Tensorflow Interpreter, " + Unit)
    }
    // Array order defines the input tensor index, so it must match the model. Scalars are wrapped
    // in one-element IntArrays so the interpreter can copy them into tensors.
    val inputs = arrayOf<Any>(
        //0 flags
        model1Arrays.flags,
        //1 xyz
        model1Arrays.xyz,
        //2 orientationMatrix
        model1Arrays.orientationMatrix,
        //3 count
        intArrayOf(model1Arrays.count),
        //4 orientation_type
        intArrayOf(model1Arrays.orientation_type),
        //5 wedge_protocol_version
        intArrayOf(model1Arrays.wedge_protocol_version)
    )
    // Output buffers have a fixed capacity of 800 rows; the interpreter writes results into these
    // arrays in place, keyed by output tensor index in the map below.
    val outputsData = Array<FloatArray>(800) { FloatArray(5) }
    val firstTStampEachSecond = Array<IntArray>(800) { IntArray(2) }
    val indImpc = IntArray(1)
    val preprocessedDataQuality = IntArray(2)
    val isOrientationProblem = IntArray(1)
    val outputOrientation = IntArray(3)
    val outputs = HashMap<Int, Any>()
    outputs[0] = outputsData
    outputs[1] = firstTStampEachSecond
    outputs[2] = indImpc
    outputs[3] = preprocessedDataQuality
    outputs[4] = isOrientationProblem
    outputs[5] = outputOrientation
    val s2 = System.nanoTime()
    try {
      writeLog("FNOL model 1 input: ", Gson().toJson(model1Arrays) + " ")
      interpreter?.runForMultipleInputsOutputs(inputs, outputs)
    } catch (_e: Exception) {
      logD("FNOL Error Running Model 1 $_e")
    }
    val end1 = System.nanoTime()
    val end2 = System.nanoTime()
    // Both timings are nanoseconds divided by 1,000,000. For example, 12,500,000 ns shows as 12.5
    // ms; the bracketed value counts from just before the run.
    val message = "accel_preprocessing v:${Arrays.toString(outputOrientation)} ≈" + "${(end1-start)/1000000f}(${(end2-s2)/1000000f})ms "
    logD("FNOL $message")
    messageHandler?.callbackMessage(message)
    interpreter?.close()
    // preprocessedDataQuality's two slots become two separate fields, and wedge_protocol_version
    // is copied through from the input.
    val ret = model1Output(outputsData, firstTStampEachSecond, indImpc[0], preprocessedDataQuality[0], preprocessedDataQuality[1], isOrientationProblem[0], outputOrientation, model1Arrays.wedge_protocol_version)
    writeLog("FNOL model 1 output: ", Gson().toJson(ret) + " ")
    return ret
  }

  // Runs the GPS preprocessing model; returns null if the interpreter cannot be built or the run
  // throws.
  fun runTFModel2(fileBuffer: ByteBuffer, input: model2Input, messageHandler: IMessageHandler?): model2Output? {
    val start = System.nanoTime()
    try {
      interpreter = Interpreter(fileBuffer)
    } catch (e: Exception) {
      e.printStackTrace()
      logE("Error getting Tensorflow Interpreter, " + Unit)
      return null
    }
    interpreter?.allocateTensors()
    val inputCount = input.count
    interpreter?.resizeInput(0, intArrayOf(inputCount, 3))
    // Input 0 takes count rows of 3 values and input 1 count rows of 2, both sized from
    // input.count.
    interpreter?.resizeInput(1, intArrayOf(inputCount, 2))
    val inputs = arrayOf<Any?>(input.speedCourseAccuracy, input.secDiffNumSats, input.accuracyType, input.impactDifference, input.count, input.wedge_protocol_version, input.OSType)
    // Output capacity is fixed at 600 rows of 4 values plus 600 timestamp pairs.
    val dataEachSec = Array<FloatArray>(600) { FloatArray(4) }
    val eachSecTstamp = Array<IntArray>(600) { IntArray(2) }
    val outSamplesPerRotation = IntArray(1)
    val outVersNumbers = IntArray(3)
    val outputs = HashMap<Int, Any?>()
    outputs[0] = dataEachSec
    outputs[1] = eachSecTstamp
    outputs[2] = outSamplesPerRotation
    outputs[3] = outVersNumbers
    val s2 = System.nanoTime()
    try {
      writeLog("FNOL model 2 input: ", Gson().toJson(input) + " ")
      interpreter?.runForMultipleInputsOutputs(inputs, outputs)
    } catch (e: Exception) {
      logD("FNOL Error Running Model 2 $e")
      // The interpreter is closed before the early return, since the normal close further down
      // would be skipped.
      interpreter?.close()
      return@runTFModel2 null
    }
    val duration = System.nanoTime() - start
    val s3 = System.nanoTime()
    val message = ("gps_preprocessing v:${Arrays.toString(outVersNumbers)} ≈"
        + "${(duration)/1E6f}(${(s3-s2)/1E6f})ms ")
    logD("FNOL $message")
    messageHandler?.callbackMessage(message)
    interpreter?.close()
    val ret = model2Output(dataEachSec, eachSecTstamp, outSamplesPerRotation[0], outVersNumbers)
    writeLog("FNOL model 2 output: ", Gson().toJson(ret) + " ")
    return ret
  }

  // Runs the box detection model on model 1's output. The row count comes from
  // msecSinceStartImpactFlag's size and is applied to both resized inputs.
  fun runTFModel3(fileBuffer: ByteBuffer, input: model1Output, messageHandler: IMessageHandler?): model3Output? {
    val start = System.nanoTime()
    try {
      interpreter = Interpreter(fileBuffer)
    } catch (e: Exception) {
      e.printStackTrace()
      logE("Error getting Tensorflow Interpreter, " + Unit)
      return null
    }
    interpreter?.allocateTensors()
    val testSize = input.msecSinceStartImpactFlag.size
    interpreter?.resizeInput(0, intArrayOf(testSize, 3))
    interpreter?.resizeInput(1, intArrayOf(testSize, 2))
    val inputs = arrayOf<Any>(input.xyzMagnitude, input.msecSinceStartImpactFlag, input.wedge_protocol_version)
    val outIndBox = IntArray(1)
    val outCrashScore = FloatArray(1)
    val outVersNumbers = IntArray(3)
    val outputs = HashMap<Int, Any>()
    outputs[0] = outIndBox
    outputs[1] = outCrashScore
    outputs[2] = outVersNumbers
    val s2 = System.nanoTime()
    try {
      writeLog("FNOL model 3 input: ", Gson().toJson(input) + " ")
      interpreter?.runForMultipleInputsOutputs(inputs, outputs)
    } catch (e: Exception) {
      logD("FNOL Error Running Model 3 $e")
      interpreter?.close()
      return null
    }
    val s1 = System.nanoTime()
    val duration = s1 - start
    val s3 = System.nanoTime()
    val message = ("fine_loose_box_det. v:${Arrays.toString(outVersNumbers)}"
        +"≈${(duration)/1E6f}(${(s3-s2)/1E6f})ms ")
    logD("FNOL $message")
    messageHandler?.callbackMessage(message)
    interpreter?.close()
    // outIndBox value 1 becomes true; any other value, including the untouched 0, becomes false.
    val ret = model3Output(if (outIndBox[0] == 1) true else false, outCrashScore[0], outVersNumbers)
    writeLog("FNOL model 3 output: ", Gson().toJson(ret) + " ")
    return ret
  }

  // Runs impact prediction on the combined outputs of models 1 and 2, using an interpreter
  // configured for 4 threads.
  fun runTFModel4(fileBuffer: ByteBuffer, _model1Output: model1Output, _model2Output: model2Output,
                  messageHandler: IMessageHandler?): model4Output? {
    val start = System.nanoTime()
    val options2 = Interpreter.Options()
    options2.setNumThreads(4)
    try {
      interpreter = Interpreter(fileBuffer, options2)
    } catch (e: Exception) {
      e.printStackTrace()
      logE("Error getting Tensorflow Interpreter, " + Unit)
      return null
    }
    interpreter?.allocateTensors()
    val testSize = _model1Output.msecSinceStartImpactFlag.size
    // Inputs 0 and 1 are sized from model 1's row count, and inputs 2 and 3 from model 2's
    // speedCourseAccuracy row count.
    interpreter?.resizeInput(0, intArrayOf(testSize, 5))
    interpreter?.resizeInput(1, intArrayOf(testSize, 2))
    val testSize1 = _model2Output.speedCourseAccuracy.size
    interpreter?.resizeInput(2, intArrayOf(testSize1, 4))
    interpreter?.resizeInput(3, intArrayOf(testSize1, 2))
    // Array position is the input tensor index handed to the interpreter, so reordering these
    // entries changes what each tensor receives.
    val inputs = arrayOf<Any>(_model2Output.gps_data_quality,
      _model1Output.new_orientation_type,
      _model1Output.wedge_protocol_version,
      _model1Output.xyzMagnitude,
      _model1Output.msecSinceStartImpactFlag,
      _model2Output.speedCourseAccuracy,
      _model2Output.msecSinceStartNSats
    )
    val outputCrashScore = FloatArray(1)
    val outputisImpact = IntArray(1)
    val outVersNumbers = IntArray(3)
    val outputs = HashMap<Int, Any>()
    outputs[0] = outputCrashScore
    outputs[1] = outputisImpact
    outputs[2] = outVersNumbers
    val s2 = System.nanoTime()
    try {
      // Here the raw inputs array is logged rather than an input object as in the other models.
      writeLog("FNOL model 4 input: ", Gson().toJson(inputs) + " ")
      interpreter?.runForMultipleInputsOutputs(inputs, outputs)
    } catch (e: Exception) {
      logD("FNOL Error Running Model 4: $e")
      interpreter?.close()
      return null
    }
    val s1 = System.nanoTime()
    val d = s1 - start
    val s3 = System.nanoTime()
    val message = ("impact_prediction v:${Arrays.toString(outVersNumbers)} "
          + "≈${(d)/1E6f}(${(s3-s2)/1E6f})ms ")
    logD("FNOL $message")
    messageHandler?.callbackMessage(message)
    interpreter?.close()
    // Each output is a single value, so only element 0 of the crash score and impact arrays is
    // kept.
    val ret = model4Output(outputCrashScore[0], outputisImpact[0], outVersNumbers)
    writeLog("FNOL model 4 output: ", Gson().toJson(ret) + " ")
    return ret
  }

  // Runs the one-hertz orientation model. UV[0] gives the row count for inputs 0 and 1, and UV[1]
  // the row count for inputs 2 and 3.
  fun runTFModel5(fileBuffer: ByteBuffer, _model5Input: model5Input, messageHandler: IMessageHandler?): model5Output? {
    val start = System.nanoTime()
    val options2 = Interpreter.Options()
    options2.setNumThreads(4)
    try {
      interpreter = Interpreter(fileBuffer, options2)
    } catch (e: Exception) {
      e.printStackTrace()
      logE("Error getting Tensorflow Interpreter, " + Unit)
      return null
    }
    interpreter?.allocateTensors()
    val testSize = _model5Input.UV[0]
    interpreter?.resizeInput(0, intArrayOf(testSize, 9)) //mean_xyz
    interpreter?.resizeInput(1, intArrayOf(testSize, 3)) //journeyIdStartTimeMSec
    val testSize1 = _model5Input.UV[1]
    interpreter?.resizeInput(2, intArrayOf(testSize1, 3)) //speedCourseAccuracy
    interpreter?.resizeInput(3, intArrayOf(testSize1, 4)) //journeyIdStartTimeMSecNSats

    // Twelve inputs in tensor index order; the orientation type and score are wrapped in
    // one-element arrays.
    val inputs = arrayOf<Any?>(
      _model5Input.mean_xyz,
      _model5Input.journeyIdStartTimeMSec,
      _model5Input.speedCourseAccuracy,
      _model5Input.journeyIdStartTimeMSecNSats,
      _model5Input.UV,
      _model5Input.gps_accuracy_type,
      _model5Input.currentOrientationMatrix,
      intArrayOf(_model5Input.currentOrientationType),
      floatArrayOf(_model5Input.currentOrientationScore),
      _model5Input.minMaxTStamp,
      _model5Input.wedgeProtocolVersion,
      _model5Input.OSType
    )
    val outputs = HashMap<Int, Any>()
    val IndDriverValidity = IntArray(1)
    val IndDriverScore = IntArray(1)
    // The orientation matrix comes back as a 3x3 array; the other outputs hold one to three values
    // each.
    val orientationMatrix = Array<FloatArray>(3) { FloatArray(3) }
    val orientationType = IntArray(1)
    val orientationScore = FloatArray(1)
    val journeyIdStartTimeMSec = IntArray(2)
    val journeyIdEndTimeMSec = IntArray(1)
    val journeyIdDistanceRun = FloatArray(1)
    val journeyID = IntArray(1)
    val journeyScore = FloatArray(1)
    val versNum = IntArray(1)
    val driverData = IntArray(3)
    outputs[0] = IndDriverValidity
    outputs[1] = IndDriverScore
    outputs[2] = orientationMatrix
    outputs[3] = orientationType
    outputs[4] = orientationScore
    outputs[5] = journeyIdStartTimeMSec
    outputs[6] = journeyIdEndTimeMSec
    outputs[7] = journeyIdDistanceRun
    outputs[8] = journeyID
    outputs[9] = journeyScore
    outputs[10] = versNum
    outputs[11] = driverData
    // expected element count of each input tensor
    val inSizes = intArrayOf(
      _model5Input.UV[0] * 9, //mean_xyz
      _model5Input.UV[0] * 3, //journeyIdStartTimeMSec
      _model5Input.UV[1] * 3, //speedCourseAccuracy
      _model5Input.UV[1] * 4, //journeyIdStartTimeMSecNSats
      2, //UV
      1, //gps_accuracy_type
      9, //orientation matrix
      1, //orientation type
      1, //orientation score
      2, //min max t stamp
      1, //wedge protocol version
      1  //ostype
    )
    // Compares each resized input tensor's element count with inSizes. A mismatch is only logged
    // and the run still goes ahead.
    val inputTensorCount = interpreter?.inputTensorCount ?: 0
    for (inSize in 0 until inputTensorCount) {
        val inputTensor = interpreter?.getInputTensor(inSize)
        if (inputTensor == null || inputTensor.numElements() != inSizes[inSize]) {
            logD("Wrong Dimensions ${Arrays.toString(inputTensor?.shapeSignature())} ")
        }
    }
    // expected element count of the first output tensors
    val outSizes = intArrayOf(
      1, //IndDriverValidity
      1, //IndDriverScore
      9, //orientationMatrix
      1, //orientationType
      1, //orientationScore
      2, //journeyIdStartTimeMSec
      1, //journeyIdEndTimeMSec
      1, //journeyIdDistanceRun
      1, //journeyID
      1, //journeyScore
      3
    )
    // Like the input check, a mismatch is only logged and does not stop the run.
    for (outputTensorIndex in 0..8) {
      val outputTensor = interpreter?.getOutputTensor(outputTensorIndex)
      if (outputTensor == null || outputTensor.numElements() != outSizes[outputTensorIndex]) {
        logD("Wrong Dimensions ${Arrays.toString(outputTensor?.shapeSignature())} ")
      }
    }
    val s1 = System.nanoTime()
    try {
        writeLog("FNOL model 5 input: ", Gson().toJson(_model5Input))
      // A throw closes the interpreter and returns null, so no partial output is built for model
      // 5.
      interpreter?.runForMultipleInputsOutputs(inputs, outputs)
    } catch (e: Exception) {
      logD("FNOL Model5 Error: $e")
      interpreter?.close()
      return null
    }
    val ret = model5Output(
      IndDriverValidity[0],
      IndDriverScore[0],
      orientationMatrix,
      orientationType[0],
      orientationScore[0],
      journeyIdStartTimeMSec,
      journeyIdEndTimeMSec[0],
      journeyIdDistanceRun[0],
      journeyID[0],
      journeyScore[0],
      versNum[0],
      driverData
    )
    writeLog("FNOL model 5 output: ", Gson().toJson(ret))
    // Total time runs from the start, including result packaging. The bracketed time counts only
    // from just before the run, since s1 was taken there.
    val s0 = System.nanoTime() - start

    val s2 = System.nanoTime() - s1
    val message = ("model5 ≈" + (s0) / 1E6f + "(${(s2) / 1000000f})ms ")
    logD("FNOL " + message)
    messageHandler?.callbackMessage(message)

    interpreter?.close()
    return ret
  }

  // Delegates to ModelInfo.getModelBuffer, so null means the model file or asset could not be
  // mapped.
  fun loadTFModelToByteBuffer(context: Context, model: ModelInfo)
  = model.getModelBuffer(context)

}
