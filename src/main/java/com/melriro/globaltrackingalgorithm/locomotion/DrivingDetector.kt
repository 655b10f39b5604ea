package com.melriro.globaltrackingalgorithm.locomotion

/**
 * Interfaccia di base per i DrivingDetector
 */
interface DrivingDetector {
    /**
     * Aggiunge un DrivingListener.
     * @param listener il listener da aggiungere.
     */
    fun addDrivingListener(listener: DrivingListener)

    /**
     * Per conoscere lo stato.
     * @return se sta guidando (true) o meno (false).
     */
    fun isDriving(): Boolean
    /**
     * Neither takes a Context; DistancePassedDetector clears its accumulated distance in both.
     */
    fun start()
    fun stop()
}
