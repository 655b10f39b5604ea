package com.melriro.mobile.android.processing

/**
 * Every field has a default, so FNOLConfigWorkflow() alone is a complete configuration, and all
 * fields are var, so an instance can be adjusted in place.
 */
data class FNOLConfigWorkflow(
    var crashThreshold: Float = 0.5f,
    var cutoffSec: Int = 600,
    var disableLooseBox : Boolean = false, // loose-box detection feature flag.
    var fineLooseBoxDetectionThreshold  : Float = 500.0f, // fine loose-box detection threshold level.
    var oneHertzLooseBoxDetectionThreshold  : Float = 500.0f, // 1Hz loose-box detection threshold level.
    var orientationMatrixHasChangedThreshold : Float = 0.6427876f, //cos(50deg) -> 50 degree
    var disableFnolProcessing : Boolean = false,
    var endUserWebFormUrl : String = "https://claims.example/service/schaden-melden/formular/#/motor",
    var minimumSpeedStandstillMetersPerSecond : Float = 0.5f,  // Speed to consider device is stationary.
    var maximumSpeedAgeSeconds : Int = 5, // Maximum age of a speed reading to be classed as valid
    var checkVehicleStopSeconds: List<Int> = listOf(30, 30, 30),
    var userResponseWaitSeconds: List<Int> = listOf(30, 30, 30)
)
