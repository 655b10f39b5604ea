package com.melriro.globaltrackingalgorithm.locomotion

/**
 * Interfaccia per ascoltare i cambiamenti di stato di guida
 */
interface DrivingListener {
    /**
     * The call takes no arguments, so the new state has to be read back through isDriving().
     */
    fun onDrivingStateChanged()
}
