/*
 * Application class that only runs `TelematicsApplication`'s `onCreate`, adding nothing.
 */
package com.melriro.telematics;

public class MainTelematicsApplication extends TelematicsApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
