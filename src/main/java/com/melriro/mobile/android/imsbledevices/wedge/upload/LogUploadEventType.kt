package com.melriro.mobile.android.imsbledevices.wedge.upload

/**
 * Lists the log upload event kinds, each with a fixed integer id running from 1 to 17 in
 * declaration order, one more than its zero-based ordinal.
 */
enum class LogUploadEventType(val id: Int) {
    CrashConfirmed(1),
    CrashDeclined(2),
    VehicleDidNotStop(3),
    UserDidNotRespond(4),
    ScoreTooLow(5),
    AnotherWorkflowStillActive(6),
    Error(7),
    Info(8),
    TooOld(9),
    LooseBoxDetected(10),
    LooseBoxModeActive(11),
    AccelPreprocessingModelInputsOutputs(12),
    GpsPreprocessingModelInputsOutputs(13),
    FineLooseBoxDetectionModelInputsOutputs(14),
    ImpactPredictionModelInputsOutputs(15),
    OneHertzOrientationModelInputsOutputs(16),
    PopupShown(17)
}
